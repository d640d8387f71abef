/*
 * Robolectric tests for the service details page, built from a FaDetails that is taken from the
 * FEATURETAG column of the local discovery page and passed as the key_faDetail extra. One test
 * checks the shown texts and follows the permissions row into DetailPermissionsActivity by
 * replaying the started intent. The other makes the cloud's detail query answer with an ability
 * entry holding only a type. It then checks that no thread ends with an uncaught exception and
 * that the page still shows the service's name.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The details of a discovery service (from its long-press menu) and its permissions page.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceDetailsActivityTest extends CloudPageTest<ServiceDetailsActivity> {
    @Test
    public void showsTheServiceAndOpensItsPermissions() throws Exception {
        // The first service of the FEATURETAG column supplies the fields the page shows.
        FaDetails train = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"), "FEATURETAG")
                .getServiceCategoryData().getFaDetailsArrayList().get(0);
        page = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent(app, ServiceDetailsActivity.class).putExtra("key_faDetail", (Serializable) train)).setup();
        List<String> texts = ServiceDiscoveryTest.texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Train tickets") && texts.contains("Example Ltd")
                && texts.contains("1.0.0"));

        page.get().findViewById(id("layout_permissions")).performClick();
        // Robolectric records the start without launching it, so the intent is checked and then
        // used to build the permissions activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPermissionsActivity.class.getName(), next.getComponent().getClassName());
        DetailPermissionsActivity permissions = Robolectric.buildActivity(DetailPermissionsActivity.class, next)
                .setup().get();
        RecyclerView list = permissions.findViewById(id("infoList"));
        // The list is laid out at the fixed size and the main looper is idled, so its rows are
        // bound before their texts are read.
        ServiceDiscoveryTest.layout(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = ServiceDiscoveryTest.texts(list);
        assertTrue(shown.toString(), shown.contains("Location") && shown.contains("Approximate location"));
    }

    @Test
    public void aServiceWhoseDetailsTheCloudLacksKeepsItsPage() throws Exception {
        // the cloud names the service as an ability but sends none of its details
        cloud.answer("/abilities/detail/query", "{\"abilityInfos\":[{\"abilityType\":\"5\"}]}");
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement default handler collects exceptions from any thread; finally puts the
        // previous handler back so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            FaDetails train = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"), "FEATURETAG")
                    .getServiceCategoryData().getFaDetailsArrayList().get(0);
            page = Robolectric.buildActivity(ServiceDetailsActivity.class,
                    new Intent(app, ServiceDetailsActivity.class).putExtra("key_faDetail", (Serializable) train))
                    .setup();
            // The first wait lasts until the test cloud has seen the detail query, and the second
            // gives a failing request thread up to 1000 ms to report.
            MainScreenTestSupport.waitFor(() -> cloud.requests.stream()
                    .anyMatch(r -> r.contains("/abilities/detail/query")), 10000L);
            MainScreenTestSupport.waitFor(() -> !uncaught.isEmpty(), 1000L);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // no request thread died: on a device that would end the app
        assertEquals("[]", uncaught.toString());
        List<String> texts = ServiceDiscoveryTest.texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Train tickets"));
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
