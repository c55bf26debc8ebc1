/*
 * Sends push intents to the app's receivers with sendBroadcast, then idles the main looper so they
 * run, and checks what they start or post. JPush received and opened actions and MiPush
 * receive-message intents carry the same kind of JSON payload naming an object id and type. For
 * the payload used here, the started intent must target TaskEditActivity with a Task extra of that
 * id. Other checks cover the home screen's badge preference and feed icon, the posted
 * notification, and the launcher fallback for a type the app does not handle.
 */
package com.veltedex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.home.SplashActivity;
import com.veltedex.activities.mine.TaskEditActivity;
import com.veltedex.model.mine.Task;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push intents broadcast to the app's receivers while bob is logged in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Only objectID changes between tests, by replacing the quoted "1". The objectType of 51 is
     * what makes the receivers open TaskEditActivity.
     */
    private static final String TASK_PUSH = "{\"objectID\":\"1\",\"category\":\"\",\"objectType\":\"51\",\"objectSubType\":\"0\"}";

    /** ButterKnife's click debounce is re-enabled by a posted runnable; run it before the test ends. */
    @After
    public void runPosted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Broadcasts are delivered on the main looper, so idling it right after sending runs the
     * receivers before the test reads their effects.
     */
    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The receivers pass the task as a serialized Task extra, and only its id is compared.
     */
    private static void assertOpensTask(Intent started, int id) {
        assertEquals(TaskEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, (int) ((Task) started.getSerializableExtra("task")).getId());
    }

    private static int dynamicIcon(MainActivity main) {
        // Reads which drawable resource the feed icon was last set from, which tells the dotted
        // icon from the plain one.
        return shadowOf(((ImageView) Session.view(main, "right_image_first")).getDrawable()).getCreatedFromResId();
    }

    /** A custom message raises the badge, dots the feed icon and posts a notification whose tap opens the task. */
    @Test
    public void customMessageNotifiesAndItsTapOpensTheObject() {
        MainActivity main = Session.login("bob", "bob123");
        // The badge at login may already be non-zero, so the icon is first checked against it. The
        // badge is then set to 0 and event 994 posted, after which the icon must be plain before
        // the push arrives.
        int before = Integer.parseInt(main.getPreferences("appBadge"));
        assertEquals(before > 0 ? R.drawable.icon_dynamic_dot : R.drawable.icon_dynamic_normal, dynamicIcon(main));
        main.savePreferences("appBadge", "0");
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltedex.model.shared.Event(994));
        assertEquals(R.drawable.icon_dynamic_normal, dynamicIcon(main));

        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.TITLE", "Task").putExtra("cn.jpush.android.MESSAGE", "Design login screen was assigned to you")
                .putExtra("cn.jpush.android.EXTRA", TASK_PUSH));
        // The push raises the badge from the zeroed 0 to 1, and the feed icon turns dotted.
        assertEquals("1", main.getPreferences("appBadge"));
        assertEquals(R.drawable.icon_dynamic_dot, dynamicIcon(main));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, with the push message as its text.
        assertEquals(1, shown.size());
        assertEquals("Design login screen was assigned to you", shadowOf(shown.get(0)).getContentText().toString());

        try {
            // Sending the content intent plays the user's tap; idling afterwards lets it start
            // TaskEditActivity for object 1.
            shown.get(0).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensTask(shadowOf(app()).getNextStartedActivity(), 1);
    }

    /** A JPush notification tap opens the launcher, which hands the object to home, which opens it. */
    @Test
    public void jpushTapOpensTheObjectThroughSplash() {
        Session.login("bob", "bob123");
        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", TASK_PUSH));
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The started intent is fed into a real SplashActivity, so the object travels from splash
        // to home as it would on an app launch.
        SplashActivity launcher = Session.open(SplashActivity.class, splash);
        MainActivity main = Session.next(launcher, MainActivity.class);
        assertOpensTask(shadowOf(main).getNextStartedActivity(), 1);
    }

    /** A Xiaomi notification click with the app in front opens the object; a type the app doesn't know falls back to the launcher. */
    @Test
    public void xiaomiClickOpensTheObjectOrTheLauncher() {
        Session.login("bob", "bob123");
        MiPushMessage message = new MiPushMessage();
        // The message is marked as notified, which is the case this test treats as a notification
        // click.
        message.setNotified(true);
        message.setContent("{\"objectID\":\"2\",\"category\":\"\",\"objectType\":\"51\",\"objectSubType\":\"0\"}");
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        assertOpensTask(shadowOf(app()).getNextStartedActivity(), 2);

        // The same message is reused with type 999, which the app does not handle. The receiver
        // then starts SplashActivity with no objectType extra.
        message.setContent("{\"objectID\":\"2\",\"objectType\":\"999\"}");
        broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("objectType"));
    }

    /** Pushes in a row for two tasks each open their own task, not the first one again: a Xiaomi click and a JPush notification's tap for each. */
    @Test
    public void clicksInARowOpenEachTheirOwnObject() throws Exception {
        Session.login("bob", "bob123");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        MiPushMessage message = new MiPushMessage();
        message.setNotified(true);
        // The ids go 2 and then 1, so if the second round reopened the first task it would start 2
        // and fail the check for 1.
        for (String id : new String[]{"2", "1"}) {
            // For id 2 the payload becomes {"objectID":"2",...}. No other field holds a quoted
            // "1", so only the id changes.
            String push = TASK_PUSH.replace("\"1\"", "\"" + id + "\"");
            message.setContent(push);
            broadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName())
                    .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
            assertOpensTask(shadowOf(app()).getNextStartedActivity(), Integer.parseInt(id));

            broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app().getPackageName())
                    .putExtra("cn.jpush.android.TITLE", "Task").putExtra("cn.jpush.android.MESSAGE", "Task " + id + " was assigned to you")
                    .putExtra("cn.jpush.android.EXTRA", push));
            // Notifications from earlier rounds stay posted, so the one to tap is chosen by its
            // text, and sending its content intent plays the tap.
            for (Notification shown : shadowOf(manager).getAllNotifications()) {
                if (shadowOf(shown).getContentText().toString().equals("Task " + id + " was assigned to you")) shown.contentIntent.send();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertOpensTask(shadowOf(app()).getNextStartedActivity(), Integer.parseInt(id));
        }
    }
}
