package com.veltedex.activities.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.AppUtils;
import com.veltedex.utils.shared.LogUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppAboutActivity extends BaseActivity {

    @BindView(R.id.en_about)
    TextView enAbout;
    @BindView(R.id.about_Edition)
    TextView edition;
    @BindView(R.id.tv_version)
    TextView textVersion;
    @BindView(R.id.tv_value)
    TextView textVersionValue;

    private void initView() {
        setSuccess();
        ButterKnife.bind(this);
        setTitle(R.string.app_about);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        enAbout.setText("＠2004-" + year + " All Rights Reserved");
        int version = AppUtils.getVersionCode(this);
        String e = AppUtils.getAppName(this) + " APP " + AppUtils.getVersionName(this);
        edition.setText(e);
        // hasNew is set only when Beta has upgrade info whose versionCode is above the installed
        // one. For example, installed 12 and reported 15 show the version name padded with spaces;
        // 15 against 15 shows the "latest" text.
        boolean hasNew = false;

        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // The null check covers the case where Beta holds no upgrade info; hasNew then stays
        // false.
        if (upgradeInfo != null) {
            if (version < upgradeInfo.versionCode) {
                hasNew = true;
            }
        }
        if (hasNew) {
            textVersionValue.setVisibility(View.VISIBLE);
            textVersionValue.setText(" " + upgradeInfo.versionName + " ");
        } else {
            textVersion.setText(R.string.app_latest);
        }
    }

    @OnClick(R.id.rl_about)
    void clickVersionInfo(View view) {
        LogUtils.d("clickVersionInfo");
        // Nothing here reads the outcome of this check; the version labels are set only in
        // initView.
        Beta.checkUpgrade();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, because ButterKnife.bind inside it looks up
        // the views in this layout.
        setContentLayout(R.layout.activity_app_about);
        initView();
    }

    @Override
    public void reload() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

}
