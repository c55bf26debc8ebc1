/*
 * Connects six fields of DeliverableActivity to views found by ID in the given layout, and sets
 * them back to null on unbind.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class DeliverableActivity_ViewBinding<T extends DeliverableActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeliverableActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field needs a view of the declared type; a missing or mismatched view makes the
    // constructor throw, so the layout must contain all six IDs. The list-area views are not bound
    // here, because the activity looks them up in its inflated content view.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.linearSort = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'linearSort'", LinearLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target makes the binding single-use: a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.linearSort = null;
    target.tvSort = null;
    target.mDropDownMenu = null;

    this.target = null;
  }
}
