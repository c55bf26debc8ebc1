/*
 * Connects ProjectInfoActivity's linearTop and radioGroup fields to the required views
 * linear_radiogroup and rg_menu in source. unbind nulls both fields and then target.
 */
package com.veltedex.activities.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ProjectInfoActivity_ViewBinding<T extends ProjectInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.linearTop = Utils.findRequiredViewAsType(source, R.id.linear_radiogroup, "field 'linearTop'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, this guard makes a second call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearTop = null;
    target.radioGroup = null;

    this.target = null;
  }
}
