package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;


import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.pc.PcAbilityGalleryActivity;
import com.huawei.abilitygallery.ui.view.AbilityCenterBasicView;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * B1: the launcher opens the main screen through its gates. With consent it shows the main view with
 * its two tabs, without consent the privacy confirmation replaces it, in basic mode the basic view
 * is shown, and a deep link without a source is refused.
 */
@RunWith(DrainingTestRunner.class)
@Config(instrumentedPackages = "com.huawei.abilitygallery.util")
public class AbilityGalleryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        MainScreenTestSupport.closeAll();
    }

    /**
     * Basic mode is only honoured on a device of the home region (VersionUtil reads the region once),
     * so this class runs in a sandbox of its own (the extra instrumented package) on such a device.
     */
    @Before
    public void homeRegion() {
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
    }

    private ActivityController<AbilityGalleryActivity> launch(Intent intent) {
        ActivityController<AbilityGalleryActivity> controller = MainScreenTestSupport.open(intent);
        MainScreenTestSupport.settle(() -> controller.get().isFinishing()
            || !MainScreenTestSupport.find(controller.get().getWindow().getDecorView(),
                AbilityCenterMainView.class).isEmpty()
                && controller.get().mWrapperView.getAlpha() == 1.0f);
        return controller;
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void consentGivenShowsMainViewWithBothTabs() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));

        AbilityGalleryActivity activity = launch(launcherIntent()).get();

        AbilityCenterMainView mainView = MainScreenTestSupport
            .find(activity.getWindow().getDecorView(), AbilityCenterMainView.class).get(0);
        MainScreenTestSupport.settle(() -> mainView.mSubTabWidget != null);
        assertNull(mainView.mSubTabWidget.getSubTabAt(2));
        assertEquals(app.getString(ability.resource.StringResources.service_main_title),
            mainView.mSubTabWidget.getSubTabAt(0).getText().toString());
        assertEquals(app.getString(ability.resource.StringResources.service_discovery_title),
            mainView.mSubTabWidget.getSubTabAt(1).getText().toString());
        assertNotNull(mainView.mMyAddedView);
        assertEquals(1, SharedPrefsUtil.getPreferenceInt(app, "launch_ability_center_count", 0));
        // the mask over the blurred background lightens it (the status bar's icons are dark), not dims it
        android.view.View mask = activity.findViewById(ability.resource.ViewIds.ability_center_mask);
        assertTrue(android.graphics.Color.luminance(
            ((android.graphics.drawable.ColorDrawable) mask.getBackground()).getColor()) > 0.5f);
    }

    @Test
    public void noConsentOpensPrivacyConfirmation() {
        AbilityGalleryActivity activity = launch(launcherIntent()).get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(activity.mWrapperView);
    }

    @Test
    public void basicModeShowsBasicView() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        BasicModeUtil.setAgreeBasicMode(app);

        AbilityGalleryActivity activity = launch(launcherIntent()).get();

        assertEquals(1, MainScreenTestSupport.find(activity.getWindow().getDecorView(),
            AbilityCenterBasicView.class).size());
        assertTrue(MainScreenTestSupport.find(activity.getWindow().getDecorView(),
            AbilityCenterMainView.class).isEmpty());
    }

    @Test
    public void basicModeOnThePcDisplayResumes() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        BasicModeUtil.setAgreeBasicMode(app);
        DeviceManagerUtil.setPcMode(true);
        try {
            ActivityController<PcAbilityGalleryActivity> pc =
                Robolectric.buildActivity(PcAbilityGalleryActivity.class, launcherIntent()).setup();
            assertEquals(1, MainScreenTestSupport.find(pc.get().getWindow().getDecorView(),
                AbilityCenterBasicView.class).size());
            pc.pause().stop().destroy();
        } finally {
            DeviceManagerUtil.setPcMode(false);
        }
    }

    @Test
    public void deepLinkWithoutSourceIsRefused() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("abilitygallery://com.huawei.ohos.melnenix/main?page=servicesdiscovery"))
            .setClass(app, AbilityGalleryActivity.class);

        AbilityGalleryActivity activity = launch(intent).get();

        assertTrue(activity.isFinishing());
        assertNull(activity.mWrapperView);
    }

    /** The expose timer's scans count the shown page's time on the main thread, not on its own. */
    @Test
    public void exposeTimeIsCountedOnTheMainThread() throws InterruptedException {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        ActivityController<AbilityGalleryActivity> controller = launch(launcherIntent());
        // the window has the focus, as on a device
        controller.windowFocusChanged(true);
        AbilityGalleryActivity activity = controller.get();
        MyAddedView added = MainScreenTestSupport.find(activity.getWindow().getDecorView(),
            AbilityCenterMainView.class).get(0).mMyAddedView;
        MainScreenTestSupport.waitFor(() -> added.mExposeReportItem.getExposeTotalTime() > 0);
        long counted = added.mExposeReportItem.getExposeTotalTime();
        // the main thread stays busy while the timer ticks twice
        Thread.sleep(2500L);
        assertEquals(counted, added.mExposeReportItem.getExposeTotalTime());
        // and counts on once the main thread runs
        MainScreenTestSupport.waitFor(() -> added.mExposeReportItem.getExposeTotalTime() > counted);
    }
}
