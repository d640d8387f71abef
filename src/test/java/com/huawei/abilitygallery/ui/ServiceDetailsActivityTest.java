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

/**
 * The details of a discovery service (from its long-press menu) and its permissions page.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceDetailsActivityTest extends CloudPageTest<ServiceDetailsActivity> {
    @Test
    public void showsTheServiceAndOpensItsPermissions() throws Exception {
        FaDetails train = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"), "FEATURETAG")
                .getServiceCategoryData().getFaDetailsArrayList().get(0);
        page = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent(app, ServiceDetailsActivity.class).putExtra("key_faDetail", (Serializable) train)).setup();
        List<String> texts = ServiceDiscoveryTest.texts(page.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Train tickets") && texts.contains("Example Ltd")
                && texts.contains("1.0.0"));

        page.get().findViewById(id("layout_permissions")).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPermissionsActivity.class.getName(), next.getComponent().getClassName());
        DetailPermissionsActivity permissions = Robolectric.buildActivity(DetailPermissionsActivity.class, next)
                .setup().get();
        RecyclerView list = permissions.findViewById(id("infoList"));
        ServiceDiscoveryTest.layout(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = ServiceDiscoveryTest.texts(list);
        assertTrue(shown.toString(), shown.contains("Location") && shown.contains("Approximate location"));
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
