/*
 * Robolectric tests that drive the milestone list, its detail and report screens, the review form
 * linked to a milestone, and the deliverables list. Each test logs in as a seeded user and taps
 * through the screens. Results are checked against what the screens show and against records read
 * back from the session's store, so a request a screen sends shows up as a changed stored field.
 * `milestones` and `milestone` are the shared entry points: the first opens the list, the second
 * reads a stored record.
 */
package com.veltedex.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.form.FormsUi;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Milestones and deliverables, from the Mine tab's pending-work grid. */
@RunWith(RobolectricTestRunner.class)
public class MilestoneJobsTest extends FormsUi {

    private static MilepostActivity milestones(String user, String pw) {
        MainActivity main = tapTile(user, pw, "Milestones");
        MilepostActivity a = Session.next(main, MilepostActivity.class);
        // Rows arrive after an asynchronous load, so this wait makes sure `rows` and `row` see a
        // filled list rather than an empty one.
        Session.await(() -> list(a).getChildCount() > 0);
        return a;
    }

    private static JsonObject milestone(int id) {
        // Looks the record up again on each call, so the polls in the tests see fields that the
        // screens' requests change later.
        return Session.current().store().get("milestones", id);
    }

    @Test
    public void listSortSearchAndOpenDetails() {
        MilepostActivity a = milestones("alice", "alice123");
        // Alice sees four milestones before any sort or search is applied.
        assertEquals(4, rows(a, R.id.tv_label).size());
        Session.view(a, "layout_filter").performClick();
        pick(a, 0, 1); // date, newest first
        // Re-sorting is not synchronous, so the first row is polled instead of asserted.
        Session.await(() -> rows(a, R.id.tv_label).get(0).equals("Store launch"));
        pick(a, 0, 3); // project, Z to A: the Web Portal's milestones first
        Session.await(() -> rows(a, R.id.tv_sub_label).get(0).equals("Web Portal Redesign"));
        Session.type(a, "et_search", "beta");
        // Comparing the whole list means any extra match for "beta" fails the test, not only a
        // missing one.
        Session.await(() -> rows(a, R.id.tv_label).equals(Arrays.asList("Beta release")));

        row(a, "Beta release").performClick();
        MilepostDetailActivity d = Session.next(a, MilepostDetailActivity.class);
        Session.await(() -> Session.text(d, "tv_details_title").equals("Beta release"));
        assertEquals("Mobile App 2.0", Session.text(d, "tv_datails_projectName"));
        // The expected date comes from the stored record rather than a literal, so the check holds
        // for whatever date the store was seeded with.
        assertEquals(Store.s(milestone(12), "planBeginTime"), Session.text(d, "tv_details_planBeginTime"));
        assertEquals("Pending approval", Session.text(d, "text_reviewName"));
    }

    @Test
    public void reportMilestoneFinished() {
        MilepostActivity a = milestones("bob", "bob123");
        swipe(a, "Design approved");
        MilestoneTraceActivity t = Session.next(a, MilestoneTraceActivity.class);
        assertEquals("Bob Li", Session.text(t, "tv_uwp_reportName"));
        // The same yesterday-relative value is compared with the stored `actualEndTime` below, so
        // the typed date must reach the store unchanged.
        Session.type(t, "tv_uwp_actualEndTime", Store.addDays(Store.today(), -1));
        Session.view(t, "common_right_tv").performClick();
        // The report only counts as finished once the stored milestone's `done` flag turns true.
        Session.await(() -> Store.b(milestone(14), "done"));
        assertEquals(Store.addDays(Store.today(), -1), Store.s(milestone(14), "actualEndTime"));
    }

    @Test
    public void createAndSubmitMilestoneReview() {
        MilepostActivity a = milestones("alice", "alice123");
        swipe(a, "Beta release");
        MilepostActionEdit e = Session.next(a, MilepostActionEdit.class);
        // The form's fields are added to `llWrapper` asynchronously; without this wait `shows`
        // could scan an empty wrapper.
        Session.await(() -> e.llWrapper.getChildCount() > 0);
        assertTrue(shows(e.llWrapper, "Beta release"));
        Session.view(e, "btn_form_save").performClick();
        // A positive `formID` on milestone 12 shows that saving created a form and linked it to
        // the milestone.
        Session.await(() -> Store.i(milestone(12), "formID") > 0);
        JsonObject f = form(Store.i(milestone(12), "formID"));
        // The new form's `date01` value is expected to be today.
        assertEquals(Store.today(), Store.s(Store.obj(f, "values"), "date01"));

        // the review form now exists: the detail screen's reviewer row opens it, and it is submitted
        row(a, "Beta release").performClick();
        MilepostDetailActivity d = Session.next(a, MilepostDetailActivity.class);
        // Before the form exists, the reviewer row reads "Pending approval", as the first test
        // checks; the reviewer's name shows once the linked form loads.
        Session.await(() -> Session.text(d, "text_reviewName").equals("Adam Wu"));
        Session.view(d, "rl_reviewName").performClick();
        MilepostActionDetail md = Session.next(d, MilepostActionDetail.class);
        // The detail screen must have its form loaded before `act` can offer the "Submit for
        // review" action.
        Session.await(() -> md.mFormResult != null);
        act(md, "Submit for review");
        MilepostActionEdit se = nextByAction(md, MilepostActionEdit.class);
        Session.await(() -> se.llWrapper.getChildCount() > 0);
        Session.view(se, "btn_form_save").performClick();
        // Status 2 on the form record marks it as submitted for review.
        Session.await(() -> Store.i(f, "status") == 2);
    }

    @Test
    public void myDeliverablesSortSearchAndDetails() {
        MainActivity main = tapTile("bob", "bob123", "Deliverables");
        DeliverableActivity a = Session.next(main, DeliverableActivity.class);
        Session.await(() -> rows(a, R.id.tv_label).size() == 2);
        Session.view(a, "layout_filter").performClick();
        pick(a, 0, 3); // project, Z to A
        Session.await(() -> rows(a, R.id.tv_label).get(0).equals("UI design mockups"));
        Session.type(a, "et_search", "beta");
        Session.await(() -> rows(a, R.id.tv_label).equals(Arrays.asList("Beta build")));
        // The row's description shows "Beta release", the name of milestone 12 in these tests.
        assertEquals("Beta release", rows(a, R.id.tv_sub_label_desc).get(0));

        row(a, "Beta build").performClick();
        DeliverableDetailsActivity d = Session.next(a, DeliverableDetailsActivity.class);
        Session.await(() -> Session.text(d, "tv_deliverable_name").equals("Beta build"));
        assertEquals("Not completed", Session.text(d, "tv_deliverable_state"));
        assertEquals("Mobile App 2.0", Session.text(d, "tv_deliverable_project"));
        // A deliverable that is not completed shows an empty finish field.
        assertTrue(Session.text(d, "tv_deliverable_finish").isEmpty());
    }
}
