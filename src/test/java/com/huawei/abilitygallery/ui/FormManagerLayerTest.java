/*
 * Checks the card manager layer that opens over discovery, against the test cloud. The pages-query
 * answer is patched so that the train card's form carries a description, and the activity starts
 * on pager index 1 with no cached discovery data. A service row's bottom layout opens the layer,
 * and the description is read once the enter animation has ended. The card is then subscribed, and
 * a back key pair must close the layer but not the activity. Finally the card's package must
 * appear in my services' list.
 */
package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import app.presenter.DiscoverCachePresenter;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.MyAddedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The card manager shown as a layer over discovery.
 */
@RunWith(DrainingTestRunner.class)
public class FormManagerLayerTest extends CloudPageTest<AbilityGalleryActivity> {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLayerShowsTheCardsDescriptionAndTheBackKeyClosesIt() throws Exception {
        String pages;
        try (InputStream in = getClass().getResourceAsStream("/cloud/pages-query.json")) {
            // The resource is read whole so that one form entry can be edited as text before it is
            // served; a missing resource leaves in null, and the read throws.
            pages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // the train card's form comes with its own description
        String form = "\"snapshotUrl\": \"http://127.0.0.1:9008/img/form-t1.png\"";
        // replace edits every occurrence of that exact snapshotUrl text, adding description as a
        // sibling key inside the same form object, so each form that shares the snapshot gains it.
        cloud.answer("/pages/query", pages.replace(form, form + ", \"description\": \"Seats and platforms\""));
        // a fresh process: no discovery page kept in memory from an earlier start
        DiscoverCachePresenter.discoverDataCache = null;
        page = Robolectric.buildActivity(AbilityGalleryActivity.class,
                new Intent(app, AbilityGalleryActivity.class).putExtra("request_viewpager_index", 1)).setup();
        AbilityGalleryActivity activity = page.get();
        int rowId = id("service_classification_view");
        // The row is checked before its bottom layout is looked up, so a row that is not built yet
        // does not throw; after 20 s without it the wait fails.
        waitFor(() -> activity.findViewById(rowId) != null
                && activity.findViewById(rowId).findViewById(id("bottom_layout")) != null, 20000L);
        activity.findViewById(rowId).findViewById(id("bottom_layout")).performClick();
        FormManagerContainer container = activity.findViewById(id("formManagerContainer"));
        // The intercept layout leaves the tree when the enter animation has run, and only then is
        // the description read.
        waitFor(() -> container.cardEnterAnim.interceptLayout.getParent() == null, 10000L);
        assertEquals("Seats and platforms",
                ((TextView) container.findViewById(id("form_manager_item_form_description_port"))).getText().toString());
        container.findViewById(id("form_manager_view_subscribe_button_port")).performClick();
        MyAddedView added = ((AbilityCenterMainView) activity.findViewById(id("ability_center_wrapper"))).mMyAddedView;
        // A non-empty new-add list shows that the subscribe click reached my services while the
        // layer was still open.
        waitFor(() -> !added.mNewAddList.isEmpty(), 10000L);
        // the back key as the window hands it on, down and up
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The container leaving its parent marks the layer closed, and the following assert shows
        // that the back key did not finish the activity.
        waitFor(() -> container.getParent() == null, 10000L);
        assertFalse(activity.isFinishing());
        // the card added in the layer is in my services once the layer has closed
        String bundle = container.currentFaDetails.getPackageName();
        assertTrue(added.mList.stream().anyMatch(card -> bundle.equals(card.getPackageName())));
    }

    /**
     * Resolves an id by its resource name at run time; getIdentifier returns 0 for a name that
     * does not exist.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
