/*
 * Checks what AbilityCenterApplication sets up when the main process starts: it becomes the
 * package context, registers receivers for package removal and for closing system dialogs, adds a
 * network callback, puts PcInstrumentationAdapter in the activity thread's Instrumentation field
 * and records the app's version code. A second test builds a fresh instance, attaches it to the
 * running app's base context and calls onCreate, showing that an agreement state left in system
 * settings is moved into preferences and removed from settings.
 */
package com.huawei.ohos.melnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import app.pc.adapter.PcInstrumentationAdapter;
import app.torrifen.startup.HomeKeyReceiver;
import app.torrifen.startup.NetworkStateCallback;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.broadcast.AppInstallUninstallBroadcast;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A1: the Application's start-up in the main process.
 */
@RunWith(DrainingTestRunner.class)
public class AbilityCenterApplicationTest {
    @Test
    public void startUpRegistersItsReceiversCallbacksAndHook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AbilityCenterApplication);
        assertSame(app, EnvironmentUtil.getPackageContext());
        // the close-dialogs receiver is registered from the thread pool (a real wait: SystemClock only
        // moves the host's clock)
        for (int i = 0; i < 40 && !registered(app, HomeKeyReceiver.class, Intent.ACTION_CLOSE_SYSTEM_DIALOGS); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This receiver is expected as soon as start-up returns, so there is no wait for it.
        assertTrue(registered(app, AppInstallUninstallBroadcast.class, Intent.ACTION_PACKAGE_REMOVED));
        assertTrue(registered(app, HomeKeyReceiver.class, Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().stream()
            .anyMatch(callback -> callback instanceof NetworkStateCallback));
        // This adapter in mInstrumentation is what makes PcModeTest's newActivity calls return PC
        // variants.
        assertTrue(ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation")
            instanceof PcInstrumentationAdapter);
        // a newer app version than the stored one is recorded (after the cloud cache is dropped)
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
            SharedPrefsUtil.getPreferenceInt(app, "app_version_code", 0));
    }

    @Test
    public void oobeStateInSettingsMovesToPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // Settings hold the agreement state and its version as plain strings, as the move expects
        // to find them.
        Settings.System.putString(app.getContentResolver(), "key_melnenix_state", "true");
        Settings.System.putString(app.getContentResolver(), "melnenix_oobe_agreed_version", "2.0");
        // a second start of the process, now that Settings hold a state and the preferences none
        AbilityCenterApplication restarted = new AbilityCenterApplication();
        // attach is package-private in Application, so reflection calls it to give the new
        // instance its base context before onCreate, as the framework would.
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
            ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();

        Bundle moved = OobeUtil.getAgreementChangeInfo(app);
        assertEquals("true", moved.getString("key_melnenix_state"));
        assertEquals("2.0", moved.getString("melnenix_oobe_agreed_version"));
        // The move deletes the source as well as copying it.
        assertNull(Settings.System.getString(app.getContentResolver(), "key_melnenix_state"));
    }

    /**
     * Matches on the receiver's class and on one action in its filter; the same registration may
     * list other actions too.
     */
    private static boolean registered(Application app, Class<?> receiver, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.isInstance(wrapper.broadcastReceiver) && wrapper.intentFilter.hasAction(action)) {
                return true;
            }
        }
        return false;
    }
}
