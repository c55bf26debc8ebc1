/*
 * Drives the home screen's Mine tab under Robolectric. Each test logs in through Session, clicks
 * views on the live activity and follows the started screen with Session.next. Expected counts are
 * read from the session's store rather than fixed where they depend on data. The two helpers
 * measure and lay out a RecyclerView at a fixed size before any row is read, because a list has no
 * child views until it has been laid out. The tests keep no state of their own, and each one
 * starts from its own login.
 */
package com.veltedex.views.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.dynamic.DynamicActivity;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.mine.CommonUsedItemEditActivity;
import com.veltedex.activities.mine.SearchListActivity;
import com.veltedex.activities.mine.SearchMenuActivity;
import com.veltedex.activities.mine.TasksActivity;
import com.veltedex.activities.person.PersonalInfoActivity;
import com.veltedex.model.project.Project;
import com.veltedex.model.search.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab of the home screen, from the launcher on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Measures the list at exactly 1080 by 4000 pixels and lays it out at that size, so the
     * adapter binds rows as child views. Rows that would fall below 4000 pixels get no child and
     * cannot be reached with getChildAt.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView recycler = (RecyclerView) root.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler;
    }

    /**
     * Uses the child index as the adapter position. This matches only for a list that list has
     * just laid out from the top, without scrolling. Throws ClassCastException if the id inside
     * the row is not a TextView.
     */
    private static String label(RecyclerView recycler, int position, int id) {
        return ((TextView) recycler.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Bob's grid shows his open tasks with their count, the bill counters and the shortcuts; a cell opens the list. */
    @Test
    public void dashboardShowsPendingWorkAndOpensTasks() {
        MainActivity main = Session.login("bob", "bob123");
        // Searches the whole window from the decor view, so the id is found wherever it sits in
        // the activity layout.
        RecyclerView grid = list(main.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("My tasks", label(grid, 0, R.id.btn_home_name));
        // Counts the expected open tasks straight from the store. A task counts when its mainResp
        // is 3, or its assignees JSON text contains userID 3, and its completeStatus is neither 1
        // nor 2. The outer parentheses make the status checks apply to both branches of the or.
        // The has check runs before toString, so tasks without assignees are skipped rather than
        // failing. For example, a task with mainResp 5, assignees [{"userID":3}] and
        // completeStatus 0 is counted.
        long open = Session.current().store().where("tasks", t -> (t.get("mainResp").getAsInt() == 3
                || t.has("assignees") && t.get("assignees").toString().contains("\"userID\":3"))
                && t.get("completeStatus").getAsInt() != 1 && t.get("completeStatus").getAsInt() != 2).size();
        // Requires at least one open task, so the label check below compares against a real count
        // and not just zero.
        assertTrue(open > 0);
        assertEquals(String.valueOf(open), label(grid, 0, R.id.btn_value));
        // Both the time-sheet entry and the expense entry must be shown for this user.
        // Session.view takes the resource names as strings.
        assertEquals(View.VISIBLE, Session.view(main, "ll_mine_time_sheet").getVisibility());
        assertEquals(View.VISIBLE, Session.view(main, "ll_main_expense_ist").getVisibility());
        // Only the navigation is checked here: the click on the first grid cell must lead to
        // TasksActivity.
        grid.getChildAt(0).performClick();
        Session.next(main, TasksActivity.class);
    }

    /** The default shortcuts; removing one in the editor and tapping "complete" updates the page. */
    @Test
    public void shortcutsAreEditedAndKept() {
        MainActivity main = Session.login("bob", "bob123");
        RecyclerView common = list(main.getWindow().getDecorView(), R.id.recycler_common);
        // The page starts with the four default shortcuts, with Approvals first.
        assertEquals(4, common.getAdapter().getItemCount());
        assertEquals("Approvals", label(common, 0, R.id.tv_name));
        Session.view(main, "button_edit").performClick();
        CommonUsedItemEditActivity edit = Session.next(main, CommonUsedItemEditActivity.class);
        RecyclerView mine = list(edit.getWindow().getDecorView(), R.id.recycler_my);
        // The operation icon on the first of the user's own shortcuts removes it from the editor
        // list. That shortcut is Approvals, the first entry on the page.
        mine.getChildAt(0).findViewById(R.id.image_operation).performClick();
        // The title bar's right text confirms the edit. Idling then runs the posted work that
        // finishes the editor and refreshes the main page.
        Session.view(edit, "common_right_tv").performClick();
        Session.idle();
        assertTrue(edit.isFinishing());
        // The list is laid out again so its rows are rebound to the changed data. Four shortcuts
        // minus the removed one leaves three, and Leave moves to position 0.
        common = list(main.getWindow().getDecorView(), R.id.recycler_common);
        assertEquals(3, common.getAdapter().getItemCount());
        assertEquals("Leave", label(common, 0, R.id.tv_name));
        // The persisted shortcut set is checked as text. Overtime, which was kept, must appear,
        // and the removed Approvals must not.
        assertTrue(main.getPreferences("key_save_common_used").contains("Overtime"));
        assertTrue(!main.getPreferences("key_save_common_used").contains("Approvals"));
    }

    /** Search menu → Tasks → keyword; the list shows only matching tasks. */
    @Test
    public void searchFindsTasksByKeyword() {
        MainActivity main = Session.login("bob", "bob123");
        // The second right icon in the title bar opens the search menu.
        Session.view(main, "right_image_second").performClick();
        SearchMenuActivity menu = Session.next(main, SearchMenuActivity.class);
        RecyclerView types = list(menu.getWindow().getDecorView(), R.id.search_recyclerView);
        assertEquals("Tasks", label(types, 0, R.id.search_text));
        types.getChildAt(0).performClick();
        SearchListActivity search = Session.next(menu, SearchListActivity.class);
        // Idling after typing lets the keyword filter apply. Exactly one task title contains the
        // keyword.
        Session.type(search, "et_search", "login");
        Session.idle();
        RecyclerView rows = list(search.getWindow().getDecorView(), R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Design login screen", label(rows, 0, R.id.tv_label));
    }

    /** "+" on a type that allows new forms asks for a project, then opens the form editor for it. */
    @Test
    public void newFormOfSearchedTypeAsksForProject() {
        MainActivity main = Session.login("alice", "alice123");
        // Starts from an empty SearchItem, so issues is never null. The loop keeps the last stored
        // search menu whose type is 3.
        SearchItem issues = new SearchItem();
        for (JsonObject m : Session.current().store().all("searchMenus")) {
            if (m.get("type").getAsInt() == 3) {
                // Gson builds the same model class that the list screen later receives as its
                // searchItem extra, so the two names can be compared.
                issues = new com.google.gson.Gson().fromJson(m, SearchItem.class);
            }
        }
        Session.view(main, "right_image_second").performClick();
        SearchMenuActivity menu = Session.next(main, SearchMenuActivity.class);
        RecyclerView types = list(menu.getWindow().getDecorView(), R.id.search_recyclerView);
        // Row 3 of the search types is expected to be the type-3 menu. The name check on the
        // received extra confirms that the right row was tapped.
        types.getChildAt(3).performClick();
        SearchListActivity search = Session.next(menu, SearchListActivity.class);
        assertEquals(issues.name, ((SearchItem) search.getIntent().getSerializableExtra("searchItem")).name);
        // The right image adds a new form. For this type it first shows a project picker dialog,
        // not the editor.
        Session.view(search, "common_right_image").performClick();
        Session.idle();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, here the project
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView projects = list(dialog.getWindow().getDecorView(), R.id.recycler_view);
        assertTrue(projects.getAdapter().getItemCount() > 0);
        // The first project's title is captured before the click, so it can be compared with the
        // project sent to the editor.
        String name = label(projects, 0, R.id.tv_title);
        projects.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent that the search screen started, so its extras
        // can be inspected directly.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(FormEditActivity.class.getName(), started.getComponent().getClassName());
        // The editor is expected to receive schemaId 3 and the chosen project, whose name must
        // equal the captured title.
        assertEquals(3, started.getIntExtra("schemaId", 0));
        assertEquals(name, ((Project) started.getSerializableExtra("project")).name);
    }

    /** The feed icon opens the feed, the avatar opens the profile. */
    @Test
    public void feedAndProfileOpenFromTheTitleBar() {
        MainActivity main = Session.login("bob", "bob123");
        // The first right icon in the title bar opens the feed screen.
        Session.view(main, "right_image_first").performClick();
        Session.next(main, DynamicActivity.class);
        // The left icon, the avatar, opens the personal information screen, whose name field shows
        // the user's display name.
        Session.view(main, "common_left_icon").performClick();
        PersonalInfoActivity info = Session.next(main, PersonalInfoActivity.class);
        assertEquals("Bob Li", Session.text(info, "tv_show_name"));
    }
}
