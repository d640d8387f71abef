package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The action of the "space is ready" notification: the space's pack goes to the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingIntentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's settings provider, as far as this page uses it: it takes one-page packs. */
    public static class Launcher extends ContentProvider {
        static final List<String> CALLS = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            CALLS.add(method + " " + extras.getString("bundleUriPath"));
            Bundle result = new Bundle();
            result.putInt("resultType", 0);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void handsTheSpacesPackToTheLauncherAndCloses() throws Exception {
        ProviderInfo launcher = new ProviderInfo();
        launcher.authority = "com.huawei.android.launcher.settings";
        Robolectric.buildContentProvider(Launcher.class).create(launcher);
        Launcher.CALLS.clear();
        AbilitySpaceDetails space = LocalCloud.column(LocalCloud.discoveryPage("pages-query.json"),
                "ABILITY_SPACE").getAbilitySpaceDataList().get(0);
        Bundle data = new Bundle();
        data.putParcelable("ability_space_details", space);

        PendingIntentActivity activity = Robolectric.buildActivity(PendingIntentActivity.class,
                new Intent(app, PendingIntentActivity.class).addCategory(
                        "com.huawei.abilitygallery.pendingactivity.addtolauncher")
                        .putExtra("form_manager_bundle_data", data)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(1, Launcher.CALLS.size());
        assertEquals("addOnePageAbilityForms "
                + "content://com.huawei.ohos.melnenix.downloadFileProvider/abilityspace/space-1.zip",
                Launcher.CALLS.get(0));
    }
}
