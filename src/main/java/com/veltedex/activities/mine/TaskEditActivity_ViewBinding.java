/*
 * Connects the views of a task-editing screen to fields of its activity, routes taps on eleven of
 * those views to the activity's handler methods, and undoes all of this on unbind. The constructor
 * looks up each view by id under the source view, casts it to the field's type and stores it on
 * the target. For clickable views it also keeps the view in a private field so that its listener
 * can be removed later. unbind must follow construction and may run only once: it nulls every
 * target field, detaches each stored listener and drops the target reference.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.VelteDexListView;

public class TaskEditActivity_ViewBinding<T extends TaskEditActivity> implements Unbinder {
  /**
   * Held until unbind clears it; unbind treats a null value as "already cleared" and throws.
   */
  protected T target;

  /**
   * The private view fields exist only so unbind can remove the click listeners. Each holds the
   * same view as the matching target field, except commentIconView, which has no target field.
   */
  private View titleView;

  private View departmentView;

  private View descriptionView;

  private View beginTimeView;

  private View endTimeView;

  private View usersView;

  private View confirmationView;

  private View personView;

  private View attentionView;

  private View trackView;

  private View commentIconView;

  @UiThread
  public TaskEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This scratch variable is reused for each clickable view, because the view is needed both for
    // the cast and for attaching the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_details_title, "field 'textTitle' and method 'titleTaskClick'");
    target.textTitle = Utils.castView(view, R.id.tv_details_title, "field 'textTitle'", TextView.class);
    titleView = view;
    // The Butter Knife debouncing listener drops further clicks on any debounced view until the
    // main thread runs its posted re-enable. A fast double tap therefore calls titleTaskClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_name_dp, "field 'textNameDP' and method 'departmentChange'");
    target.textNameDP = Utils.castView(view, R.id.text_name_dp, "field 'textNameDP'", TextView.class);
    departmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.departmentChange(v);
      }
    });
    // Views with no click handler are found and cast in one call and get no private field, since
    // there is no listener to detach.
    target.textPercent = Utils.findRequiredViewAsType(source, R.id.seekBar_value, "field 'textPercent'", TextView.class);
    target.textState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'textState'", TextView.class);
    target.textDelayDay = Utils.findRequiredViewAsType(source, R.id.tv_delay_day, "field 'textDelayDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_details_description, "field 'textDescription' and method 'descriptionChange'");
    target.textDescription = Utils.castView(view, R.id.tv_details_description, "field 'textDescription'", TextView.class);
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.descriptionChange(v);
      }
    });
    target.textPlanBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_details_planBeginTime, "field 'textPlanBeginTime'", TextView.class);
    target.textPlanEndTime = Utils.findRequiredViewAsType(source, R.id.tv_details_planEndTime, "field 'textPlanEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_BeginTime, "field 'relative_begin' and method 'beginTaskClick'");
    target.relative_begin = Utils.castView(view, R.id.rl_BeginTime, "field 'relative_begin'", RelativeLayout.class);
    beginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beginTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_EndTime, "field 'relative_end' and method 'endTaskClick'");
    target.relative_end = Utils.castView(view, R.id.rl_EndTime, "field 'relative_end'", RelativeLayout.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endTaskClick(v);
      }
    });
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.tv_details_duration, "field 'textDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_details_users, "field 'textUsers' and method 'responsibleTaskClick'");
    target.textUsers = Utils.castView(view, R.id.tv_details_users, "field 'textUsers'", TextView.class);
    usersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.responsibleTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_confirmation, "field 'task_confirmation' and method 'clickRelativeConfirm'");
    // The confirmation CheckBox toggles its own checked state before the click listener runs, so
    // clickRelativeConfirm sees the new state.
    target.task_confirmation = Utils.castView(view, R.id.task_confirmation, "field 'task_confirmation'", CheckBox.class);
    confirmationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRelativeConfirm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_person, "field 'relative_person' and method 'Person'");
    target.relative_person = Utils.castView(view, R.id.relative_person, "field 'relative_person'", RelativeLayout.class);
    personView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Person(v);
      }
    });
    target.text_person = Utils.findRequiredViewAsType(source, R.id.text_person, "field 'text_person'", TextView.class);
    target.noCommentMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_people_comment, "field 'noCommentMessage'", TextView.class);
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentsListView'", VelteDexListView.class);
    target.allComments = Utils.findRequiredViewAsType(source, R.id.tv_all_comments, "field 'allComments'", TextView.class);
    target.dynamicDataView = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_data, "field 'dynamicDataView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAttention(v);
      }
    });
    // formHandle is bound as a plain field with no click handler, unlike formTrack just below it.
    target.formHandle = Utils.findRequiredViewAsType(source, R.id.ll_form_handle, "field 'formHandle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_form_track, "field 'formTrack' and method 'trackTask'");
    target.formTrack = Utils.castView(view, R.id.ll_form_track, "field 'formTrack'", LinearLayout.class);
    trackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // trackTask takes no argument, so the clicked view is not passed on as it is for the other
        // handlers.
        target.trackTask();
      }
    });
    // This view is bound only for its click. No target field is set, so commentIconView is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.ll_comment_icon, "method 'CommentIcon'");
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CommentIcon(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the last step of a successful unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each target field releases the activity's hold on its views, and any later use of
    // these fields fails at once with a NullPointerException.
    target.textTitle = null;
    target.textNameDP = null;
    target.textPercent = null;
    target.textState = null;
    target.textDelayDay = null;
    target.textDescription = null;
    target.textPlanBeginTime = null;
    target.textPlanEndTime = null;
    target.relative_begin = null;
    target.relative_end = null;
    target.textDuration = null;
    target.textUsers = null;
    target.task_confirmation = null;
    target.relative_person = null;
    target.text_person = null;
    target.noCommentMessage = null;
    target.commentsListView = null;
    target.allComments = null;
    target.dynamicDataView = null;
    target.checkBoxAttention = null;
    target.formHandle = null;
    target.formTrack = null;

    // Each anonymous listener captures target. Clearing it breaks the reference from a view back
    // to the activity, and nulling the field drops this binding's own reference to the view.
    titleView.setOnClickListener(null);
    titleView = null;
    departmentView.setOnClickListener(null);
    departmentView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    beginTimeView.setOnClickListener(null);
    beginTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    usersView.setOnClickListener(null);
    usersView = null;
    confirmationView.setOnClickListener(null);
    confirmationView = null;
    personView.setOnClickListener(null);
    personView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    trackView.setOnClickListener(null);
    trackView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;

    // This runs last, so if any earlier step throws, target stays set and the guard above will not
    // report the bindings as cleared.
    this.target = null;
  }
}
