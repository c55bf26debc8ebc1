/*
 * Covers the portfolio and team tabs of the home screen and the team screens reached from them,
 * driving real activities under Robolectric. Replies arrive asynchronously, so the tests wait with
 * Session.await and Session.idle before asserting. tab logs in and selects a bottom tab, switchTo
 * walks the organisation switcher dialog, and menu finds a drop-down ListView by its first entry.
 * Row access and page lookup come from ProjectJobsTest. An After hook idles the session once more
 * after each test. Expected values are either fixed fixture strings or computed from the session's
 * store.
 */
package com.veltedex.views.pages;

import static com.veltedex.views.pages.ProjectJobsTest.page;
import static com.veltedex.views.pages.ProjectJobsTest.rowText;
import static com.veltedex.views.pages.ProjectJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.combination.CombinationFinanceListActivity;
import com.veltedex.activities.combination.CombinationInfoActivity;
import com.veltedex.activities.combination.CombinationWorkItemListActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.mine.TaskDetailsActivity;
import com.veltedex.activities.team.TeamActivity;
import com.veltedex.activities.team.TeamInfoActivity;
import com.veltedex.activities.team.TeamTaskActivity;
import com.veltedex.activities.team.TeamUserActivity;
import com.veltedex.activities.team.TeamUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The portfolio and team tabs, from the launcher on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTeamJobsTest {

    /**
     * Runs after every test, so work still queued from one test's requests is handled before the
     * next test starts.
     */
    @org.junit.After
    public void letRepliesArrive() {
        Session.idle();
    }

    /**
     * Throws NullPointerException if the id is absent under root, and ClassCastException if the
     * view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The page title is held by the CollapsingToolbarLayout rather than a TextView. It is returned
     * as a CharSequence, and callers compare it with contentEquals.
     */
    static CharSequence title(View root) {
        return ((CollapsingToolbarLayout) root.findViewById(R.id.collapsing_toolbar_layout)).getTitle();
    }

    /** The switcher behind the icon: opens the top level's first entry and picks the entry at the row. */
    static void switchTo(View icon, int row) {
        // The click shows the switcher dialog. Idling lets it appear before getLatestDialog reads
        // it.
        icon.performClick();
        Session.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        // Tapping row 0 opens the top level's first entry and loads its children into the same
        // list. The list is therefore laid out again before row is looked up by adapter position.
        tap(rv, 0);
        Session.idle();
        ProjectJobsTest.tapless(rv);
        // Ticks the entry's check box, then confirms with the dialog's right text. The final idle
        // lets the page start reloading for the chosen entry.
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_checkbox).performClick();
        dialog.findViewById(R.id.common_right_tv).performClick();
        Session.idle();
    }

    /**
     * Idles after the tab click so the tab's fragment is attached before page looks it up by its
     * tag.
     */
    static MainActivity tab(String user, String pw, String tab) {
        MainActivity main = Session.login(user, pw);
        Session.view(main, tab).performClick();
        Session.idle();
        return main;
    }

    @Test
    public void portfolioDashboardInfoFinanceAndSwitch() {
        MainActivity main = tab("alice", "alice123", "rb_menu_combination");
        View page = page(main, "combination");
        // portfolio 1 holds portfolio 2, so all four projects: their actual cost
        double cost = 0;
        // Sums actualCost over every stored project to get the expected total. The label is a
        // space, the yuan sign and the total with two decimals, and Locale.ROOT keeps the decimal
        // point a dot in any default locale. For example, costs 1000.5 and 250 give " ￥1250.50".
        for (JsonObject p : Session.current().store().all("projects")) cost += p.get("actualCost").getAsDouble();
        assertEquals(String.format(java.util.Locale.ROOT, " ￥%.2f", cost), text(page, R.id.tv_cost));
        assertEquals("62 %", text(page, R.id.plan_investment));
        // the project-type chart lists the types with their counts (2 R&D of 4)
        RecyclerView legend = page.findViewById(R.id.fragment_layout_second).findViewById(R.id.recycler_view);
        assertEquals("R&D", rowText(legend, 0, R.id.tv_name));
        assertEquals("2", rowText(legend, 0, R.id.tv_count));
        assertEquals("By type", text(page, R.id.rb_type));
        assertEquals("By state", text(page, R.id.rb_state));

        // The info block opens the details of the portfolio currently shown, the first one.
        page.findViewById(R.id.combiantion_info).performClick();
        CombinationInfoActivity info = Session.next(main, CombinationInfoActivity.class);
        assertEquals("Digital Products", Session.text(info, "name"));
        page.findViewById(R.id.finance_details).performClick();
        CombinationFinanceListActivity finance = Session.next(main, CombinationFinanceListActivity.class);
        // The finance list is only required to be non-empty.
        assertTrue(((RecyclerView) Session.view(finance, "recycler_view")).getAdapter().getItemCount() > 0);

        // Picks row 1 in the switcher, the other portfolio. Its name only appears once the reply
        // arrives, so the title is awaited.
        switchTo(page.findViewById(R.id.common_left), 1);
        Session.await(() -> "Internal Systems".contentEquals(title(page)));
        Session.idle();
        // one chart per block after the switch
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment_layout_top)).getChildCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment_layout_second)).getChildCount());
    }

    @Test
    public void portfolioIssuesAndProjects() {
        MainActivity main = tab("alice", "alice123", "rb_menu_combination");
        View page = page(main, "combination");
        // The top chart block opens the portfolio's work items, with schemaID 3 in the intent.
        page.findViewById(R.id.fragment_layout_top).performClick();
        CombinationWorkItemListActivity issues = Session.next(main, CombinationWorkItemListActivity.class);
        assertEquals(3, issues.getIntent().getIntExtra("schemaID", 0));
        RecyclerView rv = issues.findViewById(R.id.recycler_view);
        int open = rv.getAdapter().getItemCount();
        assertTrue(open > 0);
        // A keyword that matches no issue must empty the list. await polls until the filtered
        // reply has been applied.
        Session.type(issues, "et_search", "no such issue");
        Session.await(() -> rv.getAdapter().getItemCount() == 0);

        // the project block opens the project tab on this portfolio's projects
        page.findViewById(R.id.fragment_layout_second).performClick();
        // The second chart block switches the main activity to its project tab. That tab's list
        // must reach the portfolio's four projects.
        Session.idle();
        RecyclerView projects = page(main, "project").findViewById(R.id.recycler_view);
        Session.await(() -> projects.getAdapter().getItemCount() == 4);
    }

    @Test
    public void teamDashboardInfoAfterSwitch() {
        MainActivity main = tab("carol", "carol123", "rb_menu_team");
        View page = page(main, "team");
        // The user's own team loads first, so the title is awaited before team_des is checked. The
        // description starts with the manager's display name.
        Session.await(() -> "Quality".contentEquals(title(page)));
        assertTrue(text(page, R.id.team_des).startsWith("Carol Wang"));
        // the top level is Head Office; its children: "..", R&D, Finance
        switchTo(page.findViewById(R.id.common_left), 2);
        // The title arrives with the team reply. The extra idle lets the new chart replace the old
        // one before the children are counted.
        Session.await(() -> "Finance".contentEquals(title(page)));
        Session.idle();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fragment_layout_first)).getChildCount());
        page.findViewById(R.id.team_info).performClick();
        TeamInfoActivity info = Session.next(main, TeamInfoActivity.class);
        // The info screen fills its fields from a reply, so the title is awaited before the
        // manager and the superior department are checked.
        Session.await(() -> "Finance".equals(Session.text(info, "tv_team_title")));
        assertEquals("Dave Zhao", Session.text(info, "tv_team_manager"));
        assertEquals("Head Office", Session.text(info, "tv_superior_department"));
    }

    /** The team information rows tapped before the department arrives do nothing; once it arrives a row shows its value. */
    @Test
    public void teamInfoRowsBeforeTheDepartmentArrives() {
        MainActivity main = tab("carol", "carol123", "rb_menu_team");
        View page = page(main, "team");
        Session.await(() -> "Quality".contentEquals(title(page)));
        page.findViewById(R.id.team_info).performClick();
        // A one-element array lets the lambda store the started intent, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Polls until the click has queued the TeamInfoActivity intent. getNextStartedActivity
        // removes it from the queue, so it is kept here to build the activity by hand.
        Session.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Remembers the latest dialog before the taps. A row that opened a dialog would make
        // getLatestDialog return a different one.
        Dialog before = ShadowDialog.getLatestDialog();
        TeamInfoActivity info;
        // the stand-in answers nothing while its store is held: the user taps before the department arrives
        synchronized (Session.current().store()) {
            // The activity is built and set up from the captured intent while the store is held,
            // so its department request stays unanswered during the taps below.
            info = Robolectric.buildActivity(TeamInfoActivity.class, started[0]).setup().get();
            for (String id : new String[]{"relative_title", "relative_manager", "relative_department"}) {
                Session.view(info, id).performClick();
                // ButterKnife's click debounce is released by a posted task
                shadowOf(Looper.getMainLooper()).idle();
            }
            // assertSame checks identity, so an equal but newly shown dialog would still fail the
            // test.
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        // Once the lock is released the reply arrives, and the title shows the department.
        Session.await(() -> "Quality".equals(Session.text(info, "tv_team_title")));
        Session.view(info, "relative_department").performClick();
        // With the department loaded, its row shows a dialog whose content text is the department
        // above Quality.
        assertEquals("R&D", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
    }

    /** The team screen that a department task's project name opens switches teams too. */
    @Test
    public void teamScreenFromADepartmentTaskSwitches() {
        MainActivity main = tab("dave", "dave123", "rb_menu_team");
        page(main, "team").findViewById(R.id.linear_team_task).performClick();
        TeamTaskActivity tasks = Session.next(main, TeamTaskActivity.class);
        RecyclerView rv = tasks.findViewById(R.id.recycler_view);
        // This user's department has exactly one task.
        Session.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Monthly budget review", rowText(rv, 0, R.id.tv_label));
        tap(rv, 0);
        TaskDetailsActivity details = Session.next(tasks, TaskDetailsActivity.class);
        // The project name field is filled by the details reply, so it is awaited before it is
        // clicked.
        Session.await(() -> !Session.text(details, "tv_datails_projectName").isEmpty());
        Session.view(details, "tv_datails_projectName").performClick();
        // For a department task the project name opens TeamActivity, which starts on Finance.
        TeamActivity team = Session.next(details, TeamActivity.class);
        View root = team.getWindow().getDecorView();
        Session.await(() -> "Finance".contentEquals(title(root)));
        // On TeamActivity the switcher sits behind image_change rather than common_left. Row 1
        // among the children is R&D.
        switchTo(Session.view(team, "image_change"), 1);
        Session.await(() -> "R&D".contentEquals(title(root)));
        Session.idle();
        // As on the tab, the first block holds a single chart after the switch.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.fragment_layout_first)).getChildCount());
    }

    @Test
    public void teamMembersSearchDialAndProfile() {
        MainActivity main = tab("alice", "alice123", "rb_menu_team");
        View page = page(main, "team");
        Session.idle();
        // The second right icon on the team page opens the member list.
        page.findViewById(R.id.right_image_second).performClick();
        TeamUserActivity users = Session.next(main, TeamUserActivity.class);
        RecyclerView rv = users.findViewById(R.id.recycler_view);
        // R&D with its subordinate Quality: alice, bob, carol
        Session.await(() -> rv.getAdapter().getItemCount() == 3);
        // A name search leaves a single member.
        Session.type(users, "et_search", "Bob");
        Session.await(() -> rv.getAdapter().getItemCount() == 1);
        ProjectJobsTest.tapless(rv);
        // rv was laid out by the preceding tapless call, so the view holder exists. The phone icon
        // starts an ACTION_DIAL intent with a tel: URI.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_phone).performClick();
        Intent dial = shadowOf(users).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        tap(rv, 0);
        TeamUserInfoActivity profile = Session.next(users, TeamUserInfoActivity.class);
        // The extra is read with get and parsed from its string form, so the check passes whether
        // userID is stored as an int or as a String.
        assertEquals(3, Integer.parseInt("" + profile.getIntent().getExtras().get("userID")));
    }

    /** The drop-down list (of the activity's drop-down menu) whose first entry starts with the text. */
    static android.widget.ListView menu(View root, String first) {
        // Depth-first search in child order. A ListView matches when it has at least one entry and
        // the toString of its first entry starts with first. The count check keeps getItem(0) off
        // an empty adapter. Returns the first match, or null when nothing matches.
        if (root instanceof android.widget.ListView && ((android.widget.ListView) root).getAdapter().getCount() > 0
                && ((android.widget.ListView) root).getAdapter().getItem(0).toString().startsWith(first)) {
            return (android.widget.ListView) root;
        }
        // Recursion stops at the first non-null result, so later branches are not searched.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView found = menu(((android.view.ViewGroup) root).getChildAt(i), first);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void teamTasksByYearAndState() {
        MainActivity main = tab("alice", "alice123", "rb_menu_team");
        View page = page(main, "team");
        Session.idle();
        page.findViewById(R.id.linear_team_task).performClick();
        TeamTaskActivity tasks = Session.next(main, TeamTaskActivity.class);
        RecyclerView rv = tasks.findViewById(R.id.recycler_view);
        // The list must have content before the filters are changed.
        Session.await(() -> rv.getAdapter().getItemCount() > 0);
        // The current year comes from the default calendar and time zone. The menu is located by
        // its first entry, year minus two, so its entries run year-2, year-1, year and position 2
        // is the current year.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        Session.view(tasks, "linear_year").performClick();
        // the server's range starts two years back
        menu(tasks.getWindow().getDecorView(), "" + (year - 2)).performItemClick(null, 2, 2);
        // the year's reply first (the progress dialog goes with it), so replies can't cross
        Dialog progress = ShadowDialog.getLatestDialog();
        Session.await(() -> !progress.isShowing());
        // The state drop-down is also found by its first entry, All. performItemClick passes no
        // view, position 2 and an id equal to the position.
        Session.view(tasks, "text_state").performClick();
        // All, Unfinished, Finished, Delayed
        menu(tasks.getWindow().getDecorView(), "All").performItemClick(null, 2, 2);
        // With the current year and the chosen state, exactly one task remains.
        Session.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Sprint planning", rowText(rv, 0, R.id.tv_label));
        // The add icon starts an intent flagged as a department task.
        Session.view(tasks, "common_right_image").performClick();
        Intent add = shadowOf(tasks).getNextStartedActivity();
        assertTrue(add.getBooleanExtra("isDepartment", false));
    }
}
