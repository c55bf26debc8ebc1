/*
 * Connects MilepostDetailActivity's annotated fields and click methods to its layout. The
 * constructor looks up each view by id, casts it and stores it on the target. For the three
 * clickable views it also installs a debouncing listener that calls the matching activity method.
 * The required-view helpers make a missing or wrongly typed view fail at bind time with a message
 * naming the field. unbind reverses all of this and may run only once.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class MilepostDetailActivity_ViewBinding<T extends MilepostDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it back to null to mark the binding as
   * cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept here only so that unbind can detach their listeners.
   */
  private View view2131231506;

  private View view2131231026;

  private View view2131231304;

  @UiThread
  public MilepostDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_details_title = Utils.findRequiredViewAsType(source, R.id.tv_details_title, "field 'tv_details_title'", TextView.class);
    target.tv_details_description = Utils.findRequiredViewAsType(source, R.id.tv_details_description, "field 'tv_details_description'", TextView.class);
    target.tv_details_planBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_details_planBeginTime, "field 'tv_details_planBeginTime'", TextView.class);
    target.textPlanEndTime = Utils.findRequiredViewAsType(source, R.id.tv_details_planEndTime, "field 'textPlanEndTime'", TextView.class);
    target.tv_details_users = Utils.findRequiredViewAsType(source, R.id.tv_details_users, "field 'tv_details_users'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.milepostDelivery = Utils.findRequiredViewAsType(source, R.id.milepostDelivery, "field 'milepostDelivery'", LinearLayout.class);
    // The view is looked up once and serves as both the field value and the click source, which is
    // why the failure message names both.
    view = Utils.findRequiredView(source, R.id.tv_datails_projectName, "field 'tv_datails_projectName' and method 'clickProject'");
    target.tv_datails_projectName = Utils.castView(view, R.id.tv_datails_projectName, "field 'tv_datails_projectName'", TextView.class);
    view2131231506 = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks,
    // before reaching clickProject.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProject(p0);
      }
    });
    // The approval bar is bound the same way and forwards its clicks to trace.
    view = Utils.findRequiredView(source, R.id.layout_approve, "field 'traceLayout' and method 'trace'");
    target.traceLayout = Utils.castView(view, R.id.layout_approve, "field 'traceLayout'", LinearLayout.class);
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trace(p0);
      }
    });
    target.traceImage = Utils.findRequiredViewAsType(source, R.id.image_approve, "field 'traceImage'", ImageView.class);
    target.textTrack = Utils.findRequiredViewAsType(source, R.id.text_track, "field 'textTrack'", TextView.class);
    target.reviewName = Utils.findRequiredViewAsType(source, R.id.text_reviewName, "field 'reviewName'", TextView.class);
    // The reviewer row forwards its clicks to reviewNameClick.
    view = Utils.findRequiredView(source, R.id.rl_reviewName, "field 'rl_reviewName' and method 'reviewNameClick'");
    target.rl_reviewName = Utils.castView(view, R.id.rl_reviewName, "field 'rl_reviewName'", RelativeLayout.class);
    view2131231304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewNameClick(p0);
      }
    });
    target.scrollViewMilepost = Utils.findRequiredViewAsType(source, R.id.scroll_milepost, "field 'scrollViewMilepost'", ScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled, any use of them in the activity throws a
    // NullPointerException.
    target.tv_details_title = null;
    target.tv_details_description = null;
    target.tv_details_planBeginTime = null;
    target.textPlanEndTime = null;
    target.tv_details_users = null;
    target.tv_state = null;
    target.milepostDelivery = null;
    target.tv_datails_projectName = null;
    target.traceLayout = null;
    target.traceImage = null;
    target.textTrack = null;
    target.reviewName = null;
    target.rl_reviewName = null;
    target.scrollViewMilepost = null;

    // Removing the listeners means the views no longer hold the anonymous classes, which reference
    // the target.
    view2131231506.setOnClickListener(null);
    view2131231506 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231304.setOnClickListener(null);
    view2131231304 = null;

    this.target = null;
  }
}
