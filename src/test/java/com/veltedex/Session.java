package com.veltedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltedex.activities.home.LoginActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.home.SplashActivity;
import com.veltedex.api.biz.APIBase;
import com.veltedex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Test helper: the app as a user runs it, started from its launcher and logged in on a fresh
 * stand-in company server (stubs/server), with the looper run until the server's replies arrive.
 */
public final class Session {

    public static final String COMPANY = "demo";

    private static StubServer server;

    private Session() {
    }

    /** A fresh stand-in server with the seeded store; the previous one is stopped. */
    public static StubServer server() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        return server;
    }

    /** The stand-in server the last login used, to read back what the app saved. */
    public static StubServer current() {
        return server;
    }

    /** The launcher, logged out: it leads to LoginActivity. */
    public static LoginActivity loginScreen() {
        newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    /** Types the address of a fresh stand-in, the company, user and password into the login screen and taps login. */
    public static void typeLogin(LoginActivity login, String user, String password) {
        type(login, "et_server_address", server().baseUrl());
        type(login, "et_enterprise", COMPANY);
        type(login, "et_username", user);
        type(login, "et_pwd", password);
        view(login, "bt_login").performClick();
    }

    /** Starts the app from its launcher and logs the user in; returns the home screen. */
    public static MainActivity login(String user, String password) {
        LoginActivity login = loginScreen();
        typeLogin(login, user, password);
        MainActivity main = next(login, MainActivity.class);
        idle();
        return main;
    }

    /**
     * Robolectric gives each test a new Application but keeps static fields; the app keeps its
     * Retrofit client and the Application it was built with in APIBase, and the screens of earlier
     * tests stay registered on EventBus's default bus, as they would in one process; a tap that
     * ButterKnife debounced in a screen whose looper never ran again would block every later tap. A test starts
     * as a new process would: without them.
     */
    private static void newProcess() {
        // Replies still on their way to an earlier test's screens land first; what they do there
        // (a failed reload, say) is no concern of this test.
        for (int i = 0; i < 3; i++) {
            try {
                idle();
            } catch (RuntimeException e) {
                // an earlier test's screen
            }
        }
        try {
            for (String name : new String[]{"instance", "retrofit"}) {
                reset(APIBase.class, name);
            }
            reset(EventBus.class, "defaultInstance");
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void reset(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds (replies come from OkHttp threads), failing after 60 s.
     * The condition is read while the stand-in answers no request, as it may read its store.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server == null ? Session.class : server.store()) {
                if (done.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the replies of requests already sent arrive (the server answers within this time). */
    public static void idle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, checks its type and creates it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but " + started[0].getComponent().getClassName() + " was started");
        }
        return open(type, started[0]);
    }

    /** Creates, starts and resumes the activity with the intent, and lets its first requests complete. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static View view(Activity activity, String id) {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View view = res == 0 ? null : activity.findViewById(res);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** Pulls the screen's refresh layout up, which at the list's end asks for the next page. */
    public static void pullUp(Activity a) {
        View layout = view(a, "refreshLayout");
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 560}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0);
            layout.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    public static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }
}
