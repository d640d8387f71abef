/*
 * Robolectric tests for the recently used section of the main screen. Each test first records
 * agreement to the first-run terms through MainScreenTestSupport.agree and starts abilities
 * through AbilityUtils.startAbility so that they count as opened. It then launches the app's own
 * launch intent and, through openMainScreen, waits until the first RecentlyUseView holds the
 * expected number of entries. From there the tests read that view's package-visible fields, press
 * its grid cells, pop-up items or links, and check the started activity, the pager page or the
 * provider tables. After every test, cleanup is handed to MainScreenTestSupport.closeAll.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;


import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.ui.dialog.AlwaysUsePopDialog;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.melnenix.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * B3: the recently used grid of my services lists the services the app opened, most recent first,
 * and, when they are more than it shows, its "more" entry opens the full list with them.
 */
@RunWith(DrainingTestRunner.class)
public class RecentlyUseTest {
    /**
     * Robolectric's application for the running test; the package manager, content resolver and
     * started-activity checks all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        MainScreenTestSupport.closeAll();
    }

    /**
     * Builds an explicit intent whose component class is the bundle name and the ability name
     * joined by a dot, so ("com.example.taxi", "MainAbility") gives com.example.taxi.MainAbility;
     * the ability-name assertions expect exactly this form.
     */
    private static Intent ability(String bundle, String ability) {
        return new Intent().setComponent(new ComponentName(bundle, bundle + "." + ability));
    }

    /**
     * Opens the main screen and polls until the first RecentlyUseView in the window reports
     * expectedSize entries, then looks it up again to return it; reading the view before the count
     * matches could catch it before it is filled, and when several such views exist only the first
     * is used.
     */
    private RecentlyUseView openMainScreen(int expectedSize) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AbilityGalleryActivity activity = MainScreenTestSupport.open(intent).get();
        MainScreenTestSupport.settle(() -> {
            List<RecentlyUseView> views =
                MainScreenTestSupport.find(activity.getWindow().getDecorView(), RecentlyUseView.class);
            return !views.isEmpty() && views.get(0).getDataSize() == expectedSize;
        });
        return MainScreenTestSupport.find(activity.getWindow().getDecorView(), RecentlyUseView.class).get(0);
    }

    @Test
    public void recentlyUsedListsWhatTheAppOpened() throws InterruptedException {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        // More services than the grid shows (its columns times its rows), each opened a little later.
        for (int i = 0; i < 9; i++) {
            // Each service package is registered with the shadow package manager before it is
            // started.
            shadowOf(app.getPackageManager()).addPackage("com.example.service" + i);
            AbilityUtils.startAbility(app, ability("com.example.service" + i, "MainAbility"));
            // The 5 ms pause gives each start a later time than the one before, so the order is
            // fixed: service8 is the newest and service0 the oldest.
            Thread.sleep(5);
        }

        // All nine must reach the view's data even though the grid shows fewer cells.
        RecentlyUseView recentlyUse = openMainScreen(9);

        List<String> abilities = new ArrayList<>();
        for (FaDetails details : recentlyUse.faDetailsList) {
            abilities.add(details.getAbilityName());
        }
        // Newest first: index 0 is service8 and index 8, the last of the nine, is service0.
        assertEquals("com.example.service8.MainAbility", abilities.get(0));
        assertEquals("com.example.service0.MainAbility", abilities.get(8));
        // The grid's visible cap is below nine, which is the condition under which the more entry
        // appears.
        assertTrue(recentlyUse.maxShowCount < 9);
        assertTrue(recentlyUse.recentlyTitle.moreView.isShown());

        // Robolectric records the start rather than launching it, so the intent is read back; it
        // must carry all nine entries in recentlyUseData, not just the visible ones.
        recentlyUse.recentlyTitle.moreView.performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(RecentlyUseActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(9, more.getParcelableArrayListExtra("recentlyUseData").size());
    }

    @Test
    public void nothingOpenedShowsTheEmptyPrompt() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        // No ability was started, so the list has to settle at zero entries.
        RecentlyUseView recentlyUse = openMainScreen(0);
        // the prompt layout and its card are shown by two separate tasks
        MainScreenTestSupport.settle(() -> recentlyUse.myAddedPromptLayout.getVisibility() == android.view.View.VISIBLE
            && recentlyUse.promptMessageCard.isShown());

        assertEquals(0, recentlyUse.getDataSize());
        assertTrue(recentlyUse.myAddedPromptLayout.isShown());
        assertTrue(recentlyUse.promptMessageCard.isShown());
        // the card is one cell of the grid: its prompt takes the card's width but a thin border
        View card = recentlyUse.promptMessageCardView;
        // Measuring exactly at the card's layout-param width and height gives fixed sizes, so the
        // prompt text's width can be compared with the card's.
        card.measure(View.MeasureSpec.makeMeasureSpec(card.getLayoutParams().width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(card.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        // Text width times 4 above card width times 3 means the prompt fills more than three
        // quarters of the card; for a 400-pixel card the text must be wider than 300.
        assertTrue(card.findViewById(ViewIds.my_added_prompt_message_text).getWidth() * 4 > card.getWidth() * 3);
    }

    @Test
    public void emptyPromptLinkOpensDiscovery() throws InterruptedException {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        RecentlyUseView recentlyUse = openMainScreen(0);
        MainScreenTestSupport.settle(() -> recentlyUse.goToDiscoveryView.isShown());
        // The main view is found from the recently used view's root so that its pager can be
        // watched after the click.
        AbilityCenterMainView main =
            MainScreenTestSupport.find(recentlyUse.getRootView(), AbilityCenterMainView.class).get(0);

        Thread.sleep(600L); // clear of the app's guard against a tap within 500 ms of the one before
        recentlyUse.goToDiscoveryView.performClick();
        // Following the link should move the pager to page 1; the wait allows up to 2000 ms.
        MainScreenTestSupport.waitFor(() -> main.mViewPager.getCurrentItem() == 1, 2000L);

        assertEquals(1, main.mViewPager.getCurrentItem());
    }

    @Test
    public void longPressRemovesTheServiceFromRecentlyUsed() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        // Exactly one service is started, so the list settles at one entry and the grid gets a
        // single child.
        shadowOf(app.getPackageManager()).addPackage("com.example.taxi");
        AbilityUtils.startAbility(app, ability("com.example.taxi", "MainAbility"));
        RecentlyUseView recentlyUse = openMainScreen(1);
        RecyclerView grid = MainScreenTestSupport.find(recentlyUse, RecyclerView.class).get(0);
        MainScreenTestSupport.settle(() -> grid.getChildCount() > 0);
        // the service has no card: its icon and its name show, the name whole
        TextView label = grid.getChildAt(0).findViewById(ViewIds.card_label);
        // Waits until the label is bound and laid out; a height of at least one line height is the
        // check that the name is not cut off.
        MainScreenTestSupport.settle(() -> label.getText().length() > 0 && label.getHeight() > 0);
        assertTrue(label.getHeight() >= label.getLineHeight());
        // the card's border outlines the whole card
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).findViewById(ViewIds.cardview_border).getWidth());

        // the long press opens the pop-up (its animation takes an interpolator of the vendor framework)
        assertTrue(grid.getChildAt(0).performLongClick());
        // The pop-up is looked up from the window's root view, polling until one exists.
        MainScreenTestSupport.settle(
            () -> !MainScreenTestSupport.find(recentlyUse.getRootView(), AlwaysUsePopDialog.class).isEmpty());
        AlwaysUsePopDialog pop = MainScreenTestSupport.find(recentlyUse.getRootView(), AlwaysUsePopDialog.class).get(0);
        // its last item removes the service from the list
        assertTrue(pop.popItemViews.get(pop.popItemViews.size() - 1).performClick());
        // The count is polled until it reaches zero before the final check.
        MainScreenTestSupport.settle(() -> recentlyUse.getDataSize() == 0);

        assertEquals(0, recentlyUse.getDataSize());
    }

    @Test
    public void longPressAddsTheServiceToMyServices() {
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        // An installed ability app whose ability declares its cards (read by the card runtime).
        AppLauncher.installAbilityApp(app, "com.example.cab", "com.example.cab.CallAbility", "[{\"name\":\"ride\","
            + "\"isDefault\":true,\"supportDimensions\":[\"2*2\",\"2*4\"],\"defaultDimension\":\"2*2\"}]");
        // The module name extra supplies the base module that the subscribed row is expected to
        // record.
        AbilityUtils.startAbility(app, ability("com.example.cab", "CallAbility")
            .putExtra("ohos.extra.param.key.moduleName", "base"));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Unlike openMainScreen, this keeps only the decor view, because the long press has to
        // happen inside the polling loop below.
        View screen = MainScreenTestSupport.open(intent).get().getWindow().getDecorView();
        // the list is laid out again while the main screen loads: the long press goes to the service
        // as the screen shows it
        List<View> pressed = new ArrayList<>();
        // Each attempt finds the view and grid again and long-presses the first cell, but only
        // once the list holds one entry; the attempt succeeds when performLongClick reports the
        // press handled, and since List.add always returns true it only records that view's root
        // in pressed for the pop-up lookup.
        MainScreenTestSupport.settle(() -> {
            List<RecentlyUseView> views = MainScreenTestSupport.find(screen, RecentlyUseView.class);
            if (views.isEmpty() || views.get(0).getDataSize() != 1) {
                return false;
            }
            RecyclerView grid = MainScreenTestSupport.find(views.get(0), RecyclerView.class).get(0);
            return grid.getChildCount() > 0 && grid.getChildAt(0).performLongClick()
                && pressed.add(views.get(0).getRootView());
        });
        MainScreenTestSupport.settle(
            () -> !MainScreenTestSupport.find(pressed.get(0), AlwaysUsePopDialog.class).isEmpty());
        AlwaysUsePopDialog pop = MainScreenTestSupport.find(pressed.get(0), AlwaysUsePopDialog.class).get(0);
        // its first item adds the service, with its default card, to my services
        assertEquals(View.VISIBLE, pop.popItemViews.get(0).getVisibility());
        assertTrue(pop.popItemViews.get(0).performClick());
        // The provider insert is polled for, because subscribed() reads the tables directly.
        MainScreenTestSupport.settle(() -> !subscribed().isEmpty());

        // The expected string is package/module/ability/card: com.example.cab, base,
        // com.example.cab.CallAbility and ride.
        assertEquals(List.of("com.example.cab/base/com.example.cab.CallAbility/ride"), subscribed());
    }

    /** The services in faSubscribe with the card of each in formSubscribeDetail. */
    private List<String> subscribed() {
        // Joins the two tables by ability name: every formSubscribeDetail row matching a
        // faSubscribe row's abilityName adds one string. A service with no card row therefore adds
        // nothing, and one with two card rows adds two.
        List<String> services = new ArrayList<>();
        // Both cursors sit in try-with-resources, so they are closed even when a lookup inside
        // throws.
        try (Cursor fa = app.getContentResolver()
            .query(AbilityCenterProvider.FA_SUBSCRIBE_URI, null, null, null, null)) {
            while (fa.moveToNext()) {
                String ability = fa.getString(fa.getColumnIndex("abilityName"));
                try (Cursor form = app.getContentResolver().query(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI,
                    null, "abilityName = ?", new String[] {ability}, null)) {
                    while (form.moveToNext()) {
                        services.add(fa.getString(fa.getColumnIndex("packageName")) + "/"
                            + fa.getString(fa.getColumnIndex("moduleName")) + "/" + ability + "/"
                            + form.getString(form.getColumnIndex("name")));
                    }
                }
            }
        }
        return services;
    }
}
