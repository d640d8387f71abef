/*
 * Opens the privacy statement and the personal information list, and reads the URL each WebView
 * last loaded through Robolectric's WebView shadow. The statement's URL must name an asset page,
 * and that asset must open from the app's assets. skipToPersonalInfoList must start the list
 * activity. That activity, built from the captured intent with the device marked provisioned, must
 * load the online statement for CN under the privacy_statement_url string. The second test
 * switches the service center off through a system property and checks that both documents finish
 * during create alone.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The privacy statement shows its page from the app's assets; its "personal information" link opens
 * the list, which after device setup loads the online statement for China.
 */
@RunWith(DrainingTestRunner.class)
public class PrivacyDocumentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void privacyStatementOpensThePersonalInfoListWithTheOnlineStatement() throws Exception {
        // Marks device setup as done, the condition under which the list loads the online
        // statement.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String page = shadowOf((WebView) privacy.findViewById(ViewIds.open_privacy_webview)).getLastLoadedUrl();
        // The URL is also the failure message, so a mismatch prints what was loaded.
        assertTrue(page, page.startsWith("file:android_asset/") && page.endsWith("/privacy-statement.htm"));
        // the page is one that the app holds
        privacy.getAssets().open(page.substring("file:android_asset/".length())).close();

        privacy.skipToPersonalInfoList();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalInfoListActivity.class.getName(), next.getComponent().getClassName());

        // The list is built from the captured intent, so it receives whatever extras the statement
        // page put there.
        PersonalInfoListActivity list = Robolectric.buildActivity(PersonalInfoListActivity.class, next).setup().get();
        String url = shadowOf((WebView) list.findViewById(ViewIds.personal_info_list_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.getString(ability.resource.StringResources.privacy_statement_url)
                + "/legal/service-center/privacy-statement.htm?code=CN&branchid=0&version=20220714&contenttag=di"));
    }

    /** With the service center's entrance off, the documents close without setting up their pages. */
    @Test
    public void documentsCloseWhenTheServiceCenterIsOff() {
        ShadowSystemProperties.override("hw_mc.melnenix.servicecenter_enable", "false");
        // Only create() runs, so the page must already be finishing when onCreate returns.
        assertTrue(Robolectric.buildActivity(PrivacyActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(UserAgreementActivity.class).create().get().isFinishing());
    }
}
