/*
 * Drives the agreement provider through ContentResolver.call as other apps do, and checks what its
 * get, put and switch methods report against the records that OobeUtil, OobeStatusUtil and
 * SharedPrefsUtil read. Writes through oobe_put_info take effect only after the looper and other
 * threads have run, so tests poll with waitFor until the stored state changes before reading it
 * back.
 */
package com.huawei.abilitygallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Other apps (the setup wizard, the card manager card, the search app) read and write the consent
 * through the agreement provider's call methods.
 */
@RunWith(DrainingTestRunner.class)
public class AgreementStateContentProviderTest {
    private static final Uri URI = Uri.parse("content://com.huawei.abilitygallery.util.AgreementStateContentProvider");

    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle call(String method, Bundle extras) {
        // The arg is always null; every method here takes its input from the extras bundle alone.
        return app.getContentResolver().call(URI, method, null, extras);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
     * round so posted work can run; on timeout it returns quietly and leaves the failure to the
     * asserts that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void setupWizardAgreementIsReadBackAsAgreed() throws Exception {
        // Before any write the state reads as off.
        assertEquals("off", call("get_agreement_info", new Bundle()).getString("key_melnenix_state"));

        Bundle agree = new Bundle();
        agree.putString("key_melnenix_state", "on");
        call("oobe_put_info", agree);
        // The put is done once the agreement counts with the current version; reading earlier
        // could still see off.
        waitFor(() -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));

        Bundle info = call("get_agreement_info", new Bundle());
        assertEquals("on", info.getString("key_melnenix_state"));
        assertEquals("off", info.getString("key_basic_mode_state"));
        // Agreeing through the setup wizard also stores showQSprivacy as the string false.
        assertEquals("false", SharedPrefsUtil.getPreferenceStr(app, "showQSprivacy", null));
    }

    @Test
    public void declinedAgreementStaysOff() throws Exception {
        Bundle decline = new Bundle();
        decline.putString("key_melnenix_state", "off");
        call("oobe_put_info", decline);
        // A decline never makes isOobeAgreeAndVersionEqual true, so the wait instead watches for
        // any agreement record to appear.
        waitFor(() -> !OobeUtil.getAgreementChangeInfo(app).isEmpty());

        assertEquals("off", OobeUtil.getAgreementChangeInfo(app).getString("key_melnenix_state"));
        assertFalse(OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        assertEquals("off", call("get_agreement_info", new Bundle()).getString("key_melnenix_state"));
    }

    @Test
    public void callsWithoutExtrasOrWithUnknownMethodsAnswerNothing() {
        // Null extras give a null answer, while an unknown method gives an empty bundle, so
        // callers must handle both.
        assertNull(call("get_agreement_info", null));
        assertTrue(call("no_such_method", new Bundle()).isEmpty());
    }

    @Test
    public void crossDeviceSwitchStatusFollowsTheSettingsSwitch() {
        String method = "key_get_recent_use_cross_device_switch_status";
        assertEquals("off", call(method, new Bundle()).getString("recent_use_cross_device_switch_status"));
        // The switch is read from the preferences on each call, so the stored value shows on the
        // very next call.
        SharedPrefsUtil.storePreferenceStr(app, "key_melnenix_full_scene_sync_state", "on");
        assertEquals("on", call(method, new Bundle()).getString("recent_use_cross_device_switch_status"));
    }
}
