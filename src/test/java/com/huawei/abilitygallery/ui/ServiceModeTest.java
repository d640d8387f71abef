/*
 * Covers both directions of the service-mode switch. The switch-page tests first store a
 * basic-mode record with BasicModeUtil.setAgreeBasicMode, and the page shows its consent dialog
 * during setup. Each test clicks a dialog button and then reads the result the page set before
 * finishing, the stored record and the OOBE state. The settings-page test checks the basic radio
 * button, confirms the dialog that this raises, and expects a stored record, a finishing page and
 * a started gallery.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switching between basic and intact service mode: the switch page answers intact_mode_agree_result;
 * the settings page confirms a switch to basic mode and restarts the gallery.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The stored basic-mode record ("time,count"); empty once intact mode is agreed. */
    private String basicModeRecord() {
        // The "" default makes a missing record read the same as a cleared one, so an empty result
        // means intact mode.
        return SharedPrefsUtil.getPreferenceStr(app, "basic_mode_enter_time", "");
    }

    private ServiceModeSwitchesActivity openSwitches() {
        // Entered from the intact settings page, the switch page answers with a result and
        // finishes; the deep-link test below uses another entry value and expects the gallery to
        // open instead.
        Intent intent = new Intent(app, ServiceModeSwitchesActivity.class)
                .putExtra("intact_dialog_enter_page", "intact_service_mode_settings");
        return Robolectric.buildActivity(ServiceModeSwitchesActivity.class, intent).setup().get();
    }

    @Test
    public void agreeingToIntactModeRecordsConsentAndAnswersTrue() throws Exception {
        BasicModeUtil.setAgreeBasicMode(app);
        ServiceModeSwitchesActivity activity = openSwitches();
        // The dialog is already showing after setup, so the latest dialog is the consent dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing finishes the page only after asynchronous work, so the test polls for up to
        // 5000 ms rather than idling the looper once.
        waitFor(activity::isFinishing, 5000L);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("intact_mode_agree_result", false));
        // An empty record together with OOBE agreement at the current version is what intact mode
        // looks like in storage.
        assertEquals("", basicModeRecord());
        assertTrue(OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
    }

    @Test
    public void cancellingAnswersFalseAndKeepsBasicMode() {
        BasicModeUtil.setAgreeBasicMode(app);
        ServiceModeSwitchesActivity activity = openSwitches();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling finishes the page through the main looper alone, so one idle is enough.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The default of true means this passes only if the page wrote the extra as false
        // explicitly.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("intact_mode_agree_result", true));
        assertFalse(basicModeRecord().isEmpty());
    }

    @Test
    public void agreeingFromABasicModeLinkOpensTheGalleryOnTheLinkedPage() {
        BasicModeUtil.setAgreeBasicMode(app);
        // A deep link entered through "intact_basic_mode" makes agreement open the gallery on the
        // linked page; page=servicesdiscovery is expected to arrive as viewpager index 1.
        Intent intent = new Intent(app, ServiceModeSwitchesActivity.class)
                .setData(Uri.parse("abilitygallery://com.huawei.ohos.melnenix/main?page=servicesdiscovery"))
                .putExtra("intact_dialog_enter_page", "intact_basic_mode")
                .putExtra("SOURCE_ENTER_TYPE", "ENTER_INTACT_ORDINARY_FLAG");
        ServiceModeSwitchesActivity activity =
                Robolectric.buildActivity(ServiceModeSwitchesActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing, 5000L);

        // The gallery is started from the activity itself, so its shadow holds the intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AbilityGalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("request_viewpager_index", -1));
    }

    @Test
    public void settingsPageSwitchesToBasicModeAfterConfirmationAndRestartsTheGallery() {
        ServiceModeSettingsActivity settings = Robolectric.buildActivity(ServiceModeSettingsActivity.class).setup().get();
        RadioButton intact = settings.findViewById(ViewIds.settings_intact_mode).findViewById(ViewIds.switch_button);
        RadioButton basic = settings.findViewById(ViewIds.settings_basic_mode).findViewById(ViewIds.switch_button);
        // With no basic-mode record stored, the settings page starts with intact mode checked.
        assertTrue(intact.isChecked());

        // Checking the button only raises the confirmation; the switch is stored only after the
        // positive button is clicked.
        basic.setChecked(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(basicModeRecord().isEmpty());
        assertTrue(settings.isFinishing());
        // The gallery is started through the application rather than the finishing activity, so
        // the application's shadow holds the intent.
        assertEquals(AbilityGalleryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
