/*
 * Copies the six views named by FormListActivity's @BindView fields from a source view into those
 * fields, failing during construction if an id is missing or of the wrong type, and clears them
 * again in unbind.
 */
package com.veltedex.activities.form;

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

public class FormListActivity_ViewBinding<T extends FormListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FormListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view cannot be cast to the given
    // class; the quoted field name is used in that error.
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
    // unbind may run only once; a second call throws because the first set target to null.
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
