/*
 * Turns a notification click broadcast into an activity launch. The broadcast's "extra" string is
 * parsed as JSON for four routing values. In the foreground, Constant.getJumpActivity picks the
 * target from those values; otherwise MainActivity is used. The values are then copied onto that
 * intent, and it is fired through a PendingIntent.
 */
package com.veltedex.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.home.SplashActivity;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.LogUtils;
import com.veltedex.utils.shared.NewsLifecycleHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {

    private String extra = "";
    private Intent newIntent = null;
    private String category, objectID, objectType, objectSubType;

    @Override
    public void onReceive(Context context, Intent intent) {
        extra = intent.getStringExtra("extra");
        LogUtils.e("NotificationClickReceiver  extra == ", extra);
        try {
            JSONObject json = new JSONObject(extra);
            category = json.optString("category");
            objectSubType = json.optString("objectSubType");
            objectID = json.optString("objectID");
            objectType = json.optString("objectType");
            // optString yields an empty string for any missing key, so a partial payload still
            // reaches the routing step.
            if (NewsLifecycleHandler.isApplicationInForeground()) {
                //如果程序在前台运行
                newIntent = Constant.getJumpActivity(context, objectID, category, objectType, objectSubType);
            } else {
                newIntent = new Intent(context, MainActivity.class);
            }

            // Only the foreground path can produce null here, when getJumpActivity returns no
            // target; that case falls back to the splash screen without the payload extras.
            if (newIntent != null) {
                newIntent.putExtra("objectID", objectID);
                newIntent.putExtra("category", category);
                newIntent.putExtra("objectType", objectType);
                newIntent.putExtra("objectSubType", objectSubType);
                // NEW_TASK is required because the launch starts from a receiver context rather
                // than an activity; CLEAR_TOP removes activities above an existing instance of the
                // target.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 means every click reuses the same PendingIntent slot; its extras are updated.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (JSONException e) {
            // A payload that is not a JSON object ends here with only a stack trace, and no
            // activity is opened.
            e.printStackTrace();
        }
    }
}
