/*
 * Builds the drop search view directly in a bare activity and feeds its onResult with
 * SearchResultPack objects made by hand. It then reads the result view's fields to see whether the
 * suggestion list or the no-result page is visible. The second test attaches the view, lets the
 * picks list lay out, and compares the border's outline radius with the card's corner radius.
 * service() makes one IndexableObject per package.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Outline;
import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.core.ViewIds;

import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.util.SearchUtil;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchResultPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The result page shows the cards that have suggestions; when none is left it shows the no-result
 * page with the picks instead.
 */
@RunWith(DrainingTestRunner.class)
public class ServiceFeatureAbilitySearchViewTest {
    private static IndexableObject service(String title, String packageName) {
        // reserved1 holds the package, reserved3 the ability name (the package plus .MainAbility),
        // and reserved4 is 2 for every object built here.
        IndexableObject object = new IndexableObject();
        object.setTitle(title);
        object.setReserved1(packageName);
        object.setReserved3(packageName + ".MainAbility");
        object.setReserved4(2);
        return object;
    }

    @Test
    public void cardsWithSuggestionsAreListedOtherwiseThePicksShow() {
        SearchUtil.searchSetPackageContext(RuntimeEnvironment.getApplication());
        // A bare Activity only hosts the view; no page of the app is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceCenterDropSearchViewImpl dropView = new ServiceCenterDropSearchViewImpl(activity);
        // The test reads package-visible fields of the views, which is why it lives in their
        // package.
        ServiceFeatureAbilitySearchView resultView = dropView.searchResultView;
        dropView.queryParameter = "train";
        List<IndexableObject> picks = Collections.singletonList(service("Call a taxi", "com.example.taxi"));

        // No cards and one pick, so only the no-result page can show.
        dropView.onResult(new SearchResultPack(new ArrayList<>(), picks));

        assertEquals(View.VISIBLE, resultView.noResultView.getVisibility());
        assertEquals(View.GONE, resultView.contentLayout.getVisibility());

        SearchCardInfo found = new SearchCardInfo();
        found.setTitle("Services");
        List<BaseSearchItem> suggestions = new ArrayList<>();
        // The one suggestion is a service of another package, Train tickets.
        suggestions.add(new SearchResultItem(service("Train tickets", "com.example.train")));
        found.setSuggestionList(suggestions);
        SearchCardInfo empty = new SearchCardInfo();
        // Two cards, of which only "found" has suggestions. "empty" has none and is left out, so
        // the adapter ends with one item.
        dropView.onResult(new SearchResultPack(new ArrayList<>(Arrays.asList(found, empty)), picks));

        // The empty card is absent from cardInfoList, which is why "Services" is at index 0.
        assertEquals(1, resultView.suggestionAdapter.getItemCount());
        assertEquals("Services", resultView.cardInfoList.get(0).getTitle());
        assertEquals(View.VISIBLE, resultView.contentLayout.getVisibility());
        assertEquals(View.GONE, resultView.noResultView.getVisibility());
    }

    @Test
    public void pickedCardBorderIsClippedToTheCardCorners() {
        SearchUtil.searchSetPackageContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceCenterDropSearchViewImpl dropView = new ServiceCenterDropSearchViewImpl(activity);
        // Unlike the first test, the view is attached to the window, so the picks' RecyclerView
        // lays out its children and activity.findViewById can reach it.
        activity.setContentView(dropView);
        dropView.queryParameter = "train";
        dropView.onResult(new SearchResultPack(new ArrayList<>(),
            Collections.singletonList(service("Call a taxi", "com.example.taxi"))));
        // The idle lets the list lay out its first card.
        shadowOf(Looper.getMainLooper()).idle();

        View card = ((RecyclerView) activity.findViewById(ViewIds.no_result_recyclerview)).getChildAt(0);
        View border = card.findViewById(ViewIds.cardview_border);
        Outline outline = new Outline();
        // Asks the border's outline provider for the outline at the border's current size; the
        // radius is compared with a tolerance of 1 px.
        border.getOutlineProvider().getOutline(border, outline);
        // the border keeps the card's rounded corners, not a circle
        assertEquals(((CardView) card.findViewById(ViewIds.card_view)).getRadius(), outline.getRadius(), 1f);
    }
}
