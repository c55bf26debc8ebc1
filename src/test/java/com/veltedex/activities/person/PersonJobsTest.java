/*
 * Exercises the profile screen reached from the home screen's left icon: user details, picking and
 * uploading an avatar, changing the password, logging out, and opening help, about and feedback.
 * Every test goes through profile(), which logs in and captures the PersonalInfoActivity that
 * MainActivity starts. Checks read both the views and the server's store. toast() reads the text
 * of the latest custom toast, so it only works once a toast has been shown. After each test the
 * main looper is drained, so that work posted during the test does not stay queued.
 */
package com.veltedex.activities.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.home.LoginActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.utils.shared.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen reached from the Mine tab's avatar, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

    /** ButterKnife's click debounce is re-enabled by a posted runnable; run it before the test ends. */
    @After
    public void runPosted() {
        // Idling the main looper runs every runnable queued on it so far.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The profile is reached the way a user reaches it, by clicking common_left_icon on the home
     * screen, so the screen gets the intent MainActivity actually builds.
     */
    private static PersonalInfoActivity profile(String user, String password) {
        MainActivity main = Session.login(user, password);
        Session.view(main, "common_left_icon").performClick();
        return Session.next(main, PersonalInfoActivity.class);
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is taken from its lly_toast TextView
        // rather than from a plain toast message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lly_toast)).getText().toString();
    }

    /** Name, phones and mail of the logged-in user; no upgrade badge without an upgrade. */
    @Test
    public void profileShowsTheUser() {
        PersonalInfoActivity info = profile("carol", "carol123");
        assertEquals("Carol Wang", Session.text(info, "tv_show_name"));
        assertEquals("010-5550004", Session.text(info, "tv_phone_show"));
        assertEquals("13800000004", Session.text(info, "tv_mobile_phone_show"));
        assertEquals("carol.wang@demo.example", Session.text(info, "tv_email_show"));
        assertEquals(Session.COMPANY, Session.text(info, "tv_company"));
        assertEquals(View.GONE, Session.view(info, "tv_value").getVisibility());
    }

    /** The gallery pick is uploaded as the new avatar and stored for the user. */
    @Test
    public void avatarUploadsThePickedPicture() throws Exception {
        PersonalInfoActivity info = profile("bob", "bob123");
        Session.view(info, "rl_photo").performClick();
        // Draining the main looper first lets any work the click posted run before the latest
        // dialog is looked up.
        runPosted();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Take a photo", ((TextView) dialog.findViewById(R.id.btn_take_photo)).getText().toString());
        assertEquals("Pick from the gallery", ((TextView) dialog.findViewById(R.id.btn_pick_photo)).getText().toString());
        dialog.findViewById(R.id.btn_pick_photo).performClick();
        // The gallery pick is started for a result. The test plays the gallery by writing a small
        // PNG into the cache and returning that file's Uri as the result data.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(info.getCacheDir(), "me.png");
        // Builds a 4 by 4 image in a single colour; its bytes are kept so they can be compared
        // with what the server stores.
        byte[] png = com.veltedex.stubserver.Store.png(4, 4, 0x3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is asynchronous, so the wait is on the photo stored under 3 reaching the same
        // length. The non-null check comes first so that a photo not yet stored is not
        // dereferenced. Only after that are the bytes compared.
        Session.await(() -> Session.current().store().photo(3) != null && Session.current().store().photo(3).length == png.length);
        assertArrayEquals(png, Session.current().store().photo(3));
    }

    /** An empty field and a mismatched repeat are refused on the screen; then the change goes to the server and back to login. */
    @Test
    public void changePasswordChecksFieldsThenLogsOut() throws InterruptedException {
        PersonalInfoActivity info = profile("bob", "bob123");
        Session.view(info, "rl_update").performClick();
        ChangePasswordActivity change = Session.next(info, ChangePasswordActivity.class);
        Session.type(change, "et_pwd_pre", "bob123");
        Session.type(change, "et_pwd_new", "bob456");
        // Only the old and new fields are filled, so the screen refuses the change with a toast
        // before anything is sent.
        Session.view(change, "btn_update_pwd").performClick();
        assertEquals("Please fill in all password fields", toast());
        Session.type(change, "et_pwd_aging", "bob789");
        // Waiting 2100 ms passes the 2 s window, so the mismatch notice gets shown instead of
        // being held back, and the next assertion reads the new text.
        Thread.sleep(2100); // the screen shows one notice per 2 s
        Session.view(change, "btn_update_pwd").performClick();
        assertEquals("The new passwords do not match", toast());
        Session.type(change, "et_pwd_aging", "bob456");
        Session.view(change, "btn_update_pwd").performClick();
        // A successful change leads to LoginActivity. The store then holds the new password, the
        // login screen is prefilled with it, and the login flag reads logged out.
        LoginActivity login = Session.next(change, LoginActivity.class);
        assertEquals("bob456", Session.current().store().userByName(Session.COMPANY, "bob").get("password").getAsString());
        assertEquals("bob456", Session.text(login, "et_pwd"));
        assertEquals(Constant.LOGIN_OUT + "", login.getPreferences(Constant.IS_LOGIN_KEY));
    }

    /** Log out after confirming; the login screen opens and the app is logged out. */
    @Test
    public void logoutAfterConfirm() {
        PersonalInfoActivity info = profile("bob", "bob123");
        Session.view(info, "tv_logout_str").performClick();
        // btn_pos is the confirm button of the latest dialog. Clicking it starts login, finishes
        // the profile and leaves the push alias preference empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertEquals(Constant.LOGIN_OUT + "", info.getPreferences(Constant.IS_LOGIN_KEY));
        // The alias is read with an empty default, so a missing entry and a cleared one both pass.
        assertTrue(info.getSharedPreferences("jpush_stand_in", 0).getString("alias", "").isEmpty());
    }

    /** The help list from the server; a topic opens its text. */
    @Test
    public void helpTopicsOpen() {
        PersonalInfoActivity info = profile("bob", "bob123");
        Session.view(info, "rl_help").performClick();
        AppHelperActivity help = Session.next(info, AppHelperActivity.class);
        RecyclerView topics = (RecyclerView) Session.view(help, "recycler_view");
        // A RecyclerView has no size in a test until it is measured and laid out by hand. A 1080
        // by 4000 pixel frame gives it real child rows, so the first row can be clicked.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1080, 4000);
        // The adapter must hold exactly one item for each help entry in the store.
        assertEquals(Session.current().store().all("helps").size(), topics.getAdapter().getItemCount());
        topics.getChildAt(0).performClick();
        AppHelperDetailActivity detail = Session.next(help, AppHelperDetailActivity.class);
        assertEquals("How do I fill in my time sheet?", Session.text(detail, "helper_title"));
        assertTrue(Session.text(detail, "helper_answer").contains("My time sheet"));
    }

    /** The about screen shows the version and "latest" with no upgrade service; tapping the version asks for one. */
    @Test
    public void aboutShowsVersion() {
        PersonalInfoActivity info = profile("bob", "bob123");
        Session.view(info, "rl_about").performClick();
        AppAboutActivity about = Session.next(info, AppAboutActivity.class);
        // The edition text is only checked to contain " APP ", so any version number passes.
        assertTrue(Session.text(about, "about_Edition").contains(" APP "));
        assertEquals(about.getString(R.string.app_latest), Session.text(about, "tv_version"));
        // Tapping the version asks for an upgrade; with no upgrade service the screen must stay
        // open rather than finish.
        Session.view(about, "rl_about").performClick();
        assertTrue(!about.isFinishing());
    }

    /** The feedback entry opens the form editor with the new feedback form. */
    @Test
    public void feedbackFormOpens() {
        PersonalInfoActivity info = profile("bob", "bob123");
        Session.view(info, "rl_feedback").performClick();
        FeedbackEditActivity edit = Session.next(info, FeedbackEditActivity.class);
        // The form is built at runtime, so a non-empty ll_form_edit shows that the feedback form's
        // fields were loaded.
        assertTrue(((ViewGroup) Session.view(edit, "ll_form_edit")).getChildCount() > 0);
        assertNotNull(Session.view(edit, "btn_form_save"));
    }
}
