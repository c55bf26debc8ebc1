/*
 * Connects ProjectDeliverableActivity's three bound fields to views in source and detaches them
 * again. The constructor looks up each id as a required view of the declared type and assigns it
 * to target. unbind nulls those fields and then target, so a second unbind throws
 * IllegalStateException instead of running again.
 */
package com.veltedex.activities.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ProjectDeliverableActivity_ViewBinding<T extends ProjectDeliverableActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectDeliverableActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", Button.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_switch = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
