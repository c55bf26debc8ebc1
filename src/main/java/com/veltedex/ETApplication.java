package com.veltedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.veltedex.utils.shared.BadgeUtil;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.NewsLifecycleHandler;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the list of open screens, the leak watcher, and starts Bugly (crash
 * report and upgrade), the push service of the phone and the foreground tracking.
 */
public class ETApplication extends Application {

    /**
     * Set first thing in onCreate, so it is null only before the application is created. It is
     * also set in LeakCanary's analyzer process, which returns right after.
     */
    private static ETApplication instance;

    private RefWatcher refWatcher = RefWatcher.DISABLED;

    /**
     * Screens add and remove themselves. remove drops the first equal entry and does nothing for
     * an activity that is not in the list.
     */
    private List<Activity> activityList = new LinkedList<>();

    public static ETApplication getInstance() {
        return instance;
    }

    /**
     * The leak watcher; RefWatcher.DISABLED unless LeakCanary was installed (debuggable builds).
     */
    public static RefWatcher getRefWatcher(Context context) {
        // Throws ClassCastException when the application context is not an ETApplication.
        ETApplication application = (ETApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // LeakCanary 的堆分析进程不初始化应用
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        // LeakCanary watches debug builds only, as its no-op artifact does for release builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            refWatcher = LeakCanary.install(this);
        }

        // Robolectric (a JVM test run) reports the fingerprint "robolectric"; Bugly is not
        // started there because it would contact its servers.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            initBugly();
        }

        // Push and the foreground tracking are started even in a Robolectric run, unlike Bugly.
        initPush();

        registerActivityLifecycleCallbacks(new NewsLifecycleHandler());
    }

    /**
     * Bugly 异常上报与升级
     */
    private void initBugly() {
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(Constant.AppChannel);
        Bugly.init(getApplicationContext(), Constant.BUGLY_APPID, Constant.isDebug, strategy);
    }

    /**
     * 小米手机注册小米推送，其余注册极光推送
     */
    private void initPush() {
        if (BadgeUtil.isXiaoMiPhone()) {
            MiPushClient.registerPush(this, Constant.PUSH_XIAOMI_APP_ID, Constant.PUSH_XIAOMI_APP_KEY);
        } else {
            JPushInterface.init(this);
        }
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
