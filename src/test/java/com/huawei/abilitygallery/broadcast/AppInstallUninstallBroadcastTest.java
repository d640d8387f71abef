/*
 * Sends package-removed broadcasts to the application and reads the sticky CouponAppUninstallEvent
 * on the default EventBus. A broadcast marked as replacing must leave no sticky event; a plain one
 * must leave one carrying the removed package's name.
 */
package com.huawei.abilitygallery.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.event.CouponAppUninstallEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The package-removal receiver that the Application registers: a removed app is told to the views that
 * hold its services; an app replaced by its update is not.
 */
@RunWith(DrainingTestRunner.class)
public class AppInstallUninstallBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void removedAppIsToldToTheViewsButAnUpdateIsNot() {
        // Clears any sticky event an earlier test left, so the null check below judges this
        // broadcast alone.
        EventBus.getDefault().removeStickyEvent(CouponAppUninstallEvent.class);
        app.sendBroadcast(removed("com.example.weather").putExtra(Intent.EXTRA_REPLACING, true));
        // The receiver runs on the main looper, so the broadcast is handled only once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EventBus.getDefault().getStickyEvent(CouponAppUninstallEvent.class));

        app.sendBroadcast(removed("com.example.weather"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.weather",
            EventBus.getDefault().getStickyEvent(CouponAppUninstallEvent.class).getPackageName());
        // the bus lives as long as the test process: later tests' views must not drop this app
        EventBus.getDefault().removeStickyEvent(CouponAppUninstallEvent.class);
    }

    private static Intent removed(String packageName) {
        // The package name travels in the URI after the "package:" scheme, e.g.
        // "package:com.example.weather".
        return new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName));
    }
}
