/*
 * Links SelectResponsibleActivity's annotated fields to views in its layout by resource ID and
 * clears them again on unbind.
 */
package com.veltedex.activities.shared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SelectResponsibleActivity_ViewBinding<T extends SelectResponsibleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectResponsibleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by ID and casts it to the field's type. The quoted field name
    // appears in the exception thrown when the view is missing or of the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
