package com.veltedex.activities.more;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;

/** Test helper: the More tab of the home screen and its grid of module entries. */
public final class More {

    private More() {
    }

    /** Logs in, opens the More tab, scrolls to the grid entry named name, taps it and returns the screen it starts. */
    public static <T extends Activity> T open(String user, String password, String name, Class<T> type) {
        return open(Session.login(user, password), name, type);
    }

    /** The same from a home screen already logged in. */
    public static <T extends Activity> T open(MainActivity main, String name, Class<T> type) {
        Session.view(main, "rb_menu_more").performClick();
        Session.idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("more").getView();
        RecyclerView groups = (RecyclerView) page.findViewById(R.id.recycler_view);
        Session.await(() -> groups.getAdapter().getItemCount() > 0);
        View cell = null;
        for (int k = 0; cell == null && k < groups.getAdapter().getItemCount(); k++) {
            groups.scrollToPosition(k);
            Session.idle();
            cell = find(groups, name);
        }
        if (cell == null) throw new AssertionError("no entry " + name + " on the More tab");
        cell.performClick();
        return Session.next(main, type);
    }

    /** The first view under root showing exactly text, or null. */
    public static TextView label(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int k = 0; k < g.getChildCount(); k++) {
                TextView hit = label(g.getChildAt(k), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Every view of type under root. */
    public static java.util.List<View> all(View root, Class<?> type) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) out.addAll(all(((ViewGroup) root).getChildAt(k), type));
        }
        return out;
    }

    /** Waits until the activity shows text. */
    public static void shows(Activity a, String text) {
        Session.await(() -> label(a.getWindow().getDecorView(), text) != null);
    }

    public static boolean showsNow(Activity a, String text) {
        return label(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing text, or the nearest of its parents that reacts to a tap. */
    public static void tap(View root, String text) {
        View[] hit = new View[1];
        Session.await(() -> (hit[0] = label(root, text)) != null);
        View v = hit[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        Session.idle();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The dialog shown last (its window). */
    public static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types text into the app's input dialog (AlertInputDialog) and confirms it. */
    public static void input(String text) {
        View d = dialog();
        ((TextView) d.findViewById(R.id.et_dialog_input)).setText(text);
        d.findViewById(R.id.common_right_tv).performClick();
        Session.idle();
    }

    /** The grid cell (the item view holding the button) whose label is name. */
    static View find(View v, String name) {
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString()) && v.getParent() instanceof View
                && ((View) v.getParent()).getParent() instanceof RecyclerView) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                View hit = find(g.getChildAt(k), name);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
