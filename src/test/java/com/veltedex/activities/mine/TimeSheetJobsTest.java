/*
 * Robolectric tests of a user's own weekly time sheet, opened from the Mine tab as Bob. They cover
 * typing hours, saving and submitting, moving between weeks and months, the per-day mode with its
 * 24-hour limit, adding rows from the "+" sheet, deleting by swipe, and opening a row's task. The
 * static helpers map list positions to row views and to the quick adapter's items. `stored` and
 * `storedHour` read the saved sheet back from the store by user, week start and task ID, and the
 * approval tests reuse them. Screen results are handed back by hand with `back`, and `laterOn`
 * moves the test clock so that toasts throttled by time are shown.
 */
package com.veltedex.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.model.mine.Task;
import com.veltedex.stubserver.Store;
import com.veltedex.utils.shared.DateUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My time sheet, from the Mine tab's "My time sheet" row, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TimeSheetJobsTest {

    /**
     * Bob's `userID` in the store, used to pick his sheet rows.
     */
    static final int BOB = 3;
    /**
     * Computed once when the class loads; `storedHour` keys each day as this date plus an offset.
     */
    static final String WEEK = Store.weekStart(Store.today());

    static TimeSheetActivity openSheet(String user, String pw) {
        MainActivity main = Session.login(user, pw);
        View row = Session.view(main, "ll_mine_time_sheet");
        // Failing here shows that the Mine row is hidden for the user, rather than failing later
        // on a missing screen.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        return Session.next(main, TimeSheetActivity.class);
    }

    static SwipeMenuRecyclerView list(Activity a) {
        return (SwipeMenuRecyclerView) Session.view(a, "recycler_view");
    }

    static View row(Activity a, int position) {
        // `findViewHolderForAdapterPosition` returns null for a position that is not laid out; the
        // tall screen qualifier keeps every row bound.
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    static EditText hour(Activity a, int position, int day) {
        // Child `day` of the row's hour strip matches the day offset in `storedHour`: typing
        // "2.55" into child 4 of row 0 is read back as `storedHour(1, 4)`.
        return (EditText) ((ViewGroup) row(a, position).findViewById(R.id.timeSheet_layout)).getChildAt(day);
    }

    static Object item(Activity a, int position) {
        // `getOriginAdapter` goes past the swipe list's wrapping adapter to the quick adapter that
        // holds the model items.
        return ((BaseQuickAdapter<?, ?>) list(a).getOriginAdapter()).getItem(position);
    }

    static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        // Loops to the adapter's count rather than the child count, so every row must be bound for
        // `row` to find it.
        for (int k = 0; k < list(a).getAdapter().getItemCount(); k++) {
            out.add(((TextView) row(a, k).findViewById(R.id.time_title)).getText().toString());
        }
        return out;
    }

    /** The row of the user's stored sheet of the week for the task, or null. */
    static JsonObject stored(int user, String week, int taskID) {
        for (JsonObject sh : Session.current().store().all("timesheets")) {
            if (Store.i(sh, "userID") == user && Store.s(sh, "weekStart").equals(week)) {
                for (JsonElement e : Store.arr(sh, "rows")) {
                    // Returns the first matching row; null means the sheet has no row for that
                    // task, which the delete and add tests use.
                    if (Store.i(e.getAsJsonObject(), "taskID") == taskID) return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String storedHour(int taskID, int day) {
        // Stored hours are keyed by date string; `day` 4 becomes the week start plus 4 days.
        return Store.s(Store.obj(stored(BOB, WEEK, taskID), "hours"), Store.addDays(WEEK, day));
    }

    /** A tap on a view, then the looper runs (ButterKnife's click debounce is released by a posted task). */
    static void tap(Activity a, String id) {
        Session.view(a, id).performClick();
        // Without idling, the click debounce stays set and the next tap would be ignored.
        Session.idle();
    }

    /**
     * The app shows some toasts only when none was shown in the last 2 s of its (test) clock, which
     * does not move by itself; this moves it on.
     */
    static void laterOn() {
        // An hour is far past the 2 s window, so the next toast is not suppressed.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
    }

    static String toast() {
        // The app's toast uses a custom view, so the text is read from its `lly_toast` view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lly_toast)).getText().toString();
    }

    static void swipe(View target, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Sends four moves 10 ms apart, each a quarter of the way: from 300 to 50 the x values are
        // 237.5, 175, 112.5 and 50.
        for (int k = 1; k <= 4; k++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * k / 4, y, 0));
        }
        // The up event at 50 ms ends the gesture where the last move left off.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Taps item `index` of the "+" action sheet (the server's menus). */
    static void addMenu(TimeSheetActivity sheet, int index) {
        tap(sheet, "common_right_image");
        // In these tests, index 0 picks an existing task, 1 creates a task, 2 adds routine time
        // and 3 imports this week's unfinished tasks.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_action_sheet_btn_wrapper);
        items.getChildAt(index).performClick();
    }

    /** Hands the finished screen's result back to the time sheet, as the system does. */
    static void back(TimeSheetActivity sheet, Activity child) {
        // Checks that the child has actually finished before its result is handed back.
        assertTrue(child.isFinishing());
        // `receiveResult` finds the request by the intent the child was started with and calls the
        // sheet's result handler with the child's code and data.
        shadowOf(sheet).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Session.idle();
    }

    static void tapText(Activity a, String text) {
        SwipeMenuRecyclerView l = list(a);
        for (int k = 0; k < l.getChildCount(); k++) {
            View v = l.getChildAt(k);
            // Task rows use `tv_label` and routine rows use `time_pName`, so either one may hold
            // the text.
            TextView label = v.findViewById(R.id.tv_label) != null ? v.findViewById(R.id.tv_label) : v.findViewById(R.id.time_pName);
            if (label.getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void fillWeekSaveThenSubmit() {
        TimeSheetActivity sheet = openSheet("bob", "bob123");
        assertEquals(DateUtils.getMonth(new Date(), 0), Session.text(sheet, "tv_date"));
        assertEquals("[Design login screen, Implement push notifications, Meeting]", titles(sheet).toString());
        assertEquals("4", hour(sheet, 0, 1).getText().toString());
        // Saved as "2.5": the await below expects one decimal place.
        hour(sheet, 0, 4).setText("2.55");
        // A cleared field is stored as an empty string, not removed.
        hour(sheet, 1, 1).setText("");
        // Without moving the clock, the "Saved successfully" toast could be suppressed.
        laterOn();
        tap(sheet, "time_save");
        Session.await(() -> "2.5".equals(storedHour(1, 4)));
        assertEquals("Saved successfully", toast());
        assertEquals("", storedHour(2, 1));
        // An untouched day keeps its seeded value.
        assertEquals("6", storedHour(1, 2));
        // A save leaves status 0; only the submit below moves the rows to 1.
        assertEquals(0, Store.i(stored(BOB, WEEK, 1), "status"));

        tap(sheet, "time_approve");
        // Both task IDs must reach status 1, so every row of the week is submitted.
        Session.await(() -> Store.i(stored(BOB, WEEK, 9001), "status") == 1 && Store.i(stored(BOB, WEEK, 1), "status") == 1);
        // submitted: the week is locked, no add icon and no save/submit bar
        Session.await(() -> Session.view(sheet, "time_bottom").getVisibility() == View.GONE);
        assertEquals(View.GONE, Session.view(sheet, "common_right_image").getVisibility());
        // The submitted week's hour fields stop taking focus.
        assertFalse(hour(sheet, 0, 4).isFocusable());
    }

    @Test
    public void typedHourOutlivesRedrawOfTheList() {
        TimeSheetActivity sheet = openSheet("bob", "bob123");
        hour(sheet, 0, 1).setText("5");   // over the stored 4
        // The import rebuilds the list, and the typed 5 must survive it and reach the store on
        // save.
        addMenu(sheet, 3);   // importing this week's unfinished tasks (5, and 4 before Friday) redraws the list
        Session.await(() -> titles(sheet).contains("API performance tests"));
        tap(sheet, "time_save");
        Session.await(() -> stored(BOB, WEEK, 5) != null);
        assertEquals("5", storedHour(1, 1));
    }

    @Test
    public void moveByWeekMonthAndSwipe() {
        TimeSheetActivity sheet = openSheet("bob", "bob123");
        tap(sheet, "time_previousWeek");
        Session.await(() -> titles(sheet).size() == 1);
        // Last week's sheet has a single row with 8 hours on day 1.
        assertEquals("8", hour(sheet, 0, 1).getText().toString());
        // last week's sheet is approved: read only
        assertEquals(View.GONE, Session.view(sheet, "common_right_image").getVisibility());

        // The flipper's first child is the week's day grid that takes the swipe.
        GridView week = (GridView) ((ViewFlipper) Session.view(sheet, "vf_week_days")).getChildAt(0);
        // A right-to-left swipe moves one week forward, back to this week's three rows.
        swipe(week, 300, 50, 10);
        Session.await(() -> titles(sheet).size() == 3);
        swipe(week, 300, 50, 10);
        Session.await(() -> Session.view(sheet, "linear_empty").getVisibility() == View.VISIBLE);
        // Next week is empty but still editable, so the "+" icon shows.
        assertEquals(View.VISIBLE, Session.view(sheet, "common_right_image").getVisibility());

        tap(sheet, "time_nextMonth");
        assertEquals(DateUtils.getMonth(new Date(), 1), Session.text(sheet, "tv_date"));
        tap(sheet, "time_previousMonth");
        assertEquals(DateUtils.getMonth(new Date(), 0), Session.text(sheet, "tv_date"));
        tap(sheet, "time_today");
        // Today brings back this week's three rows.
        Session.await(() -> titles(sheet).size() == 3);
    }

    @Test
    public void dayViewRejectsTooManyHoursThenSubmits() {
        MainActivity main = Session.login("bob", "bob123");
        // Set before the sheet opens, so the sheet starts in the per-day mode this test uses.
        Session.current().store().config.addProperty("timeSheetType", "2");
        tap(main, "ll_mine_time_sheet");
        TimeSheetActivity sheet = Session.next(main, TimeSheetActivity.class);
        GridView week = (GridView) ((ViewFlipper) Session.view(sheet, "vf_week_days")).getChildAt(0);
        Session.await(() -> titles(sheet).size() == 3);
        // Keeps the first item so the wait can tell when Monday's reply has replaced the list.
        Object today = item(sheet, 0);
        week.performItemClick(week.getChildAt(1), 1, 1);   // Monday
        // Monday's reply brings new rows; on a Monday today's rows show the same hours before it.
        Session.await(() -> item(sheet, 0) != today
                && "4".equals(((TextView) row(sheet, 0).findViewById(R.id.time_normal)).getText().toString()));
        EditText pushHours = row(sheet, 1).findViewById(R.id.time_normal);
        assertEquals("4", pushHours.getText().toString());

        // Task 1 already has 4 that day, so 4 + 21 = 25 exceeds the limit.
        pushHours.setText("21");   // 4 + 21 > 24 hours a day
        laterOn();
        tap(sheet, "time_approve");
        assertEquals("Hours per day must be between 0 and 24 hours", toast());
        // The rejected submit sent nothing, so the stored status stays 0.
        assertEquals(0, Store.i(stored(BOB, WEEK, 2), "status"));

        pushHours.setText("3");
        tap(sheet, "time_approve");
        // 4 + 3 = 7 is within the limit, so the submit goes through.
        Session.await(() -> Store.i(stored(BOB, WEEK, 2), "status") == 1);
        assertEquals("3", storedHour(2, 1));
        // Only Monday was edited; day 2 keeps its stored 2.
        assertEquals("2", storedHour(2, 2));
    }

    @Test
    public void addPickedNewRoutineAndImportedRows() {
        TimeSheetActivity sheet = openSheet("bob", "bob123");
        addMenu(sheet, 0);
        TasksAddActivity pick = Session.next(sheet, TasksAddActivity.class);
        Session.await(() -> list(pick).getChildCount() == 2);   // tasks 4 and 5; 1 and 2 are on the sheet
        tapText(pick, "Home page wireframes");
        tap(pick, "common_right_tv");
        // Each added row must come back through the sheet's result handler before the next menu is
        // opened.
        back(sheet, pick);

        addMenu(sheet, 2);
        RoutineAffairsActivity routine = Session.next(sheet, RoutineAffairsActivity.class);
        Session.await(() -> list(routine).getChildCount() == 4);
        tapText(routine, "Training");
        tap(routine, "common_right_tv");
        back(sheet, routine);

        addMenu(sheet, 1);
        TaskNewActivity task = Session.next(sheet, TaskNewActivity.class);
        // The default is false, so this passes only when the sheet sends the extra as true.
        assertTrue(task.getIntent().getBooleanExtra("isTimeSheet", false));
        Session.type(task, "et_task_name", "Customer call");
        tap(task, "common_right_tv");
        back(sheet, task);

        addMenu(sheet, 3);   // import this week's unfinished tasks: adds task 5 once
        // Three seeded rows plus three added rows plus one import makes 7; task 4 is already on
        // the sheet, so the import adds only task 5.
        Session.await(() -> titles(sheet).size() == 7);
        assertEquals("[Design login screen, Implement push notifications, Meeting, Home page wireframes, Training, "
                + "Customer call, API performance tests]", titles(sheet).toString());
        // Added rows live only in the list until the sheet is saved.
        assertNull(stored(BOB, WEEK, 4));

        // Rows 3 to 6 are the four added rows; each gets 1 hour on day 3.
        for (int k = 3; k < 7; k++) hour(sheet, k, 3).setText("1");
        tap(sheet, "time_save");
        Session.await(() -> stored(BOB, WEEK, 4) != null);
        assertEquals("1", storedHour(4, 3));
        assertEquals(2, Store.i(stored(BOB, WEEK, 9002), "type"));
        assertEquals("1", storedHour(5, 3));
        // The task created from the sheet is stored with `taskID` 0, together with its name, type
        // 5 and Bob's department as its project.
        JsonObject created = stored(BOB, WEEK, 0);
        assertEquals("Customer call", Store.s(created, "taskName"));
        assertEquals(5, Store.i(created, "type"));
        assertEquals(2, Store.i(created, "projectID"));   // bob's department
    }

    @Test
    public void removeRowBySwipeThenSave() {
        TimeSheetActivity sheet = openSheet("bob", "bob123");
        View push = row(sheet, 1);
        // The swipe runs at the row's vertical middle, so it opens that row's menu and no other.
        swipe(list(sheet), 300, 100, push.getTop() + push.getHeight() / 2f);
        // The menu's id is looked up by name because it belongs to the swipe library's resources,
        // not to the app's `R` class.
        ViewGroup menu = push.findViewById(sheet.getResources().getIdentifier("swipe_right", "id", sheet.getPackageName()));
        menu.getChildAt(0).performClick();
        // Deleting needs a confirm in the dialog; without it the row stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Session.idle();
        assertEquals("[Design login screen, Meeting]", titles(sheet).toString());

        tap(sheet, "time_save");
        // After saving, the deleted row's task is gone from the store while task 1 remains.
        Session.await(() -> stored(BOB, WEEK, 2) == null);
        assertNotNull(stored(BOB, WEEK, 1));
    }

    @Test
    public void rowOpensItsTaskButRoutineRowDoesNot() {
        TimeSheetActivity sheet = openSheet("bob", "bob123");
        row(sheet, 2).performClick();   // Meeting: routine time
        // A routine-time row only shows this toast and starts no screen.
        assertEquals("This item cannot be opened on the phone", toast());
        assertNull(shadowOf(sheet).getNextStartedActivity());

        row(sheet, 0).performClick();
        TaskEditActivity edit = Session.next(sheet, TaskEditActivity.class);
        assertEquals(Integer.valueOf(1), ((Task) edit.getIntent().getSerializableExtra("task")).getId());
        // From the user's own sheet the task opens with percent changes allowed, unlike the
        // approver's read-only view.
        assertTrue(edit.getIntent().getBooleanExtra("isChangePercent", false));
    }
}
