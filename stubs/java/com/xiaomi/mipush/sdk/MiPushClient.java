/*
 * Stand-in for Xiaomi MiPush's MiPushClient, written from this app's calls: registerPush(Context,
 * appId, appKey), clearNotification(Context), setAlias(Context, alias, category) and
 * unsetAlias(Context, alias, category) (category is null in every call). No push service is
 * reached: registerPush does nothing (no register result is sent), the alias is kept under the key
 * "alias" in the SharedPreferences file "mipush_stand_in", and clearNotification cancels all of the
 * app's shown notifications.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_ALIAS = "alias";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Unlike MiPush, no set-alias or unset-alias command result ever reaches the receiver.
     */
    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void unsetAlias(Context context, String alias, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
    }
}
