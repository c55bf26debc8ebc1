/*
 * Exercises the My tasks screens under Robolectric. It covers listing with filter, sort, search
 * and paging, and the swipe actions track, delete and confirm. It also covers creating department
 * and project tasks, editing one, and the team view's approval dialog. The file keeps its own
 * helpers, and rows() reads TasksActivity.tasks, the model list, so rows not laid out still count.
 * Each test changes the Store of the current Session through the UI and waits with Session.await
 * for the record or the list to match. The @After idle runs any replies still queued before the
 * next test starts.
 */
package com.veltedex.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.team.TeamTaskActivity;
import com.veltedex.dialog.shared.TimeSheetDialog;
import com.veltedex.stubserver.Store;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My tasks, reached from the Mine tab's "My tasks" tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    /** Replies to the refreshes a save sets off land in this test, not in the next one. */
    @After
    public void letRepliesArrive() {
        Session.idle();
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and taps "My tasks" in the Mine tab's pending-work grid. */
    private static TasksActivity openTasks(String user, String pw) {
        MainActivity main = Session.login(user, pw);
        RecyclerView grid = (RecyclerView) Session.view(main, "recycler_view");
        // The grid fills after login, so the tile is awaited.
        Session.await(() -> tile(grid, "My tasks") != null);
        tile(grid, "My tasks").performClick();
        TasksActivity tasks = Session.next(main, TasksActivity.class);
        // Returns only once the first page of tasks is in.
        Session.await(() -> rows(tasks).size() > 0);
        return tasks;
    }

    private static View tile(RecyclerView grid, String name) {
        for (int k = 0; k < grid.getChildCount(); k++) {
            View v = grid.getChildAt(k);
            // Each grid child is expected to carry btn_home_name; a child without it would throw.
            if (name.equals(((TextView) v.findViewById(R.id.btn_home_name)).getText().toString())) return v;
        }
        return null;
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) Session.view(a, "recycler_view");
    }

    /** The names of the rows the list holds, in order. */
    private static List<String> rows(TasksActivity a) {
        List<String> out = new ArrayList<>();
        // Reads the activity's model list rather than the RecyclerView, so rows off screen are
        // included.
        for (com.veltedex.model.mine.Task t : a.tasks) out.add(t.name);
        return out;
    }

    private static View row(Activity a, String name) {
        RecyclerView rv = list(a);
        for (int k = 0; k < rv.getChildCount(); k++) {
            View v = rv.getChildAt(k);
            // Matches laid-out rows on tv_label.
            if (name.equals(((TextView) v.findViewById(R.id.tv_label)).getText().toString())) return v;
        }
        // Throws instead of returning null, which is why the team test catches the error inside
        // its await.
        throw new AssertionError("no row " + name);
    }

    /** Swipes the row open and taps the menu item at the position; returns the item's label. */
    private static String swipe(Activity a, String name, int item) {
        SwipeMenuLayout layout = (SwipeMenuLayout) row(a, name);
        // Zero duration, then computeScroll and idle, let the menu finish opening so its items can
        // be clicked.
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        Session.idle();
        ViewGroup menu = null;
        for (int k = 0; k < layout.getChildCount(); k++) {
            View c = layout.getChildAt(k);
            // Keeps the last menu view in the layout that has items.
            if (c instanceof SwipeMenuView && ((ViewGroup) c).getChildCount() > 0) menu = (ViewGroup) c;
        }
        View button = menu.getChildAt(item);
        // The label is read before the click so the caller can assert which action it tapped.
        String label = textIn(button);
        button.performClick();
        Session.idle();
        return label;
    }

    private static String textIn(View v) {
        // First TextView text in depth-first order, or null if there is none.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                String s = textIn(((ViewGroup) v).getChildAt(k));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static void pick(ListView popup, int position) {
        // The row view comes from the adapter; idle lets the reload the pick starts begin.
        popup.performItemClick(popup.getAdapter().getView(position, null, popup), position, position);
        Session.idle();
    }

    private static JsonObject task(int id) {
        return Session.current().store().get("tasks", id);
    }

    private static String toast() {
        // Unlike FormsUi.toast, this throws when no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lly_toast)).getText().toString();
    }


    @Test
    public void listFiltersSortsSearchesAndPages() {
        TasksActivity a = openTasks("bob", "bob123");
        // bob starts with four seeded tasks.
        assertEquals(4, rows(a).size());

        // sort by task name, A to Z (the sort menu's last entry)
        Session.view(a, "text_filter").performClick();
        pick(sortView(a), 6);
        // A to Z puts API performance tests first and Implement push notifications fourth.
        Session.await(() -> rows(a).get(0).equals("API performance tests"));
        assertEquals("Implement push notifications", rows(a).get(3));

        // keyword search
        Session.type(a, "et_search", "push");
        // The keyword leaves one task.
        Session.await(() -> rows(a).size() == 1);
        assertEquals("Implement push notifications", rows(a).get(0));

        // returned tasks: none, so the empty view shows
        Session.view(a, "text_state").performClick();
        pick(stateView(a), 2);
        Session.await(() -> rows(a).isEmpty());
        // An empty result shows linear_empty.
        assertEquals(View.VISIBLE, Session.view(a, "linear_empty").getVisibility());

        // paging: with 14 open tasks the first page holds 10, scrolling to the end loads the rest
        Store s = Session.current().store();
        // Added after the list is filtered, so they appear only on the next reload, the state
        // change below.
        addTasks(s);
        Session.view(a, "text_state").performClick();
        // Position 0 is the open state, bringing back the four seeded tasks plus the ten added.
        pick(stateView(a), 0);
        Session.await(() -> rows(a).size() == 10);
        list(a).scrollBy(0, 100000);
        // Scrolling far past the end loads the second page: 10 + 4 = 14.
        Session.await(() -> rows(a).size() == 14);
    }

    @Test
    public void pullUpBeforeFirstPageThenPages() {
        MainActivity main = Session.login("bob", "bob123");
        Store s = Session.current().store();
        // Added before the list opens, so the first page is full.
        addTasks(s);
        RecyclerView grid = (RecyclerView) Session.view(main, "recycler_view");
        Session.await(() -> tile(grid, "My tasks") != null);
        tile(grid, "My tasks").performClick();
        Intent[] started = new Intent[1];
        // The started intent is taken directly instead of using Session.next, so the activity can
        // be built inside the lock below.
        Session.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        TasksActivity a;
        // the stand-in answers nothing while its store is held: the user pulls up before the first page arrives
        synchronized (s) {
            // setup() runs the activity through create, start and resume while the Store is held,
            // so its first request gets no answer yet.
            a = Robolectric.buildActivity(TasksActivity.class, started[0]).setup().get();
            // The pull-up comes before any page has arrived; after the lock is released the list
            // must still reach 10 and then page normally.
            Session.pullUp(a);
        }
        Session.await(() -> rows(a).size() == 10);
        // Scrolling past the end brings the remaining four.
        list(a).scrollBy(0, 100000);
        Session.await(() -> rows(a).size() == 14);
    }

    /** Ten more open tasks of bob's, so that his list has a second page. */
    private static void addTasks(Store s) {
        // Each has mainResp 3 and one assignee entry for user 3, the same id the department test
        // below finds as bob's mainResp.
        for (int k = 0; k < 10; k++) {
            s.add("tasks", Store.o("category", "0", "projectID", 101, "name", "Extra task " + k, "desc", "", "planBeginTime", Store.today(),
                    "planEndTime", Store.today(), "percentComplete", "0", "assignees", Store.a(Store.o("userID", 3, "percent", "100")),
                    "mainResp", 3, "confirmor", 0, "needApproval", 0, "completeStatus", 0, "createBy", 2, "attention", Store.a(),
                    "actualBeginTime", "", "actualEndTime", ""));
        }
    }

    private static ListView sortView(TasksActivity a) {
        // The second ListView under dropDownMenu in tree order.
        return popup(a, 1);
    }

    private static ListView stateView(TasksActivity a) {
        // The first ListView under dropDownMenu in tree order.
        return popup(a, 0);
    }

    private static ListView popup(TasksActivity a, int index) {
        List<ListView> found = new ArrayList<>();
        // The order in which collect finds the ListViews decides which index is which popup.
        collect(Session.view(a, "dropDownMenu"), found);
        return found.get(index);
    }

    private static void collect(View v, List<ListView> out) {
        // Depth-first, pre-order collection of every ListView under the view.
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), out);
    }


    @Test
    public void trackReportsPercentComplete() {
        TasksActivity a = openTasks("bob", "bob123");
        // For bob, a responsible user, the first swipe item is Track.
        assertEquals("Track", swipe(a, "Implement push notifications", 0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TimeSheetDialog);
        // The dialog starts at the task's stored 30.
        assertEquals("30", ((TextView) d.findViewById(R.id.seekBar_value)).getText().toString());
        ((SeekBar) d.findViewById(R.id.seekBar)).setProgress(65);
        d.findViewById(R.id.bt_sure).performClick();
        // percentComplete is stored as the string "65".
        Session.await(() -> "65".equals(Store.s(task(2), "percentComplete")));
        Session.await(() -> !d.isShowing()); // closed by the reply
    }


    @Test
    public void deleteOnlyRowDeletesAfterConfirm() {
        // alice created "Home page wireframes" for bob: she may delete it but not track it
        TasksActivity a = openTasks("alice", "alice123");
        assertEquals("Delete", swipe(a, "Home page wireframes", 0));
        Dialog d = ShadowDialog.getLatestDialog();
        // A plain confirm dialog, not the time sheet.
        assertFalse(d instanceof TimeSheetDialog);
        assertEquals("Delete this item?", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        d.findViewById(R.id.btn_pos).performClick();
        // The record leaves the Store before the row leaves the list.
        Session.await(() -> task(4) == null);
        Session.await(() -> !rows(a).contains("Home page wireframes"));
    }


    @Test
    public void confirmorConfirmsTaskFromList() {
        TasksActivity a = openTasks("alice", "alice123");
        Session.view(a, "text_state").performClick();
        // State position 1 leaves only Write test plan for alice.
        pick(stateView(a), 1);
        Session.await(() -> rows(a).equals(java.util.Collections.singletonList("Write test plan")));
        assertEquals("Confirm", swipe(a, "Write test plan", 0));
        // Confirming sets task 3's completeStatus to 2, which drops it from this filtered list.
        Session.await(() -> Store.i(task(3), "completeStatus") == 2);
        Session.await(() -> rows(a).isEmpty());
    }


    @Test
    public void newDepartmentWorkItemNeedsNameThenSaves() {
        TasksActivity a = openTasks("bob", "bob123");
        Session.view(a, "common_right_image").performClick();
        TaskNewActivity n = Session.next(a, TaskNewActivity.class);
        // Counted so that the refused save can be shown to add nothing.
        int before = Session.current().store().all("tasks").size();

        // the harmless mistake: save with no name
        Session.view(n, "common_right_tv").performClick();
        // Idle lets the toast post before it is read.
        Session.idle();
        assertEquals("Please enter the task name", toast());
        assertEquals(before, Session.current().store().all("tasks").size());
        assertFalse(n.isFinishing());

        Session.type(n, "et_task_name", "Update onboarding guide");
        Session.type(n, "et_task_description", "Add the new VPN steps.");
        Session.view(n, "common_right_tv").performClick();
        // A finished screen marks a successful save.
        Session.await(n::isFinishing);
        JsonObject t = Session.current().store().where("tasks", x -> "Update onboarding guide".equals(Store.s(x, "name"))).get(0);
        // With no project chosen, the task is stored as category "5" with projectID 2 and bob's id
        // 3 as main responsible.
        assertEquals("5", Store.s(t, "category"));
        assertEquals(2, Store.i(t, "projectID"));
        assertEquals(3, Store.i(t, "mainResp"));
        assertEquals("Add the new VPN steps.", Store.s(t, "desc"));
        // The list reloads after the save.
        Session.await(() -> rows(a).contains("Update onboarding guide"));
    }

    @Test
    public void newProjectTaskWithResponsibleUsersAndConfirmor() {
        TasksActivity a = openTasks("bob", "bob123");
        Session.view(a, "common_right_image").performClick();
        TaskNewActivity n = Session.next(a, TaskNewActivity.class);

        // project mode opens the project picker
        Session.view(n, "project_task").performClick();
        // The project picker is a dialog; its rows are searched under its decor view.
        View projects = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickRow(projects, "Mobile App 2.0");
        assertEquals("Mobile App 2.0", Session.text(n, "tv_project_name"));

        // responsible users: add Carol to Bob and make her the primary one
        Session.view(n, "ll_responsible").performClick();
        com.veltedex.activities.shared.SelectResponsibleActivity resp = Session.next(n, com.veltedex.activities.shared.SelectResponsibleActivity.class);
        Session.view(resp, "common_right_image").performClick();
        com.veltedex.activities.shared.UserSelectActivity pick = Session.next(resp, com.veltedex.activities.shared.UserSelectActivity.class);
        // User picker rows are titled by login name, while result rows show full names.
        clickRow(pick.getWindow().getDecorView(), "carol");
        Session.view(pick, "common_right_tv").performClick();
        // Robolectric does not carry a result back by itself, so the picker's result is passed to
        // resp by hand, copied through a Parcel.
        shadowOf(resp).receiveResult(shadowOf(resp).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(), parcelled(shadowOf(pick).getResultIntent()));
        // bob plus carol makes two rows.
        Session.await(() -> list(resp).getChildCount() == 2);
        for (int k = 0; k < 2; k++) {
            View r = list(resp).getChildAt(k);
            // Checking cb_ischecked on carol's row makes her primary, which gives mainResp 4
            // below.
            if ("Carol Wang".equals(((TextView) r.findViewById(R.id.tv_responsible)).getText().toString())) r.findViewById(R.id.cb_ischecked).performClick();
        }
        // common_left closes the screen with its result set; that result is again delivered by
        // hand.
        Session.view(resp, "common_left").performClick();
        shadowOf(n).receiveResult(shadowOf(n).getNextStartedActivityForResult().intent, shadowOf(resp).getResultCode(), parcelled(shadowOf(resp).getResultIntent()));
        assertEquals("Bob Li,Carol Wang", Session.text(n, "tv_responsible"));

        // confirmor from the project team
        Session.view(n, "relative_confirm").performClick();
        Dialog confirmor = ShadowDialog.getLatestDialog();
        // Confirmor rows are matched by login name.
        clickRow(confirmor.getWindow().getDecorView(), "alice");
        confirmor.findViewById(R.id.common_right_tv).performClick();
        assertEquals("Alice Chen", Session.text(n, "text_person"));

        Session.type(n, "et_task_name", "Accessibility audit");
        Session.view(n, "common_right_tv").performClick();
        Session.await(n::isFinishing);
        JsonObject t = Session.current().store().where("tasks", x -> "Accessibility audit".equals(Store.s(x, "name"))).get(0);
        // Project mode stores category "0" and the picked project; with a confirmor set,
        // needApproval is 1 and confirmor holds alice's id, 2.
        assertEquals("0", Store.s(t, "category"));
        assertEquals(101, Store.i(t, "projectID"));
        assertEquals(2, Store.arr(t, "assignees").size());
        assertEquals(4, Store.i(t, "mainResp"));
        assertEquals(1, Store.i(t, "needApproval"));
        assertEquals(2, Store.i(t, "confirmor"));
    }

    /** A result as another activity receives it on a device: its extras are copies, not the sender's objects. */
    private static android.content.Intent parcelled(android.content.Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds so the read starts where the write began; recycle returns the parcel to its
        // pool.
        p.setDataPosition(0);
        android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Waits for a list row titled so under the view and taps it. */
    private static void clickRow(View root, String title) {
        View[] found = new View[1];
        // The array carries the found row out of the lambda, as in FormsUi.nextByAction.
        Session.await(() -> (found[0] = findRow(root, title)) != null);
        found[0].performClick();
        // Idle lets the click's dialog or screen update run.
        Session.idle();
    }

    private static View findRow(View v, String title) {
        // Rows of a RecyclerView are matched on tv_title; other views are only searched below.
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int k = 0; k < rv.getChildCount(); k++) {
                TextView t = rv.getChildAt(k).findViewById(R.id.tv_title);
                if (t != null && title.equals(t.getText().toString())) return rv.getChildAt(k);
            }
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = findRow(((ViewGroup) v).getChildAt(k), title);
                if (f != null) return f;
            }
        }
        return null;
    }


    @Test
    public void editTitleCommentAndFollow() {
        TasksActivity a = openTasks("alice", "alice123");
        row(a, "Home page wireframes").performClick();
        TaskEditActivity e = Session.next(a, TaskEditActivity.class);
        Session.await(() -> "Home page wireframes".equals(Session.text(e, "tv_details_title")));
        assertEquals("Bob Li", Session.text(e, "tv_details_users"));
        // Duration is shown as a decimal string.
        assertEquals("9.0", Session.text(e, "tv_details_duration"));

        // follow
        Session.view(e, "checkbox_attention").performClick();
        // Following adds one entry to task 4's attention array.
        Session.await(() -> Store.arr(task(4), "attention").size() == 1);

        // comment
        Session.view(e, "ll_comment_icon").performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        ((TextView) c.findViewById(R.id.et_dialog_input)).setText("Please use the new palette.");
        c.findViewById(R.id.common_right_tv).performClick();
        // contains is used because the count is part of a longer label.
        Session.await(() -> Session.text(e, "tv_all_comments").contains("(1)"));

        // rename and save
        Session.view(e, "tv_details_title").performClick();
        Dialog t = ShadowDialog.getLatestDialog();
        ((TextView) t.findViewById(R.id.et_dialog_input)).setText("Home page wireframes v2");
        // The rename stays on screen until the header save below.
        t.findViewById(R.id.common_right_tv).performClick();
        Session.view(e, "common_right_tv").performClick();
        Session.await(e::isFinishing);
        assertEquals("Home page wireframes v2", Store.s(task(4), "name"));
        // Saving the new name keeps the duration and main responsible as they were.
        assertEquals("9.0", Store.s(task(4), "duration"));
        assertEquals(3, Store.i(task(4), "mainResp"));
    }

    @Test
    public void responsibleUserSeesReadOnlyTaskButTracksIt() {
        TasksActivity a = openTasks("bob", "bob123");
        row(a, "Implement push notifications").performClick();
        TaskEditActivity e = Session.next(a, TaskEditActivity.class);
        // The seek bar value appears with a percent sign once the task loads.
        Session.await(() -> "30%".equals(Session.text(e, "seekBar_value")));
        // bob can't edit: the save button is gone and the begin time ignores taps.
        assertEquals(View.GONE, Session.view(e, "common_right_tv").getVisibility());
        assertFalse(Session.view(e, "rl_BeginTime").isClickable());
        Session.view(e, "ll_form_track").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((SeekBar) d.findViewById(R.id.seekBar)).setProgress(90);
        d.findViewById(R.id.bt_sure).performClick();
        Session.await(() -> "90".equals(Store.s(task(2), "percentComplete")));
        // The screen shows the new value as 90.0%, while the Store keeps "90".
        assertEquals("90.0%", Session.text(e, "seekBar_value"));
        // the list behind reloads on the tracked event
        Session.await(() -> a.tasks.get(a.tasks.indexOf(new com.veltedex.model.mine.Task(2, ""))).getPercentComplete().equals("90"));
    }


    @Test
    public void teamTaskDetailsRejectThroughApprovalDialog() {
        MainActivity main = Session.login("alice", "alice123");
        Session.view(main, "rb_menu_team").performClick();
        Session.idle();
        Session.view(main, "linear_team_task").performClick();
        TeamTaskActivity team = Session.next(main, TeamTaskActivity.class);
        // row throws until the row exists, so the throw becomes false and the wait goes on.
        Session.await(() -> {
            try {
                row(team, "Write test plan");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        row(team, "Write test plan").performClick();
        TaskDetailsActivity d = Session.next(team, TaskDetailsActivity.class);
        // The track button reads Confirm here, and the tap below opens the approval dialog instead
        // of the time sheet.
        Session.await(() -> "Confirm".equals(Session.text(d, "iv_track_text")));
        assertEquals("Carol Wang", Session.text(d, "tv_details_users"));
        Session.view(d, "ll_form_track").performClick();
        Dialog approval = ShadowDialog.getLatestDialog();
        approval.findViewById(R.id.btnreject).performClick();
        // Rejecting sets task 3's completeStatus to 3, then the details screen closes.
        Session.await(() -> Store.i(task(3), "completeStatus") == 3);
        Session.await(d::isFinishing);
    }
}
