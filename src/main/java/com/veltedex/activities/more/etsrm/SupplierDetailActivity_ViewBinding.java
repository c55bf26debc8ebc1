/*
 * Connects SupplierDetailActivity to its layout. The constructor looks up each annotated view in
 * the source view and casts it into the matching activity field. It also wires the five clickable
 * views to their handler methods through debouncing click listeners. Views that carry only a click
 * handler are kept in private fields so unbind can detach their listeners. unbind clears the
 * activity's view fields, removes every listener and drops the held views and the target, so a
 * second call throws IllegalStateException.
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

public class SupplierDetailActivity_ViewBinding<T extends SupplierDetailActivity> implements Unbinder {
  protected T target;

  private View checkboxAttentionView;

  private View commentIconView;

  private View linearScoreView;

  private View linearPersonView;

  private View linearMoneyView;

  @UiThread
  public SupplierDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when the id is missing from
    // the layout or the view has the wrong type.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'tvScore'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.person, "field 'tvPerson'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'tvMoney'", TextView.class);
    target.ll_wrap_label = Utils.findRequiredViewAsType(source, R.id.ll_wrap_label, "field 'll_wrap_label'", LinearLayout.class);
    // The attention checkbox is both a field and a click target. It is looked up once, cast into
    // checkBoxAttention and also given a listener.
    view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    checkboxAttentionView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap runs
    // toggleAttention once instead of sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAttention(v);
      }
    });
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentsListView'", VelteDexListView.class);
    target.allComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'allComments'", TextView.class);
    target.noCommentMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_people_comment, "field 'noCommentMessage'", TextView.class);
    // The comment icon has no activity field. Only its view is kept, in commentIconView, so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_comment_icon, "method 'clickDiscuss'");
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDiscuss(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_score, "method 'goPerformance'");
    linearScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPerformance(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_person, "method 'goOutsourced'");
    linearPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goOutsourced(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_money, "method 'goContract'");
    linearMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContract(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check turns a second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScore = null;
    target.tvPerson = null;
    target.tvMoney = null;
    target.ll_wrap_label = null;
    target.checkBoxAttention = null;
    target.commentsListView = null;
    target.allComments = null;
    target.noCommentMessage = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // back into the activity.
    checkboxAttentionView.setOnClickListener(null);
    checkboxAttentionView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    linearScoreView.setOnClickListener(null);
    linearScoreView = null;
    linearPersonView.setOnClickListener(null);
    linearPersonView = null;
    linearMoneyView.setOnClickListener(null);
    linearMoneyView = null;

    this.target = null;
  }
}
