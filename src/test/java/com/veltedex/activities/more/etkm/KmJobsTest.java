package com.veltedex.activities.more.etkm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltedex.R;
import com.veltedex.Session;
import com.veltedex.activities.more.More;
import com.veltedex.activities.person.FeedbackDetailActivity;
import com.veltedex.activities.person.FeedbackEditActivity;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Knowledge base, project documents, downloads and feedback, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class KmJobsTest {

    /** What the stand-in serves for the wiki page "Architecture overview.txt". */
    private static final String PAGE_TEXT = "App -> interface service -> database.";

    /** Logs bob in and opens the knowledge base, with external storage mounted and its permissions granted. */
    private static ETKMKnowledgeActivity wikiWithStorage() {
        // as on a device, the app's external files lie under the external storage root
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return More.open("bob", "bob123", "Knowledge base", ETKMKnowledgeActivity.class);
    }

    /** Where the attachment screen saves that page. */
    private static File page(AttachmentDetailActivity a) {
        return new File(a.getExternalFilesDir(null), "VelteDex/downfile/704_Architecture overview.txt");
    }

    /** Folders open and close, a search finds a page, Back from a search that finds none goes up, another space can be picked. */
    @Test
    public void browseWiki() {
        ETKMKnowledgeActivity wiki = More.open("bob", "bob123", "Knowledge base", ETKMKnowledgeActivity.class);
        More.tap(wiki, "Guides");
        More.shows(wiki, "Coding standards.txt");
        assertEquals("Guides", Session.text(wiki, "text_department_path"));
        Session.type(wiki, "et_search", "git");
        Session.await(() -> !More.showsNow(wiki, "Coding standards.txt"));
        assertTrue(More.showsNow(wiki, "Git workflow.txt"));
        Session.type(wiki, "et_search", "zzz");
        Session.await(() -> !More.showsNow(wiki, "Git workflow.txt"));
        wiki.onBackPressed();
        More.shows(wiki, "Architecture overview.txt");
        assertFalse(wiki.isFinishing());
        Session.type(wiki, "et_search", "");
        Session.idle();   // the reload the cleared search sends lands before the space changes
        Session.view(wiki, "common_right_image").performClick();
        More.tap(More.dialog(), "Company policies");
        More.shows(wiki, "Leave policy.txt");
    }

    /** A project's documents, by folder (Back from a search that finds none goes up), and another project's after switching. */
    @Test
    public void projectDocuments() {
        ETKMProjectDocsActivity docs = More.open("alice", "alice123", "Project documents", ETKMProjectDocsActivity.class);
        More.tap(docs, "Design");
        More.shows(docs, "Login flow.txt");
        Session.type(docs, "et_search", "zzz");
        Session.await(() -> !More.showsNow(docs, "Login flow.txt"));
        docs.onBackPressed();
        More.shows(docs, "Project charter.txt");
        assertFalse(docs.isFinishing());
        Session.view(docs, "common_right_image").performClick();
        More.tap(More.dialog(), "Web Portal Redesign");
        More.shows(docs, "Sitemap.txt");
    }

    /** A wiki page is downloaded to the app's files on external storage and handed to a viewer. */
    @Test
    public void downloadAndOpen() throws Exception {
        ETKMKnowledgeActivity wiki = wikiWithStorage();
        More.tap(wiki, "Architecture overview.txt");
        AttachmentDetailActivity attachment = Session.next(wiki, AttachmentDetailActivity.class);
        Intent[] view = new Intent[1];
        Session.await(() -> (view[0] = shadowOf(attachment).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("text/plain", view[0].getType());
        assertEquals(PAGE_TEXT, new String(Files.readAllBytes(page(attachment).toPath()), StandardCharsets.UTF_8));
    }

    /** Left while it downloads, a page opens no viewer; with no server the screen says so. */
    @Test
    public void downloadLeftOrFailed() {
        ETKMKnowledgeActivity wiki = wikiWithStorage();
        AttachmentDetailActivity left;
        synchronized (Session.current().store()) {
            More.tap(wiki, "Architecture overview.txt");
            left = Session.next(wiki, AttachmentDetailActivity.class);
            Session.view(left, "common_left").performClick();
        }
        File file = page(left);
        Session.await(() -> file.length() == PAGE_TEXT.length());
        Session.idle();
        assertEquals(null, shadowOf(left).getNextStartedActivity());

        file.delete();
        Session.current().stop();
        More.tap(wiki, "Architecture overview.txt");
        AttachmentDetailActivity failed = Session.next(wiki, AttachmentDetailActivity.class);
        More.shows(failed, failed.getString(R.string.network_disconnected));
    }

    /** Feedback list by keyword; new feedback is refused without its title, then saved. */
    @Test
    public void listAndSubmitFeedback() {
        ETKMFeedBackActivity list = More.open("bob", "bob123", "Feedback", ETKMFeedBackActivity.class);
        Session.type(list, "et_search", "time sheet");
        More.shows(list, "Time sheet limit message is hard to understand");
        Session.view(list, "common_right_image").performClick();
        FeedbackEditActivity edit = Session.next(list, FeedbackEditActivity.class);
        int before = Session.current().store().where("forms", f -> Store.i(f, "schemaID") == 49).size();
        field(edit, "Content", "Show the missing hours.");
        Session.view(edit, "btn_form_save").performClick();
        Session.idle();
        assertFalse(edit.isFinishing());
        field(edit, "Title", "Explain the hour limit");
        field(edit, "Type", "Suggestion");
        Session.view(edit, "btn_form_save").performClick();
        Session.await(edit::isFinishing);
        List<JsonObject> all = Session.current().store().where("forms", f -> Store.i(f, "schemaID") == 49);
        assertEquals(before + 1, all.size());
        JsonObject saved = all.get(all.size() - 1);
        assertEquals("Explain the hour limit", Store.s(Store.obj(saved, "values"), "title"));
        assertEquals("2", Store.s(Store.obj(saved, "values"), "feedbackType"));
    }

    /** The manager opens a feedback and processes it through its workflow action. */
    @Test
    public void processFeedback() {
        ETKMFeedBackActivity list = More.open("admin", "admin123", "Feedback", ETKMFeedBackActivity.class);
        More.tap(list, "Time sheet limit message is hard to understand");
        FeedbackDetailActivity detail = Session.next(list, FeedbackDetailActivity.class);
        Session.view(detail, "ll_form_handle").performClick();
        More.tap(More.dialog(), "Process");
        Intent[] started = new Intent[1];
        Session.await(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("com.veltedex.activity.FeedbackEdit", started[0].getAction());
        FeedbackEditActivity edit = Session.open(FeedbackEditActivity.class, started[0]);
        Session.view(edit, "btn_form_save").performClick();
        Session.await(edit::isFinishing);
        assertEquals(2, Store.i(Session.current().store().get("forms", 305), "status"));
    }

    /** Types into a form field the way a user does: tap it, then type into the input dialog or pick the choice. */
    private static void field(FeedbackEditActivity edit, String label, String value) {
        for (View v : More.all(edit.getWindow().getDecorView(), View.class)) {
            if (v.getTag() instanceof ActionProperty && label.equals(((ActionProperty) v.getTag()).lable)) {
                for (View c : More.all(v, View.class)) {
                    if (c.hasOnClickListeners()) {
                        c.performClick();
                        break;
                    }
                }
                Session.idle();
                if (((ActionProperty) v.getTag()).valueType == 3) {
                    AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
                    shadowOf(choice).clickOnItem(((ActionProperty) v.getTag()).allValue.size() == 0 ? 0 : index(((ActionProperty) v.getTag()), value));
                    choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    Session.idle();
                } else {
                    More.input(value);
                }
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static int index(ActionProperty p, String name) {
        for (int k = 0; k < p.allValue.size(); k++) if (name.equals(p.allValue.get(k).name)) return k;
        throw new AssertionError("no choice " + name);
    }
}
