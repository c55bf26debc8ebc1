/*
 * Binds SupplierListActivity's radio group and its five radio buttons to their fields by id,
 * throwing if any view is missing or of the wrong type. No click handlers are bound here, because
 * the activity attaches its own listeners in initListener.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class SupplierListActivity_ViewBinding<T extends SupplierListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SupplierListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'radioButton4'", RadioButton.class);
    target.radioButton5 = Utils.findRequiredViewAsType(source, R.id.rb_5, "field 'radioButton5'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so calling it a second time throws here instead
    // of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All six view fields are nulled so the activity no longer holds its views after unbinding.
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioButton5 = null;

    this.target = null;
  }
}
