/*
 * Keeps the unread push count in preferences and mirrors it on the launcher icon. getMsgFromPush
 * increments the stored Constant.APP_BADGE string, broadcasts the new count through setBadgeCount,
 * shows a notification on a channel named after the package, then posts to the default EventBus.
 */
package com.veltedex.utils.shared;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.veltedex.R;
import com.veltedex.model.shared.Event;
import com.veltedex.receiver.NotificationClickReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用角标与推送消息的本地通知
 */
public class BadgeUtil {

    /**
     * 小米手机走小米推送，其余走极光推送
     */
    public static boolean isXiaoMiPhone() {
        // The literal comes first, so a null manufacturer gives false rather than throwing. The
        // match ignores case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 设置桌面图标角标: the launcher badge broadcast, addressed to the app's launcher activity
     */
    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no class name to put in the broadcast, so nothing
        // is sent.
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped: -3 sends 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * 推送的自定义消息: raises the unread count ("appBadge" and the launcher badge), shows a
     * notification whose tap is handled by NotificationClickReceiver with the push extra, and
     * posts event 994 so the pages redraw the dynamic icon.
     */
    public static void getMsgFromPush(Context context, String title, String content, String extra) {
        SharedPreferences preferences = context.getSharedPreferences("VelteDexApp", Context.MODE_PRIVATE);
        int badge = 0;
        try {
            // The count is stored as a String. A value that is not a number leaves badge at 0, so
            // the stored count becomes 1.
            badge = Integer.valueOf(preferences.getString(Constant.APP_BADGE, "0"));
        } catch (NumberFormatException e) {
        }
        badge++;
        // commit writes at once, so a push handled right after reads the new count.
        preferences.edit().putString(Constant.APP_BADGE, badge + "").commit();
        setBadgeCount(context, badge);

        // Current millis cast to int wraps, but it differs between pushes in different
        // milliseconds, so each gets its own notification. The same value is the PendingIntent
        // request code, so FLAG_UPDATE_CURRENT only touches this notification's intent.
        int notificationId = (int) System.currentTimeMillis();
        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.putExtra("extra", extra);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getPackageName();
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // reset its settings, so repeating this on each push is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel removes the notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.app_logo_round)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(notificationId, notification);

        EventBus.getDefault().post(new Event(994));
    }
}
