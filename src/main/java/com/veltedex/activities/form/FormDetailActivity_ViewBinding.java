/*
 * Connects FormDetailActivity's annotated fields to views found in the given source view and
 * routes clicks on the attention checkbox to toggleAttention; unbind reverses both. Each lookup is
 * required, so a layout missing any of these ids fails at bind time with a message naming the
 * field.
 */
package com.veltedex.activities.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class FormDetailActivity_ViewBinding<T extends FormDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on the checkbox.
   */
  private View view2131230828;

  @UiThread
  public FormDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ll_wrap_label = Utils.findRequiredViewAsType(source, R.id.ll_wrap_label, "field 'll_wrap_label'", LinearLayout.class);
    target.handleImage = Utils.findRequiredViewAsType(source, R.id.iv_handle, "field 'handleImage'", ImageView.class);
    // The checkbox is looked up once and serves as both the field and the click source, so its
    // error text names both.
    view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    view2131230828 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive together, so rapid taps do
    // not send several toggle requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleAttention(clickedView);
      }
    });
    target.commentView = Utils.findRequiredViewAsType(source, R.id.ll_comment_icon, "field 'commentView'", LinearLayout.class);
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentsListView'", ListView.class);
    target.dynamicDataView = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_data, "field 'dynamicDataView'", LinearLayout.class);
    target.allComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'allComments'", TextView.class);
    target.noCommentMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_people_comment, "field 'noCommentMessage'", TextView.class);
    target.formHandle = Utils.findRequiredViewAsType(source, R.id.ll_form_handle, "field 'formHandle'", LinearLayout.class);
    target.attention = Utils.findRequiredViewAsType(source, R.id.ll_toggle_attention, "field 'attention'", LinearLayout.class);
    target.formParent = Utils.findRequiredViewAsType(source, R.id.sv_form_parent, "field 'formParent'", LinearLayout.class);
  }

  /**
   * Clears every bound field and the checkbox listener. A second call throws because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_wrap_label = null;
    target.handleImage = null;
    target.checkBoxAttention = null;
    target.commentView = null;
    target.commentsListView = null;
    target.dynamicDataView = null;
    target.allComments = null;
    target.noCommentMessage = null;
    target.formHandle = null;
    target.attention = null;
    target.formParent = null;

    view2131230828.setOnClickListener(null);
    view2131230828 = null;

    this.target = null;
  }
}
