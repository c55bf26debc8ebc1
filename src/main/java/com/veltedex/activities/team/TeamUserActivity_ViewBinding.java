/*
 * Fills TeamUserActivity's six bound view fields with the views that have the matching ids inside
 * source, and sets them back to null in unbind.
 */
package com.veltedex.activities.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class TeamUserActivity_ViewBinding<T extends TeamUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeamUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from source or the view is not of the
    // field's type; the quoted text names the field in that error.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'tvState'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Each binding can be undone once: the last step nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.tvState = null;
    target.tvSort = null;
    target.mDropDownMenu = null;

    this.target = null;
  }
}
