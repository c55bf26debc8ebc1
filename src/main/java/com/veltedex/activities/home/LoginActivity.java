/*
 * Login screen that collects a server address, company, user name and password, checks them, and
 * sends a login request. On create it marks the session logged out, blocks screen capture,
 * animates the form in and prefills saved values. A watcher then empties the password whenever the
 * user name changes. On success the response user and permission flags are written to preferences,
 * the push alias and app badge are set, and the main screen opens. On failure the HTTP client is
 * reset and the form stays for another try, and the Back key sends the app to the home screen
 * instead of leaving.
 */
package com.veltedex.activities.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.APIBase;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.home.LoginResult;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.Functions;
import com.veltedex.utils.shared.BadgeUtil;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.Des3Util;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.RootUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.ClearEditView;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.linear_top)
    LinearLayout layoutTop;

    @BindView(R.id.linear_center)
    LinearLayout layoutCenter;

    @BindView(R.id.et_server_address)
    ClearEditView serverAddress;

    @BindView(R.id.et_enterprise)
    ClearEditView companyName;

    @BindView(R.id.et_username)
    ClearEditView userName;

    @BindView(R.id.et_pwd)
    ClearEditView password;

    @BindView(R.id.bt_login)
    Button loginBtn;

    @BindView(R.id.rl_login)
    RelativeLayout loginBg;

    //后台地址验证
    private boolean validateAddress(String address) {
        Pattern p = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        Matcher matcher = p.matcher(address);
        return matcher.matches();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_login);

        ButterKnife.bind(this);

        // initView runs before initListener, so filling in the saved user name does not trigger
        // the watcher that clears the password.
        initView();

        initListener();

    }

    private void initView() {

        //还原为非登陆状态
        savePreferences(Constant.IS_LOGIN_KEY, Constant.LOGIN_OUT + "");

        setSuccess();


        clearLinearTop();

        //禁止截屏与录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Only warns on a rooted device; login is still allowed.
        if (RootUtils.isRootSystem()) {
            ToastShow.MidToast(R.string.root_tips);
        }

        // 透明度渐变动画
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(layoutCenter, "alpha",
                0f, 1f);

        // 位移动画
        ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(layoutCenter, "TranslationY",
                800f, 0);

        // 动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // The form slides up from 800 pixels below its place while fading in from fully
        // transparent, with both animations running at the same time.
        animatorSet.playTogether(animatorTranslateY, animatorAlpha);
        // 设置动画时间
        animatorSet.setDuration(2000);
        // 开始动画
        animatorSet.start();

        //mUser有数据时填入上次保存的登录信息
        if (mUser != null) {
            serverAddress.setText(getPreferences(Constant.KEY_SERVERIP));
            companyName.setText(getPreferences(Constant.KEY_COMPANYNAME));
            userName.setText(getPreferences(Constant.KEY_USERNAME));
            // The password is restored as well, and it stays filled because the user name watcher
            // is not attached yet.
            password.setText(getPreferences(Constant.KEY_PASSWORD));
        }

    }

    public void initListener() {

        //如果更换用户名则密码置空
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, even a single typed or deleted character, so any change to
                // the user name forces the password to be typed again.
                password.setText("");
            }
        });

    }

    /**
     * Receives Event posts on the main thread but takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void reload() {

    }

    @OnClick(R.id.bt_login)
    public void login(View v) {

        // Fields are checked top to bottom on trimmed text, and only the first empty one is
        // reported before returning, so a value of only spaces counts as empty.
        if (!StringUtils.isNotBlank(serverAddress.getText().toString().trim())) {

            ToastShow.MidToast(R.string.server_address_cannot_be_empty);

            return;
        }

        if (!StringUtils.isNotBlank(companyName.getText().toString().trim())) {

            ToastShow.MidToast(R.string.company_name_cannot_be_empty);

            return;
        }

        if (!StringUtils.isNotBlank(userName.getText().toString().trim())) {

            ToastShow.MidToast(R.string.user_name_cannot_be_empty);

            return;
        }

        if (!StringUtils.isNotBlank(password.getText().toString().trim())) {

            ToastShow.MidToast(R.string.password_cannot_be_empty);

            return;
        }

        final String userNameText = userName.getText().toString().trim();

        final String passwordText = password.getText().toString().trim();

        final String companyNameText = companyName.getText().toString().trim();

        final String serverIPText = serverAddress.getText().toString().trim();

        // The address is checked only after all four fields are non-blank, and the check uses the
        // trimmed text.
        if (!validateAddress(serverIPText)) {

            ToastShow.MidToast(R.string.url_is_illegal);

            return;
        }

        String finalServerIPText;

        if (serverIPText.endsWith("/pm")) {
            finalServerIPText = serverIPText + "/";
        } else if (!serverIPText.endsWith("/pm/")) {
            finalServerIPText = serverIPText + (serverIPText.endsWith("/") ? "pm/" : "/pm/");
        } else {
            finalServerIPText = serverIPText;
        }

        // Copied into a final local so the login callback can read it.
        final String serverIPTextFinal;

        if (!finalServerIPText.endsWith("/")) {
            serverIPTextFinal = finalServerIPText + "/";
        } else {
            serverIPTextFinal = finalServerIPText;
        }

        // The dialog stays up until the callback runs: success finishes the activity, and each
        // failure path dismisses it.
        showProgressDialog(true);

        // Stored before the request, so the new address stays saved even if login fails.
        savePreferences(Constant.KEY_SERVERIP, serverIPTextFinal);

        // 客户端按新地址重建
        APIBase.clearRetrofit();

        // Request body holds the trimmed form values, a token built from company and user name, an
        // operation tag, and the time value kept by Des3Util.
        Map<String, Object> params = new HashMap();

        params.put("userName", userNameText);

        params.put("password", passwordText);

        params.put("companyName", companyNameText);

        params.put("token", Des3Util.getDesLoginToken(companyNameText, userNameText, null));

        params.put("operation", "login");

        params.put("_t", Des3Util.currentTime);

        GlobalAPI.login(params, new HttpCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult dat) {

                // The logged-in flag is set before any user or permission value is stored.
                savePreferences(Constant.IS_LOGIN_KEY, Constant.LOGIN_IN + "");

                // The response user is completed with the trimmed form values and the normalized
                // address, so the saved record holds what was typed rather than what the server
                // echoed.
                User result = dat.data;

                result.setServerIP(serverIPTextFinal);

                result.setCompanyName(companyNameText);

                result.setUserName(userNameText);

                result.setPassword(passwordText);

                savePreferences(Constant.KEY_SERVERIP, serverIPTextFinal);

                savePreferences(Constant.KEY_COMPANYNAME, result.companyName);

                savePreferences(Constant.KEY_COMPANYID, result.companyID);

                savePreferences(Constant.KEY_USERNAME, result.userName);

                savePreferences(Constant.KEY_USERID, result.userID);

                savePreferences(Constant.KEY_DISPLAYNAME, result.displayName);

                savePreferences(Constant.KEY_PASSWORD, passwordText);

                savePreferences(Constant.KEY_DEPARTNAME, result.departmentName);

                savePreferences(Constant.KEY_DEPARTID, result.departmentID);

                savePreferences(Constant.KEY_TELEPHONE, result.telephone);

                savePreferences(Constant.KEY_MOBILEPHONE, result.cellphone);

                savePreferences(Constant.KEY_MAILBOX, result.email);

                Functions fun = dat.funs;

                // 保存权限标识

                if (fun != null) {

                    // Each flag is stored as its string form under a fixed key.
                    savePreferences("canPPMEE", fun.canPPMEE + "");

                    savePreferences("canPPMSP", fun.canPPMSP + "");

                    savePreferences("canPPMSE", fun.canPPMSE + "");

                    savePreferences("canPPMEX", fun.canPPMEX + "");

                } else {

                    // With no function flags in the response, only canPPMEE is stored as "true"
                    // and the other three as "false".
                    savePreferences("canPPMEE", "true");

                    savePreferences("canPPMSP", "false");

                    savePreferences("canPPMSE", "false");

                    savePreferences("canPPMEX", "false");

                }

                //删除用户信息
                MyUtils.dell_userinfo(LoginActivity.this);

                //更新用户信息
                MyUtils.save_userinfo(LoginActivity.this, result);


                // The decoded token is kept both in the static Des3Util.tokenDes and in
                // preferences. When the response has no token, neither is changed, so any earlier
                // value remains.
                if (result.token != null) {

                    Des3Util.tokenDes = Des3Util.getDecode(result.token);

                    savePreferences(Constant.KEY_TOKEN, Des3Util.tokenDes);
                }

                // Joins company name and user ID with an underscore, so company "Acme" and ID "42"
                // give "Acme_42".
                String alias = result.getCompanyName() + "_" + result.getUserID();

                savePreferences(Constant.KEY_ALIAS, alias);

                // Xiaomi devices register the alias with MiPush, and all other devices register it
                // with JPush.
                if (BadgeUtil.isXiaoMiPhone()) {
                    MiPushClient.setAlias(getApplicationContext(), alias, null);
                } else {
                    JPushInterface.setAlias(getApplicationContext(), 100, alias);
                }

                savePreferences("appBadge", result.getAppBadge() + "");

                // The badge count from the response is saved as text and also passed to BadgeUtil.
                BadgeUtil.setBadgeCount(LoginActivity.this, result.getAppBadge());

                startActivity(new Intent(LoginActivity.this, MainActivity.class));

                // Finishing removes the login screen, so going back from the main screen does not
                // return here.
                LoginActivity.this.finish();
            }

            @Override
            public void onException(int retCode, Throwable ex) {

                // Resets the HTTP client again and dismisses the dialog. The server address saved
                // before the request stays saved, and the form keeps its input.
                APIBase.clearRetrofit();
                dimissProgressDialog();
                setSuccess();

            }


            @Override
            public void onError(int retCode, LoginResult result) {

                // Same cleanup as onException, here for a response that the API reports as an
                // error.
                APIBase.clearRetrofit();
                dimissProgressDialog();
                setSuccess();

            }

        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Drops references to the form views after the base teardown, and setting resource 0
        // removes the background of the login layout.
        serverAddress = null;
        companyName = null;
        userName = null;
        password = null;
        loginBtn = null;
        loginBg.setBackgroundResource(0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here. An ACTION_MAIN intent with CATEGORY_HOME brings up the home
        // screen, so this activity is not finished, and all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);

            startActivity(intent);

            return true;

        } else {

            return super.onKeyDown(keyCode, event);

        }

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
