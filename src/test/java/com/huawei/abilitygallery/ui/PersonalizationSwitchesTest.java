/*
 * Opens the settings activities under Robolectric, taps their switches with performClick, and
 * checks the values the taps leave in Settings.System, the secure settings and OpenTestUtil. Two
 * tests first record the setup-wizard agreement through the provider call in
 * agreeInTheSetupWizard. One of them also installs a package that declares no metadata; the other
 * binds a stub decision service whose executeEvent collects each request's message, so the test
 * can wait for rule registration and then unregistration. The last test calls the reply converter
 * directly, with no activity.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Switch;

import ability.resource.ViewIds;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.util.OpenTestUtil;
import com.huawei.common.service.IDecision;
import com.huawei.common.service.IDecisionCallback;
import com.huawei.decision.util.DataTransformationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The personalisation pages write the settings that the rest of the app reads.
 */
@RunWith(DrainingTestRunner.class)
public class PersonalizationSwitchesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recommendationSwitchesWriteTheSystemSettings() {
        PersonalizedSettingsActivity activity = Robolectric.buildActivity(PersonalizedSettingsActivity.class).setup().get();
        // The recommendation switch sits inside an included row, so it is looked up within that
        // row; the other two switches have ids of their own.
        Switch recommend = activity.findViewById(ViewIds.personalised_recommendation).findViewById(ViewIds.switch_button);
        Switch ads = activity.findViewById(ViewIds.personalised_switch_button);
        Switch preload = activity.findViewById(ViewIds.preload_switch_button);
        // It starts checked, so one click on each switch turns its setting off.
        assertTrue(recommend.isChecked());

        recommend.performClick();
        ads.performClick();
        preload.performClick();

        assertEquals("close", Settings.System.getString(app.getContentResolver(),
                "melnenix_personal_recommendation_confirm_state"));
        assertEquals("close", Settings.System.getString(app.getContentResolver(),
                "melnenix_personal_ad_recommendation_confirm_state"));
        // The default 1 is returned when the key is absent, so reading 0 proves the preload tap
        // wrote the value.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "melnenix_cache_status", 1));
    }

    @Test
    public void recommendationTurnsOnAgainWhenTheDecisionAppDeclaresNoMetaData() {
        agreeInTheSetupWizard();
        PackageInfo decisionApp = new PackageInfo();
        decisionApp.packageName = "com.huawei.recsys";
        decisionApp.applicationInfo = new ApplicationInfo();
        decisionApp.applicationInfo.packageName = "com.huawei.recsys";
        // Installed with an ApplicationInfo but no metaData bundle.
        shadowOf(app.getPackageManager()).installPackage(decisionApp);
        PersonalizedSettingsActivity activity = Robolectric.buildActivity(PersonalizedSettingsActivity.class).setup().get();
        Switch recommend = activity.findViewById(ViewIds.personalised_recommendation).findViewById(ViewIds.switch_button);

        // Off and then on again; the second click must still take effect although the package
        // declares no metadata.
        recommend.performClick();
        recommend.performClick();

        assertTrue(recommend.isChecked());
        assertEquals("open", Settings.System.getString(app.getContentResolver(),
                "melnenix_personal_recommendation_confirm_state"));
    }

    @Test
    public void turningRecommendationOffAfterTheSdkWasReleasedUnregistersTheRules() throws Exception {
        agreeInTheSetupWizard();
        List<String> received = new CopyOnWriteArrayList<>();
        Intent decisionService = DataTransformationUtil.generateDecisionServiceAction();
        // Any bindService with this intent connects to the stub; executeEvent stores each
        // request's message as text and never answers the callback.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(decisionService,
                decisionService.getComponent(), new IDecision.Stub() {
                    @Override
                    public void executeEvent(Map data, IDecisionCallback callback) {
                        received.add(String.valueOf(data.get("message")));
                    }
                });
        // Stored as close before the activity opens, so the first click turns recommendation on
        // and is expected to send registerRules.
        Settings.System.putString(app.getContentResolver(), "melnenix_personal_recommendation_confirm_state", "close");
        PersonalizedSettingsActivity activity = Robolectric.buildActivity(PersonalizedSettingsActivity.class).setup().get();
        Switch recommend = activity.findViewById(ViewIds.personalised_recommendation).findViewById(ViewIds.switch_button);
        recommend.performClick();
        // Waits up to 5000 ms for the register request; the SDK is then released and the list
        // cleared, so only requests sent after the release are checked.
        MainScreenTestSupport.waitFor(() -> received.stream().anyMatch(m -> m.contains("\"registerRules\"")), 5000L);
        DsStrategy.releaseSdk();
        received.clear();

        // With the SDK released, turning recommendation off has to bind the service again before
        // unregisterRules can arrive.
        recommend.performClick();
        // the tap's own UI work keeps the main thread busy (200 ms) before the rebind's answer on it is delivered
        Thread.sleep(200);
        MainScreenTestSupport.waitFor(() -> received.stream().anyMatch(m -> m.contains("\"unregisterRules\"")), 5000L);

        // The collected messages serve as the failure text.
        assertTrue(received.toString(), received.stream().anyMatch(m -> m.contains("\"unregisterRules\"")));
    }

    /**
     * Records the setup-wizard agreement by calling oobe_put_info on the provider, with
     * key_melnenix_state set to on.
     */
    private void agreeInTheSetupWizard() {
        Bundle agree = new Bundle();
        agree.putString("key_melnenix_state", "on");
        app.getContentResolver().call(
                Uri.parse("content://com.huawei.abilitygallery.util.AgreementStateContentProvider"),
                "oobe_put_info", null, agree);
    }


    @Test
    public void openTestSwitchTurnsOpenTestOnAndOff() {
        AccessibilitySettingsActivity activity = Robolectric.buildActivity(AccessibilitySettingsActivity.class).setup().get();
        Switch openTest = activity.findViewById(ViewIds.open_test_view).findViewById(ViewIds.switch_open_test);
        // Off at the start; each click toggles it.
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
        // The starting state is read rather than assumed, so the expected value is on when the
        // switch started unchecked and off when it started checked.
        boolean before = plan.isChecked();

        plan.performClick();

        assertEquals(before ? "off" : "on", FaTableHelper.readSecureSetting("melnenix_improvement_plan_status"));
    }

    @Test
    public void decisionReplyInTheOlderFormatIsConvertedForTheCaller() {
        // what a decision app without isSupportVersionThree answers: the result as a JSON string
        Map<String, Object> reply = new HashMap<>();
        reply.put("result", "{\"context\":{\"scene\":\"home\"}}");
        // The nested context object must come out under contentDatas in the converted string.
        String converted = DataTransformationUtil.formatDowngradeDataToUpgrade(reply);
        assertTrue(converted, converted.contains("\"contentDatas\":{\"scene\":\"home\"}"));
    }
}
