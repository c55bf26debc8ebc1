/*
 * Wires the ALM home screen's title, four toolbar images, tab group and four tab buttons to their
 * views by id, then releases them. The constructor must run before any of the activity's listeners
 * or callbacks touch those fields, and a missing view or wrong type fails there. Unbind nulls
 * every field and the stored target, after which a second unbind throws.
 */
package com.veltedex.activities.more.etalm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ALMHomeActivity_ViewBinding<T extends ALMHomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ALMHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a layout mismatch reports which member could
    // not be bound.
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.image_ppm = Utils.findRequiredViewAsType(source, R.id.image_ppm, "field 'image_ppm'", ImageView.class);
    target.image_change = Utils.findRequiredViewAsType(source, R.id.image_change, "field 'image_change'", ImageView.class);
    target.image_add = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'image_add'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'radioButton4'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageLeft = null;
    target.text_title = null;
    target.image_ppm = null;
    target.image_change = null;
    target.image_add = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;

    // Clearing the reference marks this binding as spent and stops it holding the activity.
    this.target = null;
  }
}
