/*
 * Connects ContractDetailActivity's nine TextView fields to the views in an inflated layout and
 * later releases them. The constructor looks each view up by id under source and stores it in the
 * matching field of target. unbind clears target and then nulls every field, so it can run once
 * per binding.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ContractDetailActivity_ViewBinding<T extends ContractDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContractDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view is not a TextView, so a layout change fails here rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.supplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'supplierName'", TextView.class);
    target.supplierType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'supplierType'", TextView.class);
    target.supplierPriceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'supplierPriceType'", TextView.class);
    target.supplierMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'supplierMoney'", TextView.class);
    target.supplierPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'supplierPercent'", TextView.class);
    target.supplierPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'supplierPerson'", TextView.class);
    target.supplierStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'supplierStartTime'", TextView.class);
    target.supplierEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'supplierEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.supplierName = null;
    target.supplierType = null;
    target.supplierPriceType = null;
    target.supplierMoney = null;
    target.supplierPercent = null;
    target.supplierPerson = null;
    target.supplierStartTime = null;
    target.supplierEndTime = null;
  }
}
