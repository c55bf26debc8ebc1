/*
 * Tests the expense-claim screens reached from the Mine tab. Claims are listed, filtered, sorted,
 * searched and paged, then deleted, created with a line, edited and approved. open() logs in,
 * waits for the row view with the given id and returns the claims list. newClaim and newLine build
 * a claim up to the point each test varies. Results are checked in the Store of the current
 * Session, by form id or by title.
 */
package com.veltedex.activities.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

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

/** Expense claims, from the Mine tab's expense rows, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseJobsTest extends FormsUi {

    /**
     * The Mine tab fills after login, so the row view is awaited until shown before it is clicked.
     */
    private static ExpenseListActivity open(String user, String pw, String row) {
        MainActivity main = Session.login(user, pw);
        Session.await(() -> Session.view(main, row).isShown());
        Session.view(main, row).performClick();
        return Session.next(main, ExpenseListActivity.class);
    }

    @Test
    public void myClaimsFilterSortSearchAndPage() {
        ExpenseListActivity a = open("bob", "bob123", "ll_main_expense_ist");
        assertEquals("My expense claims", Session.text(a, "common_title_tv"));
        // Waits for a seeded row, that is, for the first page to load.
        row(a, "Client visit in Shanghai");
        assertEquals(Arrays.asList("Design workshop lunch", "Client visit in Shanghai"), rows(a, R.id.tv_label));
        // Amounts render with the currency sign and two decimals.
        assertEquals("￥ 1233.50", rows(a, R.id.tv_sub_label).get(1));

        pick(a, 1, 1); // amount, highest first
        Session.await(() -> rows(a, R.id.tv_label).get(0).equals("Client visit in Shanghai"));
        pick(a, 0, 1); // status "Draft", the server's second value
        // The Draft filter leaves one of the two seeded claims.
        Session.await(() -> rows(a, R.id.tv_label).size() == 1);
        assertEquals("Draft", rows(a, R.id.tv_sub_label_desc).get(0));
        // Position 0 clears the status filter before searching.
        pick(a, 0, 0);
        Session.type(a, "et_search", "shanghai");
        Session.await(() -> rows(a, R.id.tv_label).equals(Arrays.asList("Client visit in Shanghai")));

        Store s = Session.current().store();
        // Ten more claims go straight into the Store; with the two seeded ones the unfiltered list
        // holds 12 and needs a second page.
        for (int k = 0; k < 10; k++) {
            s.add("forms", Store.o("schemaID", 120, "projectID", 101, "status", 1, "createBy", 3, "createTime", "2020-01-01 10:00:00",
                    "modified", "", "values", Store.o("title", "Old claim " + k), "lines", Store.a()));
        }
        // Clearing the search reloads, and the first page holds 10 of the 12.
        Session.type(a, "et_search", "");
        Session.await(() -> list(a).getAdapter().getItemCount() == 10);
        // Scrolling far past the end loads the next page: 10 + 2 = 12.
        list(a).scrollBy(0, 100000);
        Session.await(() -> list(a).getAdapter().getItemCount() == 12);
    }

    @Test
    public void deleteDraftClaimAfterConfirm() {
        ExpenseListActivity a = open("bob", "bob123", "ll_main_expense_ist");
        // The draft's first swipe item opens a confirm dialog.
        swipe(a, "Design workshop lunch");
        dialog().findViewById(R.id.btn_pos).performClick();
        // The record must leave the Store before the row leaves the list.
        Session.await(() -> form(313) == null);
        Session.await(() -> !rows(a, R.id.tv_label).contains("Design workshop lunch"));
    }

    /** "+" on the claims list, for Mobile App 2.0: the new claim's editor once its fields are in. */
    private static ExpenseEditActivity newClaim(ExpenseListActivity a) {
        // Waits for the list to load before tapping the header's "+".
        row(a, "Client visit in Shanghai");
        Session.view(a, "common_right_image").performClick();
        project("Mobile App 2.0");
        ExpenseEditActivity e = Session.next(a, ExpenseEditActivity.class);
        // expenseView is set once the editor's fields have loaded.
        Session.await(() -> e.expenseView != null);
        return e;
    }

    /** A new line's dialog with its reason, amount and type (Travel / Flight) filled in. */
    private static Dialog newLine(ExpenseEditActivity e, String reason, String money) {
        e.findViewById(R.id.addDetailed).performClick();
        // Read right after the click, so this is the line dialog; types below is read the same
        // way.
        Dialog line = dialog();
        ((TextView) line.findViewById(R.id.editReason)).setText(reason);
        ((TextView) line.findViewById(R.id.editMoney)).setText(money);
        line.findViewById(R.id.relativeType).performClick();
        Dialog types = dialog();
        ExpandableListView tree = types.findViewById(R.id.lv_expandable_list_view);
        // The three type groups arrive after a reply, so they are awaited before the first group
        // is expanded.
        Session.await(() -> tree.getExpandableListAdapter().getGroupCount() == 3);
        tree.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and 1, 2 and 3 are its children, so
        // 3 is the third child.
        tree.performItemClick(null, 3, 0); // Travel / Flight
        types.findViewById(R.id.common_right_tv).performClick();
        return line;
    }

    @Test
    public void createClaimWithOneLine() {
        ExpenseListActivity a = open("bob", "bob123", "ll_main_expense_ist");
        ExpenseEditActivity e = newClaim(a);
        Dialog line = newLine(e, "Taxi to the airport", "88.5");
        line.findViewById(R.id.relativePlace).performClick();
        // Place picker rows are matched on tv_name.
        tap(dialog().findViewById(R.id.recycler_view), R.id.tv_name, "Remote");
        line.findViewById(R.id.common_right_tv).performClick();
        // The claim total follows its one line: 88.5 is shown as ￥ 88.50.
        assertEquals("￥ 88.50", ((TextView) e.findViewById(R.id.expense_rmb)).getText().toString());

        fill(e, "Title", "Trip to the client");
        Session.view(e, "btn_form_save").performClick();
        Session.await(e::isFinishing);
        JsonObject f = formTitled("Trip to the client");
        assertEquals(101, Store.i(f, "projectID"));
        JsonObject l = Store.arr(f, "lines").get(0).getAsJsonObject();
        // Fields are joined with "|" so one assertion shows every mismatch; amount is stored as
        // 88.50.
        assertEquals("Taxi to the airport|88.50|4|1|4", Store.s(l, "name") + "|" + Store.s(l, "amount") + "|" + Store.s(l, "expenseCode")
                + "|" + Store.s(l, "expenseType") + "|" + Store.s(l, "addressID"));
    }

    @Test
    public void lineWithoutPlaceKeepsNoPlaceWhenDraftIsEdited() {
        ExpenseListActivity a = open("bob", "bob123", "ll_main_expense_ist");
        ExpenseEditActivity e = newClaim(a);
        newLine(e, "Parking", "20").findViewById(R.id.common_right_tv).performClick(); // no place picked
        fill(e, "Title", "City parking");
        Session.view(e, "btn_form_save").performClick();
        Session.await(e::isFinishing);

        // the draft again, for edit: its line opens and is completed unchanged
        row(a, "City parking").performClick();
        ExpenseDetailActivity d = Session.next(a, ExpenseDetailActivity.class);
        Session.await(() -> d.mFormResult != null);
        act(d, "Edit");
        ExpenseEditActivity edit = nextByAction(d, ExpenseEditActivity.class);
        Session.await(() -> edit.expenseView != null);
        // Editor line rows are labelled with their number and name.
        tap((ViewGroup) edit.expenseView.findViewById(R.id.recycler_view), R.id.tv_name, "1.  Parking");
        // Confirms the line dialog without changing anything.
        dialog().findViewById(R.id.common_right_tv).performClick();
        Session.view(edit, "btn_form_save").performClick();
        Session.await(edit::isFinishing);
        // The line's addressID stays empty rather than taking a place.
        assertEquals("", Store.s(Store.arr(formTitled("City parking"), "lines").get(0).getAsJsonObject(), "addressID"));
    }

    @Test
    public void approverApprovesFromTheApprovalList() {
        // The approver's list opens from a different row view.
        ExpenseListActivity a = open("alice", "alice123", "ll_wait_expense_ist");
        assertEquals("Expense claims to approve", Session.text(a, "common_title_tv"));
        row(a, "Client visit in Shanghai").performClick();
        ExpenseDetailActivity d = Session.next(a, ExpenseDetailActivity.class);
        Session.await(() -> d.mFormResult != null);
        assertEquals("Client visit in Shanghai", Session.text(d, "common_title_tv"));
        act(d, "Approve");
        ExpenseEditActivity e = nextByAction(d, ExpenseEditActivity.class);
        Session.await(() -> e.expenseView != null);
        Session.view(e, "btn_form_save").performClick();
        // Approving moves claim 312 to status 3.
        Session.await(() -> Store.i(form(312), "status") == 3);
    }
}
