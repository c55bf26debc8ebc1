/*
 * Shared helpers for the Robolectric UI tests. They find views by id and visible text, click them,
 * and wait with Session.await where content arrives after a reply. Dialogs and toasts are read
 * through Robolectric's shadows, so dialog() means the most recently shown dialog. For that reason
 * fill, input, act and button must run right after the click that opens the dialog they expect.
 * form and formTitled read records back from the Store of the current Session.
 */
package com.veltedex.activities.form;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.stubserver.Store;
import com.veltedex.views.form.FormItemCommonEditItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Base of the expense, milestone, deliverable and form job tests: taps, rows, dialogs. */
public abstract class FormsUi {

    /** Logs in and taps the Mine tab's pending-work tile with the name. */
    public static MainActivity tapTile(String user, String pw, String name) {
        MainActivity main = Session.login(user, pw);
        tap((ViewGroup) Session.view(main, "recycler_view"), R.id.btn_home_name, name);
        return main;
    }

    /**
     * Scans only the direct children, that is, the rows currently laid out; returns the first row
     * whose id view has exactly the text, or null.
     */
    public static View find(ViewGroup list, int id, String text) {
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView t = list.getChildAt(k).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(k);
        }
        return null;
    }

    public static void tap(ViewGroup list, int id, String text) {
        // Rows often arrive after a reply, so their presence is awaited; find runs once more for
        // the click because the wait only reports a match.
        Session.await(() -> find(list, id, text) != null);
        find(list, id, text).performClick();
    }

    /** Picks the project in the project picker on top. */
    public static void project(String name) {
        // The picker dialog holds its own recycler_view, whose rows are matched on tv_title.
        tap(dialog().findViewById(R.id.recycler_view), R.id.tv_title, name);
    }

    public static RecyclerView list(Activity a) {
        return (RecyclerView) Session.view(a, "recycler_view");
    }

    public static List<String> rows(Activity a, int id) {
        List<String> out = new ArrayList<>();
        // Reads laid-out children only, so rows scrolled off screen are left out; a row without
        // the id view throws.
        for (int k = 0; k < list(a).getChildCount(); k++) out.add(((TextView) list(a).getChildAt(k).findViewById(id)).getText().toString());
        return out;
    }

    public static View row(Activity a, String label) {
        // Waits until a row with this tv_label is laid out, then looks it up again to return it.
        Session.await(() -> find(list(a), R.id.tv_label, label) != null);
        return find(list(a), R.id.tv_label, label);
    }

    /** Swipes the row open and taps its first menu item. */
    public static void swipe(Activity a, String label) {
        SwipeMenuLayout layout = (SwipeMenuLayout) row(a, label);
        // Opening with zero duration, then computeScroll and idle, lets the scroller finish so the
        // menu items are laid out and clickable.
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        Session.idle();
        // Clicks the first item of each non-empty menu view found in the row.
        for (SwipeMenuView menu : all(layout, SwipeMenuView.class)) if (menu.getChildCount() > 0) menu.getChildAt(0).performClick();
        Session.idle();
    }

    public static void pick(Activity a, int popup, int position) {
        // popup indexes the ListViews under dropDownMenu in tree order; callers use 0 for the
        // state or status filter and 1 for the sort.
        ListView lv = all(Session.view(a, "dropDownMenu"), ListView.class).get(popup);
        // The row view comes from the adapter, and the position is passed as both position and id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        Session.idle();
    }

    public static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        // Pre-order and depth-first: a view comes before its descendants, so get(0) is the
        // outermost or earliest match.
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(all(((ViewGroup) v).getChildAt(k), type));
        return out;
    }

    public static boolean shows(View v, String text) {
        for (TextView t : all(v, TextView.class)) if (text.equals(t.getText().toString())) return true;
        return false;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String toast() {
        // An empty string rather than null when no toast has been shown, so await conditions that
        // compare text never throw.
        if (ShadowToast.getLatestToast() == null) return "";
        // The app's toasts use a custom view whose text is in lly_toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lly_toast)).getText().toString();
    }

    /** Taps the form field with the label, types the text into the input dialog and confirms. */
    public static void fill(Activity a, String label, String text) {
        // form_content_wrapper is the tappable part of a form field; tapping it opens the text
        // input dialog.
        field(a, label).findViewById(R.id.form_content_wrapper).performClick();
        input(text);
    }

    public static void input(String text) {
        ((TextView) dialog().findViewById(R.id.et_dialog_input)).setText(text);
        // common_right_tv is the input dialog's confirm button.
        dialog().findViewById(R.id.common_right_tv).performClick();
    }

    public static FormItemCommonEditItem field(Activity a, String label) {
        for (FormItemCommonEditItem f : all(a.getWindow().getDecorView(), FormItemCommonEditItem.class)) {
            // Matched on the property's lable as spelled in the code; the first field found wins.
            if (label.equals(f.getProperty().lable)) return f;
        }
        throw new AssertionError("no field " + label);
    }

    /** Taps the detail screen's "handle" button and the action sheet entry with the text. */
    public static void act(Activity detail, String action) {
        Session.view(detail, "ll_form_handle").performClick();
        // button searches the action sheet that the handle tap has just opened.
        button(action).performClick();
    }

    public static View button(String text) {
        // Compares the exact text of every TextView under the sheet's button wrapper.
        for (TextView b : all(dialog().findViewById(R.id.ll_action_sheet_btn_wrapper), TextView.class)) if (text.equals(b.getText().toString())) return b;
        throw new AssertionError("no action " + text);
    }

    /** Waits for the screen an implicit intent (an action name) starts, checks where it resolves and creates it. */
    public static <T extends Activity> T nextByAction(Activity from, Class<T> type) {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a local captured
        // by a lambda must be effectively final.
        Session.await(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Resolving through the package manager checks the intent filter, so a wrong target fails
        // here with the intent printed.
        if (!type.getName().equals(from.getPackageManager().resolveActivity(i[0], 0).activityInfo.name)) throw new AssertionError(i[0].toString());
        return Session.open(type, i[0]);
    }

    public static JsonObject formTitled(String title) {
        // First form whose values.title matches; an empty result throws at get(0).
        return Session.current().store().where("forms", x -> Store.s(Store.obj(x, "values"), "title").equals(title)).get(0);
    }

    public static JsonObject form(int id) {
        // Looked up by id; tests that delete expect null here afterwards.
        return Session.current().store().get("forms", id);
    }
}
