/*
 * Connects the activity's two RecyclerView fields to views in the given layout and clears them
 * again on unbind.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class CommonUsedItemEditActivity_ViewBinding<T extends CommonUsedItemEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommonUsedItemEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not a RecyclerView.
    target.recyclerMy = Utils.findRequiredViewAsType(source, R.id.recycler_my, "field 'recyclerMy'", RecyclerView.class);
    target.recyclerAll = Utils.findRequiredViewAsType(source, R.id.recycler_all, "field 'recyclerAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerMy = null;
    target.recyclerAll = null;

    this.target = null;
  }
}
