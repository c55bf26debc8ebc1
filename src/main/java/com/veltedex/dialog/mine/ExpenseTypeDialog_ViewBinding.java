/*
 * Connects the four view fields of ExpenseTypeDialog to views in its content view, and clears them
 * again on unbind.
 */
package com.veltedex.dialog.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ExpenseTypeDialog_ViewBinding<T extends ExpenseTypeDialog> implements Unbinder {
  protected T target;

  /**
   * Looks up each view by id in source. findRequiredViewAsType throws if a view is missing or of
   * the wrong type, and the string names the field in that message.
   */
  @UiThread
  public ExpenseTypeDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_expandable_list_view, "field 'mListView'", ExpandableListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'title'", TextView.class);
    target.contextRight = Utils.findRequiredViewAsType(source, R.id.common_right_tv, "field 'contextRight'", TextView.class);
    target.contextLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contextLeft'", ImageView.class);
  }

  /**
   * Nulls the four fields and the target; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.title = null;
    target.contextRight = null;
    target.contextLeft = null;

    this.target = null;
  }
}
