/*
 * Drives the work-item (form) screens end to end under Robolectric. Each test logs in through
 * Session and taps its way from the home screen to a form list, detail or editor. It then performs
 * one user action and waits with Session.await until the Store of the current Session, or the UI,
 * shows the result. workItems and issue build the shared path: tile, menu type, list, then the
 * ISSUE row's detail once its data has loaded. Assertions read records back from the Store by id
 * or by title, so the tests rely on seeded records such as form 301 carrying the ISSUE title.
 */
package com.veltedex.activities.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.mine.DeliverableActivity;
import com.veltedex.activities.mine.DeliverableDetailsActivity;
import com.veltedex.activities.mine.SearchListActivity;
import com.veltedex.activities.mine.WfLogDetailActivity;
import com.veltedex.stubserver.Store;
import com.veltedex.views.home.LogItemView;
import com.veltedex.views.mine.ReviewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Work items and the form screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest extends FormsUi {

    /**
     * Exact title of the seeded issue; issue() finds its row by this text, and the first test
     * expects it to be the only row of the Issue list.
     */
    private static final String ISSUE = "App crashes when the login screen is rotated";

    /** The Work items tile opens the form menu; a type there opens alice's work items of it. */
    private static FormListActivity workItems(String type) {
        MainActivity main = tapTile("alice", "alice123", "Work items");
        FormMenuActivity m = Session.next(main, FormMenuActivity.class);
        // tap waits for a menu row with this type name before clicking, so the menu may fill after
        // the login reply.
        tap(list(m), R.id.tv_name, type);
        return Session.next(m, FormListActivity.class);
    }

    private static FormDetailActivity issue(FormListActivity a) {
        tap(list(a), R.id.tv_title, ISSUE);
        FormDetailActivity d = Session.next(a, FormDetailActivity.class);
        // The detail screen sets mFormResult only after its request returns; callers read
        // actionList and the rendered fields, so they must not run before this.
        Session.await(() -> d.mFormResult != null);
        return d;
    }

    @Test
    public void formMenuOpensOneTypeThenViewAndFollow() {
        MainActivity main = tapTile("alice", "alice123", "Work items");
        FormMenuActivity m = Session.next(main, FormMenuActivity.class);
        tap(list(m), R.id.tv_name, "Issue");
        // Read from the menu row that is still on screen after the tap, before the list screen is
        // created.
        assertEquals("1", ((TextView) find(list(m), R.id.tv_name, "Issue").findViewById(R.id.tv_value)).getText().toString());
        FormListActivity a = Session.next(m, FormListActivity.class);
        // Compares the whole row list, so a stale or extra row keeps the wait going instead of
        // passing.
        Session.await(() -> rows(a, R.id.tv_title).equals(Arrays.asList(ISSUE)));

        FormDetailActivity d = issue(a);
        assertEquals(ISSUE, Session.text(d, "common_title_tv"));
        View page = d.getWindow().getDecorView();
        // shows searches every TextView under the decor view, so these values may sit anywhere on
        // the page.
        assertTrue(shows(page, "High") && shows(page, "Technical") && shows(page, "Mobile App 2.0"));
        assertTrue(Session.text(d, "tv_all_comments").endsWith("(1)"));
        Session.view(d, "checkbox_attention").performClick();
        // The checkbox state is asserted only after the follow has reached the Store, when form
        // 301's attention array holds 2.
        Session.await(() -> Store.contains(Store.arr(form(301), "attention"), 2));
        assertTrue(((CheckBox) Session.view(d, "checkbox_attention")).isChecked());
    }

    @Test
    public void workItemsFilterSortAndSearch() {
        FormListActivity a = workItems("User story");
        assertEquals("Waiting for me", Session.text(a, "text_state"));
        pick(a, 0, 1); // created by me
        // The count comes from the adapter, so rows not yet laid out are included.
        Session.await(() -> list(a).getAdapter().getItemCount() == 4);
        pick(a, 1, 4); // by title, A to Z
        Session.await(() -> rows(a, R.id.tv_title).get(0).equals("As a user I can log in with my fingerprint"));
        // The lowercase keyword still matches "Dark theme", leaving one row.
        Session.type(a, "et_search", "dark");
        Session.await(() -> rows(a, R.id.tv_title).equals(Arrays.asList("Dark theme")));
    }

    @Test
    public void processEditAndReadTheLog() {
        FormListActivity a = workItems("Issue");
        FormDetailActivity d = issue(a);
        act(d, "Unlock"); // carol left it open for editing
        // btn_pos is the positive button of the confirm dialog the unlock opens.
        dialog().findViewById(R.id.btn_pos).performClick();
        Session.await(() -> "Unlock succeeded".equals(toast())); // the reply, not only the store, has arrived
        // Checked after the reply toast, so lockedBy is known to have been removed by then.
        assertFalse(form(301).has("lockedBy"));
        act(d, "Start resolving");
        // The action sheet starts the editor through an implicit intent; nextByAction checks that
        // it resolves to FormEditActivity before creating it.
        FormEditActivity e = nextByAction(d, FormEditActivity.class);
        Session.await(() -> e.formResult != null);
        Session.view(e, "btn_form_save").performClick();
        // Saving the workflow step moves form 301 to status 2.
        Session.await(() -> Store.i(form(301), "status") == 2);

        // Reopened from the same list, so the detail loads the form's new state rather than the
        // one before the step.
        FormDetailActivity d2 = issue(a);
        // The action with id 100000 must no longer be offered once the step is done.
        assertTrue(d2.mFormResult.actionList.stream().noneMatch(x -> x.id == 100000));
        View page = d2.getWindow().getDecorView();
        assertTrue(shows(page, "Attachments") && shows(page, "Workflow") && shows(page, "Log"));
        // Opens the first LogItemView in tree order; it is expected to be the step just performed.
        all(page, LogItemView.class).get(0).performClick();
        WfLogDetailActivity w = Session.next(d2, WfLogDetailActivity.class);
        assertEquals("Start resolving", Session.text(w, "tv_log_operation"));
        assertEquals("Alice Chen", Session.text(w, "tv_log_operator"));

        act(d2, "Edit");
        FormEditActivity edit = nextByAction(d2, FormEditActivity.class);
        Session.await(() -> edit.formResult != null);
        // fill opens the Title field's input dialog, types and confirms; nothing reaches the Store
        // until the save below.
        fill(edit, "Title", "App crashes on rotation");
        Session.view(edit, "btn_form_save").performClick();
        // The new title is stored under values.title of the same record.
        Session.await(() -> Store.s(Store.obj(form(301), "values"), "title").equals("App crashes on rotation"));
        Session.next(edit, FormDetailActivity.class); // once the reply has arrived
    }

    @Test
    public void newTravelRequestNeedsItsTitle() {
        MainActivity main = Session.login("alice", "alice123");
        // Business travel is a tile of recycler_common, not of the pending-work grid that tapTile
        // uses.
        tap((ViewGroup) Session.view(main, "recycler_common"), R.id.tv_name, "Business travel");
        SearchListActivity s = Session.next(main, SearchListActivity.class);
        // The header's "+" opens the project picker dialog, answered by project().
        Session.view(s, "common_right_image").performClick();
        project("Mobile App 2.0");
        FormEditActivity e = Session.next(s, FormEditActivity.class);
        Session.await(() -> e.formResult != null);

        Session.view(e, "btn_form_save").performClick();
        // An empty required field blocks the save with a toast that names the field.
        assertEquals("\"Title\" is required", toast());
        fill(e, "Title", "Customer workshop");
        fill(e, "Destination", "Shanghai");
        for (String date : new String[] {"Departure", "Return"}) {
            // Each date field opens a DatePickerDialog; its positive button accepts the
            // preselected date unchanged.
            field(e, date).findViewById(R.id.form_content_wrapper).performClick();
            ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Session.idle(); // the save button ignores a second tap until the looper has run
        Session.view(e, "btn_form_save").performClick();
        // A finished editor is the only signal awaited before the Store is read.
        Session.await(e::isFinishing);
        JsonObject f = formTitled("Customer workshop");
        assertEquals(1018, Store.i(f, "schemaID"));
        assertEquals(101, Store.i(f, "projectID"));
        assertEquals("Shanghai", Store.s(Store.obj(f, "values"), "destination"));
        // date02 equals Store.today() because the picker was confirmed without changing its date.
        assertEquals(Store.today(), Store.s(Store.obj(f, "values"), "date02"));
    }

    @Test
    public void commentReplyAndDelete() {
        FormDetailActivity d = issue(workItems("Issue"));
        // Opens the comment input dialog; input() types the text and sends it.
        Session.view(d, "ll_comment_icon").performClick();
        input("Fixed in build 42?");
        // Adding the comment raises the count in tv_all_comments from (1) to (2).
        Session.await(() -> Session.text(d, "tv_all_comments").endsWith("(2)"));

        ListView comments = (ListView) Session.view(d, "ll_comments");
        comment(comments, 1).performClick(); // carol's: reply only
        button("Reply").performClick();
        input("Thanks, looking at it.");
        // The reply is stored as a trends record whose parentId is the id of the comment replied
        // to.
        Session.await(() -> !Session.current().store().where("trends", t -> Store.i(t, "parentId") == 503).isEmpty());

        comment(comments, 0).performClick(); // alice's own: reply or delete
        button("Delete").performClick();
        // Deleting needs the confirm dialog; after it, no trends record keeps the deleted text.
        dialog().findViewById(R.id.btn_pos).performClick();
        Session.await(() -> Session.current().store().where("trends", t -> "Fixed in build 42?".equals(Store.s(t, "content"))).isEmpty());
    }

    private static View comment(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, and
        // returns its linear_item, the part that takes the click.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.linear_item);
    }

    @Test
    public void reviewFormOpensOnlyWhileItExists() {
        MainActivity main = tapTile("alice", "alice123", "Deliverables");
        DeliverableActivity a = Session.next(main, DeliverableActivity.class);
        row(a, "Requirements specification").performClick();
        DeliverableDetailsActivity d = Session.next(a, DeliverableDetailsActivity.class);
        // Review items appear only after the deliverable details have loaded.
        Session.await(() -> !all(d.getWindow().getDecorView(), ReviewItem.class).isEmpty());
        ReviewItem review = all(d.getWindow().getDecorView(), ReviewItem.class).get(0);
        review.performClick();
        FormDetailActivity f = Session.next(d, FormDetailActivity.class);
        // mFormResult is null until the detail loads, so the title is compared behind a null
        // check.
        Session.await(() -> "Requirements review".equals(f.mFormResult == null ? null : f.mFormResult.title));

        // Removing form 316 from the Store behind the open screen makes the second tap find no
        // record, which the app reports with a toast.
        Session.current().store().remove("forms", 316);
        review.performClick();
        Session.await(() -> "This work item no longer exists".equals(toast()));
    }
}
