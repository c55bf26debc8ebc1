/*
 * Fills TeamUserInfoActivity's six bound text views from source by id, and sets them back to null
 * in unbind.
 */
package com.veltedex.activities.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class TeamUserInfoActivity_ViewBinding<T extends TeamUserInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeamUserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or its view is not a TextView, naming the
    // field in the message.
    target.showName = Utils.findRequiredViewAsType(source, R.id.textShowName, "field 'showName'", TextView.class);
    target.jobNumber = Utils.findRequiredViewAsType(source, R.id.textJobNumber, "field 'jobNumber'", TextView.class);
    target.mailBox = Utils.findRequiredViewAsType(source, R.id.textMailBox, "field 'mailBox'", TextView.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.textTelephone, "field 'telephone'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'phone'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.textDepartment, "field 'department'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showName = null;
    target.jobNumber = null;
    target.mailBox = null;
    target.telephone = null;
    target.phone = null;
    target.department = null;

    this.target = null;
  }
}
