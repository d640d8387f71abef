/*
 * Exercises the discovery tab of AbilityGalleryActivity against the local cloud stub inherited
 * from CloudPageTest, which answers /pages/query with JSON and keeps a requests list that tests
 * search. open() starts the activity on pager index 1, and id() resolves view ids by name at run
 * time. layout() forces a fixed 720x2400 layout, and texts() collects every TextView's text
 * depth-first. Tests wait with timeouts of up to 20000 ms, because the main view and its lists are
 * built asynchronously after the activity's setup.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.callbacks.BannerReportTask;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.ui.dialog.CustomBitMapView;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.ServiceDiscoveryView;
import com.huawei.android.launcher.LauncherSettingsProvider;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.ohos.melnenix.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The discovery tab of the main screen, filled from the cloud's page query.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceDiscoveryTest extends CloudPageTest<AbilityGalleryActivity> {
    @Test
    public void discoveryShowsTheCloudsBannersAndCategory() throws Exception {
        // The stub answers the page query with the bundled pages-query.json resource.
        cloud.answerWithFile("/pages/query", "pages-query.json");
        // a home screen that takes one-page card sets: the discovery tab shows the spaces row
        AppLauncher.installDeviceApps(app, LauncherSettingsProvider.class);
        Activity activity = open();
        // the main view is put up when its opening animation starts
        int listId = id("discovery_content_container");
        // Waits up to 20000 ms until the list exists, has an adapter and holds at least 3 items.
        waitFor(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount() >= 3, 20000L);
        RecyclerView list = activity.findViewById(listId);
        ServiceDiscoveryAdapter adapter = (ServiceDiscoveryAdapter) list.getAdapter();
        List<String> types = new ArrayList<>();
        // Collects each item's type in adapter order; types.indexOf then picks the first BANNER
        // entry.
        adapter.mainPageDataList.forEach(data -> types.add(data.getType()));
        assertTrue(types.toString(), types.contains("BANNER") && types.contains("FEATURETAG")
                && types.contains("PLACEHOLDER_APP"));
        // the banner without a picture is left out
        assertEquals(2, adapter.mainPageDataList.get(types.indexOf("BANNER")).getContent().getBannerDataList().size());
        // The list is measured and laid out by hand, so the bound views have sizes and texts to
        // read.
        layout(list);
        assertTrue(texts(list).toString(), texts(list).contains("Travel") && texts(list).contains("Morning set"));
        // a space card takes the adapter's upright 3:4 size
        View space = activity.findViewById(id("ability_space_view")).findViewById(id("card_view"));
        assertTrue(space.getWidth() + "x" + space.getHeight(), space.getHeight() > space.getWidth());
        // the category row's PC arrows stay hidden on a phone
        assertEquals(View.GONE, activity.findViewById(id("service_classification_view"))
                .findViewById(id("click_slide_layout")).getVisibility());
        // At least one recorded request must ask for the MAINPAGE page type.
        assertTrue(cloud.requests.toString(),
                cloud.requests.stream().anyMatch(request -> request.contains("\"pageType\":\"MAINPAGE\"")));
    }

    /** Drawn as the start host draws (native graphics), so that the window's copy for the snapshot is made. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCategoryCardOpensTheCardManagerUnderTheTitlesSnapshot() throws Exception {
        cloud.answerWithFile("/pages/query", "pages-query.json");
        Activity activity = open();
        int rowId = id("service_classification_view");
        waitFor(() -> activity.findViewById(rowId) != null
                && activity.findViewById(rowId).findViewById(id("bottom_layout")) != null, 20000L);
        // Clicks the bottom layout of the category row.
        activity.findViewById(rowId).findViewById(id("bottom_layout")).performClick();
        // the card manager opens over the main view, the snapshot of its title and search bar on top
        FormManagerContainer container = activity.findViewById(id("formManagerContainer"));
        // Exactly one CustomBitMapView is expected inside the container.
        assertEquals(1, MainScreenTestSupport.find(container, CustomBitMapView.class).size());
        // once the card has flown in, the toolbar's back arrow closes the layer and the card goes home
        waitFor(() -> container.cardEnterAnim.interceptLayout.getParent() == null, 10000L);
        MainScreenTestSupport.find(container.findViewById(id("hw_tool_bar_port")), ImageButton.class).get(0)
                .performClick();
        waitFor(() -> container.getParent() == null, 10000L);
        // Compares references: the card view must be back under the same parent it had before the
        // animation.
        assertTrue(container.cardEnterAnim.sourceView.getParent() == container.cardEnterAnim.originParentView);
    }

    @Test
    public void aConfigurationPageWithoutABlackListBeforeTheMainPageLeavesTheDiscoveryShown() throws Exception {
        String pages;
        // The same resource is read as UTF-8 text, so that a page can be spliced in front of the
        // others.
        try (InputStream in = LocalCloud.class.getResourceAsStream("/cloud/pages-query.json")) {
            pages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // the answer's first page holds the settings, none of them a black list
        cloud.answer("/pages/query", pages.replaceFirst("\"pages\": \\[",
                "\"pages\": [{\"pageId\": \"p-config\", \"pageType\": \"CONFIGURATION\", \"columns\": []},"));
        Activity activity = open();
        int listId = id("discovery_content_container");
        // Passing this wait means the discovery list is still filled despite the leading page.
        waitFor(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount() >= 3, 20000L);
    }

    @Test
    public void theDiscoveryPausesAndRefreshesAgainAfterThePagerPutsItBack() throws Exception {
        cloud.answerWithFile("/pages/query", "pages-query.json");
        Activity activity = open();
        waitFor(() -> !MainScreenTestSupport.find(activity.getWindow().getDecorView(), ServiceDiscoveryView.class)
                .isEmpty(), 20000L);
        ServiceDiscoveryView discovery =
                MainScreenTestSupport.find(activity.getWindow().getDecorView(), ServiceDiscoveryView.class).get(0);
        // the main pager takes the page out and adds it again, as its adapter does
        ViewGroup pager = (ViewGroup) discovery.getParent();
        pager.removeView(discovery);
        pager.addView(discovery);

        // Pause and then resume, after the view was removed and added again; resume must queue
        // message 1 on refreshHandler once more.
        discovery.pauseBannerAutoPlay();
        discovery.resumeDiscoveryView();
        // the banner refresh is queued again
        assertTrue(discovery.refreshHandler.hasMessages(1));
    }

    private Activity open() {
        // Stored in the inherited page field; request_viewpager_index 1 opens the activity on the
        // discovery tab.
        page = Robolectric.buildActivity(AbilityGalleryActivity.class,
                new Intent(app, AbilityGalleryActivity.class).putExtra("request_viewpager_index", 1)).setup();
        return page.get();
    }

    private int id(String name) {
        // getIdentifier returns 0 when no id of that name exists.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    static void layout(View view) {
        // EXACTLY specs force 720x2400 whatever the views ask for, and layout places the view at
        // the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2400);
    }

    /**
     * A TextView, buttons included, adds its own text and is not descended into; other non-group
     * views add nothing, so the result follows depth-first child order.
     */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** A banner's exposure report sends each area's time under its own key. */
    @Test
    public void aBannersExposureReportSendsItsFiftyPercentTime() {
        // The strategy singleton is given the application context and initialised before the
        // report runs.
        HiAnalyticsSyncOperationsStrategy.getInstance().context = app;
        HiAnalyticsSyncOperationsStrategy.getInstance().initHiAnalytics();
        FaBannerView banner = new FaBannerView(app);
        BannerData data = new BannerData();
        data.setFiveAreaTime(900L);
        data.setFiftyAreaTime(300L);
        // A single banner at index 0, with area times of 900 and 300.
        banner.mBannerDataList.add(data);

        // Runs synchronously on the test thread, for banner index 0 and the given event id.
        new BannerReportTask(banner, 0, 991680117).run();

        List<HiAnalyticsInstance.Event> events =
                HiAnalyticsManager.getInstanceByTag("FAServiceCenterOperation").getEvents();
        // The newest event is the report; its values are strings, 900 under expose_5_time and 300
        // under expose_50_time.
        HiAnalyticsInstance.Event report = events.get(events.size() - 1);
        assertEquals("991680117", report.eventId);
        assertEquals("900", report.values.get("expose_5_time"));
        assertEquals("300", report.values.get("expose_50_time"));
    }
}
