/*
 * Wires a TimeSheetWaitingApprovalActivity to its layout. Each required view is looked up under
 * source and fourteen are stored in the activity's fields. Eight of them get a debounced click
 * listener that passes the clicked view to one handler on the activity. Every listener view is
 * also held in a private field here so unbind can remove its listener. unbind then nulls the
 * activity fields, the held views and target, in that order, and refuses a second call.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

/**
 * Binds the time-sheet approval screen's views to its fields and routes select-all, approve,
 * reject and the week and month arrows to its handlers.
 */
public class TimeSheetWaitingApprovalActivity_ViewBinding<T extends TimeSheetWaitingApprovalActivity> implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which the guard in unbind checks.
   */
  protected T target;

  /**
   * Held so unbind can clear the select-all listener; the other seven view fields serve approve,
   * reject, today and the four arrows.
   */
  private View view2131231182;

  private View view2131231174;

  private View view2131231175;

  private View view2131231177;

  private View view2131231178;

  private View view2131231176;

  private View view2131231184;

  private View view2131231183;

  @UiThread
  public TimeSheetWaitingApprovalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every clickable view here is also a field, so each is found once, cast to its widget type
    // and then given its listener. A missing id or a wrong type throws an IllegalStateException
    // with the quoted description.
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'selectAllCheckBox' and method 'selectAll'");
    target.selectAllCheckBox = Utils.castView(view, R.id.cb_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    view2131231182 = view;
    // A CheckBox toggles its checked state before its click listener runs, so selectAll sees the
    // new state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll(p0);
      }
    });
    // Views used only as fields get no listener and no holder field in this binder.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.vf_week_days, "field 'mViewFlipper'", ViewFlipper.class);
    target.waitApprove = Utils.findRequiredViewAsType(source, R.id.ll_wait_approve, "field 'waitApprove'", LinearLayout.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_previous_month, "field 'previousMonth' and method 'goPreviousMonth'");
    // The month and week arrows must be ImageViews; any other widget type in the layout makes
    // castView throw.
    target.previousMonth = Utils.castView(view, R.id.ll_previous_month, "field 'previousMonth'", ImageView.class);
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPreviousMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next_month, "field 'nextMonth' and method 'goNextMonth'");
    target.nextMonth = Utils.castView(view, R.id.ll_next_month, "field 'nextMonth'", ImageView.class);
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_week, "field 'previousWeek' and method 'goPreviousWeek'");
    target.previousWeek = Utils.castView(view, R.id.iv_previous_week, "field 'previousWeek'", ImageView.class);
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPreviousWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_week, "field 'nextWeek' and method 'goNextWeek'");
    target.nextWeek = Utils.castView(view, R.id.iv_next_week, "field 'nextWeek'", ImageView.class);
    view2131231178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextWeek(p0);
      }
    });
    target.approvalBtns = Utils.findRequiredViewAsType(source, R.id.ll_time_sheet_approve_btns, "field 'approvalBtns'", LinearLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_expandable_list_view, "field 'mListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_today, "field 'today' and method 'goToday'");
    target.today = Utils.castView(view, R.id.tv_today, "field 'today'", TextView.class);
    view2131231176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToday(p0);
      }
    });
    // The approve button calls approval, while the reject button calls a handler of the same name
    // as its field.
    view = Utils.findRequiredView(source, R.id.btn_approved, "field 'approve' and method 'approval'");
    target.approve = Utils.castView(view, R.id.btn_approved, "field 'approve'", Button.class);
    view2131231184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.approval(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'reject' and method 'reject'");
    target.reject = Utils.castView(view, R.id.btn_reject, "field 'reject'", Button.class);
    view2131231183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reject(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call fails here, because the first call ended by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fourteen fields lets the activity drop its references to the views.
    target.selectAllCheckBox = null;
    target.mViewFlipper = null;
    target.waitApprove = null;
    target.linear_empty = null;
    target.previousMonth = null;
    target.nextMonth = null;
    target.previousWeek = null;
    target.nextWeek = null;
    target.approvalBtns = null;
    target.date = null;
    target.mListView = null;
    target.today = null;
    target.approve = null;
    target.reject = null;

    // Each stored view loses its listener before its reference is dropped, so no listener keeps
    // target reachable.
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    view2131231183.setOnClickListener(null);
    view2131231183 = null;

    // Cleared last, which also arms the guard above against a repeat call.
    this.target = null;
  }
}
