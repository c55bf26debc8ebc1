package com.veltedex.utils.shared;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the app; the app is in the foreground while at least one is
 * started. Registered by ETApplication.
 */
public class NewsLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /** 已启动(onStart 未 onStop)的页面数 */
    private static int startedCount;

    /**
     * The count is static and shared by every instance, and each new instance resets it to 0, so
     * it is right only while a single instance is registered.
     */
    public NewsLifecycleHandler() {
        startedCount = 0;
    }

    public static boolean isApplicationInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counting start and stop, not resume and pause, keeps the count above 0 while one
        // activity hands over to the next, because the next one starts before the previous one
        // stops.
        ++startedCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
