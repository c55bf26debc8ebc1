/*
 * Links ProjectWorkItemActivity's switch button, refresh layout and recycler view fields to views
 * found by ID under source, and sets them back to null on unbind.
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

public class ProjectWorkItemActivity_ViewBinding<T extends ProjectWorkItemActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectWorkItemActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if no view has the ID or if the view has the wrong type, so the layout
    // must contain all three views.
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", Button.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_switch = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Dropping the reference marks the binding as cleared.
    this.target = null;
  }
}
