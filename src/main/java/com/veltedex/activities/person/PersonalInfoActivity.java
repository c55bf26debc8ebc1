/*
 * Shows the signed-in user's profile and lets them change the avatar, open related screens and log
 * out. onCreate sets the layout and binds the views, then initView fills the text fields from
 * mUser, loads the avatar with Glide and shows a badge when a newer build is offered. A picture
 * chosen through SelectPicDialog comes back in onActivityResult, which uploads the first item's
 * compressed file; on success the new image is shown and an event is posted. Logout, after
 * confirmation, clears the login state and push registration, then restarts at LoginActivity in a
 * fresh task.
 */
package com.veltedex.activities.person;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veltedex.R;
import com.veltedex.activities.home.LoginActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.APIBase;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.shared.SelectPicDialog;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.BadgeUtil;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.NotificationUtils;
import com.veltedex.views.home.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.crashreport.BuglyLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.ib_photo)
    CircleImageView ib_photo;
    @BindView(R.id.tv_show_name)
    TextView tv_show_name;

    @BindView(R.id.tv_phone_show)
    TextView tv_phone_show;
    @BindView(R.id.tv_mobile_phone_show)
    TextView tv_mobile_phone_show;
    @BindView(R.id.tv_email_show)
    TextView tv_email_show;
    @BindView(R.id.tv_serverIP)
    TextView tv_serverIP;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_logout_str)
    TextView tv_logout_str;

    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;
    /**
     * Update badge, made visible only when the installed versionCode is below the offered
     * upgrade's.
     */
    @BindView(R.id.tv_value)
    TextView textBadge;


    /**
     * Passed to SelectPicDialog and replaced with the pick result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set in onCreate; the logout listener uses it as the Intent context, since this there refers
     * to the listener.
     */
    Context thisActivity;

    private void initView() {
        setTitle(R.string.personal_info);
        // Any exception from the version lookup is swallowed so the page still loads; a null
        // upgrade info leaves the badge as it is.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo != null) {
                // With installed versionCode 10 and offered 12 the badge is shown; with equal
                // codes it is not.
                if (packageInfo.versionCode < upgradeInfo.versionCode) {
                    textBadge.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        // Skipping the memory cache and using DiskCacheStrategy.NONE makes Glide fetch the avatar
        // URL fresh each time; the logo shows while loading and on failure.
        options.placeholder(R.mipmap.app_logo_round) // 显示在加载中的图片
                .centerCrop()
                .dontAnimate()
                .error(R.mipmap.app_logo_round) // 显示加载失败的图片
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context).load(mUser.getImageUrl(context)).apply(options).into(ib_photo);


        tv_serverIP.setText(mUser.getServerIP());
        tv_company.setText(mUser.getCompanyName());
        tv_show_name.setText(mUser.getDisplayName());
        tv_phone_show.setText(mUser.getTelePhone());
        tv_mobile_phone_show.setText(mUser.getCellphone());
        tv_email_show.setText(mUser.getEmail());

        // All content comes from mUser, so the page is marked loaded right away.
        setSuccess();
    }

    /**
     * Uploads the file as a multipart part named image, with query parameters from
     * Constant.queryMap for newImage plus the file name and the user id.
     */
    protected void uploadAvatar(final File file) {


        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        Map<String, String> map = Constant.queryMap(mUser,"newImage");

        map.put("documentName", file.getName());
        map.put("id", mUser.getUserID());

        GlobalAPI.uploadOne(map,
                body, new HttpCallback<CallModel>() {

                    @Override
                    public void onSuccess(CallModel model) {
                        // A fresh RequestOptions with only the placeholder is used, and the local
                        // file, not a server URL, is shown.
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.app_logo_round);
                        Glide.with(PersonalInfoActivity.this).load(file).apply(options).into(ib_photo);
                        // Posts an Event with code 1200 to EventBus subscribers after a successful
                        // upload.
                        EventBus.getDefault().post(new Event(1200));
                    }

                    @Override
                    public void onException(int what, Throwable error) {

                        // On either failure the page is set to loaded and clearCache is called;
                        // the avatar view keeps its previous image.
                        setSuccess();
                        clearCache();
                    }

                    @Override
                    public void onError(int what, CallModel model) {
                        setSuccess();
                        clearCache();
                    }
                });
    }

    @OnClick(R.id.rl_about)
    void appAbout(View View) {
        Intent intent = new Intent(this, AppAboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_update)
    public void changePassword(View view) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_feedback)
    public void feedbackClick(View view) {
        Intent intent = new Intent(this, FeedbackEditActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_help)
    public void helperClick(View view) {
        Intent intent = new Intent(this, AppHelperActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_logout_str)
    public void logout(View view) {
        switchAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every request code; only the picture chooser's result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Logs each item's original, cropped and compressed paths.
                    for (LocalMedia media : selectList) {
                        BuglyLog.d("图片-----》", media.getPath());
                        BuglyLog.d("裁剪地址::", media.getCutPath());
                        BuglyLog.d("压缩地址::", media.getCompressPath());
                    }
                    // Only the first item's compressed path is uploaded.
                    File file = new File(selectList.get(0).getCompressPath());
                    uploadAvatar(file);
                }
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_info);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        thisActivity = this;
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    @Override
    public void reload() {
        setSuccess();
    }

    @OnClick(R.id.rl_photo)
    public void selectPic(View view) {
        //选择图片
        SelectPicDialog selectPicDialog = new SelectPicDialog(this, selectList,
                1, 1, true);
        selectPicDialog.show();
    }

    /**
     * Shows a confirmation dialog; only the positive button acts, the negative button's listener
     * does nothing.
     */
    public void switchAccount() {
        new AppAlertDialog(this).builder()
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getString(R.string.make_sure_loginout))
                .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The logged-out flag is saved and the cached Retrofit client dropped
                        // before the push alias is cleared and the login screen opened.
                        savePreferences(Constant.IS_LOGIN_KEY, "" + Constant.LOGIN_OUT);
                        APIBase.clearRetrofit();
                        // When BadgeUtil.isXiaoMiPhone is true, MiPush notifications are cleared
                        // and the stored alias unset; otherwise notifications are cancelled and
                        // the JPush alias is replaced with an empty string.
                        if (BadgeUtil.isXiaoMiPhone()) {
                            MiPushClient.clearNotification(getApplicationContext());
                            MiPushClient.unsetAlias(getApplicationContext(), getPreferences(Constant.KEY_ALIAS), null);
                        } else {
                            NotificationUtils.cancleAllNotification(getApplicationContext());
                            JPushInterface.setAlias(getApplicationContext(), 100, "");
                        }
                        Intent intent = new Intent(thisActivity, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // cannot return to logged-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        // MyUtils.dell_userTree runs last, after finish() has been called.
                        MyUtils.dell_userTree(context);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

}
