/*
 * Connects OutsourceDetailActivity's seven TextView fields to views found under source, and
 * releases them on unbind, which may run only once per binding.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class OutsourceDetailActivity_ViewBinding<T extends OutsourceDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OutsourceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view is not a
    // TextView.
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userName'", TextView.class);
    target.departmentName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'departmentName'", TextView.class);
    target.resourceType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'resourceType'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'email'", TextView.class);
    target.mobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_mobilePhone, "field 'mobilePhone'", TextView.class);
    target.officPehone = Utils.findRequiredViewAsType(source, R.id.tv_officPehone, "field 'officPehone'", TextView.class);
    target.supplierName = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'supplierName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.userName = null;
    target.departmentName = null;
    target.resourceType = null;
    target.email = null;
    target.mobilePhone = null;
    target.officPehone = null;
    target.supplierName = null;
  }
}
