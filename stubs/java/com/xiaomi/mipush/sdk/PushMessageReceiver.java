/*
 * Stand-in for Xiaomi MiPush's PushMessageReceiver, written from this app's calls:
 * XiaoMiMessageReceiver overrides onReceivePassThroughMessage, onNotificationMessageClicked,
 * onNotificationMessageArrived, onCommandResult and onReceiveRegisterResult.
 *
 * onReceive hands the intent's message to those methods by the intent's action:
 *   "com.xiaomi.mipush.RECEIVE_MESSAGE" with a MiPushMessage as the Serializable extra "key_message":
 *       onNotificationMessageClicked if message.isNotified(), else onReceivePassThroughMessage;
 *   "com.xiaomi.mipush.MESSAGE_ARRIVED" with "key_message": onNotificationMessageArrived;
 *   any of these actions (normally "com.xiaomi.mipush.ERROR") with a MiPushCommandMessage as the
 *       Serializable extra "key_command": onReceiveRegisterResult if its command is "register",
 *       then onCommandResult.
 * (The constants below hold these names.) An intent without these extras is ignored.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    /** Extra holding a MiPushMessage. */
    public static final String EXTRA_MESSAGE = "key_message";
    /** Extra holding a MiPushCommandMessage. */
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            if (ACTION_RECEIVE_MESSAGE.equals(action)) {
                if (pushMessage.isNotified()) {
                    onNotificationMessageClicked(context, pushMessage);
                } else {
                    onReceivePassThroughMessage(context, pushMessage);
                }
            } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, pushMessage);
            }
        }
        Serializable command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            if ("register".equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
            onCommandResult(context, commandMessage);
        }
    }

    /** A pass-through (not shown) message arrived. */
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /** The user clicked a shown push notification. */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /** A push notification was shown. */
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /** Result of a command (register, set-alias, ...). */
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /** Result of the register command. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
