/*
 * Robolectric test of the approver's side of time sheets. Alice opens the waiting-approval screen,
 * an expandable list with one group per user's sheet and one child per task. The test checks the
 * guards on an empty selection, rejects one task, approves the rest, switches the title filter,
 * checks that a repeated filter clears the list before its reply, and steps to last week to open a
 * task read-only. Stored state is read through `TimeSheetJobsTest.stored` and its `WEEK`, so both
 * classes depend on the same store layout. The tall screen qualifier lets every group and child be
 * laid out at once, which the `getChildAt` lookups rely on.
 */
package com.veltedex.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.model.mine.Task;
import com.veltedex.stubserver.Store;
import com.veltedex.utils.shared.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Approving and rejecting subordinates' time sheets (alice manages bob and carol). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TimeSheetApprovalJobsTest {

    /**
     * Carol's `userID` in the store, as `status` passes it to the sheet lookup.
     */
    static final int CAROL = 4;

    static ExpandableListView list(TimeSheetWaitingApprovalActivity a) {
        return (ExpandableListView) Session.view(a, "lv_expandable_list_view");
    }

    /** Text of view `id` in the list's row at flat position `pos`. */
    static String text(TimeSheetWaitingApprovalActivity a, int pos, int id) {
        // `getChildAt` counts laid-out children, so `pos` is a flat position: the group is at 0,
        // and once it is expanded its tasks follow from 1.
        return ((TextView) list(a).getChildAt(pos).findViewById(id)).getText().toString();
    }

    static int status(int user, String week, int taskID) {
        // Status values seen across these tests: 0 after a save, 1 after a submit, 2 after a
        // reject, 3 after an approval.
        return Store.i(TimeSheetJobsTest.stored(user, week, taskID), "status");
    }

    @Test
    public void rejectOneApproveTheRestAndFilter() {
        MainActivity main = Session.login("alice", "alice123");
        TimeSheetJobsTest.tap(main, "ll_wait_approve_time_sheet");
        TimeSheetWaitingApprovalActivity approve = Session.next(main, TimeSheetWaitingApprovalActivity.class);
        String week = TimeSheetJobsTest.WEEK;
        Session.await(() -> list(approve).getChildCount() == 1);
        assertEquals("Carol Wang", text(approve, 0, R.id.et_time_sheet_user_name));
        // The rejected row shows 8 and 7.5, which sum to 15.5, and 21.5 − 15.5 leaves the 6.0h
        // expected after the list reloads.
        assertEquals("21.5h", text(approve, 0, R.id.et_time_sheet_total_time));
        assertEquals("Waiting for approval", Session.text(approve, "common_title_tv"));

        // nothing checked yet
        TimeSheetJobsTest.tap(approve, "btn_approved");
        // With nothing checked, the approve button only shows this toast, and the stored statuses
        // stay as they were.
        assertEquals("Please select the items to approve", TimeSheetJobsTest.toast());

        list(approve).performItemClick(list(approve).getChildAt(0), 0, 0);   // open Carol's sheet
        // Idling lets the expanded group lay out its child rows, so flat position 1 exists.
        Session.idle();
        assertEquals("Write test plan", text(approve, 1, R.id.tv_task_name));
        ViewGroup hours = list(approve).getChildAt(1).findViewById(R.id.timeSheet_layout);
        assertEquals("8", ((TextView) hours.getChildAt(1)).getText().toString());
        assertEquals("7.5", ((TextView) hours.getChildAt(2)).getText().toString());
        list(approve).getChildAt(1).findViewById(R.id.cb_child_checkbox_wrapper).performClick();
        TimeSheetJobsTest.tap(approve, "btn_reject");
        // Only task 3 is rejected; task 5 stays submitted, with status 1.
        Session.await(() -> status(CAROL, week, 3) == 2);
        assertEquals(1, status(CAROL, week, 5));

        // Both conditions are needed, because the old 21.5h row also has a child count of one.
        Session.await(() -> list(approve).getChildCount() == 1 && "6.0h".equals(text(approve, 0, R.id.et_time_sheet_total_time)));
        TimeSheetJobsTest.tap(approve, "cb_select_all");
        TimeSheetJobsTest.tap(approve, "btn_approved");
        Session.await(() -> status(CAROL, week, 5) == 3);
        // Nothing is left waiting, so the empty view shows and the approve/reject bar is hidden.
        Session.await(() -> Session.view(approve, "linear_empty").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Session.view(approve, "ll_time_sheet_approve_btns").getVisibility());

        // title drop-down: "Approved"
        TimeSheetJobsTest.tap(approve, "common_title_tv");
        // The filter menu is the content of the latest popup window; position 1 is "Approved", as
        // the title then reads.
        ListView filters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filters.performItemClick(null, 1, 1);
        Session.await(() -> list(approve).getChildCount() == 1);
        assertEquals("Approved", Session.text(approve, "common_title_tv"));
        assertEquals("6.0h", text(approve, 0, R.id.et_time_sheet_total_time));

        // an approved task can't be picked again
        list(approve).performItemClick(list(approve).getChildAt(0), 0, 0);
        Session.idle();
        list(approve).getChildAt(1).findViewById(R.id.cb_child_checkbox_wrapper).performClick();
        TimeSheetJobsTest.tap(approve, "btn_approved");
        // Checking an already approved task leaves the selection empty, so the same guard toast
        // appears.
        assertEquals("Please select the items to approve", TimeSheetJobsTest.toast());

        // a filter picked again empties the list before its reply comes
        TimeSheetJobsTest.tap(approve, "common_title_tv");
        // Holding the store's monitor means any server code that synchronizes on the store cannot
        // answer until this block ends; the list is then seen emptied before any reply.
        synchronized (Session.current().store()) {
            filters.performItemClick(null, 1, 1);
            Session.idle();
            assertEquals(0, list(approve).getChildCount());
        }
        // Once the monitor is released the reply lands and refills the list with the one approved
        // group.
        Session.await(() -> list(approve).getChildCount() == 1);

        // last week: bob's approved sheet; its task opens read-only, without tracking even for
        // an approver who works on it too
        Store.arr(Session.current().store().get("tasks", 1), "assignees").add(Store.o("userID", 2, "percent", "0"));
        TimeSheetJobsTest.tap(approve, "iv_previous_week");
        Session.await(() -> list(approve).getChildCount() == 1 && "Bob Li".equals(text(approve, 0, R.id.et_time_sheet_user_name)));
        list(approve).performItemClick(list(approve).getChildAt(0), 0, 0);
        Session.idle();
        // Flat position 1 is the first task of Bob's expanded group.
        list(approve).performItemClick(list(approve).getChildAt(1), 1, 1);
        TaskEditActivity edit = Session.next(approve, TaskEditActivity.class);
        assertEquals(Integer.valueOf(1), ((Task) edit.getIntent().getSerializableExtra("task")).getId());
        // The default is true, so this passes only when the screen explicitly sends false.
        assertFalse(edit.getIntent().getBooleanExtra("isChangePercent", true));
        Session.await(() -> Session.text(edit, "tv_details_title").equals("Design login screen"));
        assertEquals(View.GONE, Session.view(edit, "ll_form_track").getVisibility());

        TimeSheetJobsTest.tap(approve, "ll_next_month");
        // The month header moves forward by one from the current month.
        assertEquals(DateUtils.getMonth(new Date(), 1), Session.text(approve, "tv_date"));
    }
}
