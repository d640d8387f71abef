/*
 * Writes agreement records through OobeUtil.setAgreementChangeInfo and reads them back through
 * OobeStatusUtil and OobeUtil, checking that each new record replaces the last. Agreement fully
 * counts only when its version equals VersionUtil.getOobePrivacyVersion. A second test checks that
 * an agreement writes the value-added choices carried by the params into system and secure
 * settings, while a decline writes none of them. setUp points EnvironmentUtil's package context at
 * the test application first.
 */
package com.huawei.abilitygallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The agreement state that the consent pages record and that the gates read back: the newest
 * record decides, and an agreement to an older privacy version counts as not given.
 */
@RunWith(DrainingTestRunner.class)
public class OobeUtilTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EnvironmentUtil.setPackageContext(context);
    }

    /**
     * One consent record in which only agreement and version vary; the fixed choices (recommend
     * close, advertisement open, experience improvement off, preload 0) are the values the second
     * test expects in settings.
     */
    private OobeAgreementParams params(boolean isAgreed, String version) {
        return new OobeAgreementParams.OobeAgreementBuilder()
            .setContext(context)
            .setIsAgreed(isAgreed)
            .setKey("melnenix_personal_recommendation_confirm_state")
            .setVersion(version)
            .setUserVersion(VersionUtil.getOobeUserVersion())
            .setRecommend("close")
            .setAdvertisement("open")
            .setExperienceImprovement("off")
            .setPreload(0)
            .build();
    }

    @Test
    public void newestRecordDecidesAndOnlyTheCurrentVersionCounts() {
        assertFalse(OobeStatusUtil.isOobeAgree(context));
        // checkOobeAgreedVersion returns true for the empty record and, below, false once the
        // current version is stored, the reverse of isOobeAgreeAndVersionEqual.
        assertTrue(OobeUtil.checkOobeAgreedVersion(OobeUtil.getAgreementChangeInfo(context)));

        OobeUtil.setAgreementChangeInfo(context, params(true, VersionUtil.getOobePrivacyVersion()));
        Bundle agreed = OobeUtil.getAgreementChangeInfo(context);
        assertEquals("on", agreed.getString("key_melnenix_state"));
        assertFalse(OobeUtil.checkOobeAgreedVersion(agreed));
        assertTrue(OobeStatusUtil.isOobeAgreeAndVersionEqual(context));

        // An agreement to version 1.0 still counts as agreed, but not as agreed to the current
        // version.
        OobeUtil.setAgreementChangeInfo(context, params(true, "1.0"));
        assertTrue(OobeStatusUtil.isOobeAgree(context));
        assertFalse(OobeStatusUtil.isOobeAgreeAndVersionEqual(context));

        // A decline overwrites the earlier agreements entirely, because the newest record decides.
        OobeUtil.setAgreementChangeInfo(context, params(false, VersionUtil.getOobePrivacyVersion()));
        assertEquals("off", OobeUtil.getAgreementChangeInfo(context).getString("key_melnenix_state"));
        assertFalse(OobeStatusUtil.isOobeAgree(context));
    }

    @Test
    public void agreementAppliesTheValueAddedChoicesAndClearDropsPendingOnes() throws Exception {
        // A decline writes none of the value-added settings, so the recommendation key stays
        // unset.
        OobeUtil.setAgreementChangeInfo(context, params(false, VersionUtil.getOobePrivacyVersion()));
        assertNull(Settings.System.getString(context.getContentResolver(),
            "melnenix_personal_recommendation_confirm_state"));

        OobeUtil.setAgreementChangeInfo(context, params(true, VersionUtil.getOobePrivacyVersion()));
        assertEquals("close", Settings.System.getString(context.getContentResolver(),
            "melnenix_personal_recommendation_confirm_state"));
        assertEquals("open", Settings.System.getString(context.getContentResolver(),
            "melnenix_personal_ad_recommendation_confirm_state"));
        assertEquals("off", Settings.Secure.getString(context.getContentResolver(),
            "melnenix_improvement_plan_status"));
        // Preload 0 from the params is stored as the integer cache status.
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), "melnenix_cache_status"));

        // updateRecommendStatus copies the pending recommendation choice from preferences into the
        // setting, replacing the close written by the agreement.
        SharedPrefsUtil.storePreferenceStr(context, "value_added_services_of_recommend", "open");
        OobeUtil.updateRecommendStatus(context);
        assertEquals("open", Settings.System.getString(context.getContentResolver(),
            "melnenix_personal_recommendation_confirm_state"));
        // clearValueAddedService drops the pending choice from preferences.
        OobeUtil.clearValueAddedService(context);
        assertNull(SharedPrefsUtil.getPreferenceStr(context, "value_added_services_of_recommend", null));
    }
}
