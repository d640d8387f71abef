/*
 * Opens the search page through its action intent, with consent stored. It types words into the
 * box and clicks search, then checks which of the result list, the no-result page and the home
 * content show. It also checks what the service history holds and how its clear dialog empties it.
 * Each test keeps its page in a field that the @After hook runs down to destroy. The private
 * search helper turns the main looper, moving its clock, while the search ability's pool thread
 * posts its answer back.
 */
package com.huawei.ohos.melnenix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ability.awareness.CommonUtil;
import app.pc.core.ViewIds;
import app.presenter.InstallObjectTask;
import app.presenter.PresenterSingleton;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.ui.LocalCloud;
import com.huawei.abilitygallery.util.SearchUtil;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.melnenix.AppLauncher;
import com.huawei.ohos.melnenix.search.view.resultview.SearchResultList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * E1: the search page opens from the search action; a search shows the services of the search
 * ability (here the app itself, announced as installed), a search for nothing known shows the
 * no-result page; the searched words are kept as history, newest first, trimmed and once each; an
 * empty search returns to the home page, whose history can be cleared.
 */
@RunWith(DrainingTestRunner.class)
public class SearchServiceActivityTest {
    /**
     * Null when a test fails before building its page; the hook then skips the teardown.
     */
    private ActivityController<SearchServiceActivity> page;

    /** Closes the page: the last search page to close lets go of the search ability. */
    @After
    public void close() {
        if (page != null) {
            // Going all the way to destroy is what closes the page, and so releases the search
            // ability before the next test.
            page.pause().stop().destroy();
        }
    }

    /**
     * Types the word and taps the search button; the search ability answers on a pool thread, which
     * posts the result back to the main looper: turns it (its clock moving) until the page settles.
     */
    private static void search(SearchServiceActivity activity, String word) throws InterruptedException {
        ((EditText) activity.findViewById(ViewIds.search_edittext)).setText(word);
        // The click starts the search; the loop below gives the answer time to arrive.
        activity.findViewById(ViewIds.search).performClick();
        // Twenty rounds of 50 ms of looper time plus 10 ms of real sleep. The main clock moves 1 s
        // in total, and the pool thread gets about 200 ms of wall time to post back.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void searchesShowFoundServicesOrNoResultAndKeepTheirWordsAsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the static package context that the search code reads.
        SearchUtil.searchSetPackageContext(app);
        // the user agreed on the privacy page (the search asks the agreement before each search)
        LocalCloud.agree(app);
        // Runs off the main thread, so the install task can wait for its service connection while
        // runOffMain turns the main looper.
        SearchFeedTest.runOffMain(new InstallObjectTask(PresenterSingleton.getInstance(), app.getPackageName()));
        Intent intent = new Intent("com.huawei.ohos.phone.melnenix.action.FA_SEARCH").setPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and makes the window visible, so the page
        // is laid out before the checks.
        page = Robolectric.buildActivity(SearchServiceActivity.class, intent).setup();
        SearchServiceActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the empty box shows its words once: the shading word over it, the box without a hint of its own
        assertTrue(activity.findViewById(ViewIds.search_edit_text_hint).isShown());
        assertTrue(android.text.TextUtils.isEmpty(((EditText) activity.findViewById(ViewIds.search_edittext)).getHint()));

        // The padding checks trimming: the history later holds plain "service".
        search(activity, "  service ");
        View results = activity.findViewById(ViewIds.service_center_result_view);
        SearchResultList list = activity.findViewById(ViewIds.search_result_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.home_content_layout).getVisibility());
        // Exactly one service is found: the app itself, announced as installed above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.isShown() && list.getHeight() > 0);

        // A word that matches no installed service.
        search(activity, "zzqx");
        assertTrue(activity.findViewById(ViewIds.no_result_recyclerview).isShown());
        assertTrue(!list.isShown());
        search(activity, "service");
        // Newest first and once each. Searching "service" again moves it ahead of "zzqx" instead
        // of adding a second entry, and the padded first search counted as the same word.
        assertEquals(Arrays.asList("service", "zzqx"), CommonUtil.getServiceHistoryList(activity, false));

        // An empty query hides the results and brings back the home content, where the history
        // lives.
        search(activity, "");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.home_content_layout).getVisibility());
        activity.findViewById(ViewIds.ll_clear_service_history).performClick();
        // Lets the confirmation dialog come up before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This idle runs the clearing that the positive button started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), CommonUtil.getServiceHistoryList(activity, false));
        assertEquals(View.GONE, activity.findViewById(ViewIds.rl_service_history).getVisibility());
        // and the cleared history leaves no empty rows above the page's other content
        assertEquals(0, activity.findViewById(ViewIds.service_history).getHeight());
    }

    @Test
    public void historyShowsAgainAfterItWasClearedAndANewWordSearched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchUtil.searchSetPackageContext(app);
        // Consent is stored again because Robolectric gives each test a fresh application.
        LocalCloud.agree(app);
        Intent intent = new Intent("com.huawei.ohos.phone.melnenix.action.FA_SEARCH").setPackage(app.getPackageName());
        page = Robolectric.buildActivity(SearchServiceActivity.class, intent).setup();
        SearchServiceActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();

        // One search, so there is a history to clear.
        search(activity, "zzqx");
        search(activity, "");
        activity.findViewById(ViewIds.ll_clear_service_history).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(ViewIds.rl_service_history).getVisibility());

        // After the clear, a new word must bring the history section back, holding only that word.
        search(activity, "zzqy");
        search(activity, "");
        // The list checks that the cleared "zzqx" did not come back along with the new word.
        assertEquals(Collections.singletonList("zzqy"), CommonUtil.getServiceHistoryList(activity, false));
        assertTrue(activity.findViewById(ViewIds.rl_service_history).isShown());
    }

    @Test
    public void noResultSuggestsTheServicesOpenedWithTheirNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchUtil.searchSetPackageContext(app);
        LocalCloud.agree(app);
        // Installs an app with a single ability and no forms (the empty JSON array).
        AppLauncher.installAbilityApp(app, "com.example.cab", "com.example.cab.CallAbility", "[]");
        // Announced through the presenter, as for the app itself in the first test, so the search
        // side knows the package.
        SearchFeedTest.runOffMain(new InstallObjectTask(PresenterSingleton.getInstance(), "com.example.cab"));
        // Opens the ability once with module "base", making it a service the user has opened; the
        // no-result page suggests such services.
        AbilityUtils.startAbility(app, new Intent().setClassName("com.example.cab", "com.example.cab.CallAbility")
            .putExtra("ohos.extra.param.key.moduleName", "base"));
        Intent intent = new Intent("com.huawei.ohos.phone.melnenix.action.FA_SEARCH").setPackage(app.getPackageName());
        page = Robolectric.buildActivity(SearchServiceActivity.class, intent).setup();
        SearchServiceActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing matches, so the no-result page shows its picks.
        search(activity, "zzqx");
        RecyclerView picks = activity.findViewById(ViewIds.no_result_recyclerview);
        // One pick: the cab service opened above.
        assertEquals(1, picks.getChildCount());
        // the suggested service's card shows its face: its name on the card, over the card's size
        View card = picks.getChildAt(0);
        TextView label = card.findViewById(ViewIds.card_label);
        // The card is labelled with the ability's simple class name, CallAbility from
        // com.example.cab.CallAbility.
        assertEquals("CallAbility", label.getText().toString());
        assertTrue(label.isShown() && label.getWidth() > 0);
        // The default card must be at least as tall as the card view it sits with.
        assertTrue(card.findViewById(ViewIds.default_card).getHeight() >= card.findViewById(ViewIds.card_view).getHeight());
    }
}
