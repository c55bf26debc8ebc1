/*
 * Binds the views of a photo-choice dialog to fields of the target and wires its three buttons to
 * the target's takePhoto, pickPhoto and cancel methods. The constructor looks up each view in
 * source by id, casts it, stores it on the target, and keeps its own copy of each clickable view.
 * unbind then reverses all of this, so a binding is created once and unbound at most once.
 */
package com.veltedex.dialog.shared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class SelectPicDialog_ViewBinding<T extends SelectPicDialog> implements Unbinder {
  protected T target;

  /**
   * Held here so unbind can still reach the view and remove its listener after the target's button
   * field has been set to null.
   */
  private View viewTakePhoto;

  private View viewPickPhoto;

  private View viewCancel;

  @UiThread
  public SelectPicDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException whose message names the given field if the id is missing
    // from source or the view has another type.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linearLayout'", LinearLayout.class);
    // The local view is reused for each button: it is found once, cast to Button for the target's
    // field, and kept uncast for unbind.
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'btn_take_photo' and method 'takePhoto'");
    target.btn_take_photo = Utils.castView(view, R.id.btn_take_photo, "field 'btn_take_photo'", Button.class);
    viewTakePhoto = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's reset has
    // run, so a quick double tap calls takePhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick_photo, "field 'btn_pick_photo' and method 'pickPhoto'");
    target.btn_pick_photo = Utils.castView(view, R.id.btn_pick_photo, "field 'btn_pick_photo'", Button.class);
    viewPickPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, before it reaches the view fields that the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeLayout = null;
    target.linearLayout = null;
    target.btn_take_photo = null;
    target.btn_pick_photo = null;
    target.btn_cancel = null;

    // The anonymous listeners capture target, so they are removed from the views before the
    // references are dropped.
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewPickPhoto.setOnClickListener(null);
    viewPickPhoto = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // Cleared last; this marks the binding as used, so any later unbind throws above.
    this.target = null;
  }
}
