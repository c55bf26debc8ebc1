/*
 * Wires a TimeSheetActivity to its layout. The constructor looks up each required view under
 * source, stores ten of them in the activity's fields, and gives eight views a click listener that
 * passes the clicked view to one handler method on the activity. Each listener view is also kept
 * in a private field of this binder so unbind can detach it later. unbind undoes this work, clears
 * the activity's fields and its own reference, and may run only once per binding.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds the time sheet screen's views to its fields and routes the save, submit, add and
 * date-navigation taps to its handlers.
 */
public class TimeSheetActivity_ViewBinding<T extends TimeSheetActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Keeps the view behind goAdd so unbind can remove its listener; the following view fields do
   * the same for the other seven handlers.
   */
  private View view2131230907;

  private View view2131231173;

  private View view2131231172;

  private View view2131231165;

  private View view2131231166;

  private View view2131231168;

  private View view2131231170;

  private View view2131231167;

  @UiThread
  public TimeSheetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing under source or the view has another type, so a layout mismatch fails here at bind
    // time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.vf_week_days, "field 'mViewFlipper'", ViewFlipper.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // A view that is both a field and a click target is looked up once with findRequiredView and
    // then cast, so the same instance backs the field and the listener.
    view = Utils.findRequiredView(source, R.id.common_right_image, "field 'common_right_image' and method 'goAdd'");
    target.common_right_image = Utils.castView(view, R.id.common_right_image, "field 'common_right_image'", ImageView.class);
    view2131230907 = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier click from any bound
    // view has been handled, so a quick double tap on add calls goAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAdd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_approve, "field 'buttonApprove' and method 'goApprove'");
    target.buttonApprove = Utils.castView(view, R.id.time_approve, "field 'buttonApprove'", Button.class);
    view2131231173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goApprove(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_save, "field 'buttonSave' and method 'goSave'");
    target.buttonSave = Utils.castView(view, R.id.time_save, "field 'buttonSave'", Button.class);
    view2131231172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSave(p0);
      }
    });
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    target.time_bottom = Utils.findRequiredViewAsType(source, R.id.time_bottom, "field 'time_bottom'", LinearLayout.class);
    // The month, week and today controls are bound only for their clicks; the activity keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.time_previousMonth, "method 'goPreviousMonth'");
    view2131231165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPreviousMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_nextMonth, "method 'goNextMonth'");
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_previousWeek, "method 'goPreviousWeek'");
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPreviousWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_nextWeek, "method 'goNextWeek'");
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNextWeek(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_today, "method 'goToday'");
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToday(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are nulled so it no longer holds the views after unbinding.
    target.recyclerView = null;
    target.date = null;
    target.mViewFlipper = null;
    target.refreshLayout = null;
    target.common_right_image = null;
    target.buttonApprove = null;
    target.buttonSave = null;
    target.linear_empty = null;
    target.linear_content = null;
    target.time_bottom = null;

    // Each stored view has its listener detached, which drops the anonymous listener holding
    // target, before the reference itself is released.
    view2131230907.setOnClickListener(null);
    view2131230907 = null;
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
    view2131231167.setOnClickListener(null);
    view2131231167 = null;

    // Cleared last, after every other use of target in this method.
    this.target = null;
  }
}
