/*
 * ButterKnife view binding for ProjectWorkItemListActivity: the constructor looks up each bound
 * view by id in source and assigns it to the matching field of target, and unbind sets those
 * fields back to null. A second unbind throws because target is already cleared.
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
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class ProjectWorkItemListActivity_ViewBinding<T extends ProjectWorkItemListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectWorkItemListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.btnOperation = Utils.findRequiredViewAsType(source, R.id.common_right_image, "field 'btnOperation'", ImageView.class);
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnOperation = null;
    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.linearSort = null;
    target.tvSort = null;
    target.mDropDownMenu = null;

    // Dropping the reference stops this binding from holding on to the activity.
    this.target = null;
  }
}
