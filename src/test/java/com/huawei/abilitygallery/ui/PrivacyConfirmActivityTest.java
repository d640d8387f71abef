/*
 * Opens the consent page with a fixed deep-link data URI and an optional SOURCE_ENTER_TYPE extra.
 * It exercises agreeing, quitting from the mode dialog, going back and the quick-center source.
 * For each path it checks the stored OOBE agreement, the result code and result intent, and the
 * next started activity. Agreeing finishes the page only after later work, so those tests poll
 * isFinishing with waitFor. The last test opens the value-added services page, whose dialog shows
 * on setup, and checks what its neutral button stores in shared preferences.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The consent page that deep links, the main screen and the quick center open when the user has
 * not agreed yet.
 */
@RunWith(DrainingTestRunner.class)
public class PrivacyConfirmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PrivacyConfirmActivity open(String source) {
        Intent intent = new Intent(app, PrivacyConfirmActivity.class)
                .setData(Uri.parse("abilitygallery://com.huawei.ohos.melnenix/formmanager?source=test"));
        // The source extra is added only when a source is given; a null source gives a plain
        // launch, which the back test relies on.
        if (source != null) {
            intent.putExtra("SOURCE_ENTER_TYPE", source);
        }
        return Robolectric.buildActivity(PrivacyConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void agreeingFromADeepLinkRecordsConsentAndAnswersAgreed() throws Exception {
        PrivacyConfirmActivity activity = open("ENTER_PRIVACY_FLAG");
        // The starting state is checked first, so the later assertion shows consent recorded by
        // the tap itself.
        assertFalse(OobeStatusUtil.isOobeAgreeAndVersionEqual(app));

        activity.findViewById(ViewIds.agree_btn).performClick();
        // Polls for up to 5000 ms, since the page finishes only after the click's work completes.
        waitFor(activity::isFinishing, 5000L);

        assertTrue(activity.isFinishing());
        assertTrue(OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("RESULT_TYPE_IS_AGREEMENT", false));
        // The result carries back the same data URI that the page was opened with.
        assertEquals(activity.getIntent().getData(), result.getData());
    }

    @Test
    public void quittingFromTheModeDialogAnswersNotAgreedAndClosesThePage() {
        PrivacyConfirmActivity activity = open("ENTER_PRIVACY_FLAG");
        activity.findViewById(ViewIds.cancel_btn).performClick();
        // Cancel does not close the page at once but opens a dialog, which becomes the latest
        // shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        // The neutral button is the quit choice. Idling the main looper runs whatever the click
        // posted before the assertions read the state.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        // getBooleanExtra defaults to true here, so only a flag written as false passes.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("RESULT_TYPE_IS_AGREEMENT", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerFillsTheTopAreaThePageSizesForIt() {
        PrivacyConfirmActivity activity = open(null);
        // Runs posted main-thread work before heights are read.
        shadowOf(Looper.getMainLooper()).idle();
        View top = activity.findViewById(ViewIds.privacy_confirm_top_content);
        View icon = activity.findViewById(ViewIds.privacy_confirm_page_icon);
        // The top area must measure exactly the banner image height plus the icon height, with
        // nothing left over.
        assertEquals(top.getHeight(), activity.findViewById(ViewIds.privacy_image).getHeight() + icon.getHeight());
    }

    @Test
    public void quickCenterEntryOpensTheSectionAfterConsent() throws Exception {
        PrivacyConfirmActivity activity = open("QUICK_CENTER_INTENT");
        activity.findViewById(ViewIds.agree_btn).performClick();
        waitFor(activity::isFinishing, 5000L);

        // getNextStartedActivity returns the first intent the application started, here the
        // section opened after consent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TorriFenSectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backWithoutChoiceAnswersNotAgreedOnlyToCallersWithASource() {
        PrivacyConfirmActivity fromLink = open("ENTER_PRIVACY_FLAG");
        // A caller with a source gets an explicit not-agreed answer on back.
        fromLink.onBackPressed();
        assertFalse(shadowOf(fromLink).getResultIntent().getBooleanExtra("RESULT_TYPE_IS_AGREEMENT", true));

        PrivacyConfirmActivity plain = open(null);
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        // Without a source, back still finishes the page, but no result intent is set at all.
        assertEquals(null, shadowOf(plain).getResultIntent());
    }

    @Test
    public void theValueAddedPageOpensTickedAndOkKeepsTheServicesOn() {
        // The controller is kept so the page can be paused, stopped and destroyed after the dialog
        // closes, before the stored values are read.
        ActivityController<ValueAddedServicesActivity> page =
                Robolectric.buildActivity(ValueAddedServicesActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // All four boxes start ticked: recommendation, advertisement, experience improvement and
        // preload.
        for (int box : new int[] {ViewIds.value_added_services_recommend, ViewIds.value_added_services_advertisement,
                ViewIds.value_experience_improvement, ViewIds.value_preload_improvement}) {
            assertTrue(((CheckBox) dialog.findViewById(box)).isChecked());
        }

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();

        // The defaults are null and 0, so only values that OK actually wrote pass.
        assertEquals("open", SharedPrefsUtil.getPreferenceString(app, "value_added_services_of_recommend", null));
        assertEquals("open", SharedPrefsUtil.getPreferenceString(app, "value_added_services_of_advertisement", null));
        assertEquals("on", SharedPrefsUtil.getPreferenceString(app, "melnenix_improvement_plan_status", null));
        assertEquals(1, SharedPrefsUtil.getPreferenceInt(app, "melnenix_cache_status", 0));
    }
}
