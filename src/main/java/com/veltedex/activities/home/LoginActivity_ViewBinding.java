/*
 * Connects a LoginActivity's view fields to views found by id under a source view, and routes
 * login-button clicks to its login method. The constructor binds once, and unbind then clears
 * every field and the click listener so the activity no longer holds the views. unbind may run
 * only once.
 */
package com.veltedex.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.ClearEditView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted text
    // names the field in that error message.
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'layoutTop'", LinearLayout.class);
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.linear_center, "field 'layoutCenter'", LinearLayout.class);
    target.serverAddress = Utils.findRequiredViewAsType(source, R.id.et_server_address, "field 'serverAddress'", ClearEditView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.et_enterprise, "field 'companyName'", ClearEditView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'userName'", ClearEditView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'password'", ClearEditView.class);
    View view;
    // The button is looked up once and used for both the loginBtn field and the click handler.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.bt_login, "field 'loginBtn'", Button.class);
    // Kept so unbind can remove the listener after the target's fields are cleared.
    loginView = view;
    // The debouncing listener ignores clicks that arrive right after an accepted one, so a quick
    // double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login(clicked);
      }
    });
    target.loginBg = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'loginBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutTop = null;
    target.layoutCenter = null;
    target.serverAddress = null;
    target.companyName = null;
    target.userName = null;
    target.password = null;
    target.loginBtn = null;
    target.loginBg = null;

    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
