/*
 * Fills ExpenseListActivity's annotated view fields from the source view and sends clicks on
 * common_right_image to addForm through a debouncing listener. unbind reverses both and may run
 * only once.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class ExpenseListActivity_ViewBinding<T extends ExpenseListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view so that unbind can detach its listener.
   */
  private View view2131230841;

  @UiThread
  public ExpenseListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'tvState'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.common_right_image, "method 'addForm'");
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addForm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.tvState = null;
    target.tvSort = null;
    target.mDropDownMenu = null;

    // Detaching the listener stops later clicks from reaching a released activity.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;

    // Clearing target last marks this binding as released.
    this.target = null;
  }
}
