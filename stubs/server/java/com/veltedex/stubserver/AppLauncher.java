// Launcher for running the app against the stand-in company server (stubs/server), for running and
// testing the app: starts the stand-in, then the app's launcher activity under Robolectric, and
// prints what the screens show. Not part of the app.
package com.veltedex.stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * {@code main}: starts the stand-in on -Dstub.port (default 0 = any free port), prints the address
 * to type at login, opens SplashActivity and prints the screen it leads to. With
 * -Dstub.login=user:password:company it fills in LoginActivity (server address = the stand-in),
 * taps login, waits for MainActivity and prints it.
 */
public class AppLauncher {

    static final String PKG = "com.veltedex";

    public static void main(String[] args) {
        StubServer server = StubServer.start();
        System.out.println("Stand-in company server at " + server.baseUrl() + "  (type this as the server address)");
        server.store().printAccounts(System.out);
        System.setProperty("stub.address", server.baseUrl());
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox; it only knows the stand-in by its address. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            String address = System.getProperty("stub.address");
            StubServer own = null;
            if (address == null) {
                own = StubServer.start();
                address = own.baseUrl();
            }
            try {
                Activity splash = Robolectric.buildActivity(activity("home.SplashActivity")).setup().get();
                Activity screen = follow(splash, 5000);
                if (screen == null) screen = splash;
                print(screen);
                String login = System.getProperty("stub.login");
                if (login != null && screen.getClass().getSimpleName().equals("LoginActivity")) {
                    String[] parts = login.split(":", 3);
                    type(screen, "et_server_address", address);
                    type(screen, "et_enterprise", parts.length > 2 ? parts[2] : "demo");
                    type(screen, "et_username", parts[0]);
                    type(screen, "et_pwd", parts.length > 1 ? parts[1] : "");
                    System.out.println("-- logging in as " + parts[0] + " at " + address);
                    view(screen, "bt_login").performClick();
                    Activity main = follow(screen, 20000);
                    if (main == null) {
                        idle(1000);
                        System.out.println("-- no screen opened after login; the login screen shows:");
                        print(screen);
                    } else {
                        idle(4000);
                        print(main);
                    }
                }
            } finally {
                if (own != null) own.stop();
            }
        }

        @SuppressWarnings("unchecked")
        static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
            return (Class<? extends Activity>) Class.forName(PKG + ".activities." + name);
        }

        /** Runs the main looper until the activity starts another one (or the time is up), then builds that one. */
        static Activity follow(Activity from, long timeoutMs) throws Exception {
            long end = System.currentTimeMillis() + timeoutMs;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Intent next = Shadows.shadowOf(from).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    return Robolectric.buildActivity(type, next).setup().get();
                }
                Thread.sleep(50);
            }
            return null;
        }

        /** Lets replies from the stand-in (OkHttp threads posting to the main looper) arrive. */
        static void idle(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        static View view(Activity a, String id) {
            int res = a.getResources().getIdentifier(id, "id", PKG);
            View v = res == 0 ? null : a.findViewById(res);
            if (v == null) throw new IllegalStateException("No view " + id + " on " + a.getClass().getSimpleName());
            return v;
        }

        static void type(Activity a, String id, String text) {
            ((TextView) view(a, id)).setText(text);
        }

        static void print(Activity a) {
            System.out.println("== Screen: " + a.getClass().getSimpleName() + "  title: " + a.getTitle());
            print(a.getWindow().getDecorView(), "   ");
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) System.out.println("   (last toast: " + toast + ")");
        }

        static void print(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String text = t.getText() == null ? "" : t.getText().toString().trim();
                String hint = t.getHint() == null ? "" : t.getHint().toString().trim();
                if (!text.isEmpty() || v instanceof EditText && !hint.isEmpty()) {
                    System.out.println(indent + v.getClass().getSimpleName() + ": " + (text.isEmpty() ? "(hint) " + hint : text.replace('\n', ' ')));
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int k = 0; k < g.getChildCount(); k++) print(g.getChildAt(k), indent);
            }
        }
    }
}
