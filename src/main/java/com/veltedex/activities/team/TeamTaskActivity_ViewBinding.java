/*
 * Attaches a TeamTaskActivity to its layout. The add icon is found, assigned to imageAdd and given
 * a debouncing listener that calls addTask with the tapped view. The cancel button, search box,
 * clear icon, period labels, their containers and the drop-down menu are assigned to their fields
 * without listeners. unbind clears each of those fields and the add icon's listener so the binding
 * no longer links the activity to its views.
 */
package com.veltedex.activities.team;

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

public class TeamTaskActivity_ViewBinding<T extends TeamTaskActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the add icon so unbind can remove its listener after imageAdd is cleared.
   */
  private View view2131230841;

  @UiThread
  public TeamTaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the imageAdd field and the addTask handler. If the id is
    // missing, the error message names both.
    view = Utils.findRequiredView(source, R.id.common_right_image, "field 'imageAdd' and method 'addTask'");
    target.imageAdd = Utils.castView(view, R.id.common_right_image, "field 'imageAdd'", ImageView.class);
    view2131230841 = view;
    // Debouncing keeps a rapid double tap on the add icon from calling addTask twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTask(p0);
      }
    });
    // These views get no listener here, so any behavior they have must be attached by the activity
    // after binding.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.text_state = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'text_state'", TextView.class);
    target.text_year = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'text_year'", TextView.class);
    target.text_month = Utils.findRequiredViewAsType(source, R.id.text_month, "field 'text_month'", TextView.class);
    target.text_quarter = Utils.findRequiredViewAsType(source, R.id.text_quarter, "field 'text_quarter'", TextView.class);
    target.text_week = Utils.findRequiredViewAsType(source, R.id.text_week, "field 'text_week'", TextView.class);
    target.text_more = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'text_more'", TextView.class);
    // The year, month, quarter and week containers are bound separately from their text labels, so
    // the activity can reach either one.
    target.linear_year = Utils.findRequiredViewAsType(source, R.id.linear_year, "field 'linear_year'", LinearLayout.class);
    target.linear_year_describe = Utils.findRequiredViewAsType(source, R.id.linear_year_describe, "field 'linear_year_describe'", LinearLayout.class);
    target.linear_month = Utils.findRequiredViewAsType(source, R.id.linear_month, "field 'linear_month'", LinearLayout.class);
    target.linear_quarter = Utils.findRequiredViewAsType(source, R.id.linear_quarter, "field 'linear_quarter'", LinearLayout.class);
    target.linear_week = Utils.findRequiredViewAsType(source, R.id.linear_week, "field 'linear_week'", LinearLayout.class);
    // The drop-down menu is a custom view, and the type check fails if the layout holds a
    // different class under that id.
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a repeated call, because the target was cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All sixteen fields are nulled, matching the sixteen assignments in the constructor.
    target.imageAdd = null;
    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.text_state = null;
    target.text_year = null;
    target.text_month = null;
    target.text_quarter = null;
    target.text_week = null;
    target.text_more = null;
    target.linear_year = null;
    target.linear_year_describe = null;
    target.linear_month = null;
    target.linear_quarter = null;
    target.linear_week = null;
    target.mDropDownMenu = null;

    // Detaches the only listener this binding installed before releasing the stored view.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;

    // Clearing the target marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
