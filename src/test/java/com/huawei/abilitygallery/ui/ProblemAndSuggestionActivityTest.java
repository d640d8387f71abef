/*
 * Runs the feedback page against a JDK HttpServer on a free loopback port, whose address is
 * written to the grs_base_url global setting before each test. The handler logs every request into
 * a shared list. It answers the initial call with two categories, and the submit call with upload
 * instructions or with a refusal set by the test. Tests poll that list with waitFor to keep pace
 * with the page's background requests, pick categories from the latest dialog's RecyclerView, and
 * parse the logged submit body to check the feedback JSON. Each test must assign page, because
 * teardown destroys it before stopping the server.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ability.resource.StringResources;
import ability.resource.ViewIds;

import com.android.providers.media.MediaProvider;
import com.huawei.abilitygallery.DrainingTestRunner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Problems and suggestions as the user center opens them once the user has agreed to the privacy
 * statement, against a local server that the cloud setting points at: the categories come from the
 * server, the submit button waits for the required text, a bad contact is refused before anything
 * is sent, and a problem goes out with its category, text and zipped logs, which are uploaded where
 * the server says, or without logs when the app kept none of the last days.
 */
@RunWith(DrainingTestRunner.class)
public class ProblemAndSuggestionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server's handler thread adds to this list while the test thread reads it, hence
     * CopyOnWriteArrayList. Each entry is "method path body", with the body replaced by its byte
     * count for PUT.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private HttpServer server;

    /**
     * Every test must assign it, since stop() destroys it unconditionally.
     */
    private ActivityController<ProblemAndSuggestionActivity> page;

    /** The status and body of the submit's answer, when the server refuses it. */
    private volatile int submitStatus = 200;

    /**
     * Null means submit succeeds; when set, submit gets this body with submitStatus instead of the
     * upload instructions. Both fields are volatile because the handler thread reads them.
     */
    private volatile String submitRefusal;

    @Before
    public void feedbackServer() throws IOException {
        // the fast-tap guard keeps the time of the last tap of the test before
        waitFor(() -> false, 600L);
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default;
        // the chosen port is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        Settings.Global.putString(app.getContentResolver(), "grs_base_url",
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        page.pause().stop().destroy();
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        // A PUT is logged by length, so a 2048-byte zip appears as "PUT /upload/log 2048", which
        // the first test compares with logsLength.
        requests.add(exchange.getRequestMethod() + " " + path + " " + ("PUT".equals(exchange.getRequestMethod())
                ? String.valueOf(body.length) : new String(body, StandardCharsets.UTF_8)));
        String reply = "";
        // The categories' order fixes the pick indices: pick(0) then pick(1) gives Cards / Wrong
        // card data, and pick(1) then pick(0) gives Search / No results.
        if (path.endsWith("/voc/feedback/initial")) {
            reply = "{\"feedbackCatetoryList\":[{\"oneLevelCatetory\":\"Cards\",\"secondLevelCatetoryList\":"
                    + "[\"Card not shown\",\"Wrong card data\"],\"nextLevelFlag\":true},"
                    + "{\"oneLevelCatetory\":\"Search\",\"secondLevelCatetoryList\":[\"No results\"],\"nextLevelFlag\":true}]}";
        } else if (path.endsWith("/voc/feedback/submit") && submitRefusal != null) {
            reply = submitRefusal;
        } else if (path.endsWith("/voc/feedback/submit")) {
            // The upload URL points back at this server, so the log upload shows up in requests as
            // a PUT to /upload/log; the attachment list is empty.
            reply = "{\"uploadUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/upload/log\","
                    + "\"uploadHeaders\":[{\"name\":\"x-upload-token\",\"value\":\"t1\"}],\"attachmentUploadList\":[]}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        // Only submit uses submitStatus. An empty reply is sent with length -1, which tells
        // HttpServer there is no response body.
        exchange.sendResponseHeaders(path.endsWith("/voc/feedback/submit") ? submitStatus : 200,
                bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void submitsAProblemWithItsCategoryAndLogs() throws Exception {
        // the agreement given in the setup wizard, which hides the privacy box on this page
        Bundle agree = new Bundle();
        agree.putString("key_melnenix_state", "on");
        app.getContentResolver().call(
                Uri.parse("content://com.huawei.abilitygallery.util.AgreementStateContentProvider"),
                "oobe_put_info", null, agree);
        page = Robolectric.buildActivity(ProblemAndSuggestionActivity.class,
                new Intent(app, ProblemAndSuggestionActivity.class).putExtra("hw_user_account_key", "1090")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        ProblemAndSuggestionActivity activity = page.get();
        TextView submit = activity.findViewById(ViewIds.text_feedback_upload);
        // Waits until the categories were requested, then another 300 ms for the reply to reach
        // the page.
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/voc/feedback/initial")), 10000L);
        waitFor(() -> false, 300L);

        // the required text is empty: the button takes no tap
        assertEquals(View.GONE, activity.findViewById(ViewIds.privacy_check_box_card_view).getVisibility());
        assertFalse(submit.isEnabled());
        // the problem-type row has height for a finger
        assertTrue(activity.findViewById(ViewIds.layout_problem_type).getHeight() > 0);

        // each tap well after the one before, which the fast-click guard lets through
        activity.findViewById(ViewIds.layout_problem_type).performClick();
        waitFor(() -> false, 600L);
        pick(0);
        waitFor(() -> false, 600L);
        pick(1);
        assertEquals("Cards-Wrong card data",
                ((TextView) activity.findViewById(ViewIds.text_select)).getText().toString());
        ((EditText) activity.findViewById(ViewIds.edit_content)).setText("The weather card shows yesterday");
        assertTrue(submit.isEnabled());

        EditText contact = activity.findViewById(ViewIds.contanct_edit_content);
        contact.setText("not-an-address");
        submit.performClick();
        // The refusal comes as a toast. The 300 ms wait and the check that no submit was logged
        // show that the contact is checked before anything is sent.
        waitFor(() -> ShadowToast.getLatestToast() != null, 10000L);
        assertEquals(app.getString(StringResources.feedback_contactInfo_illegal_content),
                ShadowToast.getTextOfLatestToast());
        waitFor(() -> false, 300L);
        assertFalse(requests.stream().anyMatch(r -> r.contains("/voc/feedback/submit")));

        // a log of today that the app's logging left in its log folder
        File logs = new File(app.getApplicationInfo().dataDir, "logs");
        logs.mkdirs();
        // The file is written just now, so its last-modified time falls within the recent days
        // whose logs are collected.
        Files.write(new File(logs, "abilitycenter_today.log").toPath(),
                "12-14 19:40:00.000 I AbilityCenter_UserCenterActivity: onResume\n".getBytes(StandardCharsets.UTF_8));
        contact.setText("alex@example.com");
        submit.performClick();
        // Waits for the log upload and then for the page to finish, which follows a successful
        // submit.
        waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("PUT /upload/log")), 10000L);
        waitFor(activity::isFinishing, 10000L);

        // split with a limit of 3 keeps the JSON body whole even though it contains spaces; index
        // 2 is the body.
        JSONObject feedback = new JSONObject(requests.stream().filter(r -> r.contains("/voc/feedback/submit"))
                .findFirst().get().split(" ", 3)[2]).getJSONObject("feedback");
        assertEquals("PROBLEM", feedback.getString("type"));
        assertEquals("Cards", feedback.getString("problemOneLevel"));
        assertEquals("Wrong card data", feedback.getString("problemSecondLevel"));
        assertEquals("The weather card shows yesterday", feedback.getString("content"));
        assertEquals("alex@example.com", feedback.getString("contactInfo"));
        String upload = requests.stream().filter(r -> r.startsWith("PUT /upload/log")).findFirst().get();
        // The logsLength announced in the submit must equal the number of bytes actually PUT to
        // the upload URL.
        assertEquals(feedback.getLong("logsLength"), Long.parseLong(upload.split(" ")[2]));
    }

    @Test
    public void aProblemGoesOutWithoutLogsWhenNoneIsRecent() throws Exception {
        ProblemAndSuggestionActivity activity = openWithSearchProblem();
        // the share-logs box stays checked, but the log folder holds only a log of last week
        File logs = new File(app.getApplicationInfo().dataDir, "logs");
        logs.mkdirs();
        File old = new File(logs, "abilitycenter_last_week.log");
        Files.write(old.toPath(), "12-07 09:00:00.000 I AbilityCenter: old\n".getBytes(StandardCharsets.UTF_8));
        // Backdates every file in the folder, including any left by earlier tests, by 604,800,000
        // ms (7 × 24 × 3600 × 1000), so none counts as recent.
        for (File log : logs.listFiles()) {
            log.setLastModified(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L);
        }
        activity.findViewById(ViewIds.text_feedback_upload).performClick();
        // Passes only if submit is still sent and the page still finishes with no recent log to
        // zip.
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/voc/feedback/submit")), 10000L);
        waitFor(activity::isFinishing, 10000L);
    }

    @Test
    public void aPictureWithoutAFileIsDeletedFromTheSecondPlace() throws Exception {
        ProblemAndSuggestionActivity activity = openWithPictures("content://media/external/images/media/41",
                "content://media/external/images/media/42");
        // the gallery gave no file path for the pictures; the second one's delete mark is tapped
        activity.findViewById(ViewIds.cornerMark2).performClick();
        // Only the tapped second place loses its mark; the first keeps its own, so the delete
        // acted on the right index without file paths.
        assertEquals(View.INVISIBLE, activity.findViewById(ViewIds.cornerMark2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.cornerMark1).getVisibility());
    }

    @Test
    public void aPictureIsSentOnceAfterARotation() throws Exception {
        File picture = new File(app.getFilesDir(), "screenshot.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // the picture is in the device's media store, with its file
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        // Registers the media provider under its authority and inserts a row whose DATA column
        // names the written file, giving a content URI that resolves to a real file.
        Uri stored = Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY)
                .insert(Uri.parse("content://media/external/images/media"), row);
        ProblemAndSuggestionActivity activity = openWithPictures(stored.toString());
        // turned to landscape
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        // The 600 ms pause keeps the next tap outside the fast-tap guard's window.
        waitFor(() -> false, 600L);
        activity.findViewById(ViewIds.layout_problem_type).performClick();
        waitFor(() -> false, 600L);
        pick(0);
        waitFor(() -> false, 600L);
        pick(0);
        ((EditText) activity.findViewById(ViewIds.edit_content)).setText("The weather card shows yesterday");
        activity.findViewById(ViewIds.text_feedback_upload).performClick();
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/voc/feedback/submit")), 10000L);

        JSONObject feedback = new JSONObject(requests.stream().filter(r -> r.contains("/voc/feedback/submit"))
                .findFirst().get().split(" ", 3)[2]).getJSONObject("feedback");
        // One attachment means the rotation did not add the picture a second time.
        assertEquals(1, feedback.getJSONArray("attachmentRequireList").length());
    }

    /** The page, with the category Search / No results picked and a description typed. */
    private ProblemAndSuggestionActivity openWithSearchProblem() {
        // Picks index 1 and then index 0, which is Search / No results in the server's category
        // order. The 600 ms gaps keep each tap past the fast-tap guard.
        page = Robolectric.buildActivity(ProblemAndSuggestionActivity.class,
                new Intent(app, ProblemAndSuggestionActivity.class).putExtra("hw_user_account_key", "1090")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        ProblemAndSuggestionActivity activity = page.get();
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/voc/feedback/initial")), 10000L);
        waitFor(() -> false, 600L);
        activity.findViewById(ViewIds.layout_problem_type).performClick();
        waitFor(() -> false, 600L);
        pick(1);
        waitFor(() -> false, 600L);
        pick(0);
        ((EditText) activity.findViewById(ViewIds.edit_content)).setText("Search finds nothing");
        return activity;
    }

    /** The page, with the given pictures picked in the gallery. */
    private ProblemAndSuggestionActivity openWithPictures(String... pictures) {
        page = Robolectric.buildActivity(ProblemAndSuggestionActivity.class,
                new Intent(app, ProblemAndSuggestionActivity.class).putExtra("hw_user_account_key", "1090")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        ProblemAndSuggestionActivity activity = page.get();
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/voc/feedback/initial")), 10000L);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String picture : pictures) {
            uris.add(Uri.parse(picture));
        }
        // Request code 1 and the select-item-list extra stand in for the gallery's answer. Idling
        // lets the page add the pictures with any work it posted.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select-item-list", uris));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aRefusedProblemIsToldAndCanBeSentAgain() throws Exception {
        // the server refuses the feedback for another reason than illegal words
        submitStatus = 400;
        submitRefusal = "{\"desc\":\"request too large\"}";
        ProblemAndSuggestionActivity activity = openWithSearchProblem();
        activity.findViewById(ViewIds.text_feedback_upload).performClick();
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("/voc/feedback/submit")), 10000L);
        // the user is told that it failed, and the page stays to send it again
        String failed = app.getString(StringResources.feedback_failed_notification_content);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000L);
        // The flag is read directly: it must be true again after the failure so a second tap can
        // send.
        assertTrue(activity.isSubmitButtonClickable);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPictureWhoseProviderIsGoneIsKeptWithoutAFile() {
        page = Robolectric.buildActivity(ProblemAndSuggestionActivity.class,
                new Intent(app, ProblemAndSuggestionActivity.class).putExtra("hw_user_account_key", "1090")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        ProblemAndSuggestionActivity activity = page.get();
        // the gallery hands back a picture of a provider that is gone
        ArrayList<Parcelable> picked = new ArrayList<>();
        // No provider is registered for this authority, so the URI resolves to no file; the
        // content description shows the picture is still counted.
        picked.add(Uri.parse("content://com.example.gallery.files/pictures/7"));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select-item-list", picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 picture added", activity.findViewById(ViewIds.upload_image_view).getContentDescription().toString());
    }

    /** The row of the category dialog that shows now. */
    private static void pick(int index) {
        // The latest dialog is read again on each call, so the second pick reaches the
        // second-level list whether it shows in the same dialog or in a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(ViewIds.content_rv);
        // Rows are laid out only after the data arrives, so this waits for the row at the index
        // before tapping it.
        waitFor(() -> rows.getChildCount() > index, 10000L);
        rows.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
