/*
 * Drives the consent dialog that the ability kit's confirmation page shows, pressing agree or
 * cancel. It checks what ends up stored in shared preferences, and that the page finishes either
 * way.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The consent page that the ability kit opens before its first add-to-home request.
 */
@RunWith(DrainingTestRunner.class)
public class AbilityKitPrivacyConfirmActivityTest {
    /**
     * Shared preferences key for the recorded agreement; it stays empty until the user agrees.
     */
    private static final String AGREEMENT = "melnenix_personal_recommendation_confirm_state";

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<AbilityKitPrivacyConfirmActivity> page;

    @After
    public void closePage() {
        page.destroy();
    }

    @Test
    public void agreeingRecordsTheAgreementAndClosesThePage() {
        page = Robolectric.buildActivity(AbilityKitPrivacyConfirmActivity.class).setup();
        // The page shows its consent dialog during setup, so the latest dialog is that one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page does not finish at the moment of the click, so the test waits until it does.
        waitFor(() -> page.get().isFinishing());
        // A record reads time_udid_status_version_...; the kit's consent is stored as agreed ("on").
        String record = SharedPrefsUtil.getPreferenceString(app, AGREEMENT, "");
        // The full record is passed as the failure message, so a mismatch prints the whole stored
        // string.
        assertEquals(record, "on", record.split("_")[2]);
        // Agreeing here records consent only; it must not set the time of entering basic mode.
        assertEquals("", SharedPrefsUtil.getPreferenceString(app, "basic_mode_enter_time", ""));
    }

    @Test
    public void cancellingClosesThePageWithoutAnAgreement() {
        page = Robolectric.buildActivity(AbilityKitPrivacyConfirmActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> page.get().isFinishing());
        // Cancelling leaves the agreement key unwritten, so the default empty string comes back.
        assertEquals("", SharedPrefsUtil.getPreferenceString(app, AGREEMENT, ""));
    }
}
