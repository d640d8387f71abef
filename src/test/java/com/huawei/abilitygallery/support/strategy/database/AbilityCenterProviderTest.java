/*
 * Creates the provider under its authority and calls its methods through the content resolver,
 * switching the calling package to show which apps may subscribe, query and place cards. card
 * builds the extras of one card, and call reads the boolean "result" from the returned Bundle.
 */
package com.huawei.abilitygallery.support.strategy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.ohos.melnenix.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The card provider that the search app and the service center itself call to ask about, subscribe and place
 * cards.
 */
@RunWith(DrainingTestRunner.class)
public class AbilityCenterProviderTest {
    /**
     * Same authority as the ProviderInfo in register, so resolver calls and queries reach the
     * provider created there.
     */
    private static final Uri PROVIDER = Uri.parse("content://com.huawei.abilitygallery.database");

    private final Application app = RuntimeEnvironment.getApplication();

    private AbilityCenterProvider provider;

    @Before
    public void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.huawei.abilitygallery.database";
        // Each test creates a fresh provider; the calling package set on it through its shadow
        // decides what the provider lets through.
        provider = Robolectric.buildContentProvider(AbilityCenterProvider.class).create(info).get();
    }

    @Test
    public void theSearchAppSubscribesACardAndThenFindsItSubscribed() {
        shadowOf(provider).setCallingPackage("com.huawei.ohos.search");
        assertFalse(call("query_for_service", card("widget")));

        assertTrue(call("add_to_favorite", card("widget")));
        assertTrue(call("query_for_service", card("widget")));
        // The subscription shows as exactly one row in the form subscription table, with the name
        // from formName.
        try (Cursor cursor = app.getContentResolver().query(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, null,
                null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("widget", cursor.getString(cursor.getColumnIndex("name")));
        }
    }

    @Test
    public void anotherAppIsRefusedAndChangesNothing() {
        shadowOf(provider).setCallingPackage("com.example.other");

        assertFalse(call("add_to_favorite", card("widget")));
        shadowOf(provider).setCallingPackage("com.huawei.ohos.search");
        // Querying as the search app shows that the refused subscribe stored nothing.
        assertFalse(call("query_for_service", card("widget")));
    }

    @Test
    public void onlyTheServiceCenterMayPutACardOnTheHomeScreen() {
        // Installs the launcher provider whose cards list counts the cards placed on the home
        // screen.
        LauncherSettingsProvider launcher = AppLauncher.installDeviceApps(app, LauncherSettingsProvider.class);
        Bundle card = card("widget");
        // The card placed on the home screen also carries a dimension.
        card.putString("formDimension", "2*4");

        shadowOf(provider).setCallingPackage("com.huawei.ohos.search");
        assertFalse(call("add_to_home", card));
        // The search app is refused and the launcher gets nothing; the same card then succeeds for
        // the service center's own package.
        assertEquals(0, launcher.cards.size());
        shadowOf(provider).setCallingPackage("com.huawei.ohos.melnenix");
        assertTrue(call("add_to_home", card));
        assertEquals(1, launcher.cards.size());
    }

    @Test
    public void aCardWithoutItsNamesIsNotSubscribed() {
        shadowOf(provider).setCallingPackage("com.huawei.ohos.search");
        Bundle card = card("widget");
        // Only the module name is missing; everything else matches the cards accepted in the other
        // tests.
        card.remove("ModuleName");

        assertFalse(call("add_to_favorite", card));
    }

    private boolean call(String method, Bundle extras) {
        Bundle result = app.getContentResolver().call(PROVIDER, method, null, extras);
        // A null Bundle and a missing "result" key both count as false, since getBoolean defaults
        // to false.
        return result != null && result.getBoolean("result");
    }

    private static Bundle card(String formName) {
        Bundle bundle = new Bundle();
        bundle.putString("PackageName", "com.example.weather");
        bundle.putString("ModuleName", "entry");
        bundle.putString("AbilityName", "com.example.weather.MainAbility");
        bundle.putString("formName", formName);
        bundle.putString("UserId", "default");
        bundle.putString("AppType", "OHOS_APP");
        return bundle;
    }
}
