/*
 * Checks that each settings entry starts its page, that pages opened without consent hand over to
 * the consent page, and that the cross-device switch reflects and stores its preference.
 * clickAndGetStarted clicks a view and returns the class of the intent the application was asked
 * to start, or that intent's action when it names no component. Tests that expect the settings
 * themselves first agree to consent through LocalCloud.agree.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.pc.PcSettingsActivity;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


/**
 * The settings hub: each entry opens its page; the cross-device switch keeps its state.
 */
@RunWith(DrainingTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String clickAndGetStarted(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Implicit intents carry no component, so their action is compared instead; if nothing was
        // started, next is null and the call throws.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirPages() throws Exception {
        LocalCloud.agree(app);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With consent agreed, the personalized switch is visible.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.personalized_switch).getVisibility());
        // Each click follows a 600 ms real-time pause, so the clicks are spaced apart in
        // wall-clock time and not only on Robolectric's clock.
        Thread.sleep(600);
        assertEquals(PersonalizedSettingsActivity.class.getName(), clickAndGetStarted(activity, ViewIds.settings_personalized));
        Thread.sleep(600);
        assertEquals(AccessibilitySettingsActivity.class.getName(), clickAndGetStarted(activity, ViewIds.settings_open_test));
        Thread.sleep(600);
        assertEquals(ServiceModeSettingsActivity.class.getName(), clickAndGetStarted(activity, ViewIds.settings_service_mode));
        Thread.sleep(600);
        assertEquals(AbilityCenterEntranceActivity.class.getName(), clickAndGetStarted(activity, ViewIds.settings_melnenix_enable));
        Thread.sleep(600);
        // The card manager entry is checked by hand because its bundle must also carry "settings"
        // as its source.
        activity.findViewById(ViewIds.settings_service_center_fa).performClick();
        Intent formManager = shadowOf(app).getNextStartedActivity();
        assertEquals(FormManagerActivity.class.getName(), formManager.getComponent().getClassName());
        assertEquals("settings", formManager.getBundleExtra("form_manager_bundle_data").getString("source"));
        Thread.sleep(600);
        assertEquals(SettingsAboutActivity.class.getName(), clickAndGetStarted(activity, ViewIds.settings_about));
    }

    @Test
    public void withoutConsentTheConsentPageReplacesSettings() {
        // the phone page and its PC variant alike
        for (Class<? extends SettingsActivity> page : Arrays.asList(SettingsActivity.class, PcSettingsActivity.class)) {
            SettingsActivity activity = Robolectric.buildActivity(page).setup().get();
            assertTrue(activity.isFinishing());
            assertEquals(PrivacyConfirmActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void crossDeviceSwitchShowsAndStoresTheSyncState() throws Exception {
        LocalCloud.agree(app);
        // Stored before the page is built so that setup reads "on".
        SharedPrefsUtil.storePreferenceStr(app, "key_melnenix_full_scene_sync_state", "on");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch sync = activity.findViewById(ViewIds.recent_use_record_cross_device_switch);
        // settle waits for the checked state, which may be applied after setup returns.
        MainScreenTestSupport.settle(sync::isChecked);
        assertTrue(sync.isChecked());

        // The switch is pressed before the click, as it would be under a user's finger.
        sync.setPressed(true);
        sync.performClick();
        // The new state may be written after the click returns, so the test waits until the stored
        // value reads "off".
        MainScreenTestSupport.settle(
            () -> "off".equals(SharedPrefsUtil.getPreferenceStr(app, "key_melnenix_full_scene_sync_state", null)));
        assertEquals("off", SharedPrefsUtil.getPreferenceStr(app, "key_melnenix_full_scene_sync_state", null));
    }
}
