/*
 * Looks up the time-sheet dialog's four required views by id in source and assigns them to its
 * fields; unbind sets them back to null. No listeners are attached here, because TimeSheetDialog
 * wires its own in initListener.
 */
package com.veltedex.dialog.shared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.home.MSeekBar;

public class TimeSheetDialog_ViewBinding<T extends TimeSheetDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TimeSheetDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from
    // source or the view has another type.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", MSeekBar.class);
    target.seekBarValue = Utils.findRequiredViewAsType(source, R.id.seekBar_value, "field 'seekBarValue'", TextView.class);
    target.bt_sure = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'bt_sure'", Button.class);
    target.image_cancel = Utils.findRequiredViewAsType(source, R.id.image_cancel, "field 'image_cancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seekBar = null;
    target.seekBarValue = null;
    target.bt_sure = null;
    target.image_cancel = null;

    // Clearing target marks this binding as used.
    this.target = null;
  }
}
