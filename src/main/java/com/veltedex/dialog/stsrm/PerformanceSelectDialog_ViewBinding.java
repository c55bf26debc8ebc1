/*
 * Binds the five view fields of PerformanceSelectDialog from its inflated layout by id and clears
 * them again on unbind. Unlike the project dialog's binding, it wires no click handlers, because
 * that dialog sets its listeners in code.
 */
package com.veltedex.dialog.stsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PerformanceSelectDialog_ViewBinding<T extends PerformanceSelectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public PerformanceSelectDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids or holds a different view
    // type fails when ButterKnife.bind runs in the dialog's constructor.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_title_tb, "field 'toolbar'", Toolbar.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'contentTitle'", TextView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'imageBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared last, a repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.contentTitle = null;
    target.imageBack = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
