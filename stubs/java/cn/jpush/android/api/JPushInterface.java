/*
 * Stand-in for the JPush client's JPushInterface, written from this app's calls: init(Context) and
 * setAlias(Context, sequence, alias) (an empty alias at logout). No push service is reached: init
 * does nothing, and the alias is kept under the key "alias" in the SharedPreferences file
 * "jpush_stand_in" (an empty alias removes it). The app's MyReceiver reads the push intents'
 * extras by their literal names, so no constants are needed here.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.text.TextUtils;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (TextUtils.isEmpty(alias)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
        } else {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        }
    }
}
