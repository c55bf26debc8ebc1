/*
 * Handles MiPush SDK callbacks for command results, registration, notification arrival and click,
 * and pass-through messages. From successful commands, the fields keep the latest registration id,
 * topic, alias, account and accept window. From notifications they keep the latest title,
 * description and content. Arrival and click both refresh those message fields. The click then
 * parses the stored content as JSON and opens a screen from Constant.getJumpActivity when the app
 * is in the foreground, or SplashActivity otherwise.
 */
package com.veltedex.receiver.xiaomi;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltedex.activities.home.SplashActivity;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.LogUtils;
import com.veltedex.utils.shared.NewsLifecycleHandler;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送消息接收器
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {
	private String mRegId;
	/**
	 * Replaced only by non-empty values, so the click handler may parse content left by an earlier
	 * callback on this same instance when the clicked message has none.
	 */
	private String title = "", content = "", extra = "";
	private String mTopic;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;
	
	@SuppressLint("SimpleDateFormat")
	private static String getSimpleDate() {
		// Gives the current time as month-day plus a 12-hour hour field with no AM/PM marker.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}
	
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		//命令的返回，如注册，接收推送等
		LogUtils.d("CommandResult ", message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// First and second command arguments, or null when the list is missing or too short; a
		// one-element list gives cmdArg2 null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		String log;
		if ("register".equals(command)) {
			// A result code of 0 is treated as success. Each branch stores its argument only on
			// success; otherwise the SDK's reason goes into the log.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				log = "register_success";
			} else {
				log = "register_fail";
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				log = "set_alias_success";
			} else {
				log = " set_alias_fail " + message.getReason();
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				log = "unset_alias_success";
			} else {
				log = "unset_alias_fail " + message.getReason();
			}
		} else if ("set-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
				log = "set_account_success";
			} else {
				log = " set_account_fail " + message.getReason();
			}
		} else if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
				log = "unset_account_success";
			} else {
				log = "unset_account_fail " + message.getReason();
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
				log = "subscribe_topic_success";
			} else {
				log = "subscribe_topic_fail " + message.getReason();
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
				log = "unsubscribe_topic_success";
			} else {
				log = "unsubscribe_topic_fail " + message.getReason();
			}
		} else if ("accept-time".equals(command)) {
			// The accept window uses both arguments: with arguments ["08:00", "22:00"], mStartTime
			// becomes 08:00 and mEndTime 22:00.
			if (message.getResultCode() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
				log = "set_accept_time_success";
			} else {
				log = "set_accept_time_fail " + message.getReason();
			}
		} else {
			// Unrecognized commands log only the SDK's reason text.
			log = message.getReason();
		}
		LogUtils.d("MiPush == ", log);
	}
	
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		// 推送消息到达
		LogUtils.e("NotificationArrived", message.toString());
		// This local shadows the extra field and is only logged; the field itself is updated
		// further down.
		String extra = message.getContent();
		// Topic takes precedence: the alias is recorded only when the message has no topic.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		LogUtils.e("MiPush == ", extra);
		
		if (!TextUtils.isEmpty(message.getTitle())) {
			title = message.getTitle();
		}
		if (!TextUtils.isEmpty(message.getDescription())) {
			content = message.getDescription();
		}
		if (!TextUtils.isEmpty(message.getContent())) {
			this.extra = message.getContent();
		}
	}
	
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		// 推送消息点击
		LogUtils.e("onNotificationMessageClicked ==", message.toString());
		if (!TextUtils.isEmpty(message.getTitle())) {
			title = message.getTitle();
		}
		if (!TextUtils.isEmpty(message.getDescription())) {
			content = message.getDescription();
		}
		if (!TextUtils.isEmpty(message.getContent())) {
			this.extra = message.getContent();
		}
		try {
			// Parses the field, not the message, so an empty content falls back to the stored
			// value; invalid JSON ends in the catch with nothing opened.
			JSONObject json = new JSONObject(extra);
			String category = json.optString("category");
			String objectSubType = json.optString("objectSubType");
			String objectID = json.optString("objectID");
			String objectType = json.optString("objectType");
			Intent newIntent;
			if (NewsLifecycleHandler.isApplicationInForeground()) {
				//如果程序在前台运行
				newIntent = Constant.getJumpActivity(context, objectID, category, objectType, objectSubType);
			} else {
				// In the background the target is SplashActivity, and the parsed values still ride
				// along as extras.
				newIntent = new Intent(context, SplashActivity.class);
			}
			
			// Null only arises from getJumpActivity on the foreground path; the splash screen is
			// then started without any payload extras.
			if (newIntent != null) {
				newIntent.putExtra("objectID", objectID);
				newIntent.putExtra("category", category);
				newIntent.putExtra("objectType", objectType);
				newIntent.putExtra("objectSubType", objectSubType);
				// NEW_TASK is required when starting from a receiver context; CLEAR_TOP removes
				// activities above an existing instance of the target.
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 means every click reuses the same PendingIntent slot, with its extras replaced.
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				try {
					contentIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			} else {
				context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		//接受服务器推送的透传消息
		LogUtils.e("MiPush onReceivePass == ", message.toString());
		String log;
		// Pass-through content is only logged; the title, content and extra fields stay unchanged.
		String extra = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		log = extra;
		LogUtils.d("MiPush ThroughMessage", log);
		
	}
	
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		//判断注册是否成功，和反馈的命令
		LogUtils.d("ReceiveRegister == ", message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Same register handling as onCommandResult: on result code 0 the first argument becomes
		// mRegId.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String log;
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				log = "register_success";
			} else {
				log = "register_fail";
			}
		} else {
			log = message.getReason();
		}
		
		LogUtils.d("MiPush == ", log);
	}
}
