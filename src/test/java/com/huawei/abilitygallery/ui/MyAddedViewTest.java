/*
 * Drives the main screen under Robolectric with two favorites stored beforehand, and checks the
 * my-services grid against the content provider's tables. The @Before method records the
 * agreement, stores a weather card (2*2) and a taxi card (2*4), opens the launcher activity and
 * polls until the grid's list holds three entries. Every test then works on that same MyAddedView
 * through its package-visible fields. The two private readers query the provider directly, so each
 * test can compare the in-memory list with what was persisted. Cleanup after each test is handed
 * to MainScreenTestSupport.closeAll.
 */
package com.huawei.abilitygallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.ui.dialog.FaPopDialog;
import com.huawei.abilitygallery.ui.view.AbilityCenterMainView;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.ui.view.PopItemView;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * B2: the cards added to my services (faSubscribe and formSubscribeDetail) show on the main screen
 * after the placeholder; a drag stores the new order; removing one through its pop menu deletes it
 * from the tables and from the grid.
 */
@RunWith(DrainingTestRunner.class)
public class MyAddedViewTest {
    /**
     * The Robolectric application of the running test; every content-resolver query and package
     * lookup in this class goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After
    public void close() {
        MainScreenTestSupport.closeAll();
    }

    /**
     * Grid view of the opened main screen, captured only after the setup has waited for it; tests
     * read its mList, mRecyclerView and mDragCallBackHelper directly.
     */
    private MyAddedView addedView;

    @Before
    public void openMainScreenWithTwoCards() {
        // The agreement is recorded before any card is stored or the activity is opened; the
        // lambda hands OobeStatusUtil's check to the helper.
        MainScreenTestSupport.agree(app, () -> OobeStatusUtil.isOobeAgreeAndVersionEqual(app));
        // Both favorites are stored before the activity starts; the taxi card, stored second, is
        // expected at position 1, ahead of weather.
        MainScreenTestSupport.addToFavorite(app, app.getPackageName() + ".WeatherAbility", "weather", "2*2");
        MainScreenTestSupport.addToFavorite(app, app.getPackageName() + ".TaxiAbility", "taxi", "2*4");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AbilityGalleryActivity activity = MainScreenTestSupport.open(intent).get();
        // The grid fills asynchronously, so this polls until the main view exists, its MyAddedView
        // is attached and its list holds 3 entries: the placeholder plus the two favorites.
        MainScreenTestSupport.settle(() -> {
            List<AbilityCenterMainView> views =
                MainScreenTestSupport.find(activity.getWindow().getDecorView(), AbilityCenterMainView.class);
            return !views.isEmpty() && views.get(0).mMyAddedView != null
                && views.get(0).mMyAddedView.mList.size() == 3;
        });
        addedView = MainScreenTestSupport.find(activity.getWindow().getDecorView(), AbilityCenterMainView.class)
            .get(0).mMyAddedView;
    }

    /** The stored cards of my services: form name to its sort flag, as the tables hold them. */
    private Map<String, Integer> storedForms() {
        // Keys are form names, so a second row with the same name would overwrite the first one's
        // flag; try-with-resources closes the cursor even if a column lookup throws.
        Map<String, Integer> forms = new HashMap<>();
        try (Cursor cursor = app.getContentResolver()
            .query(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                forms.put(cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("sortedFlag")));
            }
        }
        return forms;
    }

    /**
     * Reads the abilityName column of every faSubscribe row in cursor order, so tests can check
     * which services are still subscribed.
     */
    private List<String> storedServices() {
        List<String> services = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver()
            .query(AbilityCenterProvider.FA_SUBSCRIBE_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                services.add(cursor.getString(cursor.getColumnIndex("abilityName")));
            }
        }
        return services;
    }

    @Test
    public void addedCardsShowAfterThePlaceholder() {
        // Index 0 is the placeholder, recognised here only by its form type 8, followed by taxi
        // and weather; the adapter must report the same count of 3.
        assertEquals(3, addedView.mList.size());
        assertEquals(8, addedView.mList.get(0).getFormType());
        assertEquals("taxi", addedView.mList.get(1).getFormName());
        assertEquals("weather", addedView.mList.get(2).getFormName());
        assertEquals(3, addedView.mAddedAdapter.getItemCount());
    }

    @Test
    public void dragStoresTheNewOrder() {
        RecyclerView list = addedView.mRecyclerView;
        // View holders exist only after a layout pass, so the test waits until position 2 is bound
        // before it reads both cards.
        MainScreenTestSupport.settle(() -> list.findViewHolderForAdapterPosition(2) != null);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(2);

        // onMove is called directly instead of simulating a drag: moving the holder at position 2
        // onto the one at position 1 must return true and put weather ahead of taxi in mList.
        assertTrue(addedView.mDragCallBackHelper.onMove(list, second, first));
        // Signalling the idle state ends the drag; the stored order is checked only after this
        // call.
        addedView.mDragCallBackHelper.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);

        assertEquals("weather", addedView.mList.get(1).getFormName());
        // The write is asynchronous; after the swap, weather carries sortedFlag 1 and taxi carries
        // 2, matching their grid positions behind the placeholder.
        MainScreenTestSupport.settle(() -> Map.of("weather", 1, "taxi", 2).equals(storedForms()));
        assertEquals(Map.of("weather", 1, "taxi", 2), storedForms());
    }

    @Test
    public void cardAddedInTheCardManagerJoinsTheGridWhenItCloses() throws InterruptedException {
        // The deep link names a bus ability from another package and asks for its widget form, so
        // the card manager opens on that single card.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("abilitygallery://com.huawei.ohos.melnenix/melnenix"
            + "?bundle=com.example.bus&module=base&ability=com.example.bus.MainAbility"
            + "&callerpkgname=com.example.caller&defaultform=widget"));
        ActivityController<FormManagerActivity> page =
            Robolectric.buildActivity(FormManagerActivity.class, link).setup();
        FormManagerContainer container = page.get().findViewById(ViewIds.formManagerContainer);
        // The card manager loads its page asynchronously; the button label is read only once the
        // pager has an adapter.
        MainScreenTestSupport.waitFor(() -> container.getPageCount() == 1 && container.viewPager.getAdapter() != null);
        MainScreenTestSupport.waitFor(() -> "Add to favorites".contentEquals(container.favoritesButton.getText()));
        // Both real time and the paused main looper's clock move forward 600 ms, so whichever
        // clock the tap filter reads, this click does not count as a fast repeat.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        container.favoritesButton.performClick();
        MainScreenTestSupport.waitFor(() -> "Added to favorites".contentEquals(container.favoritesButton.getText()));
        // The card manager is destroyed first; the grid is then expected to grow to 4 entries,
        // with the bus card at index 1, right after the placeholder.
        page.pause().stop().destroy();
        MainScreenTestSupport.settle(() -> addedView.mList.size() == 4);

        assertEquals("com.example.bus", addedView.mList.get(1).getPackageName());
    }

    @Test
    public void headerCannotBeDragged() {
        RecyclerView list = addedView.mRecyclerView;
        // Position 0 holds the placeholder header, and position 1 the first card.
        MainScreenTestSupport.settle(() -> list.findViewHolderForAdapterPosition(1) != null);

        // Dropping a card onto the header is refused, and the header's movement flags are 0, so
        // ItemTouchHelper never starts a drag on it; taxi stays first.
        assertFalse(addedView.mDragCallBackHelper.onMove(list, list.findViewHolderForAdapterPosition(1),
            list.findViewHolderForAdapterPosition(0)));
        assertEquals(0, addedView.mDragCallBackHelper.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        assertEquals("taxi", addedView.mList.get(1).getFormName());
    }

    @Test
    public void removedCardLeavesTablesAndGrid() throws InterruptedException {
        RecyclerView list = addedView.mRecyclerView;
        MainScreenTestSupport.settle(() -> list.findViewHolderForAdapterPosition(1) != null);
        View card = list.findViewHolderForAdapterPosition(1).itemView;

        // A long press on the taxi card: the finger stays down past the long-press timeout, then
        // lifts. The app takes no long press within 500 ms of an earlier tap (Utils.isFastClick);
        // a press that it took for such a tap is made again.
        float x = card.getLeft() + card.getWidth() / 2f;
        // The point is the card's centre in the list's own coordinates, because getLeft and getTop
        // are relative to the parent and the events are dispatched to the RecyclerView.
        float y = card.getTop() + card.getHeight() / 2f;
        // Stops after three presses or as soon as the drag helper holds a pop dialog; if all three
        // presses fail, the test fails on the null dialog below.
        for (int i = 0; i < 3 && addedView.mDragCallBackHelper.popDialog == null; i++) {
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            long downTime = SystemClock.uptimeMillis();
            // DOWN and UP share downTime, so they form a single gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
            // Advancing the looper past the long-press timeout fires the pending long-press
            // callback while the finger is still down.
            shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            MainScreenTestSupport.settle(() -> addedView.mDragCallBackHelper.popDialog != null);
            list.dispatchTouchEvent(
                MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
        FaPopDialog pop = addedView.mDragCallBackHelper.popDialog;
        // its last item removes the card, and says so
        List<PopItemView> items = pop.mPopItemViewArrayList;
        assertEquals("Remove from favorites", items.get(items.size() - 1).getText());
        assertTrue(items.get(items.size() - 1).performClick());
        // Removal is asynchronous; the grid is expected to shrink to the placeholder plus weather.
        MainScreenTestSupport.settle(() -> addedView.mList.size() == 2);

        assertEquals(2, addedView.mList.size());
        assertEquals("weather", addedView.mList.get(1).getFormName());
        // Both tables lose the taxi rows: only weather remains in formSubscribeDetail, and only
        // WeatherAbility in faSubscribe.
        assertEquals(Set.of("weather"), storedForms().keySet());
        assertEquals(List.of(app.getPackageName() + ".WeatherAbility"), storedServices());
    }

    /**
     * A card added from the recently used row: the report queued for the cards shown before it
     * runs after the card is in the grid, and resets only the cards it reported.
     */
    @Test
    public void cardAddedAfterTheQueuedReportKeepsItsExposure() throws InterruptedException {
        // The last grid entry is weather; it gets one exposure, so that a later reset to 0 shows
        // the queued report has run.
        FaDetails shown = addedView.mList.get(2);
        shown.setExposeCount(1);
        // The new card carries exposure data of its own (2 counts, 3000 ms), and that data must
        // survive the report.
        FaDetails added = new FaDetails();
        added.setPackageName(app.getPackageName());
        added.setModuleName("base");
        added.setAbilityName(app.getPackageName() + ".BusAbility");
        added.setFormName("bus");
        added.setFormType(shown.getFormType());
        added.setExposeCount(2);
        added.setExposeTotalTime(3000L);
        // every pool thread is held, so the queued report runs after the event has added the card
        CountDownLatch held = new CountDownLatch(Runtime.getRuntime().availableProcessors() + 1);
        CountDownLatch release = new CountDownLatch(1);
        try {
            for (long i = held.getCount(); i > 0; i--) {
                PriorityThreadPoolUtil.executor(new PriorityRunnable(PriorityRunnable.HIGH) {
                    @Override
                    public void run() {
                        held.countDown();
                        try {
                            release.await();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag on the pool thread rather than
                            // swallowing it.
                            Thread.currentThread().interrupt();
                        }
                    }
                });
            }
            MainScreenTestSupport.waitFor(() -> held.getCount() == 0);
            // Posted while all holders still block the pool.
            EventBus.getDefault().post(new FaCardOperationEvent(4, added));
        } finally {
            // Released in finally, so a failed wait or post never leaves the pool threads blocked
            // for later tests.
            release.countDown();
        }
        // The report resets the shown card's count to 0; seeing that is the sign that it has run.
        MainScreenTestSupport.waitFor(() -> shown.getExposeCount() == 0);

        // Four entries: the placeholder, the two favorites and the added card; a total time of
        // still at least 3000 ms shows the report left the new card alone.
        assertEquals(4, addedView.mList.size());
        assertTrue(String.valueOf(added.getExposeTotalTime()), added.getExposeTotalTime() >= 3000L);
    }
}
