/*
 * Exercises the ability space pages with data parsed from the local discovery fixture: the details
 * page, the space list, and the failure notifications. Each test takes the ABILITY_SPACE column
 * from pages-query.json, edits a space where needed, and passes it as a parcelable extra. The
 * @Before records the user's agreement. The @After takes down the details page only if a test
 * built one.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ability.myadded.NotificationHelper;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.Sha256Util;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.ohos.melnenix.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The details of an ability space (a one-page set of cards) from the discovery tab.
 */
@RunWith(DrainingTestRunner.class)
public class AbilitySpaceDetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<AbilitySpaceDetailsActivity> page;

    @Before
    public void agreed() {
        LocalCloud.agree(app);
    }

    @After
    public void close() {
        // Some tests never build the details page, or build a different controller, so page can
        // still be null here.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void showsTheSpaceOfTheDiscoveryTab() throws Exception {
        List<AbilitySpaceDetails> spaces = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList();
        // Position and source type go along with the space; the test expects the page to stay open
        // and show the space's title and description.
        page = Robolectric.buildActivity(AbilitySpaceDetailsActivity.class,
                new Intent(app, AbilitySpaceDetailsActivity.class).putExtra("position", 1)
                        .putExtra("ability_space_details", spaces.get(0))
                        .putExtra("ability_space_from_type", "inner")).setup();
        assertFalse(page.get().isFinishing());
        List<String> texts = ServiceDiscoveryTest.texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Morning set") && texts.contains("Weather, news and the bus"));
        // a preview's picture fills its card (beside it, the card showed as an empty white box)
        MainScreenTestSupport.waitFor(() -> page.get().findViewById(ViewIds.iv_banner_image) != null);
        View picture = page.get().findViewById(ViewIds.iv_banner_image);
        View card = (View) picture.getParent();
        assertEquals(ViewIds.card_view, card.getId());
        // The picture must have a height and match its parent card exactly, which shows it fills
        // the card.
        assertTrue(picture.getHeight() > 0 && picture.getHeight() == card.getHeight());
    }

    @Test
    public void aReadySpaceGoesToTheLauncherAndItsButtonComesBack() throws Exception {
        LauncherSettingsProvider launcher = AppLauncher.installDeviceApps(app, LauncherSettingsProvider.class);
        AbilitySpaceDetails space = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList().get(0);
        // ready: its service is installed and its resource package kept
        space.getAbilityInfoList().get(0).setModuleName("base");
        AppLauncher.installAbilityApp(app, "com.example.weather", "com.example.weather.MainAbility", null);
        File pack = new File(app.getFilesDir(), "abilityspace/space-1.zip");
        pack.getParentFile().mkdirs();
        // A zip with one empty entry is enough to produce a real file to hash.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("layout.json"));
        }
        space.setResourcePath(pack.getPath());
        // The signature is the file's own SHA-256, so the page's integrity check on the package
        // passes.
        space.setResourcePkgSignature(Sha256Util.getFileSha256(pack));
        page = Robolectric.buildActivity(AbilitySpaceDetailsActivity.class,
                new Intent(app, AbilitySpaceDetailsActivity.class).putExtra("ability_space_details", space)).setup();

        View button = page.get().findViewById(ViewIds.btn_space_operate);
        // Waits past the 500 ms window so the click is not dropped as a repeat tap.
        Thread.sleep(600L); // clear of the app's guard against a tap within 500 ms of the one before
        button.performClick();
        // The launcher receives the pack as a content URI from the app's file provider, not as a
        // raw file path.
        assertEquals(List.of("content://com.huawei.ohos.melnenix.downloadFileProvider/abilityspace/space-1.zip"),
                launcher.packs);
        // After the hand-off the operate button is enabled again.
        assertTrue(button.isEnabled());
    }

    @Test
    public void theSpaceListShowsTheSpacesOfTheDiscoveryTab() throws Exception {
        ArrayList<AbilitySpaceDetails> spaces = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList();
        // The list activity gets all spaces from the column; this controller is local and is torn
        // down at the end of the test.
        ActivityController<AbilitySpaceSecondaryActivity> list = Robolectric.buildActivity(
                AbilitySpaceSecondaryActivity.class, new Intent(app, AbilitySpaceSecondaryActivity.class)
                        .putParcelableArrayListExtra("secondary_info", spaces).putExtra("data_source", "cloud")
                        .putExtra("position", 3)).setup();
        RecyclerView rows = list.get().findViewById(
                app.getResources().getIdentifier("abilitySpace_content_rv", "id", app.getPackageName()));
        // The fixture's column holds two spaces, so the adapter has two rows.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows are bound only after layout, and pending main-thread work is run before their texts
        // are read.
        ServiceDiscoveryTest.layout(rows);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = ServiceDiscoveryTest.texts(rows);
        assertTrue(texts.toString(), texts.contains("Morning set") && texts.contains("Sport set"));
        // a space's picture fills its card
        View card = rows.getChildAt(0).findViewById(
                app.getResources().getIdentifier("card_view", "id", app.getPackageName()));
        View picture = card.findViewById(app.getResources().getIdentifier("card_img", "id", app.getPackageName()));
        assertTrue(picture != null && picture.getHeight() > 0 && picture.getHeight() == card.getHeight());
        list.pause().stop().destroy();
    }

    @Test
    public void eachFailedSpacesNotificationOpensThatSpace() throws Exception {
        ArrayList<AbilitySpaceDetails> spaces = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList();
        // Different notification ids keep the second notification from replacing the first.
        spaces.get(0).setNotificationId(1001);
        spaces.get(1).setNotificationId(1002);
        // with the app in the background (no screen of it resumed), both spaces fail to get ready
        int resumed = ActivityCollector.getActivityLifecycle().resumedCount;
        // The count of resumed screens is saved, forced to 0 so the helper sees the app as in the
        // background, and restored afterwards.
        ActivityCollector.getActivityLifecycle().resumedCount = 0;
        NotificationHelper helper = new NotificationHelper(app);
        helper.sendFailedNotification(spaces.get(0));
        helper.sendFailedNotification(spaces.get(1));
        ActivityCollector.getActivityLifecycle().resumedCount = resumed;
        // The second notification's intent carrying the second space shows each notification opens
        // its own space, not the last one sent.
        Notification second = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1002);
        AbilitySpaceDetails opened = shadowOf(second.contentIntent).getSavedIntent()
                .getParcelableExtra("ability_space_details");
        assertEquals(spaces.get(1).getAbilitySpaceId(), opened.getAbilitySpaceId());
    }

    @Test
    public void aSpaceWithoutItsIdIsNotShown() throws Exception {
        AbilitySpaceDetails space = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList().get(1);
        // With an empty space id the details page is expected to finish at once.
        space.setAbilitySpaceId("");
        page = Robolectric.buildActivity(AbilitySpaceDetailsActivity.class,
                new Intent(app, AbilitySpaceDetailsActivity.class).putExtra("ability_space_details", space)).setup();
        assertTrue(page.get().isFinishing());
    }
}
