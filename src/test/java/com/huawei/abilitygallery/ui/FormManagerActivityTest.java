package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import ability.resource.ViewIds;
import app.cache.service.UnbindAllTask;
import app.presenter.FaSubscribeTable;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The card manager as the app opens it: from a deep link and from the bundle that the pages hand over. The
 * card runtime of this host gives no cards, so each page shows the card's snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class FormManagerActivityTest {
    private static final String DEEP_LINK = "abilitygallery://com.huawei.ohos.melnenix/melnenix?bundle=com.example.weather"
            + "&module=entry&ability=com.example.weather.MainAbility&callerpkgname=com.example.caller&defaultform=widget";

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<FormManagerActivity> page;

    @After
    public void closePage() {
        // The page leaves and the app lets go of the services it bound (its idle cleanup).
        page.destroy();
        UnbindAllTask.INSTANCE.run();
    }

    @Test
    public void deepLinkOpensTheCardAndAddsItToMyServices() {
        FormManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(DEEP_LINK))
                .setClass(app, FormManagerActivity.class));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 1 && container.viewPager.getAdapter() != null);
        assertEquals("com.example.weather", container.currentFaDetails.getPackageName());
        waitFor(() -> "Add to favorites".contentEquals(container.favoritesButton.getText()));

        container.favoritesButton.performClick();
        waitFor(() -> "Added to favorites".contentEquals(container.favoritesButton.getText()));
        assertTrue(FaSubscribeTable.getInstance().isSubscribed(app, container.currentFaDetails));
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bundleWithSnapshotsGivesOnePagePerSnapshotAndOpensOnTheTappedForm() {
        FaDetails details = service("com.example.news");
        details.setFormName("headlines");
        details.setFormType(3);
        FormManagerActivity activity = start(bundleIntent(details));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        assertEquals(1, container.viewPager.getCurrentItem());
        assertEquals("headlines", container.currentFaDetails.getFormName());
        assertEquals(3, container.currentFaDetails.getFormType());
    }

    @Test
    public void aDeepLinkWithoutAbilityFinishesThePage() {
        String link = DEEP_LINK.replace("&ability=com.example.weather.MainAbility", "");
        assertTrue(start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, FormManagerActivity.class))
                .isFinishing());
    }

    @Test
    public void sixteenCardsOfOneServiceAreTheLimit() {
        FaDetails details = service("com.example.full");
        for (int i = 0; i < 16; i++) {
            FaDetails form = service("com.example.full");
            form.setFormName("form" + i);
            form.setFormType(2);
            FaSubscribeTable.getInstance().subscribeFa(app, form, "1", (data, code) -> { });
        }
        waitFor(() -> FaSubscribeTable.getInstance().sumFormSize(app) == 16);
        FormManagerActivity activity = start(bundleIntent(details));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        waitFor(() -> "Add to favorites".contentEquals(container.favoritesButton.getText()));

        container.favoritesButton.performClick();
        waitFor(() -> "No room for more cards.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FaSubscribeTable.getInstance().isSubscribed(app, container.currentFaDetails));
    }

    @Test
    public void addToHomeAsksTheLauncherAndTellsWhenItIsFull() {
        LauncherStandIn.resultType = 3;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.huawei.android.launcher.settings";
        Robolectric.buildContentProvider(LauncherStandIn.class).create(info);
        FormManagerActivity activity = start(bundleIntent(service("com.example.full")));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        TextView addToHome = activity.findViewById(ViewIds.form_manager_view_add_to_home_button_port);

        addToHome.performClick();
        waitFor(() -> LauncherStandIn.lastRequest != null && ShadowToast.getLatestToast() != null);
        assertEquals("com.example.full", LauncherStandIn.lastRequest.getString("bundleName"));
        assertEquals(container.currentFaDetails.getFormName(),
                LauncherStandIn.lastRequest.getString("ohos.extra.param.key.form_name"));
        assertEquals(app.getString(ability.resource.StringResources.no_more_space_for_card),
                ShadowToast.getTextOfLatestToast());
    }

    private static FaDetails service(String packageName) {
        FaDetails details = new FaDetails();
        details.setPackageName(packageName);
        details.setModuleName("entry");
        details.setAbilityName(packageName + ".MainAbility");
        details.setFaLabel("News");
        details.setAppType("OHOS_SERVICE");
        ArrayList<SnapshotData> snapshots = new ArrayList<>();
        snapshots.add(snapshot("brief", "2*2"));
        snapshots.add(snapshot("headlines", "2*4"));
        details.setSnapshotDataArrayList(snapshots);
        return details;
    }

    private static SnapshotData snapshot(String name, String dimension) {
        SnapshotData data = new SnapshotData();
        data.setName(name);
        data.setDimension(dimension);
        return data;
    }

    private Intent bundleIntent(FaDetails details) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("form_manager_fa_details", details);
        bundle.putString("form_manager_type", "1");
        bundle.putString("source", "services discovery");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putInt("form_index", 0);
        return new Intent(app, FormManagerActivity.class).putExtra("form_manager_bundle_data", bundle);
    }

    private FormManagerActivity start(Intent intent) {
        page = Robolectric.buildActivity(FormManagerActivity.class, intent).setup();
        return page.get();
    }

    /** The card manager works on the app's thread pool and posts back; this waits for the outcome. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's settings provider: another app; it answers with the result the test sets. */
    public static class LauncherStandIn extends ContentProvider {
        static int resultType;

        static Bundle lastRequest;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            lastRequest = extras;
            Bundle result = new Bundle();
            result.putInt("resultType", resultType);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
