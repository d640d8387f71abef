/*
 * Tests the about page's stop-service flow, both signed out and signed in with the cloud data
 * cleared. startServer runs a JDK HttpServer on a free loopback port and records every request as
 * "METHOD path body". It answers every path with the same JSON body and the chosen status, and
 * writes its address to the grs_base_url global setting so that the page's cloud calls reach it.
 * Signed in, a 200 reply lets the page finish; a 500 reply shows a toast and keeps the page open.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The about page: stopping the service, and clearing the data kept in the cloud (a local server
 * here) before it stops.
 */
@RunWith(DrainingTestRunner.class)
public class SettingsAboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private HttpServer server;

    /**
     * Copy-on-write because the server's handler thread adds entries while the test thread streams
     * over the list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay frees the port at once; the server is null in tests that never start
            // one.
            server.stop(0);
        }
    }

    private void startServer(int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() below; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read in full before the reply is sent; an entry looks like "POST
                // /device-cloud/simultaneous-delete {...}".
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            // The same body goes out for every status, so only the status tells the page whether
            // the deletion succeeded.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Settings.Global.putString(app.getContentResolver(), "grs_base_url",
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Signed in, stopping the service offers to clear the cloud data first; the user clears it. */
    private SettingsAboutActivity stopSignedInAndClearCloudData() {
        Bundle user = new Bundle();
        user.putString("userId", "4711");
        // An account with a userId makes the page treat the user as signed in, so the stop dialog
        // leads on to the clear-cloud dialog rather than to stopServiceCommonDialog.
        AccountManager.get(app).addAccountExplicitly(new Account("demo", "com.huawei.hwid"), null, user);
        SettingsAboutActivity activity = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
        activity.findViewById(ViewIds.stop_service_center_btn).performClick();
        activity.stopServiceDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the clear-cloud dialog be created and shown before its button is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns right after the click; the deletion runs asynchronously, so callers must wait
        // for its effect.
        activity.clearCloudDataDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void stoppingTheServiceClosesEveryPage() {
        SettingsAboutActivity activity = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
        activity.findViewById(ViewIds.stop_service_center_btn).performClick();
        // Signed out, the page uses its common stop dialog, with no cloud step.
        AlertDialog dialog = activity.stopServiceCommonDialog;
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingCloudDataSendsTheDeletionAndStops() throws Exception {
        startServer(200);
        SettingsAboutActivity activity = stopSignedInAndClearCloudData();
        // The deletion request and the finish happen off the test thread, so the test polls for up
        // to 5000 ms.
        waitFor(activity::isFinishing, 5000L);

        // requests that an earlier test's pool tasks send late are not counted
        List<String> deletions = requests.stream()
            .filter(request -> request.contains("/device-cloud/simultaneous-delete")).collect(Collectors.toList());
        assertEquals(requests.toString(), 1, deletions.size());
        assertTrue(deletions.get(0), deletions.get(0).startsWith("POST "));
        // The body has to name UDID as its sourceField.
        assertTrue(deletions.get(0), deletions.get(0).contains("\"sourceField\":\"UDID\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCloudDeletionKeepsThePageAndSaysSo() throws Exception {
        startServer(500);
        SettingsAboutActivity activity = stopSignedInAndClearCloudData();
        // The toast appears only after the 500 reply has been handled, so the test waits for it;
        // its wording is not checked beyond being present.
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000L);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
