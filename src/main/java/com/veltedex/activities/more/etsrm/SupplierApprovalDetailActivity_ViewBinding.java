/*
 * Connects SupplierApprovalDetailActivity to its layout. The constructor looks up five views by ID
 * into the activity's fields and fails if any is missing or of the wrong type. It then attaches
 * debounced click listeners that call toggleAttention on the attention checkbox and clickDiscuss
 * on the comment icon. The two clicked views are kept in fields so that unbind can remove their
 * listeners after it has nulled the activity's view fields.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.VelteDexListView;

public class SupplierApprovalDetailActivity_ViewBinding<T extends SupplierApprovalDetailActivity> implements Unbinder {
  protected T target;

  private View view2131230828;

  private View view2131231087;

  @UiThread
  public SupplierApprovalDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ll_wrap_label = Utils.findRequiredViewAsType(source, R.id.ll_wrap_label, "field 'll_wrap_label'", LinearLayout.class);
    View view;
    // The checkbox is looked up once and serves as both the bound field and the click target, so
    // the listener and the field refer to the same view.
    view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    view2131230828 = view;
    // DebouncingOnClickListener drops a click that comes too close after another, so a quick
    // double tap does not send two toggle requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAttention(p0);
      }
    });
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentsListView'", VelteDexListView.class);
    target.allComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'allComments'", TextView.class);
    target.noCommentMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_people_comment, "field 'noCommentMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_comment_icon, "method 'clickDiscuss'");
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDiscuss(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_wrap_label = null;
    target.checkBoxAttention = null;
    target.commentsListView = null;
    target.allComments = null;
    target.noCommentMessage = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that call it.
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131231087.setOnClickListener(null);
    view2131231087 = null;

    this.target = null;
  }
}
