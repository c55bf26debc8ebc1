/*
 * Lets the signed-in user change the password. The old password, the new one and a repeat are read
 * from three fields, checked locally, and sent to the server. On success the app stores a
 * logged-out state and the new password, opens the login screen in a fresh task, clears the stored
 * user data and push state, and closes. updatePwd copies the texts into fields before
 * updatePwdTask runs, because both the request and the success callback read them.
 */
package com.veltedex.activities.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.veltedex.R;
import com.veltedex.activities.home.LoginActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.BadgeUtil;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.NotificationUtils;
import com.veltedex.utils.shared.ToastShow;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * Set to this in onCreate; the success callback uses it for the login intent and for clearing
     * user data.
     */
    Context context;

    @BindView(R.id.et_pwd_pre)
    EditText et_pwd_pre;//要修改的密码

    @BindView(R.id.et_pwd_new)
    EditText et_pwd_new;

    @BindView(R.id.et_pwd_aging)
    EditText et_pwd_aging;

    @BindView(R.id.btn_update_pwd)
    Button btn_update_pwd;

    /**
     * pwd_aging holds the repeated new password and must equal pwd_new before a request is sent.
     */
    private String pwd_pre, pwd_new, pwd_aging;

    private void updatePwd() {
        pwd_pre = et_pwd_pre.getText().toString();
        pwd_new = et_pwd_new.getText().toString();
        pwd_aging = et_pwd_aging.getText().toString();
        // This default message covers empty fields; a mismatch between the two new-password fields
        // swaps it for update_pwd_error1.
        int msgRes = R.string.update_pwd_error;
        if (TextUtils.isEmpty(pwd_pre) || TextUtils.isEmpty(pwd_new) || TextUtils.isEmpty(pwd_aging)) {
            // When ToastShow.isFastClick returns true, the toast is skipped. Either way the method
            // returns without sending anything.
            if (ToastShow.isFastClick()) {
                return;
            }
            ToastShow.MidToast(msgRes);
            return;
        }
        // equals is exact, so case and spaces count: "abc" against "abc " is rejected.
        if (!pwd_new.equals(pwd_aging)) {
            msgRes = R.string.update_pwd_error1;
            if (ToastShow.isFastClick()) {
                return;
            }
            ToastShow.MidToast(msgRes);
            return;
        }
        updatePwdTask();
    }

    private void updatePwdTask() {
        // The base query map is built for the "resetPwd" action. The new password goes under
        // "password" and the old one under "oldPassword".
        Map params = Constant.queryMap(getmUser(), "resetPwd");
        params.put("password", pwd_new);
        params.put("oldPassword", pwd_pre);
        GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel obj) {
                ToastShow.MidToast(R.string.update_pwd_success);
                // Login state is saved as the LOGIN_OUT value in string form, and the saved
                // password is replaced, before the login screen opens.
                savePreferences(Constant.IS_LOGIN_KEY, Constant.LOGIN_OUT + "");
                savePreferences(Constant.KEY_PASSWORD, pwd_new);

                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing activities of the task,
                // so Back cannot return to the signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                MyUtils.dell_userTree(context);

                // Push cleanup depends on the device. On Xiaomi phones, MiPush notifications are
                // cleared and the saved alias is unset. On other phones, all notifications are
                // cancelled and JPush's setAlias is called.
                if (BadgeUtil.isXiaoMiPhone()) {
                    MiPushClient.clearNotification(getApplicationContext());
                    MiPushClient.unsetAlias(getApplicationContext(), getPreferences(Constant.KEY_ALIAS), null);
                } else {
                    NotificationUtils.cancleAllNotification(getApplicationContext());
                    JPushInterface.setAlias(getApplicationContext(), 100, "");
                }

                finish();
            }

            @Override
            public void onError(int code, CallModel obj) {
                // The server's errorDesc is shown when it is non-empty; otherwise a generic
                // "update password failed" text is built from format_fail.
                ToastShow.MidToast(!TextUtils.isEmpty(obj.errorDesc) ? obj.errorDesc
                        : String.format(getString(R.string.format_fail), getString(R.string.update_pwd)));
            }

            @Override
            public void onException(int code, Throwable e) {
                // Exceptions always get the generic failure text. The fields are not cleared, so
                // the user can retry.
                ToastShow.MidToast(String.format(getString(R.string.format_fail), getString(R.string.update_pwd)));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_update_pwd);
        ButterKnife.bind(this);
        setSuccess();
        context = this;
        setTitle(R.string.update_pwd);
        btn_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                updatePwd();
            }
        });
    }

    @Override
    public void reload() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

}
