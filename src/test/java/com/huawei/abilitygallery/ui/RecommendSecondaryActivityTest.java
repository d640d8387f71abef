/*
 * Robolectric test for the discovery tab's recommendation column and the page its More link opens.
 * The test cloud answers the page query with a recommendation file, and the main screen is built
 * on pager index 1. The test waits for the column's tab titles, checks the layout and the tab
 * colours, then clicks More. The started intent is replayed into a RecommendSecondaryActivity held
 * in the base class's page field, while the main screen's controller is kept here for its own
 * teardown.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The operation zone: the discovery tab's recommendation column (RECOMMEND_V2), filled by the
 * recommendation refresh, and its "more" page.
 */
@RunWith(DrainingTestRunner.class)
public class RecommendSecondaryActivityTest extends CloudPageTest<RecommendSecondaryActivity> {
    /**
     * Null when the test failed before building the main screen, which the teardown checks for.
     */
    private ActivityController<AbilityGalleryActivity> gallery;

    /** The main screen that opened the zone; the zone itself is the page that the base takes down. */
    @After
    public void closeGallery() {
        if (gallery != null) {
            // The lifecycle is ended in order: pause, then stop, then destroy.
            gallery.pause().stop().destroy();
        }
    }

    @Test
    public void moreOfTheRecommendationColumnListsEachTabsServices() throws Exception {
        cloud.answerWithFile("/pages/query", "recommend/pages-query.json");
        // Pager index 1 is requested, the page on which the recommendation column sits.
        gallery = Robolectric.buildActivity(AbilityGalleryActivity.class,
                new Intent(app, AbilityGalleryActivity.class).putExtra("request_viewpager_index", 1)).setup();
        Activity activity = gallery.get();
        // the tab titles are put up once the refresh has merged the recommendations
        MainScreenTestSupport.waitFor(() -> activity.findViewById(id("recommend_combination_view")) != null
                && ServiceDiscoveryTest.texts(activity.findViewById(id("recommend_combination_view")))
                .contains("Nearby"), 20000L);
        // the column shows its cards under the tabs
        ServiceDiscoveryTest.layout(activity.getWindow().getDecorView());
        assertTrue(activity.findViewById(id("mViewpager")).getHeight() > 0);
        // the selected tab's title is set in another colour than the others (the theme's primary, secondary)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(id("recommend_combination_view"))
                .findViewById(id("sub_tab"))).getChildAt(0);
        assertNotEquals(((TextView) tabs.getChildAt(0).findViewById(id("tv_tab_title"))).getCurrentTextColor(),
                ((TextView) tabs.getChildAt(1).findViewById(id("tv_tab_title"))).getCurrentTextColor());
        // the title row shows the tabs and "More"
        assertTrue(activity.findViewById(id("combination_more_tv")).getHeight() > 0);
        activity.findViewById(id("combination_more_tv")).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The main screen may start other activities first, so started intents are drained until
        // one targets RecommendSecondaryActivity; if none does, intent ends as null and the
        // assertion below fails with its message.
        while (intent != null && !RecommendSecondaryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the operation zone was not started", intent);

        // Robolectric records the start without launching it, so the captured intent, with
        // whatever extras More put on it, is fed to a freshly built activity.
        page = Robolectric.buildActivity(RecommendSecondaryActivity.class, intent).setup();
        View root = page.get().getWindow().getDecorView();
        ServiceDiscoveryTest.layout(root);
        List<String> texts = ServiceDiscoveryTest.texts(root);
        assertTrue(texts.toString(), texts.contains("Operation zone") && texts.contains("For you")
                && texts.contains("Nearby"));
        // the first tab: its two services; the slot without a service is dropped by the refresh
        RecyclerView firstTab = (RecyclerView) ((View) page.get().findViewById(id("viewPager")))
                .findViewById(id("recyclerView"));
        assertEquals(2, firstTab.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("Parcel tracking") && texts.contains("Bus times"));
    }

    /**
     * Resolves an id by its resource name at run time; a name that is not found yields 0.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
