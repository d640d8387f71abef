/*
 * Drives the card manager page through Robolectric and checks what it shows and what it hands to
 * other apps. Most tests build an intent, either a deep link derived from DEEP_LINK or a bundle
 * made by bundleIntent around a FaDetails from service, and open the page through start, which
 * keeps the controller in page so closePage can destroy it after the test. They then poll with
 * waitFor until the FormManagerContainer has its pages and its pager adapter before they tap
 * anything. Fake device apps installed through AppLauncher record what the page sends them, so the
 * assertions read their card and service lists. Buttons are pressed through tap, which waits out
 * the page's repeat-tap guard, or directly through performClick.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import ability.resource.ViewIds;
import app.presenter.FaSubscribeTable;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.calendar.CalendarServiceProvider;
import com.huawei.ohos.localability.base.form.FormIntentParcel;
import com.huawei.ohos.localability.base.form.ParcelableIntent;
import com.huawei.ohos.localability.base.form.ParcelableIntentCreator;
import com.huawei.ohos.melnenix.AppLauncher;
import com.huawei.watch.home.CoverScreenProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The card manager as the app opens it: from a deep link and from the bundle that the pages hand over. The
 * card runtime of this host gives no cards, so each page shows the card's snapshot.
 */
@RunWith(DrainingTestRunner.class)
public class FormManagerActivityTest {
    /**
     * The tests derive other links from this one with String.replace, so the substrings they
     * replace ("&ability=com.example.weather.MainAbility", "module=entry", "defaultform=widget",
     * "/melnenix?") must stay here exactly as written.
     */
    private static final String DEEP_LINK = "abilitygallery://com.huawei.ohos.melnenix/melnenix?bundle=com.example.weather"
            + "&module=entry&ability=com.example.weather.MainAbility&callerpkgname=com.example.caller&defaultform=widget";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds the controller of the page opened by start. JUnit makes a new instance per test, so it
     * is null in a test that opens no page, such as the parcel test.
     */
    private ActivityController<FormManagerActivity> page;

    /**
     * Set by openFromCalendar; the calendar tests read the services it recorded.
     */
    private CalendarServiceProvider calendar;

    @After
    public void closePage() {
        if (page != null) {
            page.destroy();
        }
    }

    @Test
    public void deepLinkOpensTheCardAndAddsItToMyServices() {
        FormManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(DEEP_LINK))
                .setClass(app, FormManagerActivity.class));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        // A deep link gives one page here, unlike the two snapshot pages of a bundle, and the
        // adapter is polled as well because the pages can exist before the pager is bound.
        waitFor(() -> container.getPageCount() == 1 && container.viewPager.getAdapter() != null);
        assertEquals("com.example.weather", container.currentFaDetails.getPackageName());
        // The favorites label is polled before tapping, so the tap lands on a button that already
        // offers the add.
        waitFor(() -> "Add to favorites".contentEquals(container.favoritesButton.getText()));

        tap(container.favoritesButton);
        waitFor(() -> "Added to favorites".contentEquals(container.favoritesButton.getText()));
        // The favorites tap must have written the current card into the subscription table, not
        // only changed the label.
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
        // Worked case: the snapshots are "brief" at index 0 and "headlines" at index 1, so asking
        // for "headlines" puts the pager on item 1, and the form type 3 set above is carried to
        // the current details.
        assertEquals(1, container.viewPager.getCurrentItem());
        assertEquals("headlines", container.currentFaDetails.getFormName());
        assertEquals(3, container.currentFaDetails.getFormType());
        // the page before the current one is faded, and no longer once the pager jumps back to it
        android.view.View card = container.viewList.get(0).getChildAt(0);
        // The fade of the non-current page is applied after the page is shown, so it is polled
        // rather than asserted at once.
        waitFor(() -> card.getAlpha() < 1f);
        // The jump is made without smooth scrolling, and idling the main looper runs the work the
        // pager posts, so the alpha is read after the page has reacted.
        container.viewPager.setCurrentItem(0, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, container.viewPager.getCurrentItem());
        assertEquals(1f, card.getAlpha(), 0f);
    }

    @Test
    public void aDeepLinkWithoutAbilityFinishesThePage() {
        // Removing the ability parameter leaves a link that the page refuses as it starts.
        String link = DEEP_LINK.replace("&ability=com.example.weather.MainAbility", "");
        assertTrue(start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, FormManagerActivity.class))
                .isFinishing());
    }

    @Test
    public void sixteenCardsOfOneServiceAreTheLimit() {
        FaDetails details = service("com.example.full");
        // Sixteen distinct forms (form0 to form15, type 2) of one package are subscribed before
        // the page opens. Each subscription finishes through a callback, so the count is awaited
        // through sumFormSize rather than trusted after the loop.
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

        tap(container.favoritesButton);
        // With sixteen cards already stored, the seventeenth add is refused with this toast and
        // leaves the current card unsubscribed.
        waitFor(() -> "No room for more cards.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FaSubscribeTable.getInstance().isSubscribed(app, container.currentFaDetails));
    }

    @Test
    public void addToHomeAsksTheLauncherAndTellsWhenItIsFull() {
        LauncherSettingsProvider launcher = AppLauncher.installDeviceApps(app, LauncherSettingsProvider.class);
        // a home screen with room for one more 2*2 card: a 4*4 and a 2*2 card on its 24 cells
        for (int dimension : new int[] {4, 2}) {
            // Each placed card uses the launcher's form name key. Worked numbers: a 4*4 card takes
            // 16 cells and a 2*2 card takes 4, so 20 of 24 cells are used and one more 2*2 card
            // fits.
            launcher.call("addAbilityForm", null, card("ohos.extra.param.key.form_name", dimension));
        }
        FormManagerActivity activity = start(bundleIntent(service("com.example.full")));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        TextView addToHome = activity.findViewById(ViewIds.form_manager_view_add_to_home_button_port);

        tap(addToHome);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(ability.resource.StringResources.add_successfully),
                ShadowToast.getTextOfLatestToast());
        // The two placed cards sit at indices 0 and 1, so the page's card is the third entry.
        assertEquals("com.example.full", launcher.cards.get(2).getString("bundleName"));
        assertEquals(container.currentFaDetails.getFormName(),
                launcher.cards.get(2).getString("ohos.extra.param.key.form_name"));
        // Resetting the toasts makes the next poll wait for a new toast instead of matching the
        // previous one.
        ShadowToast.reset();
        tap(addToHome);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(ability.resource.StringResources.no_more_space_for_card),
                ShadowToast.getTextOfLatestToast());
        // The second add finds 24 of 24 cells used and is refused, so the launcher still holds
        // three cards.
        assertEquals(3, launcher.cards.size());
    }

    @Test
    public void theCalendarsLinkAddsTheCardToTheCalendar() throws InterruptedException {
        // Zero held services leaves the calendar with room for the card.
        FormManagerContainer container = openFromCalendar(0);

        container.calendarButton.performClick();
        waitFor(() -> "Added to calendar".contentEquals(container.calendarButton.getText()));
        assertFalse(container.calendarButton.isEnabled());
        // The calendar stores each service as a JSON string whose leading fields come from the
        // deep link's bundle, ability, module and default form parameters, in this order.
        assertTrue(calendar.services.get(0).startsWith("{\"bundleName\":\"com.example.weather\",\"abilityName\":"
                + "\"com.example.weather.MainAbility\",\"moduleName\":\"entry\",\"formName\":\"widget\""));
    }

    @Test
    public void aCalendarThatFailsLeavesTheCardAddable() throws InterruptedException {
        // A calendar already holding MAX_SERVICES cards makes the add fail.
        FormManagerContainer container = openFromCalendar(CalendarServiceProvider.MAX_SERVICES);

        container.calendarButton.performClick();
        waitFor(() -> "Couldn't add.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button keeps its offer label and stays enabled, so the user can
        // try again.
        assertEquals("Add to calendar", container.calendarButton.getText().toString());
        assertTrue(container.calendarButton.isEnabled());
    }

    @Test
    public void theQuickCenterEditorAddsTheCardToTheLockScreen() {
        // The quick center flag is added to the same bundle that bundleIntent builds, so the page
        // opens with its usual two snapshot pages.
        Bundle bundle = bundleIntent(service("com.example.news")).getBundleExtra("form_manager_bundle_data");
        bundle.putBoolean("enter_quick_center_type", true);
        FormManagerActivity activity = start(new Intent(app, FormManagerActivity.class)
                .putExtra("form_manager_bundle_data", bundle));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        TextView lockButton = activity.findViewById(ViewIds.form_manager_view_add_to_quick_center_button_port);
        waitFor(() -> lockButton.isShown() && "Add".contentEquals(lockButton.getText()));

        lockButton.performClick();
        // The container's flag flips only when the add has finished, so the label and the provider
        // row are checked after it.
        waitFor(() -> container.isAddedToTorriFen);
        assertEquals("Edit cards", lockButton.getText().toString());
        // The cursor is closed by try-with-resources; exactly one row must exist, holding the
        // current card's form name.
        try (android.database.Cursor cursor = app.getContentResolver().query(
                com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider.formDetailUri, null,
                null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(container.currentFaDetails.getFormName(),
                    cursor.getString(cursor.getColumnIndex("formName")));
        }
    }

    @Test
    public void theCoverScreenTakesTheCard() {
        CoverScreenProvider coverScreen = AppLauncher.installDeviceApps(app, CoverScreenProvider.class);
        Bundle bundle = bundleIntent(service("com.example.news")).getBundleExtra("form_manager_bundle_data");
        // With this value in the bundle, the page shows the cover screen button that the next poll
        // waits for.
        bundle.putInt("enter_bali_type", 1);
        FormManagerActivity activity = start(new Intent(app, FormManagerActivity.class)
                .putExtra("form_manager_bundle_data", bundle));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        TextView coverButton = activity.findViewById(ViewIds.form_manager_view_add_to_external_screen_port);
        waitFor(coverButton::isShown);

        coverButton.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(ability.resource.StringResources.add_to_external_screen_success),
                ShadowToast.getTextOfLatestToast());
        // The cover screen records each card as one string:
        // package/ability/module/formName/formType.
        assertEquals(List.of("com.example.news/com.example.news.MainAbility/entry/"
                + container.currentFaDetails.getFormName() + "/" + container.currentFaDetails.getFormType()),
                coverScreen.cards);
    }

    @Test
    public void openServiceStartsTheAbilityOfTheCard() {
        // Null forms installs the ability app with no declared cards.
        installWeather(null);
        FormManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(DEEP_LINK))
                .setClass(app, FormManagerActivity.class));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 1 && container.viewPager.getAdapter() != null);

        tap(container.titleView);
        // The shadow application records the started activity instead of launching it, so its
        // component can be compared.
        Intent started = shadowOf(app).getNextStartedActivity();
        // the installed ability app's ability runs in its shell
        assertEquals(new ComponentName("com.example.weather",
                "com.example.weather.MainAbilityShellActivity"), started.getComponent());
    }

    @Test
    public void theLinksDefaultFormIsTheCardShown() {
        // Two forms are declared: "widget" is the default at 2*2 and "big" is 2*4.
        installWeather("[{\"name\":\"widget\",\"isDefault\":true,\"supportDimensions\":[\"2*2\"],"
                + "\"defaultDimension\":\"2*2\"},{\"name\":\"big\",\"supportDimensions\":[\"2*4\"],"
                + "\"defaultDimension\":\"2*4\"}]");
        // The link switches the module and asks for "big", so the page should show two pages and
        // open on the second one, not on the declared default.
        String link = DEEP_LINK.replace("module=entry", "module=base").replace("defaultform=widget", "defaultform=big");
        FormManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(app, FormManagerActivity.class));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 2 && container.viewPager.getAdapter() != null);
        assertEquals("big", container.currentFaDetails.getFormName());
        assertEquals(1, container.viewPager.getCurrentItem());
        // the app's name is centred on the page, below the (tallest) card, not over it
        android.view.View card = container.viewList.get(1).abilityContentView;
        waitFor(() -> card.getHeight() > 0 && container.binding.appNameText.getWidth() > 0);
        int[] cardAt = new int[2];
        int[] nameAt = new int[2];
        card.getLocationOnScreen(cardAt);
        container.binding.appNameText.getLocationOnScreen(nameAt);
        // The name's top must be at or below the card's bottom edge, and its centre must lie
        // within 2 pixels of the container's centre.
        assertTrue(nameAt[1] >= cardAt[1] + card.getHeight());
        assertEquals(container.getWidth() / 2, nameAt[0] + container.binding.appNameText.getWidth() / 2, 2);
    }

    @Test
    public void theCardsUsageRecordIntentReadsBackWithTheExtrasAfterIt() {
        Intent intent = new Intent("ohos.want.action.viewData").addCategory("entity.system.home")
                .setComponent(new ComponentName("com.example.weather",
                        "com.example.weather.MainAbility"))
                .setPackage("com.example.weather").putExtra("ohos.extra.param.key.formName", "widget");
        Parcel parcel = Parcel.obtain();
        // The intent is written first and its extras follow it. Reading the intent back with
        // ParcelableIntentCreator must stop exactly where the extras bundle begins.
        new FormIntentParcel(intent).writeToParcel(parcel, 0);
        // Rewinds the parcel so the reads start from the first written byte.
        parcel.setDataPosition(0);
        assertEquals(new ParcelableIntent(intent), new ParcelableIntentCreator().createFromParcel(parcel));
        Bundle extras = parcel.readBundle();
        parcel.recycle();
        // A missing bundle becomes null here, so the check fails as an assertion rather than with
        // a NullPointerException.
        assertEquals("widget", extras == null ? null : extras.getString("ohos.extra.param.key.formName"));
    }

    /** The weather ability app, its ability's cards the JSON of ohos.forms (none when null). */
    private void installWeather(String forms) {
        AppLauncher.installAbilityApp(app, "com.example.weather", "com.example.weather.MainAbility", forms);
    }

    /**
     * Opens the card from the calendar's link, with a calendar that holds that many other cards, and
     * waits until the page has bound its calendar button and asked the calendar (on a pool
     * thread): the button offers the add.
     */
    private FormManagerContainer openFromCalendar(int heldServices) throws InterruptedException {
        // Kept in the field so the calendar tests can read the services it records.
        calendar = AppLauncher.installDeviceApps(app, CalendarServiceProvider.class);
        for (int i = 0; i < heldServices; i++) {
            // Fills the calendar with held services under its "formName" key before the page asks
            // it for room.
            calendar.call("addService", null, card("formName", 2));
        }
        // The formmanager path with source=calendar and the app type is the link variant that
        // binds the calendar button.
        String link = DEEP_LINK.replace("/melnenix?", "/formmanager?") + "&apptype=OHOS_APP&source=calendar";
        FormManagerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(app, FormManagerActivity.class));
        FormManagerContainer container = activity.findViewById(ViewIds.formManagerContainer);
        waitFor(() -> container.getPageCount() == 1 && container.viewPager.getAdapter() != null);
        // The click listener shows the button is bound. The drain then runs the pool thread's
        // query of the calendar, for up to 10 seconds, before the label is checked.
        waitFor(container.calendarButton::hasOnClickListeners);
        DrainingTestRunner.Drain.settle(System.currentTimeMillis() + 10000L);
        assertEquals("Add to calendar", container.calendarButton.getText().toString());
        assertTrue(container.calendarButton.isEnabled());
        return container;
    }

    /** Another app's card, as the launcher, the calendar and the cover screen take one (its form name key). */
    private static Bundle card(String formNameKey, int dimension) {
        Bundle card = new Bundle();
        card.putString("bundleName", "com.example.placed");
        card.putString("abilityName", "com.example.placed.MainAbility");
        card.putString("moduleName", "entry");
        card.putString("ohos.extra.param.key.module_name", "entry");
        // The form name carries the dimension, so a 4*4 card is named "widget4".
        card.putString(formNameKey, "widget" + dimension);
        card.putInt("dimension", dimension);
        card.putInt("ohos.extra.param.key.form_dimension", dimension);
        return card;
    }

    /**
     * Cards opened from these details get one page per snapshot, giving two pages: "brief" at 2*2
     * and "headlines" at 2*4. The ability name is the package name plus ".MainAbility", which the
     * cover screen string relies on.
     */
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

    /**
     * All values go inside one bundle extra, the way the pages hand it over; form_index 0 points
     * at the first snapshot.
     */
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
        // setup takes the activity through create, start and resume. Storing the controller lets
        // closePage destroy the page even when the test fails.
        page = Robolectric.buildActivity(FormManagerActivity.class, intent).setup();
        return page.get();
    }

    /** A tap, clear of the app's guard that drops a tap within 500 ms of the one before. */
    private static void tap(android.view.View view) {
        try {
            // Sleeping 600 ms clears the 500 ms guard against repeated taps. An interrupt is
            // restored rather than swallowed, and the click still happens.
            Thread.sleep(600L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }
}
