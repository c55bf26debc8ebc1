package com.veltedex.activities.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.adapter.dynamic.HomeDynamicAdapter;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.stubserver.Store;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The feed and the bulletins, from the dynamic icon of the Mine page on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    // ---------------------------------------------------------------- helpers

    /** Logs in and taps the dynamic icon of the Mine page. */
    static DynamicActivity hub(String user, String pw) {
        MainActivity main = Session.login(user, pw);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.right_image_first).performClick();
        return Session.next(main, DynamicActivity.class);
    }

    /** Taps a row of the hub: 0 all, 1 reminders, 2 bulletins, 3 collection. */
    static <T extends Activity> T open(DynamicActivity hub, int row, Class<T> type) {
        ListView lv = (ListView) Session.view(hub, "listView");
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return Session.next(hub, type);
    }

    static String badge(DynamicActivity hub, int row) {
        ListView lv = (ListView) Session.view(hub, "listView");
        TextView v = lv.getAdapter().getView(row, null, lv).findViewById(R.id.item_value);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    static ListView feed(DynamicListActivity a) {
        return (ListView) Session.view(a, "listView");
    }

    static List<String> contents(DynamicListActivity a) {
        List<String> out = new ArrayList<>();
        for (DynamicDataBean b : ((HomeDynamicAdapter) feed(a).getAdapter()).getData()) out.add(b.getContent());
        return out;
    }

    /** The row view of the feed item whose content is text. */
    static View row(DynamicListActivity a, String text) {
        ListView lv = feed(a);
        int k = contents(a).indexOf(text);
        assertTrue("no row " + text, k >= 0);
        return lv.getAdapter().getView(k, null, lv);
    }

    /** Taps the button labelled label in the bottom action sheet that is showing. */
    static void sheet(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup buttons = d.findViewById(R.id.ll_action_sheet_btn_wrapper);
        for (int k = 0; k < buttons.getChildCount(); k++) {
            TextView b = (TextView) buttons.getChildAt(k);
            if (label.equals(b.getText().toString())) {
                b.performClick();
                Session.idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Session.idle();
    }

    /** Scrolls the feed to its end and pulls it up there, which asks for the next page. */
    static void pullUp(DynamicListActivity a) {
        feed(a).setSelection(feed(a).getCount() - 1);
        Session.idle();
        Session.pullUp(a);
        Session.idle();
    }

    static Store store() {
        return Session.current().store();
    }

    static JsonObject trendByContent(String content) {
        for (JsonObject t : store().all("trends")) if (content.equals(Store.s(t, "content"))) return t;
        return null;
    }

    static RecyclerView laidOut(View rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return (RecyclerView) rv;
    }

    static List<String> titles(BulletinListActivity a) {
        RecyclerView rv = laidOut(Session.view(a, "recycler_view"));
        List<String> out = new ArrayList<>();
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(k).itemView.findViewById(R.id.tv_item_title)).getText().toString());
        }
        return out;
    }

    static View bulletinRow(BulletinListActivity a, String title) {
        RecyclerView rv = laidOut(Session.view(a, "recycler_view"));
        return rv.findViewHolderForAdapterPosition(titles(a).indexOf(title)).itemView;
    }

    /** Opens the swipe menu of the row and taps its delete item. */
    static void swipeDelete(BulletinListActivity a, String title) {
        SwipeMenuLayout layout = (SwipeMenuLayout) bulletinRow(a, title);
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        for (int k = 0; k < layout.getChildCount(); k++) {
            View c = layout.getChildAt(k);
            if (c instanceof SwipeMenuView && ((ViewGroup) c).getChildCount() > 0) ((ViewGroup) c).getChildAt(0).performClick();
        }
        Session.idle();
    }

    static JsonObject bulletin(String title) {
        for (JsonObject b : store().all("bulletins")) if (title.equals(Store.s(b, "title"))) return b;
        return null;
    }


    /** alice opens the feed hub, reads "all" newest first and pages on; reading clears its unread count. */
    @Test
    public void feedListsNewestFirstPagesAndClearsUnread() {
        DynamicActivity hub = hub("alice", "alice123");
        Session.await(() -> "2".equals(badge(hub, 0)));
        for (int k = 0; k < 9; k++) store().addTrend(3, 0, 0, "note " + k, 50, 102, 3, "Web Portal Redesign");
        DynamicListActivity list = open(hub, 0, DynamicListActivity.class);
        Session.await(() -> contents(list).size() == 10);
        assertTrue(contents(list).get(0).startsWith("note "));
        // the first (unread) rows carry the marker
        assertEquals(View.VISIBLE, row(list, contents(list).get(0)).findViewById(R.id.image_stop).getVisibility());
        pullUp(list);
        Session.await(() -> contents(list).size() == 13);
        assertEquals(List.of("The beta milestone needs the test report before review.", "Please also cover landscape mode.",
                "Great progress this sprint!", "Reproduced on Android 14."), contents(list).subList(9, 13));
        pullUp(list);
        assertEquals(13, contents(list).size());
        // the hub recounts once the feed has been read
        Session.await(() -> "".equals(badge(hub, 0)));
    }


    /** The object line of a feed item opens the task behind it; a deleted object is reported, nothing opens. */
    @Test
    public void feedItemOpensItsObjectUnlessDeleted() {
        DynamicListActivity list = open(hub("alice", "alice123"), 0, DynamicListActivity.class);
        Session.await(() -> contents(list).size() == 4);
        row(list, "Please also cover landscape mode.").findViewById(R.id.dynamic_llsystem).performClick();
        Intent[] started = new Intent[1];
        Session.await(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals("com.veltedex.activities.mine.TaskEditActivity", started[0].getComponent().getClassName());
        assertEquals(1, (int) ((com.veltedex.model.mine.Task) started[0].getSerializableExtra("task")).getId());

        store().remove("forms", 301);
        row(list, "Reproduced on Android 14.").findViewById(R.id.dynamic_llsystem).performClick();
        Session.idle();
        assertNull(shadowOf(list).getNextStartedActivity());
    }


    /** bob stars a feed item, finds it in his collection with the one he had, and un-collects it there. */
    @Test
    public void collectAndUncollectFeedItem() {
        DynamicActivity hub = hub("bob", "bob123");
        DynamicListActivity all = open(hub, 0, DynamicListActivity.class);
        Session.await(() -> contents(all).size() == 4);
        row(all, "Great progress this sprint!").findViewById(R.id.dynamic_ivcollection).performClick();
        Session.await(() -> Store.contains(Store.arr(trendByContent("Great progress this sprint!"), "storedBy"), 3));

        DynamicListActivity mine = open(hub, 3, DynamicListActivity.class);
        Session.await(() -> contents(mine).size() == 2);
        assertEquals(List.of("Great progress this sprint!", "Reproduced on Android 14."), contents(mine));
        assertEquals(View.GONE, row(mine, "Reproduced on Android 14.").findViewById(R.id.dynamic_ivcollection).getVisibility());
        row(mine, "Reproduced on Android 14.").findViewById(R.id.dynamic_item).performClick();
        sheet(mine.getString(R.string.cancel_collection));
        Session.await(() -> contents(mine).size() == 1);
        assertFalse(Store.contains(Store.arr(trendByContent("Reproduced on Android 14."), "storedBy"), 3));
    }


    /** alice replies to carol's item (an empty reply is refused first), then deletes her reply. */
    @Test
    public void replyToFeedItemThenDeleteTheReply() {
        DynamicListActivity list = open(hub("alice", "alice123"), 0, DynamicListActivity.class);
        Session.await(() -> contents(list).size() == 4);
        row(list, "Reproduced on Android 14.").findViewById(R.id.dynamic_item).performClick();
        sheet(list.getString(R.string.dy_reply));
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.common_right_tv).performClick();
        Session.idle();
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.et_dialog_input)).setText("Fixed in build 42");
        input.findViewById(R.id.common_right_tv).performClick();
        Session.await(() -> !input.isShowing());
        JsonObject reply = trendByContent("Fixed in build 42");
        assertEquals(503, Store.i(reply, "parentId"));
        assertEquals(4, Store.i(reply, "toUserId"));

        ListView replies = row(list, "Reproduced on Android 14.").findViewById(R.id.dynamic_lvlist);
        assertEquals("Fixed in build 42", ((DynamicDataBean) replies.getAdapter().getItem(0)).getContent());
        replies.performItemClick(null, 0, 0);
        sheet(list.getString(R.string.delete));
        confirm();
        Session.await(() -> trendByContent("Fixed in build 42") == null);
    }


    /** alice posts a message to the feed (an empty one is refused), sees it on top, then deletes it. */
    @Test
    public void postDynamicMessageAndDeleteIt() {
        DynamicListActivity list = open(hub("alice", "alice123"), 0, DynamicListActivity.class);
        Session.await(() -> contents(list).size() == 4);
        Session.view(list, "common_right_image").performClick();
        DynamicAddActivity add = Session.next(list, DynamicAddActivity.class);
        Session.view(add, "common_right_tv").performClick();
        Session.idle();
        assertFalse(add.isFinishing());
        assertEquals(5, store().all("trends").size());

        Session.type(add, "et_dynamic_content", "Sprint demo on Thursday");
        Session.view(add, "common_right_tv").performClick();
        Session.await(add::isFinishing);
        Session.await(() -> contents(list).size() == 5);
        assertEquals("Sprint demo on Thursday", contents(list).get(0));

        row(list, "Sprint demo on Thursday").findViewById(R.id.dynamic_item).performClick();
        sheet(list.getString(R.string.delete));
        confirm();
        Session.await(() -> contents(list).size() == 4);
        assertNull(trendByContent("Sprint demo on Thursday"));
    }


    /** alice's bulletins: pinned first, unread marked; she may delete her own, not the general manager's. */
    @Test
    public void bulletinListPinsMarksUnreadAndDeletesOwn() {
        BulletinListActivity list = open(hub("alice", "alice123"), 2, BulletinListActivity.class);
        Session.await(() -> titles(list).size() == 3);
        assertEquals(List.of("Office closed on Friday afternoon", "Mobile App 2.0 beta starts", "New expense policy"), titles(list));
        View pinned = bulletinRow(list, "Office closed on Friday afternoon");
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.tv_isTop).getVisibility());
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.image_stop).getVisibility());
        View own = bulletinRow(list, "Mobile App 2.0 beta starts");
        assertEquals(View.GONE, own.findViewById(R.id.tv_isTop).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.image_stop).getVisibility());

        swipeDelete(list, "Office closed on Friday afternoon");
        confirm();
        assertTrue(bulletin("Office closed on Friday afternoon") != null);
        swipeDelete(list, "Mobile App 2.0 beta starts");
        confirm();
        Session.await(() -> titles(list).equals(List.of("Office closed on Friday afternoon", "New expense policy")));
        assertNull(bulletin("Mobile App 2.0 beta starts"));
    }


    /**
     * alice posts a bulletin from a template: an empty title is refused first; she picks project
     * Mobile App 2.0 as the range, pins it for the third duration and adds a picture.
     */
    @Test
    public void postBulletinFromTemplate() throws Exception {
        BulletinListActivity list = open(hub("alice", "alice123"), 2, BulletinListActivity.class);
        Session.await(() -> titles(list).size() == 3);
        Session.view(list, "common_right_image").performClick();
        BulletinTemplateActivity templates = Session.next(list, BulletinTemplateActivity.class);
        RecyclerView rv = laidOut(Session.view(templates, "recycler_view"));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        BulletinAddActivity add = Session.next(templates, BulletinAddActivity.class);
        Session.await(() -> Session.text(add, "et_add_content").contains("Release"));

        Session.view(add, "common_right_tv").performClick();
        Session.idle();
        assertEquals(3, store().all("bulletins").size());

        Session.type(add, "et_add_title", "Version 2.0.1 released");
        Session.view(add, "rl_newnotice_choice1").performClick();
        ReleaseRangeActivity range = Session.next(add, ReleaseRangeActivity.class);
        Session.view(range, "rl_newnotice_choice1").performClick();
        Dialog projects = ShadowDialog.getLatestDialog();
        RecyclerView prv = projects.findViewById(R.id.recycler_view);
        Session.await(() -> prv.getAdapter().getItemCount() > 0);
        for (int k = 0; k < prv.getAdapter().getItemCount(); k++) {
            View item = laidOut(prv).findViewHolderForAdapterPosition(k).itemView;
            if ("Mobile App 2.0".equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) item.performClick();
        }
        projects.findViewById(R.id.common_right_tv).performClick();
        assertTrue(range.isFinishing());
        shadowOf(add).receiveResult(range.getIntent(), shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        assertEquals("Mobile App 2.0", Session.text(add, "tv_new_bulletin_show"));

        ((android.widget.CheckBox) Session.view(add, "cb_notice_time")).setChecked(true);
        Session.view(add, "rl_notice_date").performClick();
        ViewGroup durations = ShadowDialog.getLatestDialog().findViewById(R.id.linear_bg);
        durations.getChildAt(2).performClick();
        assertEquals(add.getString(R.string.topEndType3), Session.text(add, "notice_closing_date"));

        File png = new File(add.getCacheDir(), "chart.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Store.png(8, 8, 0x3366cc));
        }
        Session.view(add, "notice_upload_pictures").performClick();
        // the dialog is attached first: a ButterKnife click on a detached view never re-enables clicks
        Session.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent[] pick = new Intent[1];
        Session.await(() -> (pick[0] = shadowOf(add).getNextStartedActivity()) != null);
        shadowOf(add).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Session.await(() -> Session.text(add, "et_add_content").contains("\uFFFC"));

        Session.view(add, "common_right_tv").performClick();
        Session.await(add::isFinishing);
        JsonObject b = bulletin("Version 2.0.1 released");
        assertEquals("[101]", Store.arr(b, "projectIds").toString());
        assertEquals(1, Store.i(b, "isTop"));
        assertEquals(3, Store.i(b, "topEndType"));
        assertTrue(Store.s(b, "content"), Store.s(b, "content").contains("Release"));
        assertTrue(Store.s(b, "content"), Store.s(b, "content").contains("operation=readImage"));
        Session.await(() -> titles(list).contains("Version 2.0.1 released"));
    }


    /** alice opens her bulletin, edits its title keeping its project range; the detail shows the edit. */
    @Test
    public void editBulletinFromDetail() {
        BulletinListActivity list = open(hub("alice", "alice123"), 2, BulletinListActivity.class);
        Session.await(() -> titles(list).size() == 3);
        bulletinRow(list, "Mobile App 2.0 beta starts").performClick();
        BulletinDetailActivity detail = Session.next(list, BulletinDetailActivity.class);
        Session.await(() -> "Mobile App 2.0 beta starts".equals(Session.text(detail, "tv_bulletin_title")));
        Session.view(detail, "common_right_tv").performClick();
        BulletinAddActivity edit = Session.next(detail, BulletinAddActivity.class);
        assertEquals("Mobile App 2.0", Session.text(edit, "tv_new_bulletin_show"));
        Session.type(edit, "et_add_title", "Mobile App 2.0 beta starts Monday");
        Session.view(edit, "common_right_tv").performClick();
        Session.await(edit::isFinishing);
        JsonObject b = store().get("bulletins", 602);
        assertEquals("Mobile App 2.0 beta starts Monday", Store.s(b, "title"));
        assertEquals("[101]", Store.arr(b, "projectIds").toString());
        assertEquals("Mobile App 2.0 beta starts Monday", Session.text(detail, "tv_bulletin_title"));
    }

    /** admin edits the title of his pinned bulletin, leaving the pin as it was; it stays pinned for its duration. */
    @Test
    public void editPinnedBulletinKeepsPin() {
        BulletinListActivity list = open(hub("admin", "admin123"), 2, BulletinListActivity.class);
        Session.await(() -> titles(list).contains("Office closed on Friday afternoon"));
        bulletinRow(list, "Office closed on Friday afternoon").performClick();
        BulletinDetailActivity detail = Session.next(list, BulletinDetailActivity.class);
        Session.await(() -> "Office closed on Friday afternoon".equals(Session.text(detail, "tv_bulletin_title")));
        Session.view(detail, "common_right_tv").performClick();
        BulletinAddActivity edit = Session.next(detail, BulletinAddActivity.class);
        Session.type(edit, "et_add_title", "Office closed all Friday");
        Session.view(edit, "common_right_tv").performClick();
        Session.await(edit::isFinishing);
        JsonObject b = store().get("bulletins", 601);
        assertEquals("Office closed all Friday", Store.s(b, "title"));
        assertEquals(1, Store.i(b, "isTop"));
        assertEquals(2, Store.i(b, "topEndType"));
    }
}
