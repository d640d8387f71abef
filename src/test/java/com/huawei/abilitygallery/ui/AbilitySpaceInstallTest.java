package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.cache.service.UnbindAllTask;
import app.presenter.AbilitySpacePresenter;

import com.huawei.abilitygallery.service.NotificationService;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.Sha256Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/**
 * Preparing an ability space from its details page: the app holds the foreground through its
 * notification service, the space's resource is downloaded and kept, its services are checked for
 * installation, and the space is then ready for the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AbilitySpaceInstallTest {
    private static final byte[] RESOURCE = "layout: weather card, 2*2\n".getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();

    private final CountDownLatch answer = new CountDownLatch(1);

    private HttpServer server;

    private ActivityController<AbilitySpaceDetailsActivity> page;

    @Before
    public void agreed() throws Exception {
        LocalCloud.agree(app);
        // the space's resource; its answer waits until the test lets it go
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/space-1.zip", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, RESOURCE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(RESOURCE);
            }
        });
        server.start();
    }

    @After
    public void close() {
        answer.countDown();
        if (page != null) {
            page.pause().stop().destroy();
        }
        UnbindAllTask.INSTANCE.run();
        server.stop(0);
    }

    @Test
    public void preparingASpaceKeepsItsResourceAndMakesItReady() throws Exception {
        // the space's one service (com.example.weather, module entry) is on the device
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.weather";
        info.splitNames = new String[] {"entry"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        File resource = File.createTempFile("space", ".zip");
        Files.write(resource.toPath(), RESOURCE);
        AbilitySpaceDetails space = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList().get(0);
        space.setResourceDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/space-1.zip");
        space.setResourcePkgSignature(Sha256Util.getFileSha256(resource));

        page = Robolectric.buildActivity(AbilitySpaceDetailsActivity.class,
                new Intent(app, AbilitySpaceDetailsActivity.class).putExtra("position", 1)
                        .putExtra("ability_space_details", space)
                        .putExtra("ability_space_from_type", "inner")).setup();
        page.get().findViewById(app.getResources().getIdentifier("btn_space_operate", "id",
                app.getPackageName())).performClick();
        // while it is prepared the app keeps itself in the foreground with its notification service
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !NotificationService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the notification service was not started", service);
        assertEquals(2, AbilitySpacePresenter.getInstance().getAbilitySpaceStatus(space));
        answer.countDown();

        // resource kept and its service installed: the space can go to the home screen
        ServiceDiscoveryTest.waitFor(() -> AbilitySpacePresenter.getInstance().getAbilitySpaceStatus(space) == 3);
        File kept = new File(app.getFilesDir(), "abilityspace/space-1.zip");
        assertEquals(space.getResourcePkgSignature(), Sha256Util.getFileSha256(kept));
        // the page is in front, so the result is told there, not by a notification
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNull(result(manager));
    }

    private static Notification result(NotificationManager manager) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.actions != null) {
                return notification;
            }
        }
        return null;
    }
}
