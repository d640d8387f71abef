/*
 * Drives the app's link entry points with VIEW intents, as another app or a browser sends them,
 * and checks which page each link starts and with which extras. Most tests record consent through
 * LocalCloud.agree and then call open, which resolves the intent against the manifest, builds
 * OpenDeepLinkActivity and returns the first intent it started. Tests without consent read the
 * for-result request to the agreement page and feed a result back by hand. System properties set
 * with ShadowSystemProperties switch the region and quick center gates, and the region is set
 * again before every test.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.util.BasicModeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A4: deep links as other apps send them (a VIEW intent of abilitygallery://com.huawei.ohos.melnenix/...),
 * behind the basic-mode and consent gates.
 */
@RunWith(DrainingTestRunner.class)
@Config(instrumentedPackages = "com.huawei.abilitygallery.util")
public class DeepLinkActivityTest {
    /**
     * Scheme and authority shared by every link; each test appends the path that chooses the page
     * and the query parameters that become its extras.
     */
    private static final String LINK = "abilitygallery://com.huawei.ohos.melnenix";

    /**
     * The Robolectric application, whose package manager resolves link intents against the
     * manifest and takes the launcher package installed in the ability-space test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Basic mode counts only on a device of the home region (VersionUtil reads the region once), so this
     * class runs on such a device, in the sandbox of its own that the main screen's test uses too.
     */
    @Before
    public void homeRegion() {
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
    }

    @Test
    public void agreedLinksOpenTheirPages() {
        // Consent is recorded first; without it the link activity asks for the agreement page
        // instead of opening the link, as the consent test shows.
        LocalCloud.agree(app);
        // The lock-screen section opens only while this property is "true", so it is set before
        // the locksection link below.
        ShadowSystemProperties.override("hw_mc.melnenix.quick_enable", "true");

        // The category path turns source, callerpkgname and columntype into extras with an
        // _intent_param suffix; queryType and pageId ride along but are not checked here.
        Intent page = open(LINK
            + "/category?source=demo&callerpkgname=com.example.caller&columntype=1&queryType=BY_PAGE_ID&pageId=p7");
        assertEquals(ClassificationSecondaryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("demo", page.getStringExtra("source_intent_param"));
        assertEquals("com.example.caller", page.getStringExtra("callerpkgname_intent_param"));
        assertEquals("1", page.getStringExtra("columntype_intent_param"));
        assertEquals("deepLinkStartActivityTag", page.getStringExtra("deepLinkStartActivity"));

        // This link's page keeps the link as its data URI, so its parameters are read back with
        // getQueryParameter rather than as extras.
        page = open(LINK + "/melnenix?bundle=com.example.weather&module=entry&ability=com.example.weather.MainAbility"
            + "&defaultform=widget");
        assertEquals(FormManagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("com.example.weather", page.getData().getQueryParameter("bundle"));
        assertEquals("com.example.weather.MainAbility", page.getData().getQueryParameter("ability"));
        assertEquals("widget", page.getData().getQueryParameter("defaultform"));

        // For the lock-screen section, queryType arrives as the extra uri_query_type_key.
        page = open(LINK + "/locksection?source=demo&queryType=1");
        assertEquals(TorriFenSectionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("uri_query_type_key"));

        // The web page gets the source and also the path itself, "/web", as extras.
        page = open(LINK + "/web?source=demo");
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("demo", page.getStringExtra("uri_source_key"));
        assertEquals("/web", page.getStringExtra("uri_path_key"));
    }

    @Test
    public void unknownPathOrClosedQuickCenterOpensNothing() {
        LocalCloud.agree(app);
        // A path that no page maps to: open still sees the link activity finish, but nothing was
        // started, so it returns null.
        assertNull(open(LINK + "/nosuchpage?source=demo"));
        // the lock-screen section opens only where the quick center is enabled
        ShadowSystemProperties.override("hw_mc.melnenix.quick_enable", "false");
        assertNull(open(LINK + "/locksection?source=demo"));
    }

    @Test
    public void withoutConsentTheLinkWaitsForTheAgreementPage() {
        // Consent is never recorded in this test, so the link activity must defer the link.
        Uri link = Uri.parse(LINK + "/column?source=demo&columntype=2");
        // Built directly rather than through open, because the first thing started here is a
        // for-result request, which open does not read.
        Activity activity = Robolectric.buildActivity(OpenDeepLinkActivity.class, view(link)).create().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrivacyConfirmActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals("ENTER_PRIVACY_FLAG", ask.intent.getStringExtra("SOURCE_ENTER_TYPE"));
        // the request code is the page type of the path: 2 for a category or column
        assertEquals(2, ask.requestCode);

        // agreed on the page: it hands the link back and the column opens
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK,
            new Intent().setData(link).putExtra("RESULT_TYPE_IS_AGREEMENT", true));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassificationSecondaryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("columntype_intent_param"));
        assertTrue(activity.isFinishing());

        // backed out of the page: nothing opens
        Activity other = Robolectric.buildActivity(OpenDeepLinkActivity.class, view(link)).create().get();
        ShadowActivity.IntentForResult again = shadowOf(other).getNextStartedActivityForResult();
        // A cancel with no data intent must start no page.
        shadowOf(other).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        // Drains the queue of started intents: only the agreement request itself may appear in it,
        // never a page.
        Intent started;
        while ((started = shadowOf(other).getNextStartedActivity()) != null) {
            assertEquals(PrivacyConfirmActivity.class.getName(), started.getComponent().getClassName());
        }
        assertTrue(other.isFinishing());
    }

    @Test
    public void jumpLinkAgreedOnTheConsentPageOpensItsPage() {
        // JumpDeepLinkActivity takes the same links; with no consent recorded it also asks for the
        // agreement page first.
        Uri link = Uri.parse(LINK + "/web?source=banner");
        // setClass targets the jump activity explicitly, since the link alone resolves to
        // OpenDeepLinkActivity, as open asserts.
        Activity activity = Robolectric.buildActivity(JumpDeepLinkActivity.class,
            view(link).setClass(app, JumpDeepLinkActivity.class)).create().get();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK,
            new Intent().setData(link).putExtra("RESULT_TYPE_IS_AGREEMENT", true));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerSpaceJumpOpensTheBannerPageWhereTheLauncherHasNoSpaces() {
        LocalCloud.agree(app);
        // No launcher package that supports spaces is installed, so the jump activity falls back
        // to the webUrl extra and starts an intent whose data is that address.
        Intent intent = view(Uri.parse(LINK + "/abilityspace?abilityspaceid=space7"))
            .setClass(app, JumpDeepLinkActivity.class).putExtra("webUrl", "https://example.com/space7");
        Activity activity = Robolectric.buildActivity(JumpDeepLinkActivity.class, intent).create().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/space7"), page.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void basicModeSendsTheLinkToTheGallery() {
        LocalCloud.agree(app);
        // With basic mode agreed, the link is not turned into its page; the gallery is started
        // instead, with the whole link as data and ENTER_INTACT_DEEPLINK_FLAG as its source.
        BasicModeUtil.setAgreeBasicMode(app);
        Activity activity = Robolectric.buildActivity(OpenDeepLinkActivity.class,
            view(Uri.parse(LINK + "/formmanager?bundle=com.example.weather"))).create().get();
        // the link page stays under the gallery
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AbilityGalleryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ENTER_INTACT_DEEPLINK_FLAG", page.getStringExtra("SOURCE_ENTER_TYPE"));
        assertEquals("/formmanager", page.getData().getPath());
    }

    @Test
    public void abilitySpaceOpensOnlyWhereTheLauncherSupportsIt() {
        LocalCloud.agree(app);
        Activity activity = Robolectric.buildActivity(OpenDeepLinkActivity.class,
            view(Uri.parse(LINK + "/abilityspace?abilityspaceid=space7"))).create().get();
        // The dialog is shown from posted work, so the main looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This space is not supported on this device.",
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No launcher that supports spaces is installed yet, so no page starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installs a launcher package whose metadata sets support_add_one_page_ability_cards to 1;
        // the same link then opens the space details page.
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.huawei.android.launcher";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.metaData = new Bundle();
        launcher.applicationInfo.metaData.putInt("support_add_one_page_ability_cards", 1);
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Intent page = open(LINK + "/abilityspace?abilityspaceid=space7&source=demo");
        assertEquals(AbilitySpaceDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The abilityspaceid value arrives inside a parcelled AbilitySpaceDetails, and a link from
        // outside marks the page as opened from "outer".
        AbilitySpaceDetails details = page.getParcelableExtra("ability_space_details");
        assertEquals("space7", details.getAbilitySpaceId());
        assertEquals("outer", page.getStringExtra("ability_space_from_type"));
    }

    @Test
    public void jumpLinkOpensTheCategoryAsACalendarEntry() {
        LocalCloud.agree(app);
        Intent intent = view(Uri.parse(LINK + "/category?source=jump"))
            .setClass(app, JumpDeepLinkActivity.class);
        Activity activity = Robolectric.buildActivity(JumpDeepLinkActivity.class, intent).create().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassificationSecondaryActivity.class.getName(), page.getComponent().getClassName());
        // The jump activity adds enter_calendar_type 3 to the category page; the default of 0
        // passed to getIntExtra makes a missing extra fail the check.
        assertEquals(3, page.getIntExtra("enter_calendar_type", 0));
        assertEquals("jump", page.getStringExtra("source_intent_param"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Delivers the link as the system does (the manifest's filter picks the activity) and gives the
     * page that it started, or null when it started none; the link activity finishes either way.
     */
    private Intent open(String link) {
        Intent intent = view(Uri.parse(link));
        // Resolving first proves that the manifest's filter routes this scheme, host and path to
        // OpenDeepLinkActivity, so a change to the filter fails here.
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(found);
        assertEquals(OpenDeepLinkActivity.class.getName(), found.activityInfo.name);
        // create() runs onCreate synchronously, and by then the activity must have called finish
        // for every link, whether it opened a page or not.
        Activity activity = Robolectric.buildActivity(OpenDeepLinkActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // Only the first started intent is returned; any later ones stay queued.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent view(Uri link) {
        // Every link carries ACTION_VIEW and CATEGORY_BROWSABLE, so resolution in open matches
        // only a filter that declares both.
        return new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
