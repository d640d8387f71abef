package com.huawei.abilitygallery.ui.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.AbilityGalleryActivity;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.OpenDeepLinkActivity;
import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.ServiceFromAppActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.ohos.melnenix.search.PcSearchServiceActivity;
import com.huawei.ohos.melnenix.search.PcTransferActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A3: the PC variants. A gallery launch that carries the PC display's extras puts the process in PC mode; the
 * app's Instrumentation then makes the PC variant of each screen, which opens as a floating window, starts
 * the next screens inside the PC window's bounds and closes when the dock is clicked.
 */
@RunWith(DrainingTestRunner.class)
public class PcModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final Instrumentation instrumentation =
        ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");

    private ActivityController<Activity> window;

    @Before
    public void freshProcess() {
        // a process that shows no screen yet (other tests leave theirs in the collector)
        ActivityCollector.forceFinishAll();
        ActivityCollector.setRunningPermissionsActivityOnShow(false);
    }

    @After
    public void leavePcMode() throws Exception {
        if (window != null) {
            window.pause().stop().destroy();
        }
        make(AbilityGalleryActivity.class.getName(), new Intent());
        assertFalse(DeviceManagerUtil.isPcMode());
    }

    @Test
    public void pcLaunchSwapsScreensForTheirPcVariants() throws Exception {
        assertSame(PcAbilityGalleryActivity.class, make(AbilityGalleryActivity.class.getName(), pcLaunch()).getClass());
        assertTrue(DeviceManagerUtil.isPcMode());
        assertSame(PcClassificationSecondaryActivity.class,
            make(ClassificationSecondaryActivity.class.getName(), new Intent()).getClass());
        // a screen without a PC variant is made as it is
        assertSame(OpenDeepLinkActivity.class, make(OpenDeepLinkActivity.class.getName(), new Intent()).getClass());

        // the gallery launched on the phone again leaves PC mode
        assertSame(AbilityGalleryActivity.class, make(AbilityGalleryActivity.class.getName(), new Intent()).getClass());
        assertFalse(DeviceManagerUtil.isPcMode());
        assertSame(RecentlyUseActivity.class, make(RecentlyUseActivity.class.getName(), new Intent()).getClass());
    }

    @Test
    public void pcWindowOpensInTheBoundsAndClosesOnDockClick() throws Exception {
        make(AbilityGalleryActivity.class.getName(), pcLaunch());
        Intent intent = new Intent().setClass(app, RecentlyUseActivity.class);
        Activity made = make(RecentlyUseActivity.class.getName(), intent);
        assertSame(PcRecentlyUseActivity.class, made.getClass());
        window = ActivityController.of(made, intent).setup();
        Activity activity = window.get();
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // a floating window: it hears touches outside it and lets them through
        assertNotEquals(0, attrs.flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        assertNotEquals(0, attrs.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        assertTrue(activity.getWindow().getDecorView().getClipToOutline());

        // the next screen goes to the PC display, inside the window less the shadow margins
        activity.startActivity(new Intent().setClass(app, ServiceFromAppActivity.class));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("pc_display_id", 0));
        int left = next.getIntExtra("pc_window_left", 0);
        int right = next.getIntExtra("pc_window_right", 0);
        assertTrue(left >= 100 && right <= 1100 && left < right);

        // the dock's click (sent by the system, which holds the permission) closes the floating window
        app.sendBroadcast(new Intent("com.huawei.intent.action.CLICK_DOCK"),
            "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchOnThePcDisplayHandsOnToThisAppsPcSearchPage() {
        Intent search = new Intent("com.huawei.ohos.phone.melnenix.action.FA_SEARCH").putExtra("oaid", "o1");
        Activity transfer = Robolectric.buildActivity(PcTransferActivity.class, search).create().get();
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(new ComponentName(app, PcSearchServiceActivity.class), next.getComponent());
        assertNotNull(app.getPackageManager().resolveActivity(next, 0));
        assertEquals("o1", next.getStringExtra("oaid"));
        assertTrue(transfer.isFinishing());
    }

    /** A PC launch without the window edges keeps the default 1120 by 2220 window. */
    @Test
    public void pcLaunchWithoutEdgesKeepsTheDefaultWindowSize() throws Exception {
        make(AbilityGalleryActivity.class.getName(), new Intent().putExtra("pc_display_id", 2));
        assertEquals(1120f, PhoneScreenUiUtil.getPcWindowWidth(), 0f);
        assertEquals(2220f, PhoneScreenUiUtil.getPcWindowHeight(), 0f);
    }

    private Activity make(String className, Intent intent) throws Exception {
        return instrumentation.newActivity(getClass().getClassLoader(), className, intent);
    }

    private static Intent pcLaunch() {
        return new Intent().putExtra("pc_display_id", 2)
            .putExtra("pc_window_left", 100).putExtra("pc_window_top", 50)
            .putExtra("pc_window_right", 1100).putExtra("pc_window_bottom", 850);
    }
}
