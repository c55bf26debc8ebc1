package com.veltedex.activities.more.etalm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.more.More;
import com.veltedex.stubserver.Store;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Agile development, from More → Agile development, as the project manager (alice). */
@RunWith(RobolectricTestRunner.class)
public class AlmJobsTest {

    private static ALMHomeActivity alm() {
        ALMHomeActivity alm = More.open("alice", "alice123", "Agile development", ALMHomeActivity.class);
        More.shows(alm, "Mobile App 2.0");
        return alm;
    }

    /** The project's ALM opens; switching project reloads the title and the board. */
    @Test
    public void switchProject() {
        ALMHomeActivity alm = alm();
        More.shows(alm, "To do  1");
        Session.view(alm, "image_change").performClick();
        More.tap(More.dialog(), "Data Warehouse");
        assertEquals("Data Warehouse", Session.text(alm, "text_title"));
        More.shows(alm, "To do  0");
    }

    /** Dragging a card to the last column stores its new state; the iteration filter and a column's "+" work. */
    @Test
    public void boardDragFilterAndAdd() {
        ALMHomeActivity alm = alm();
        More.shows(alm, "Offline mode for the task list");
        View card = More.label(alm.getWindow().getDecorView(), "Offline mode for the task list");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        alm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.performLongClick();
        RecyclerView columns = (RecyclerView) ((View) card.getParent()).getRootView().findViewById(R.id.recyclerView);
        columns.getLocationOnScreen(at);
        float edge = at[0] + columns.getWidth() - 2;
        alm.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, edge, y, 0));
        for (int k = 0; k < 300 && columns.canScrollHorizontally(1); k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        alm.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, edge, y, 0));
        Session.await(() -> Store.i(Session.current().store().get("forms", 307), "status") == 4);

        Session.view(alm, "text_filter").performClick();
        More.tap(alm, "Sprint 1");
        More.shows(alm, "Push notification settings");

        columns.scrollToPosition(0);
        Session.idle();
        View column = columns.getChildAt(0);
        column.findViewById(R.id.image).performClick();
        Intent add = shadowOf(alm).getNextStartedActivity();
        assertEquals(FormEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("statusID"));
        assertEquals("911", add.getStringExtra("selectTargetID"));
    }

    /** The road map lists releases; a release opens its details and its stories. */
    @Test
    public void roadMap() {
        ALMHomeActivity alm = alm();
        Session.view(alm, "rb_2").performClick();
        More.tap(alm, "v2.0 Beta");
        RoadMapReleaseActivity release = Session.next(alm, RoadMapReleaseActivity.class);
        More.shows(release, "First public beta.");
        View row = More.label(alm.getWindow().getDecorView(), "v2.0 Beta");
        while (row.findViewById(R.id.tv_count) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_count).performClick();
        RoadMapReleaseUserStoryActivity stories = Session.next(alm, RoadMapReleaseUserStoryActivity.class);
        More.shows(stories, "Offline mode for the task list");
        assertFalse(More.showsNow(stories, "Dark theme"));
    }

    /** Stories filtered by state (to do), one deleted by swiping, "+" opens a new story. */
    @Test
    public void userStories() {
        ALMHomeActivity alm = alm();
        Session.view(alm, "rb_3").performClick();
        More.shows(alm, "As a user I can log in with my fingerprint");
        Session.view(alm, "text_more").performClick();
        More.tap(alm, "To do");
        Session.view(alm, "state_sure").performClick();
        Session.await(() -> !More.showsNow(alm, "As a user I can log in with my fingerprint"));
        More.shows(alm, "Offline mode for the task list");
        deleteFirstRow(alm);
        Session.await(() -> Session.current().store().get("forms", 309) == null);
        Session.view(alm, "image_add").performClick();
        assertEquals(72, shadowOf(alm).getNextStartedActivity().getIntExtra("schemaId", 0));
    }

    /** The more panel's reset clears its own choices and keeps the release picked in the filter. */
    @Test
    public void storyResetKeepsTheRelease() {
        ALMHomeActivity alm = alm();
        Session.view(alm, "rb_3").performClick();
        More.shows(alm, "Dark theme");
        More.tap(alm, "All releases/All iterations");
        More.tap(alm, "v2.0 Beta");
        More.tap(alm, "All iterations");
        Session.await(() -> !More.showsNow(alm, "Dark theme"));
        Session.view(alm, "text_more").performClick();
        More.tap(alm, "To do");
        Session.view(alm, "state_sure").performClick();
        Session.await(() -> !More.showsNow(alm, "As a user I can log in with my fingerprint"));
        Session.view(alm, "text_more").performClick();
        Session.view(alm, "state_reset").performClick();
        Session.view(alm, "state_sure").performClick();
        More.shows(alm, "As a user I can log in with my fingerprint");
        assertFalse(More.showsNow(alm, "Dark theme"));
    }

    /** With no agile project to show, the screen says so and loads once there is one again. */
    @Test
    public void refusedThenRetried() {
        MainActivity main = Session.login("alice", "alice123");
        List<JsonObject> agile = Session.current().store().where("projects", p -> Store.b(p, "agile"));
        for (JsonObject p : agile) p.addProperty("agile", false);
        ALMHomeActivity alm = More.open(main, "Agile development", ALMHomeActivity.class);
        String error = alm.getString(R.string.network_disconnected);
        More.shows(alm, error);
        for (JsonObject p : agile) p.addProperty("agile", true);
        More.tap(alm, error);
        More.shows(alm, "Mobile App 2.0");
        assertFalse(More.showsNow(alm, error));
    }

    /** Defects listed, one deleted by swiping, "+" opens a new defect. */
    @Test
    public void defects() {
        ALMHomeActivity alm = alm();
        Session.view(alm, "rb_4").performClick();
        More.shows(alm, "Login button hidden behind the keyboard");
        deleteFirstRow(alm);
        Session.await(() -> Session.current().store().get("forms", 310) == null);
        assertTrue(More.showsNow(alm, "Crash on logout"));
        Session.view(alm, "image_add").performClick();
        assertEquals(6, shadowOf(alm).getNextStartedActivity().getIntExtra("schemaId", 0));
    }

    /** The road map, stories and defects tabs tapped in turn and the screen left before their lists arrive; the lists then land on a closed screen. */
    @Test
    public void leaveBeforeTheListsArrive() {
        ALMHomeActivity alm = alm();
        for (String tab : new String[]{"rb_2", "rb_3", "rb_4"}) {
            Session.view(alm, tab).performClick();
            // the tab's fragment is shown and asks for its list, with no reply let in yet
            alm.getSupportFragmentManager().executePendingTransactions();
        }
        alm.onBackPressed();
        assertTrue(alm.isFinishing());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(alm);
        system.callActivityOnStop(alm);
        system.callActivityOnDestroy(alm);
        Session.idle();
    }

    /** Swipes the first row of the shown list open, taps its Delete and confirms. */
    private static void deleteFirstRow(ALMHomeActivity alm) {
        SwipeMenuRecyclerView list = null;
        for (View v : More.all(alm.getWindow().getDecorView(), SwipeMenuRecyclerView.class)) if (v.isShown()) list = (SwipeMenuRecyclerView) v;
        list.smoothOpenRightMenu(0);
        // the swipe layout scrolls its menu in as it is drawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        More.tap(list.getChildAt(0), alm.getString(R.string.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Session.idle();
    }
}
