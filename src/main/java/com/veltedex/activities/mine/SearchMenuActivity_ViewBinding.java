/*
 * Binds SearchMenuActivity's recyclerView field to the search_recyclerView view found in the given
 * root, failing through findRequiredViewAsType if it is missing or has another type. unbind clears
 * that field and the target, and a second unbind throws IllegalStateException.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class SearchMenuActivity_ViewBinding<T extends SearchMenuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
