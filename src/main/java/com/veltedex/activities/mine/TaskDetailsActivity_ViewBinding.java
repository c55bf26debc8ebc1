/*
 * Binds a TaskDetailsActivity's view fields to views found by id under a source view, and sends
 * clicks on four of those views to handler methods on the activity. The constructor does every
 * lookup and attaches the click listeners, keeping each clicked view in a field of its own.
 * unbind() reverses this by clearing the activity's fields, detaching the four listeners and
 * dropping the target. The binding is meant to be built once and unbound once, since a second
 * unbind() throws.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.VelteDexListView;

public class TaskDetailsActivity_ViewBinding<T extends TaskDetailsActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); unbind() treats null as "already
   * unbound" and throws.
   */
  protected T target;

  /**
   * Held only so unbind() can detach its listener. The anonymous listener captures the activity,
   * so a view left with it would keep the activity reachable.
   */
  private View projectNameClickTarget;

  private View attentionClickTarget;

  private View trackClickTarget;

  private View commentIconClickTarget;

  @UiThread
  public TaskDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_divider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'tv_divider'", TextView.class);
    target.tv_details_title = Utils.findRequiredViewAsType(source, R.id.tv_details_title, "field 'tv_details_title'", TextView.class);
    target.tv_details_description = Utils.findRequiredViewAsType(source, R.id.tv_details_description, "field 'tv_details_description'", TextView.class);
    target.tv_details_planBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_details_planBeginTime, "field 'tv_details_planBeginTime'", TextView.class);
    target.tv_details_planEndTime = Utils.findRequiredViewAsType(source, R.id.tv_details_planEndTime, "field 'tv_details_planEndTime'", TextView.class);
    target.tv_details_users = Utils.findRequiredViewAsType(source, R.id.tv_details_users, "field 'tv_details_users'", TextView.class);
    target.tv_details_percent = Utils.findRequiredViewAsType(source, R.id.tv_details_percent, "field 'tv_details_percent'", TextView.class);
    // The view is fetched untyped first because it is needed twice: cast into the field and given
    // a click listener. That is why the description names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.tv_datails_projectName, "field 'textProjectName' and method 'clickProjectName'");
    target.textProjectName = Utils.castView(view, R.id.tv_datails_projectName, "field 'textProjectName'", TextView.class);
    projectNameClickTarget = view;
    // The debouncing listener drops further clicks until the pending one has been handled, so a
    // quick double tap reaches clickProjectName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickProjectName(clicked);
      }
    });
    target.layout_plan = Utils.findRequiredViewAsType(source, R.id.layout_plan, "field 'layout_plan'", LinearLayout.class);
    target.layout_plan_show = Utils.findRequiredViewAsType(source, R.id.layout_plan_show, "field 'layout_plan_show'", LinearLayout.class);
    target.iv_paln = Utils.findRequiredViewAsType(source, R.id.iv_paln, "field 'iv_paln'", ImageView.class);
    target.noCommentMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_people_comment, "field 'noCommentMessage'", TextView.class);
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentsListView'", VelteDexListView.class);
    target.allComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'allComments'", TextView.class);
    target.dynamicDataView = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_data, "field 'dynamicDataView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // A plain click listener is used rather than a checked-change listener. CheckBox toggles its
    // own checked state before calling click listeners, so toggleAttention sees the new state.
    // Setting the state from code does not call it.
    view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    attentionClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleAttention(clicked);
      }
    });
    target.trackText = Utils.findRequiredViewAsType(source, R.id.iv_track_text, "field 'trackText'", TextView.class);
    target.linear_approval = Utils.findRequiredViewAsType(source, R.id.linear_approval, "field 'linear_approval'", LinearLayout.class);
    target.text_approval = Utils.findRequiredViewAsType(source, R.id.text_approval, "field 'text_approval'", TextView.class);
    target.image_approval = Utils.findRequiredViewAsType(source, R.id.image_approval, "field 'image_approval'", ImageView.class);
    target.task_status = Utils.findRequiredViewAsType(source, R.id.task_status, "field 'task_status'", TextView.class);
    target.task_progress = Utils.findRequiredViewAsType(source, R.id.task_progress, "field 'task_progress'", TextView.class);
    // Same field-plus-handler pattern as the project name. Taps anywhere in this layout go to
    // Track.
    view = Utils.findRequiredView(source, R.id.ll_form_track, "field 'll_form_track' and method 'Track'");
    target.ll_form_track = Utils.castView(view, R.id.ll_form_track, "field 'll_form_track'", LinearLayout.class);
    trackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Track(clicked);
      }
    });
    // Taps on this layout go to CommentIcon, debounced like the other three handlers.
    view = Utils.findRequiredView(source, R.id.ll_comment_icon, "field 'commentIcon' and method 'CommentIcon'");
    target.commentIcon = Utils.castView(view, R.id.ll_comment_icon, "field 'commentIcon'", LinearLayout.class);
    commentIconClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.CommentIcon(clicked);
      }
    });
    target.linear_confirm = Utils.findRequiredViewAsType(source, R.id.linear_confirm, "field 'linear_confirm'", LinearLayout.class);
    target.textBeginTime = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'textBeginTime'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'textEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing that follows all work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the view tree be collected even if the activity object
    // outlives it.
    target.tv_divider = null;
    target.tv_details_title = null;
    target.tv_details_description = null;
    target.tv_details_planBeginTime = null;
    target.tv_details_planEndTime = null;
    target.tv_details_users = null;
    target.tv_details_percent = null;
    target.textProjectName = null;
    target.layout_plan = null;
    target.layout_plan_show = null;
    target.iv_paln = null;
    target.noCommentMessage = null;
    target.commentsListView = null;
    target.allComments = null;
    target.dynamicDataView = null;
    target.scrollView = null;
    target.checkBoxAttention = null;
    target.trackText = null;
    target.linear_approval = null;
    target.text_approval = null;
    target.image_approval = null;
    target.task_status = null;
    target.task_progress = null;
    target.ll_form_track = null;
    target.commentIcon = null;
    target.linear_confirm = null;
    target.textBeginTime = null;
    target.textEndTime = null;

    // These four fields are non-null at this point, because the constructor assigned every one and
    // the check above stops a second pass. Removing each listener breaks the view-to-activity
    // reference it holds.
    projectNameClickTarget.setOnClickListener(null);
    projectNameClickTarget = null;
    attentionClickTarget.setOnClickListener(null);
    attentionClickTarget = null;
    trackClickTarget.setOnClickListener(null);
    trackClickTarget = null;
    commentIconClickTarget.setOnClickListener(null);
    commentIconClickTarget = null;

    // Cleared last, so any later unbind() call hits the IllegalStateException above.
    this.target = null;
  }
}
