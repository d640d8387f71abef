/*
 * Checks the add-to-launcher notification action from end to end. A launcher provider is installed
 * through AppLauncher, the first ability space of the local ABILITY_SPACE column is parcelled into
 * a bundle, and PendingIntentActivity is launched with the add-to-launcher category and that
 * bundle. Afterwards the activity must be finishing, and the launcher's packs list must hold
 * exactly the content URI of that space's zip.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.ohos.melnenix.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The action of the "space is ready" notification: the space's pack goes to the launcher.
 */
@RunWith(DrainingTestRunner.class)
public class PendingIntentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void handsTheSpacesPackToTheLauncherAndCloses() throws Exception {
        // The returned provider keeps the packs it is handed in its packs field, which the last
        // assertion reads.
        LauncherSettingsProvider launcher = AppLauncher.installDeviceApps(app, LauncherSettingsProvider.class);
        AbilitySpaceDetails space = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList().get(0);
        Bundle data = new Bundle();
        data.putParcelable("ability_space_details", space);

        // The bundle is not spread over the intent's extras but nested inside it under
        // form_manager_bundle_data.
        PendingIntentActivity activity = Robolectric.buildActivity(PendingIntentActivity.class,
                new Intent(app, PendingIntentActivity.class).addCategory(
                        "com.huawei.abilitygallery.pendingactivity.addtolauncher")
                        .putExtra("form_manager_bundle_data", data)).setup().get();
        assertTrue(activity.isFinishing());
        // List.of fixes both the count and the content, so handing the same pack over twice would
        // not pass.
        assertEquals(List.of("content://com.huawei.ohos.melnenix.downloadFileProvider/abilityspace/space-1.zip"),
                launcher.packs);
    }
}
