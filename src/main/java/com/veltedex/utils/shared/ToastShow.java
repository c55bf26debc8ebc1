/*
 * Static UI helpers shared across screens: a centered toast built from the view_toast_custom
 * layout, a two-second repeat guard, a check of whether this app's process is in the foreground,
 * and a confirm dialog that closes an activity. MidToast keeps each toast it builds in the static
 * toast field that cancelToast reads, and getInput combines the isFastClick guard with MidToast so
 * repeated prompts within two seconds show no new toast.
 */
package com.veltedex.utils.shared;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltedex.ETApplication;
import com.veltedex.R;
import com.veltedex.dialog.shared.AppAlertDialog;

import java.util.List;

/**
 * 中部显示Toast
 */
public class ToastShow {
    /**
     * The toast most recently built by MidToast(String); each call overwrites it, so cancelToast
     * can only cancel the latest one.
     */
    public static Toast toast;
    /**
     * Starts at 0, so the first isFastClick call passes; it moves only when a call is accepted.
     */
    private static long lastClickTime;//最后一次点击时间
    //    1，显示中间toast
    public static void MidToast(int string) {
        // Looks the text up through the application instance, so callers need no Activity context.
        MidToast(ETApplication.getInstance().getString(string));
    }

    //    显示内容
    public static void MidToast(String string) {
        ETApplication application = ETApplication.getInstance();
        View layout = LayoutInflater.from(application).inflate(R.layout.view_toast_custom, null);
        TextView textView = (TextView) layout.findViewById(R.id.lly_toast);
        textView.setText(string);
        // A new Toast is created on every call rather than reusing the previous one, and the
        // static field now points at it.
        toast = new Toast(application);
        //显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        //时间
        toast.setDuration(Toast.LENGTH_SHORT);
        //设置显示自定义的布局
        toast.setView(layout);

        toast.show();
    }

    /**
     * Does nothing if called before any MidToast call, because toast starts out
     * null.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 获取输入
     *
     * @param activity
     * @param string
     * @param editText
     */
    public static void getInput(final Activity activity, String string, final EditText editText, final InputMethodManager imm) {
        //判断是否为多次提交
        if (!isFastClick()) {
            // Shown only when at least two seconds have passed since the last accepted call; focus
            // and the keyboard request below run either way.
            MidToast(string);
        }
        editText.setFocusable(true);
        // The flag 2 is InputMethodManager.SHOW_FORCED.
        imm.showSoftInput(editText, 2);
    }

    /**
     * 判断当前应用是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name decides the answer, and the
            // first match returns at once.
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                // Any importance other than IMPORTANCE_FOREGROUND counts as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        // No matching process was found, so the app is reported as not in the background.
        return false;
    }

    /**
     * 判读当前请求是否是在规定时间内完成
     */
    public synchronized static boolean isFastClick() {
        // Returns true when called less than 2000 ms after the last accepted call; synchronized so
        // the read and update of lastClickTime happen as one step across threads.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        // Rejected calls leave the time alone, so the window counts from the last accepted call:
        // accepted at 10000, a call at 11500 is rejected (1500), one at 12100 is accepted (2100).
        lastClickTime = time;
        return false;
    }

    /**
     * 切换账号
     */
    public static void switchAccount(final Activity activity, String str) {
        new AppAlertDialog(activity).builder()
                .setTitle(activity.getResources().getString(R.string.hint))
                .setMessage(str)
                .setPositiveButton(activity.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm closes the activity; the cancel listener below does nothing
                        // itself.
                        activity.finish();
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
