/*
 * Links ProjectTasksActivity's annotated view fields to views found under a source view and routes
 * clicks on the add image to addTask; unbind reverses both. The constructor looks up each required
 * ID and casts it, failing with the quoted field description when a view is missing. The clicked
 * view is kept so unbind can detach its listener.
 */
package com.veltedex.activities.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class ProjectTasksActivity_ViewBinding<T extends ProjectTasksActivity> implements Unbinder {
  protected T target;

  private View view2131230841;

  @UiThread
  public ProjectTasksActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_right_image, "field 'iv_button' and method 'addTask'");
    target.iv_button = Utils.castView(view, R.id.common_right_image, "field 'iv_button'", ImageView.class);
    view2131230841 = view;
    // The debouncing listener forwards each accepted click to addTask, passing the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTask(p0);
      }
    });
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.layout_filter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layout_filter'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_button = null;
    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.mDropDownMenu = null;
    target.layout_filter = null;
    target.tvState = null;

    // Detaching the listener drops its reference to the activity before the stored view is
    // released.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;

    this.target = null;
  }
}
