/*
 * Receives JPush broadcasts and dispatches on the intent action, after first logging the extras
 * through printBundle. For custom messages, the title, message and extra strings are copied into
 * fields and handed to BadgeUtil.getMsgFromPush. An opened notification starts SplashActivity
 * carrying all push extras. Registration, arrival, rich-push and connection events are only
 * logged.
 */
package com.veltedex.receiver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltedex.activities.home.SplashActivity;
import com.veltedex.utils.shared.BadgeUtil;
import com.veltedex.utils.shared.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPUSH";
	
	/**
	 * Overwritten only with non-empty bundle values, so a message without a title keeps the
	 * previous value on this instance or the empty default.
	 */
	private String title = "", content = "", extra = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null extras bundle makes printBundle throw on keySet; the outer catch logs it, and the
		// action is not handled.
		try {
			Bundle bundle = intent.getExtras();
			LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.TITLE"))) {
					title = bundle.getString("cn.jpush.android.TITLE");
				}
				if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.MESSAGE"))) {
					content = bundle.getString("cn.jpush.android.MESSAGE");
				}
				if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					extra = bundle.getString("cn.jpush.android.EXTRA");
				}

				LogUtils.e(TAG, "title == " + title + "\ncontent == " + content + "\nextra == " + extra);
                BadgeUtil.getMsgFromPush(context, title, content, extra);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// getInt returns 0 when the bundle has no notification id.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
				Intent i = new Intent(context, SplashActivity.class);
				i.putExtras(bundle);
				// NEW_TASK is needed to start an activity from a receiver; CLEAR_TOP removes
				// activities above an existing SplashActivity in that task.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
				
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Read from the intent directly; a missing value counts as disconnected.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				LogUtils.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
				
			} else {
				LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
			
		} catch (Exception e) {
			LogUtils.e("Exception ==", e.toString());
		}
		
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per bundle key. NOTIFICATION_ID and CONNECTION_CHANGE are read with
		// their typed getters because getString returns null for non-string values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra adds no line at all for this key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					// Each JSON key becomes its own line: for example {"a":"1","b":"x"} adds two
					// lines, holding [a - 1] and [b - x], each prefixed with the EXTRA key name.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// An unparseable extra adds nothing to the result; the error is only logged.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				// Any other key is read as a string, so non-string values print as null.
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
