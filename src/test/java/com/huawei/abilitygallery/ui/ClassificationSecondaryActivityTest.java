package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * A category page opened by a deep link: its title and services come from the cloud's page query.
 */
@RunWith(DrainingTestRunner.class)
public class ClassificationSecondaryActivityTest extends CloudPageTest<ClassificationSecondaryActivity> {
    @Test
    public void aCategoryDeepLinkShowsTheCategorysServices() throws Exception {
        cloud.answerWithFile("/pages/query", "pages-query.json");
        Robolectric.buildActivity(OpenDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "abilitygallery://com.huawei.ohos.melnenix/category?source=test&pageId=p-travel&queryType=BY_PAGE_ID")))
                .setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassificationSecondaryActivity.class.getName(), next.getComponent().getClassName());

        page = Robolectric.buildActivity(ClassificationSecondaryActivity.class, next).setup();
        RecyclerView list = page.get().findViewById(
                app.getResources().getIdentifier("classification_content_rv", "id", app.getPackageName()));
        MainScreenTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 20000L);
        // the three services of the column, and the grid's footer row
        assertEquals(4, list.getAdapter().getItemCount());
        ServiceDiscoveryTest.layout(list);
        shadowOf(Looper.getMainLooper()).idle();
        ServiceDiscoveryTest.layout(list);
        List<String> texts = ServiceDiscoveryTest.texts(list);
        assertTrue(texts.toString(), texts.contains("Train tickets") && texts.contains("Flight status"));
        // a card's snapshot covers the card
        View card = list.getChildAt(0);
        assertTrue(card.findViewById(ViewIds.card_view).getHeight() > 0);
        assertEquals(card.findViewById(ViewIds.card_view).getHeight(), card.findViewById(ViewIds.card_shotSnap).getHeight());
        // a normal (not cover mode) card: its border's outline has the card's rounded-rect radius
        View border = card.findViewById(ViewIds.cardview_border);
        Outline outline = new Outline();
        border.getOutlineProvider().getOutline(border, outline);
        assertEquals((int) ((CardView) card.findViewById(ViewIds.card_view)).getRadius(), outline.getRadius(), 0f);
        assertTrue(ServiceDiscoveryTest.texts(page.get().getWindow().getDecorView()).contains("Travel"));
        // below the status bar, the toolbar's title band is the title row (not pushed down by it twice)
        ServiceDiscoveryTest.layout(page.get().getWindow().getDecorView());
        View toolbar = page.get().findViewById(ViewIds.hwToolBar);
        assertEquals(page.get().findViewById(ViewIds.hwTitleRlLayout).getHeight(),
                toolbar.getHeight() - toolbar.getPaddingTop());
    }
}
