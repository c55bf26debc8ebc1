/*
 * Connects a TaskNewActivity to the views of its inflated layout using Butter Knife. The
 * constructor looks up each view by resource id under the given root and stores it in the
 * activity's matching field. It also attaches debounced click listeners that forward to the
 * activity's handler methods. Views that carry a listener are kept in this object's own fields so
 * unbind can detach them later. The constructor runs once and unbind once: unbind clears the
 * activity's fields, removes each listener, and then refuses a second call.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

/**
 * The bound on T lets the same binder serve any subclass of the activity, with target typed as
 * that subclass.
 */
public class TaskNewActivity_ViewBinding<T extends TaskNewActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these nine fields holds a view that got a click listener and is kept only so unbind
   * can remove it. Five of them (save, back, begin, end, responsible) have no matching field on
   * the activity.
   */
  private View selectDPView;

  private View planView;

  private View confirmView;

  private View personView;

  private View saveView;

  private View backView;

  private View beginView;

  private View endView;

  private View responsibleView;

  /**
   * Must run on the main thread. Each required lookup throws IllegalStateException if the id is
   * missing under source or the view has a different type. The quoted string only names the field
   * or method in that message.
   */
  @UiThread
  public TaskNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A reused local for views that need both a typed field and a listener, so each is looked up
    // only once.
    View view;
    target.radioButton_departmen = Utils.findRequiredViewAsType(source, R.id.department_task, "field 'radioButton_departmen'", RadioButton.class);
    target.radioButton_project = Utils.findRequiredViewAsType(source, R.id.project_task, "field 'radioButton_project'", RadioButton.class);
    target.textNameDP = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'textNameDP'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.textBegin = Utils.findRequiredViewAsType(source, R.id.tv_begin_date, "field 'textBegin'", TextView.class);
    target.textEnd = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'textEnd'", TextView.class);
    target.tv_responsible = Utils.findRequiredViewAsType(source, R.id.tv_responsible, "field 'tv_responsible'", TextView.class);
    target.et_task_name = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'et_task_name'", EditText.class);
    target.et_task_description = Utils.findRequiredViewAsType(source, R.id.et_task_description, "field 'et_task_description'", EditText.class);
    target.layoutSwitch = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'layoutSwitch'", LinearLayout.class);
    target.rg_menu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rg_menu'", RadioGroup.class);
    target.the_textview = Utils.findRequiredViewAsType(source, R.id.the_textview, "field 'the_textview'", TextView.class);
    // findRequiredView plus castView is used here instead of findRequiredViewAsType because the
    // untyped View is also needed for the listener below.
    view = Utils.findRequiredView(source, R.id.sleetc_poj, "field 'relativeSelectDP' and method 'selectDPTaskClick'");
    target.relativeSelectDP = Utils.castView(view, R.id.sleetc_poj, "field 'relativeSelectDP'", RelativeLayout.class);
    selectDPView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled on the main thread, so a quick double tap calls selectDPTaskClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDPTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_plan, "field 'relativePlan' and method 'planTaskClick'");
    target.relativePlan = Utils.castView(view, R.id.relative_plan, "field 'relativePlan'", RelativeLayout.class);
    planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.planTaskClick(v);
      }
    });
    target.imagePlan = Utils.findRequiredViewAsType(source, R.id.iv_paln, "field 'imagePlan'", ImageView.class);
    target.layoutPlan = Utils.findRequiredViewAsType(source, R.id.layout_plan_show, "field 'layoutPlan'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relative_confirm, "field 'relativeConfirm' and method 'clickRelativeConfirm'");
    target.relativeConfirm = Utils.castView(view, R.id.relative_confirm, "field 'relativeConfirm'", RelativeLayout.class);
    confirmView = view;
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
    target.task_confirmation = Utils.findRequiredViewAsType(source, R.id.task_confirmation, "field 'task_confirmation'", CheckBox.class);
    // Bound only for its click handler, with no activity field set. The activity reaches this view
    // only through the View passed to saveTaskClick.
    view = Utils.findRequiredView(source, R.id.common_right_tv, "method 'saveTaskClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_left, "method 'backTaskClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_begin, "method 'beginTaskClick'");
    beginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beginTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'endTaskClick'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endTaskClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_responsible, "method 'responsibleTaskClick'");
    responsibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.responsibleTaskClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the "still bound" flag. After the first unbind it is null, so a second
    // call fails here rather than calling setOnClickListener on listener views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the views, so the view tree can be
    // collected even if the activity object is kept longer.
    target.radioButton_departmen = null;
    target.radioButton_project = null;
    target.textNameDP = null;
    target.tv_duration = null;
    target.textBegin = null;
    target.textEnd = null;
    target.tv_responsible = null;
    target.et_task_name = null;
    target.et_task_description = null;
    target.layoutSwitch = null;
    target.rg_menu = null;
    target.the_textview = null;
    target.relativeSelectDP = null;
    target.relativePlan = null;
    target.imagePlan = null;
    target.layoutPlan = null;
    target.relativeConfirm = null;
    target.relative_person = null;
    target.text_person = null;
    target.task_confirmation = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target, which would otherwise stay reachable from the views.
    selectDPView.setOnClickListener(null);
    selectDPView = null;
    planView.setOnClickListener(null);
    planView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    personView.setOnClickListener(null);
    personView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
    beginView.setOnClickListener(null);
    beginView = null;
    endView.setOnClickListener(null);
    endView = null;
    responsibleView.setOnClickListener(null);
    responsibleView = null;

    // Cleared last, after every listener view, so the guard above trips only once all bindings are
    // gone.
    this.target = null;
  }
}
