/*
 * Opens the secondary list of the discovery page's topic banner column and checks its items, its
 * side margins and its title. The topic data comes from the local fixture, and the page is taken
 * down after the test.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.SpecialRecommendationData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The list of a topic banner column, opened from its "more" on the discovery tab.
 */
@RunWith(DrainingTestRunner.class)
public class BannerServiceSecondaryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<BannerServiceSecondaryActivity> page;

    @Before
    public void agreed() {
        LocalCloud.agree(app);
    }

    @After
    public void close() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void listsTheTopicsBannersThatHaveAPicture() throws Exception {
        // Keeps the last column that carries a special subject recommendation; if the fixture has
        // none, topic stays null.
        SpecialRecommendationData topic = null;
        for (DiscoveryMainPageData data
                : LocalCloud.discoveryPage("pages-query.json").getMainPageData()) {
            if (data.getContent().getSpecialSubjectRecommendation() != null) {
                topic = data.getContent().getSpecialSubjectRecommendation();
            }
        }
        // The calendar type and data source extras are sent along with the topic, as when it is
        // opened from the discovery tab.
        page = Robolectric.buildActivity(BannerServiceSecondaryActivity.class,
                new Intent(app, BannerServiceSecondaryActivity.class).putExtra("specialData", topic)
                        .putExtra("enter_calendar_type", 4).putExtra("data_source", "cloud")).setup();
        RecyclerView list = page.get().findViewById(
                app.getResources().getIdentifier("banner_service_recycler_view", "id", app.getPackageName()));
        // Only the banners that have a picture appear, which leaves two items in this fixture.
        assertEquals(2, list.getAdapter().getItemCount());
        // the grid is set in from the screen's edges (the page sets its margins in its frame)
        assertTrue(((ViewGroup.MarginLayoutParams) list.getLayoutParams()).getMarginStart() > 0);
        assertTrue(ServiceDiscoveryTest.texts(page.get().getWindow().getDecorView()).contains("Spring picks"));
    }
}
