/*
 * Looks up ten required views by id in source and assigns them to the user-picker dialog's fields;
 * unbind sets all ten to null and clears target. The toolbar, content view and adapter are set by
 * UserSelectDialog itself and are not touched here. No listeners are attached, because the dialog
 * wires its own in initListener.
 */
package com.veltedex.dialog.shared;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UserSelectDialog_ViewBinding<T extends UserSelectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public UserSelectDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has another type. The dialog_select_user layout therefore needs all ten ids, each with
    // a matching view type.
    target.contextLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contextLeft'", ImageView.class);
    target.contextRight = Utils.findRequiredViewAsType(source, R.id.common_right_tv, "field 'contextRight'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'title'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    // RefreshLayout is an interface type, so the view found under this id only has to implement
    // it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contextLeft = null;
    target.contextRight = null;
    target.title = null;
    target.searchEditText = null;
    target.cancel = null;
    target.image_clear = null;
    target.linearEmpty = null;
    target.linear_content = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Clearing target last marks the binding as used, so any later unbind throws above.
    this.target = null;
  }
}
