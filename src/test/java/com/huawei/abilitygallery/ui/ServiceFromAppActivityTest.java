/*
 * Checks that two apps installed into Robolectric's package manager show up both in the gallery's
 * discovery row and on the services page, with the local cloud answering the page query from a
 * file. Each test agrees to consent, opens a fresh LocalCloud and empties the static
 * ServiceFromAppView.allAppItems before any activity is built. The test opens the gallery on the
 * discovery tab and lays the list out until both apps are collected. It then checks the row's
 * layout and opens the page, whose list is read from the same static list. Teardown destroys
 * whichever activities were built, the page first, and closes the cloud last.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of the installed apps: the discovery tab's row and its page ("more").
 */
@RunWith(DrainingTestRunner.class)
public class ServiceFromAppActivityTest {
    /**
     * Robolectric's application; the package manager shadow, the resource lookups and both
     * activities all use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LocalCloud cloud;

    private ActivityController<AbilityGalleryActivity> gallery;

    private ActivityController<ServiceFromAppActivity> page;

    @Before
    public void agreed() throws Exception {
        LocalCloud.agree(app);
        cloud = new LocalCloud(app);
        // allAppItems is static and outlives a test; emptying it here keeps the size-2 wait below
        // from passing on an earlier test's apps.
        ServiceFromAppView.allAppItems = new ArrayList<>();
    }

    @After
    public void close() {
        // The controllers stay null when a test fails before building them; the checks let close
        // still reach cloud.close.
        if (page != null) {
            page.pause().stop().destroy();
        }
        if (gallery != null) {
            gallery.pause().stop().destroy();
        }
        cloud.close();
    }

    @Test
    public void listsTheServicesOfTheInstalledApps() throws Exception {
        // Trains brings two abilities and Taxi one, yet the wait below counts apps, so it expects
        // 2 rather than 3.
        install("com.example.train", "Trains", "com.example.train.MainAbility", "com.example.train.TimetableAbility");
        install("com.example.taxi", "Taxi", "com.example.taxi.MainAbility");
        cloud.answerWithFile("/pages/query", "pages-query.json");
        gallery = Robolectric.buildActivity(AbilityGalleryActivity.class,
                new Intent(app, AbilityGalleryActivity.class).putExtra("request_viewpager_index", 1)).setup();
        // the discovery tab, tall enough to show its row of the apps' services
        int listId = app.getResources().getIdentifier("discovery_content_container", "id", app.getPackageName());
        // Layout runs inside the poll because a RecyclerView binds only the rows it has laid out,
        // and the services row fills allAppItems once bound; the poll gives up after 20000 ms.
        MainScreenTestSupport.waitFor(() -> {
            RecyclerView discovery = gallery.get().findViewById(listId);
            if (discovery != null) {
                ServiceDiscoveryTest.layout(discovery);
            }
            return ServiceFromAppView.allAppItems.size() == 2;
        }, 20000L);
        // the tab's row lists them too, each its icon beside its name
        RecyclerView discovery = gallery.get().findViewById(listId);
        ServiceDiscoveryTest.layout(discovery);
        View row = discovery.findViewById(
            app.getResources().getIdentifier("service_form_app_view", "id", app.getPackageName()));
        assertTrue(ServiceDiscoveryTest.texts(row).toString(), ServiceDiscoveryTest.texts(row).contains("Trains"));
        View name = row.findViewById(app.getResources().getIdentifier("app_label", "id", app.getPackageName()));
        View picture = row.findViewById(app.getResources().getIdentifier("app_icon", "id", app.getPackageName()));
        // A positive width and a left edge past the icon's right edge mean the label is drawn and
        // sits beside the icon rather than under or over it.
        assertTrue(name.getWidth() > 0 && name.getLeft() > picture.getRight());

        page = Robolectric.buildActivity(ServiceFromAppActivity.class,
                new Intent(app, ServiceFromAppActivity.class).putExtra("torriFen", false)).setup();
        RecyclerView list = page.get().findViewById(
                app.getResources().getIdentifier("service_from_app_rv", "id", app.getPackageName()));
        // The count is checked before any layout, so the adapter must take both apps straight from
        // allAppItems without another query.
        assertEquals(2, list.getAdapter().getItemCount());
        ServiceDiscoveryTest.layout(list);
        // Idling runs work posted during layout, so the items are bound before their texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = ServiceDiscoveryTest.texts(list);
        assertTrue(texts.toString(), texts.contains("Trains") && texts.contains("Taxi"));
        // an item's icon and name sit in its container, which keeps them off the screen's edge
        View icon = list.getChildAt(0)
            .findViewById(app.getResources().getIdentifier("app_icon", "id", app.getPackageName()));
        // The container's left is measured within its parent, so a value above 0 shows that
        // padding or margin keeps it off the edge.
        assertTrue(((View) icon.getParent()).getLeft() > 0);
    }

    /**
     * Builds a PackageInfo with one activity per ability, named ability + "ShellActivity" and
     * labelled with the text after the last dot. For example, com.example.train.TimetableAbility
     * becomes com.example.train.TimetableAbilityShellActivity with the label TimetableAbility.
     * Every activity shares the package's ApplicationInfo, whose label ("Trains", "Taxi") is what
     * the lists show.
     */
    private void install(String packageName, String label, String... abilities) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.activities = new ActivityInfo[abilities.length];
        for (int i = 0; i < abilities.length; i++) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = packageName;
            activity.name = abilities[i] + "ShellActivity";
            activity.nonLocalizedLabel = abilities[i].substring(abilities[i].lastIndexOf('.') + 1);
            activity.applicationInfo = info.applicationInfo;
            info.activities[i] = activity;
        }
        // After this call, the application's PackageManager reports the package for the rest of
        // the test.
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
