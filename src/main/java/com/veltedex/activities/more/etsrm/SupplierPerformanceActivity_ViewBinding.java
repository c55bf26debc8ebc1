/*
 * Connects the views in SupplierPerformanceActivity's layout to its annotated fields and clears
 * them again on unbind. The constructor looks up each required view by id and casts it into the
 * matching field of the target. unbind sets the same fields to null and drops the target, so a
 * binding can be cleared only once.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SupplierPerformanceActivity_ViewBinding<T extends SupplierPerformanceActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards.
   */
  protected T target;

  @UiThread
  public SupplierPerformanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
    target.tv_template = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tv_template'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_weight_total = Utils.findRequiredViewAsType(source, R.id.tv_weight_total, "field 'tv_weight_total'", TextView.class);
    target.tv_target_total = Utils.findRequiredViewAsType(source, R.id.tv_target_total, "field 'tv_target_total'", TextView.class);
    target.tv_score_total = Utils.findRequiredViewAsType(source, R.id.tv_score_total, "field 'tv_score_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.tv_title = null;
    target.tv_supplier = null;
    target.tv_template = null;
    target.tv_date = null;
    target.tv_des = null;
    target.tv_weight_total = null;
    target.tv_target_total = null;
    target.tv_score_total = null;

    // Clearing target is what makes any later unbind fail the check above.
    this.target = null;
  }
}
