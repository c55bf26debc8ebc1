/*
 * Exercises the project tab and the screens opened from a project under Robolectric. Expected
 * values come from fixed fixtures or from the session's store. The helpers do the view work: find
 * searches the view tree for a view class, tapless lays a RecyclerView out so its view holders
 * exist, and tap and rowText build on it. openProject logs in, opens the project tab, waits for
 * rows and opens one project's dashboard. PortfolioTeamJobsTest imports page, tap, rowText and
 * tapless from here. Replies are awaited with Session.await, and the After hook idles once more
 * after each test.
 */
package com.veltedex.views.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.project.ProjectDetailsActivity;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.form.FormsUi;
import com.veltedex.views.form.FormItemCommonEditItem;
import com.veltedex.activities.mine.TaskNewActivity;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.more.etkm.ETKMProjectDocsActivity;
import com.veltedex.activities.project.ProjectDeliverableActivity;
import com.veltedex.activities.project.ProjectInfoActivity;
import com.veltedex.activities.project.ProjectMilepostActivity;
import com.veltedex.activities.project.ProjectTasksActivity;
import com.veltedex.activities.project.ProjectTeamActivity;
import com.veltedex.activities.project.ProjectWorkItemActivity;
import com.veltedex.activities.project.ProjectWorkItemListActivity;
import com.veltedex.model.shared.VelteDexType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The project tab and the screens of a project, from the launcher on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    /** Replies to requests a test set off land in that test. */
    @org.junit.After
    public void letRepliesArrive() {
        Session.idle();
    }

    /**
     * Depth-first, with children in index order. Returns root itself when it is of the type, and
     * null when no view in the tree matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the item count of the activity's recycler_view. Tests poll it through Session.await,
     * since the list fills from a reply.
     */
    static int count(Activity activity) {
        return ((RecyclerView) Session.view(activity, "recycler_view")).getAdapter().getItemCount();
    }

    /**
     * Reads the project's JSON from the current session's store by id. Assertions therefore see
     * changes that the screens have sent.
     */
    static JsonObject project(int id) {
        return Session.current().store().get("projects", id);
    }

    /**
     * Looks the tab's fragment up by tag and returns its view. If the fragment is not attached
     * yet, f is null and the call throws. This is why callers idle after clicking a tab.
     */
    static View page(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView();
    }

    /** Taps the row at the position. */
    static void tap(RecyclerView rv, int position) {
        tapless(rv);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so tapless
        // runs first. The lookup is by adapter position, not child index.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String rowText(RecyclerView rv, int position, int id) {
        tapless(rv);
        return ((android.widget.TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Lays the list out, so that its rows exist. */
    static void tapless(RecyclerView rv) {
        // Rows that do not fit in the 4000-pixel height still have no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** bob opens the project tab, sees the projects in progress and opens the first one's dashboard. */
    static ProjectDetailsActivity openProject(String user, String pw, int row) {
        MainActivity main = Session.login(user, pw);
        Session.view(main, "rb_menu_project").performClick();
        Session.idle();
        RecyclerView rv = page(main, "project").findViewById(R.id.recycler_view);
        Session.await(() -> rv.getAdapter().getItemCount() > 0);
        tap(rv, row);
        return Session.next(main, ProjectDetailsActivity.class);
    }

    @Test
    public void browseProjectsAndOpenDashboard() {
        MainActivity main = Session.login("bob", "bob123");
        Session.view(main, "rb_menu_project").performClick();
        Session.idle();
        View page = page(main, "project");
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        Session.await(() -> rv.getAdapter().getItemCount() > 0);
        // in progress: 101 and 102 of the four projects
        assertEquals(2, rv.getAdapter().getItemCount());
        // tv_label of the first row is the project name.
        assertEquals("Mobile App 2.0", rowText(rv, 0, R.id.tv_label));
        tap(rv, 0);
        ProjectDetailsActivity details = Session.next(main, ProjectDetailsActivity.class);
        // The dashboard's project_details text begins with the project code, and the milestone
        // shown is the current one.
        assertTrue(Session.text(details, "project_details").startsWith("PRJ-101"));
        assertEquals("Beta release", Session.text(details, "milepost_name"));
    }

    @Test
    public void stateDropDownListsPausedProjects() {
        MainActivity main = Session.login("admin", "admin123");
        Session.view(main, "rb_menu_project").performClick();
        Session.idle();
        View page = page(main, "project");
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        Session.await(() -> rv.getAdapter().getItemCount() > 0);
        // text_more opens a drop-down. Its ListView sits inside the page, so find reaches it from
        // the page view.
        page.findViewById(R.id.text_more).performClick();
        ListView states = find(page, ListView.class);
        // All, In progress, Paused, ...
        states.performItemClick(null, 2, 2);
        // Only one project is paused.
        Session.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Data Warehouse", rowText(rv, 0, R.id.tv_label));
        // After the choice, the drop-down's label shows the selected state.
        assertEquals("Paused", ((android.widget.TextView) page.findViewById(R.id.text_more)).getText().toString());
    }

    @Test
    public void followAndUnfollow() {
        ProjectDetailsActivity details = openProject("bob", "bob123", 0);
        // Following stores the user's id in the project's attention array. The await checks the
        // array's JSON text for 3, and the second click must remove it again.
        Session.view(details, "checkbox_attention").performClick();
        Session.await(() -> project(101).getAsJsonArray("attention").toString().contains("3"));
        assertTrue(((android.widget.CheckBox) Session.view(details, "checkbox_attention")).isChecked());
        Session.view(details, "checkbox_attention").performClick();
        Session.await(() -> !project(101).getAsJsonArray("attention").toString().contains("3"));
    }

    /** The dashboard's taps before its first reply do nothing; once it arrives the comment icon opens the project's comments. */
    @Test
    public void tapsBeforeTheDashboardArrives() {
        MainActivity main = Session.login("bob", "bob123");
        Session.view(main, "rb_menu_project").performClick();
        Session.idle();
        RecyclerView rv = page(main, "project").findViewById(R.id.recycler_view);
        Session.await(() -> rv.getAdapter().getItemCount() > 0);
        tap(rv, 0);
        // A one-element array lets the lambda keep the intent it takes from the main activity's
        // queue.
        Intent[] started = new Intent[1];
        Session.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        ProjectDetailsActivity details;
        // the stand-in answers nothing while its store is held: the user taps before the dashboard arrives
        synchronized (Session.current().store()) {
            // The dashboard is built from the captured intent while the store is held, so its
            // first request stays unanswered during the taps.
            details = Robolectric.buildActivity(ProjectDetailsActivity.class, started[0]).setup().get();
            // the project info row and the milestone row are relative_details and linear_milestone_details
            for (String id : new String[]{"checkbox_attention", "ll_comment_icon", "relative_details", "linear_milestone_details", "rb_2"}) {
                Session.view(details, id).performClick();
                // ButterKnife's click debounce is released by a posted task
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No tap made while the dashboard was missing may have started an activity.
            assertNull(shadowOf(details).getNextStartedActivity());
        }
        // After the lock is released the dashboard reply arrives. Only then does the comment icon
        // start ProjectInfoActivity.
        Session.await(() -> Session.text(details, "project_details").startsWith("PRJ-101"));
        Session.view(details, "ll_comment_icon").performClick();
        assertEquals(ProjectInfoActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void managerCancelsProjectFromInfo() {
        ProjectDetailsActivity details = openProject("alice", "alice123", 0);
        Session.view(details, "relative_details").performClick();
        ProjectInfoActivity info = Session.next(details, ProjectInfoActivity.class);
        // mFormResult is read directly from the activity. Its title is the project name.
        assertEquals("Mobile App 2.0", info.mFormResult.title);
        // The form handle opens an action sheet whose buttons are laid out in wrapper order.
        Session.view(info, "ll_form_handle").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup buttons = sheet.findViewById(R.id.ll_action_sheet_btn_wrapper);
        // Pause, Cancel, Close, Edit
        assertEquals("Cancel", ((android.widget.TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();
        // The Cancel button shows a confirmation dialog. Its positive button sends the request,
        // and the stored status must then become 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Session.await(() -> project(101).get("status").getAsInt() == 3);
        // the reload (event 1005) leaves only Resume
        Session.await(() -> info.mFormResult.actionList.size() == 1);
    }

    @Test
    public void managerEditsProjectInfo() {
        ProjectDetailsActivity details = openProject("alice", "alice123", 0);
        Session.view(details, "relative_details").performClick();
        ProjectInfoActivity info = Session.next(details, ProjectInfoActivity.class);
        // FormsUi.act picks the Edit action, and nextByAction follows it to the form editor.
        FormsUi.act(info, "Edit");
        FormEditActivity edit = FormsUi.nextByAction(info, FormEditActivity.class);
        // Waits until the editor has built its edit items, since fill needs the Name field to
        // exist.
        Session.await(() -> !FormsUi.all(edit.getWindow().getDecorView(), FormItemCommonEditItem.class).isEmpty());
        FormsUi.fill(edit, "Name", "Mobile App 2.1");
        // Saving sends the form, and the await polls the stored name until it changes.
        Session.view(edit, "btn_form_save").performClick();
        Session.await(() -> project(101).get("name").getAsString().equals("Mobile App 2.1"));
    }

    @Test
    public void commentOnProjectEmptyFirst() {
        ProjectDetailsActivity details = openProject("bob", "bob123", 0);
        Session.view(details, "ll_comment_icon").performClick();
        ProjectInfoActivity info = Session.next(details, ProjectInfoActivity.class);
        // Counts the stored trends before commenting, so that one new trend can be detected.
        int before = Session.current().store().all("trends").size();
        Session.view(info, "ll_comment_icon").performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // sending nothing only asks for input
        input.findViewById(R.id.common_right_tv).performClick();
        Session.idle();
        // The empty send added no trend.
        assertEquals(before, Session.current().store().all("trends").size());
        ((android.widget.TextView) input.findViewById(R.id.et_dialog_input)).setText("Beta slips a week");
        input.findViewById(R.id.common_right_tv).performClick();
        // Exactly one trend is added for the sent text, and the comment list on the info screen
        // then has entries.
        Session.await(() -> Session.current().store().all("trends").size() == before + 1);
        ListView comments = (ListView) Session.view(info, "ll_comments");
        Session.await(() -> comments.getAdapter().getCount() > 0);
    }

    @Test
    public void projectTasksFilterSearchAndAdd() {
        ProjectDetailsActivity details = openProject("bob", "bob123", 0);
        // The fragment_content block of the dashboard opens the project's task list.
        Session.view(details, "fragment_content").performClick();
        ProjectTasksActivity tasks = Session.next(details, ProjectTasksActivity.class);
        Session.await(() -> count(tasks) > 0);
        int open = count(tasks);
        // A keyword that matches no task must empty the list.
        Session.type(tasks, "et_search", "zzz-no-task");
        Session.await(() -> count(tasks) == 0);
        Session.view(tasks, "common_right_image").performClick();
        // The add icon's intent targets TaskNewActivity and carries the isProject flag.
        Intent add = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskNewActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isProject", false));
        assertTrue(open > 0);
    }

    @Test
    public void workItemsCategoriesListAndNew() {
        ProjectDetailsActivity details = openProject("bob", "bob123", 0);
        Session.view(details, "relative_work_items").performClick();
        ProjectWorkItemActivity kinds = Session.next(details, ProjectWorkItemActivity.class);
        RecyclerView rv = (RecyclerView) Session.view(kinds, "recycler_view");
        Session.await(() -> rv.getAdapter().getItemCount() > 1);
        // The Issue category is found by its label rather than a fixed position. The last matching
        // row is kept, and -1 remains if no row matches.
        int issueRow = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rowText(rv, i, R.id.tv_name).equals("Issue")) issueRow = i;
        }
        // one open issue (301) on project 101
        assertEquals("1", rowText(rv, issueRow, R.id.tv_value));
        tap(rv, issueRow);
        ProjectWorkItemListActivity list = Session.next(kinds, ProjectWorkItemListActivity.class);
        Session.await(() -> count(list) == 1);
        Session.view(list, "common_right_image").performClick();
        // The add icon opens the form editor with schemaId 3. The title "New item Issue" is set
        // later, so it is awaited.
        FormEditActivity edit = Session.next(list, FormEditActivity.class);
        assertEquals(3, edit.getIntent().getIntExtra("schemaId", 0));
        Session.await(() -> "New item Issue".equals(Session.text(edit, "common_title_tv")));
    }

    @Test
    public void teamDeliverablesMilestonesDocsAndAlm() {
        ProjectDetailsActivity details = openProject("bob", "bob123", 0);
        // image_right on the dashboard opens the project team screen.
        Session.view(details, "image_right").performClick();
        ProjectTeamActivity team = Session.next(details, ProjectTeamActivity.class);
        ExpandableListView roles = (ExpandableListView) Session.view(team, "elv_team_user");
        // The expandable list gets its adapter from a reply, so both a non-null adapter and at
        // least one group are awaited.
        Session.await(() -> roles.getExpandableListAdapter() != null && roles.getExpandableListAdapter().getGroupCount() > 0);
        // getGroupView is called with a null convertView, so the adapter builds a fresh view for
        // the heading of group 0.
        assertEquals("Project manager", ((android.widget.TextView) roles.getExpandableListAdapter().getGroupView(0, true, null, roles).findViewById(R.id.tv_name)).getText().toString());
        // The first child of the first group is that role's member. Its phone icon starts an
        // ACTION_DIAL intent.
        View alice = roles.getExpandableListAdapter().getChildView(0, 0, false, null, roles);
        alice.findViewById(R.id.iv_phone).performClick();
        Intent dial = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // The dashboard tiles are matched by their string resources, so this check does not depend
        // on tile order.
        RecyclerView tiles = (RecyclerView) Session.view(details, "recyclerSecond");
        tapless(tiles);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            String title = rowText(tiles, i, R.id.text1);
            if (title.equals(details.getString(R.string.project_milestone))) {
                tap(tiles, i);
                ProjectMilepostActivity miles = Session.next(details, ProjectMilepostActivity.class);
                Session.await(() -> count(miles) == 3);
                // Three milestones are listed, and the middle one, row 1, is the one the dashboard
                // showed.
                assertEquals("Beta release", rowText((RecyclerView) Session.view(miles, "recycler_view"), 1, R.id.tv_label));
            } else if (title.equals(details.getString(R.string.project_deliveries))) {
                tap(tiles, i);
                ProjectDeliverableActivity dels = Session.next(details, ProjectDeliverableActivity.class);
                Session.await(() -> count(dels) == 3);
            }
        }

        Session.view(details, "project_doc").performClick();
        ETKMProjectDocsActivity docs = Session.next(details, ETKMProjectDocsActivity.class);
        ListView files = (ListView) Session.view(docs, "listView");
        Session.await(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
        // The first entry is a folder. Opening it changes the path text to the folder's name.
        files.performItemClick(null, 0, 0);
        // the folder "Design" holds "Login flow.txt"
        Session.await(() -> "Design".equals(Session.text(docs, "text_department_path")));
        // The file is the last entry in the folder's list. It is read back as a ProjectFile model.
        int last = files.getAdapter().getCount() - 1;
        assertEquals("Login flow.txt", ((com.veltedex.model.project.ProjectFile) files.getItemAtPosition(last)).name);
        files.performItemClick(null, last, last);
        // The attachment screen is compared by class name as a string.
        assertEquals("com.veltedex.activities.more.etkm.AttachmentDetailActivity", shadowOf(docs).getNextStartedActivity().getComponent().getClassName());

        // The ALM icon starts the ALM home screen, leaves the static VelteDexType at 1 and
        // finishes the dashboard.
        Session.view(details, "image_alm").performClick();
        Session.next(details, ALMHomeActivity.class);
        assertEquals(1, VelteDexType.getVelteDexType());
        assertTrue(details.isFinishing());
    }

    @Test
    public void moreOpensProjectTabAndDocsWithSwitcher() {
        MainActivity main = Session.login("bob", "bob123");
        Session.view(main, "rb_menu_more").performClick();
        Session.idle();
        // The more tab lists groups of menus, each with its own inner RecyclerView.
        RecyclerView groups = page(main, "more").findViewById(R.id.recycler_view);
        Session.await(() -> groups.getAdapter().getItemCount() > 0);
        tapless(groups);
        // the "Projects" group: Project dashboard, All projects, Project documents
        RecyclerView menus = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        // Entry 2 of the group opens the project documents screen. Its title fills asynchronously,
        // so it is awaited before the right icon is checked.
        tap(menus, 2);
        ETKMProjectDocsActivity docs = Session.next(main, ETKMProjectDocsActivity.class);
        Session.await(() -> docs.getTitle().length() > 0);
        assertEquals(View.VISIBLE, Session.view(docs, "common_right_image").getVisibility());
        // Entry 1 starts no screen. It switches the main activity to its project tab and must show
        // no toast.
        tap(menus, 1);
        Session.idle();
        assertTrue(((android.widget.RadioButton) Session.view(main, "rb_menu_project")).isChecked());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
