/*
 * Drives the supplier screens through the UI as the admin account and checks both what the screens
 * show and what reaches the server's store. Each test starts from list(), then clicks views by
 * their resource names and moves to each new screen with Session.next. Follows and comments are
 * sent asynchronously, so they are checked by polling the store with Session.await. comment()
 * scans the stored trends for one matching an object type, an object id and a text.
 */
package com.veltedex.activities.more.etsrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.veltedex.Session;
import com.veltedex.activities.more.More;
import com.veltedex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Suppliers, from More → Suppliers, as the general manager (admin). */
@RunWith(RobolectricTestRunner.class)
public class SupplierJobsTest {

    /**
     * Waits until the first supplier appears, so each test that calls this starts from a loaded
     * list rather than racing the first request.
     */
    private static SupplierListActivity list() {
        SupplierListActivity list = More.open("admin", "admin123", "Suppliers", SupplierListActivity.class);
        More.shows(list, "Acme Components Ltd.");
        return list;
    }

    /** The tabs show suppliers by state; the approval tab opens an approval form, which the user follows and comments on. */
    @Test
    public void tabsAndApprovalForm() {
        SupplierListActivity list = list();
        // Each tab click is followed by waiting for one supplier name that the data places under
        // that tab; this proves the name appears, not that other suppliers are filtered out.
        Session.view(list, "rb_2").performClick();
        More.shows(list, "Bright Print Co.");
        Session.view(list, "rb_4").performClick();
        More.shows(list, "Quickparts Inc.");
        Session.view(list, "rb_5").performClick();
        // The rb_5 tab lists approval items rather than suppliers, so tapping an entry opens
        // SupplierApprovalDetailActivity instead of the supplier detail.
        More.tap(list, "Qualify Nimbus Cloud Services");
        SupplierApprovalDetailActivity form = Session.next(list, SupplierApprovalDetailActivity.class);
        // Following is checked in the store, not on screen: the attention array of form 317 must
        // come to contain 1, and the await keeps polling until the request has landed.
        Session.view(form, "checkbox_attention").performClick();
        Session.await(() -> Store.contains(Store.arr(Session.current().store().get("forms", 317), "attention"), 1));
        // More.input answers the comment dialog; the comment is then looked for among the stored
        // trends under object type 30 and object id 317.
        Session.view(form, "ll_comment_icon").performClick();
        More.input("Please attach the certificate");
        Session.await(() -> comment(30, 317, "Please attach the certificate"));
    }

    /** A search per tab state, remembered in the local history; a supplier with no outsourced staff. */
    @Test
    public void searchKeepsHistory() {
        SupplierListActivity list = list();
        Session.view(list, "common_right_image").performClick();
        SupplierSearchActivity search = Session.next(list, SupplierSearchActivity.class);
        // Typing alone finds nothing here. Quickparts only appears once the search is switched to
        // rb_4, the same tab under which the list showed it.
        Session.type(search, "et_search", "quick");
        Session.idle();
        assertFalse(More.showsNow(search, "Quickparts Inc."));
        Session.view(search, "rb_4").performClick();
        More.tap(search, "Quickparts Inc.");
        SupplierDetailActivity detail = Session.next(search, SupplierDetailActivity.class);
        assertEquals("55", Session.text(detail, "score"));
        // The history is read back from the search screen's preferences under key_save_history,
        // after the detail has opened.
        assertTrue(search.getPreferences("key_save_history").contains("Quickparts Inc."));
        // This supplier has no outsourced staff, so the people list opens straight to its
        // empty-state text.
        Session.view(detail, "linear_person").performClick();
        More.shows(Session.next(detail, OutsourceListActivity.class), "Nothing to show");
    }

    /** A supplier's figures, follow, comment, then its contracts, outsourced people and appraisal. */
    @Test
    public void supplierDetailAndItsLists() {
        SupplierListActivity list = list();
        More.tap(list, "Acme Components Ltd.");
        SupplierDetailActivity detail = Session.next(list, SupplierDetailActivity.class);
        More.shows(detail, "92");
        assertEquals("2", Session.text(detail, "person"));
        Session.view(detail, "checkbox_attention").performClick();
        // Here follow targets supplier record 801 itself, unlike the approval form in the first
        // test, and its comment is stored under object type 201.
        Session.await(() -> Store.contains(Store.arr(Session.current().store().get("suppliers", 801), "attention"), 1));
        Session.view(detail, "ll_comment_icon").performClick();
        More.input("Renew the framework agreement");
        Session.await(() -> comment(201, 801, "Renew the framework agreement"));

        // The detail screen stays open under each child screen, so the same detail instance opens
        // contracts, people and appraisal in turn without going back.
        Session.view(detail, "linear_money").performClick();
        ContractListActivity contracts = Session.next(detail, ContractListActivity.class);
        More.tap(contracts, "Spare parts order 2024-07");
        ContractDetailActivity contract = Session.next(contracts, ContractDetailActivity.class);
        assertEquals("Spare parts order 2024-07", Session.text(contract, "tv_title"));

        Session.view(detail, "linear_person").performClick();
        OutsourceListActivity people = Session.next(detail, OutsourceListActivity.class);
        More.tap(people, "frank.ma");
        OutsourceDetailActivity person = Session.next(people, OutsourceDetailActivity.class);
        assertEquals("Tester", Session.text(person, "tv_type"));

        Session.view(detail, "linear_score").performClick();
        SupplierPerformanceActivity score = Session.next(detail, SupplierPerformanceActivity.class);
        assertEquals("92", Session.text(score, "tv_score_total"));
        // The right image opens a dialog of appraisal periods. Picking another period reloads the
        // scores, so the total is awaited to change from 92 to 88 rather than read at once.
        Session.view(score, "common_right_image").performClick();
        More.tap(More.dialog(), "Appraisal second half year");
        Session.await(() -> "88".equals(Session.text(score, "tv_score_total")));
    }

    /**
     * Meant to be used inside Session.await, which re-runs it until a trend matches all three of
     * object type, object id and exact content.
     */
    private static boolean comment(int objectType, int objectId, String text) {
        for (JsonObject t : Session.current().store().all("trends")) {
            if (Store.i(t, "objectType") == objectType && Store.i(t, "objectId") == objectId && Store.s(t, "content").equals(text)) return true;
        }
        return false;
    }
}
