package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.widget.Switch;

import ability.resource.ViewIds;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.OpenTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The personalisation pages write the settings that the rest of the app reads.
 */
@RunWith(DrainingTestRunner.class)
public class PersonalizationSwitchesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recommendationSwitchesWriteTheSystemSettings() {
        PersonalizedSettingsActivity activity = Robolectric.buildActivity(PersonalizedSettingsActivity.class).setup().get();
        Switch recommend = activity.findViewById(ViewIds.personalised_recommendation).findViewById(ViewIds.switch_button);
        Switch ads = activity.findViewById(ViewIds.personalised_switch_button);
        Switch preload = activity.findViewById(ViewIds.preload_switch_button);
        assertTrue(recommend.isChecked());

        recommend.performClick();
        ads.performClick();
        preload.performClick();

        assertEquals("close", Settings.System.getString(app.getContentResolver(),
                "melnenix_personal_recommendation_confirm_state"));
        assertEquals("close", Settings.System.getString(app.getContentResolver(),
                "melnenix_personal_ad_recommendation_confirm_state"));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "melnenix_cache_status", 1));
    }

    @Test
    public void openTestSwitchTurnsOpenTestOnAndOff() {
        AccessibilitySettingsActivity activity = Robolectric.buildActivity(AccessibilitySettingsActivity.class).setup().get();
        Switch openTest = activity.findViewById(ViewIds.open_test_view).findViewById(ViewIds.switch_open_test);
        assertFalse(OpenTestUtil.getIfOpenTestOn());

        openTest.performClick();
        assertTrue(OpenTestUtil.getIfOpenTestOn());
        openTest.performClick();
        assertFalse(OpenTestUtil.getIfOpenTestOn());
    }

    @Test
    public void improvementPlanSwitchWritesTheSecureSetting() {
        ExperienceImprovementActivity activity = Robolectric.buildActivity(ExperienceImprovementActivity.class).setup().get();
        Switch plan = activity.findViewById(ViewIds.experience_improvement_view).findViewById(ViewIds.switch_open_test);
        boolean before = plan.isChecked();

        plan.performClick();

        assertEquals(before ? "off" : "on", FaTableHelper.readSecureSetting("melnenix_improvement_plan_status"));
    }
}
