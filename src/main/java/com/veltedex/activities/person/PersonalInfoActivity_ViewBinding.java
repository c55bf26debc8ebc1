/*
 * Fills PersonalInfoActivity's annotated fields from views found in source, wires click handlers,
 * and undoes both in unbind. Each clickable view gets a DebouncingOnClickListener that calls the
 * matching activity method and is kept in a private field so unbind can remove that listener. A
 * view that is both a field and a click target is looked up once with findRequiredView, then cast
 * to the field type. unbind nulls every bound field, detaches the six listeners and clears target,
 * so a second call throws IllegalStateException.
 */
package com.veltedex.activities.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.home.CircleImageView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  protected T target;

  private View logoutView;

  private View changePasswordView;

  private View selectPicView;

  private View feedbackView;

  private View helperView;

  private View aboutView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup that feeds a click listener.
    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given type.
    target.ib_photo = Utils.findRequiredViewAsType(source, R.id.ib_photo, "field 'ib_photo'", CircleImageView.class);
    target.tv_show_name = Utils.findRequiredViewAsType(source, R.id.tv_show_name, "field 'tv_show_name'", TextView.class);
    target.tv_phone_show = Utils.findRequiredViewAsType(source, R.id.tv_phone_show, "field 'tv_phone_show'", TextView.class);
    target.tv_mobile_phone_show = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone_show, "field 'tv_mobile_phone_show'", TextView.class);
    target.tv_email_show = Utils.findRequiredViewAsType(source, R.id.tv_email_show, "field 'tv_email_show'", TextView.class);
    target.tv_serverIP = Utils.findRequiredViewAsType(source, R.id.tv_serverIP, "field 'tv_serverIP'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    // The description names both the field and the method so a failed lookup identifies the
    // binding.
    view = Utils.findRequiredView(source, R.id.tv_logout_str, "field 'tv_logout_str' and method 'logout'");
    target.tv_logout_str = Utils.castView(view, R.id.tv_logout_str, "field 'tv_logout_str'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout(p0);
      }
    });
    // The rl_update view's handler is changePassword.
    view = Utils.findRequiredView(source, R.id.rl_update, "field 'rl_update' and method 'changePassword'");
    target.rl_update = Utils.castView(view, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'selectPic'");
    target.rl_photo = Utils.castView(view, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    selectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPic(p0);
      }
    });
    // textBadge is bound to the tv_value id.
    target.textBadge = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'textBadge'", TextView.class);
    // rl_feedback, rl_help and rl_about have no field; only their views are kept so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'feedbackClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'helperClick'");
    helperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helperClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'appAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appAbout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the null check and the clearing below act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ib_photo = null;
    target.tv_show_name = null;
    target.tv_phone_show = null;
    target.tv_mobile_phone_show = null;
    target.tv_email_show = null;
    target.tv_serverIP = null;
    target.tv_company = null;
    target.tv_logout_str = null;
    target.rl_update = null;
    target.rl_photo = null;
    target.textBadge = null;

    // Removing the listeners stops the views from holding the anonymous listeners that capture
    // target.
    logoutView.setOnClickListener(null);
    logoutView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    selectPicView.setOnClickListener(null);
    selectPicView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    helperView.setOnClickListener(null);
    helperView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;

    // Clearing target last makes any later unbind call fail at the null check.
    this.target = null;
  }
}
