package com.huawei.quickabilitycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ability.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.ui.LocalCloud;
import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.util.FaHandlerThreadUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenSpUtil;
import com.huawei.ohos.melnenix.AbilityCenterApplication;
import com.huawei.ohos.melnenix.AppLauncher;
import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate.ItemViewHolder;
import com.huawei.quickabilitycenter.adapter.TorriFenAdapter;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.component.TorriFenMaskView;
import com.huawei.quickabilitycenter.component.TorriFenRootView;
import com.huawei.quickabilitycenter.component.TorriFenService;
import com.huawei.quickabilitycenter.ui.TorriFenEditActivity;
import com.huawei.quickabilitycenter.ui.TorriFenMainActivity;
import com.huawei.quickabilitycenter.ui.graphic.Cuboid;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lock-screen quick center (jobs F1 to F4), each started as the host starts it.
 */
@RunWith(DrainingTestRunner.class)
@Config(application = AbilityCenterApplication.class)
public class QuickCenterTest {
    private static final Uri DB = Uri.parse("content://com.huawei.torrifen.database");

    private Application app;

    private ContentResolver resolver;

    /** What the app's worker threads threw: the cards' icons come from them, the views take them on the main thread. */
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    private Thread.UncaughtExceptionHandler before;

    @Before
    public void setUp() throws ReflectiveOperationException {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // The pool's handler thread is a static of the app; Robolectric quits the loopers of each test's threads.
        Field handler = FaHandlerThreadUtil.class.getDeclaredField("sHandler");
        handler.setAccessible(true);
        handler.set(null, null);
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // the provider is created with the process, as on a device
        resolver.acquireContentProviderClient(DB.getAuthority()).close();
    }

    @After
    public void noWorkerThrew() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", uncaught.toString());
    }

    private Bundle call(String method, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        return resolver.call(DB, method, null, extras);
    }

    private void addCard(String pkg, String formName, String dimension, long formId, int sortedFlag) {
        ContentValues fa = new ContentValues();
        fa.put("packageName", pkg);
        fa.put("moduleName", "base");
        fa.put("abilityName", pkg + ".MainAbility");
        fa.put("userId", "default");
        fa.put("preset", "preset");
        fa.put("appName", formName);
        resolver.insert(Uri.withAppendedPath(DB, "torriFenFa"), fa);
        ContentValues form = new ContentValues();
        form.put("packageName", pkg);
        form.put("moduleName", "base");
        form.put("abilityName", pkg + ".MainAbility");
        form.put("userId", "default");
        form.put("formName", formName);
        form.put("formDimension", dimension);
        form.put("formId", formId);
        form.put("sortedFlag", sortedFlag);
        form.put("privacySwitch", 1);
        resolver.insert(Uri.withAppendedPath(DB, "torriFenFormDetail"), form);
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** F4: the consent and mode calls fill the KV table, and the form details come back as JSON. */
    @Test
    public void providerKeepsConsentAndListsForms() {
        assertEquals("success", call("insert_to_kv_table_oobe", "oobeStatusAndVersion", "on_2.0")
            .getString("call_provider_result"));
        assertEquals("success", call("insert_to_kv_table_basic_mode", "isBasicMode", "false")
            .getString("call_provider_result"));
        // a value without its version is refused
        assertTrue(call("insert_to_kv_table_oobe", "oobeStatusAndVersion", "on").isEmpty());
        addCard("com.example.weather", "widget", "2*2", 101L, 0);
        addCard("com.example.music", "player", "2*4", 102L, 1);
        String json = call("query_all_form_details", "call_pkg_name", "com.example.caller").getString("formDetailList");
        assertNotNull(json);
        assertTrue(json.contains("\"formId\":101") && json.contains("\"formId\":102"));
    }

    /** F1: the service that the lock screen starts stops itself when the quick center does not show. */
    @Test
    public void serviceStopsItselfWithoutTheActivity() throws InterruptedException {
        Intent intent = new Intent(app, TorriFenService.class).putExtra("startTime", 1L);
        Robolectric.buildService(TorriFenService.class, intent).create().startCommand(0, 1);
        Intent stopped = null;
        for (int i = 0; i < 40 && stopped == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertNotNull(stopped);
        assertEquals(TorriFenService.class.getName(), stopped.getComponent().getClassName());
    }

    /**
     * F1: over the lock screen the quick center shows the cards of torrifen.db in their order, also
     * when the service that the host starts first has read them ahead.
     */
    @Test
    public void mainActivityShowsTheStoredCards() {
        readyQuickCenter();
        addCard("com.example.music", "player", "2*4", 102L, 1);
        addCard("com.example.weather", "widget", "2*2", 101L, 0);
        Robolectric.buildService(TorriFenService.class, new Intent(app, TorriFenService.class)
            .putExtra("startTime", 1L)).create().startCommand(0, 1);
        for (int i = 0; i < 50 && TorriFenDataManager.getInstance().getPrefetchedFormList().isEmpty(); i++) {
            settle();
        }
        ActivityController<TorriFenMainActivity> controller = Robolectric.buildActivity(TorriFenMainActivity.class,
            new Intent(app, TorriFenMainActivity.class).putExtra("startTime", 1L)).setup();
        settle();
        RecyclerView list = controller.get().findViewById(app.getResources().getIdentifier("recyclerview", "id",
            app.getPackageName()));
        TorriFenAdapter cards = (TorriFenAdapter) list.getAdapter();
        assertEquals(2, cards.getItemCount());
        assertEquals("widget", cards.getFaDetails(0).getFormName());
        assertEquals("player", cards.getFaDetails(1).getFormName());
        assertEquals(View.VISIBLE, list.getVisibility());
        // a tap on a card is no long press: the card's content takes the touch, the card reads it on the way
        View card = list.getChildAt(0).findViewById(app.getResources().getIdentifier("cardView", "id",
            app.getPackageName()));
        boolean[] longPressed = {false};
        card.setOnLongClickListener(v -> longPressed[0] = true);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 9, 9, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 9, 9, 0));
        settle();
        assertFalse(longPressed[0]);
        controller.pause().stop().destroy();
    }

    /** F1: the card images wait while the quick center moves in, and again while it moves out. */
    @Test
    public void imagesPauseWhileTheQuickCenterMovesInAndOut() {
        readyQuickCenter();
        addCard("com.example.weather", "widget", "2*2", 101L, 0);
        ActivityController<TorriFenMainActivity> controller = Robolectric.buildActivity(TorriFenMainActivity.class,
            new Intent(app, TorriFenMainActivity.class).putExtra("startTime", 1L)).setup();
        settle();
        RequestManager images = Glide.with(controller.get());
        assertFalse(images.isPaused());
        TorriFenRootView root = controller.get().findViewById(ViewIds.quick_root_layout);
        root.showViewWithAnim();
        assertTrue(images.isPaused());
        settle();
        assertFalse(images.isPaused());
        root.dismissWithAnim();
        assertTrue(images.isPaused());
        controller.pause().stop().destroy();
    }

    /** F1: a recommender card (the suggestion app's) among the stored cards shows its masked card. */
    @Test
    public void mainActivityShowsTheRecommenderCard() {
        readyQuickCenter();
        addCard("com.huawei.ohos.suggestion", "xiaoyi", "2*4", 103L, 0);
        ActivityController<TorriFenMainActivity> controller = Robolectric.buildActivity(TorriFenMainActivity.class,
            new Intent(app, TorriFenMainActivity.class).putExtra("startTime", 1L)).setup();
        settle();
        RecyclerView list = controller.get().findViewById(app.getResources().getIdentifier("recyclerview", "id",
            app.getPackageName()));
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).findViewById(ViewIds.masking_info_2).isShown());
        controller.pause().stop().destroy();
    }

    /** F1: over a locked screen the cards shown again, more of them, within the 800 ms of the second refresh, stay up. */
    @Test
    public void mainActivityShowsMoreCardsAgainWhileLocked() {
        readyQuickCenter();
        addCard("com.example.weather", "widget", "2*2", 101L, 0);
        addCard("com.example.music", "player", "2*4", 102L, 1);
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsDeviceSecure(true);
        keyguard.setKeyguardLocked(true);
        ActivityController<TorriFenMainActivity> controller = Robolectric.buildActivity(TorriFenMainActivity.class,
            new Intent(app, TorriFenMainActivity.class).putExtra("startTime", 1L)).setup();
        settle();
        TorriFenAdapter cards = (TorriFenAdapter) ((RecyclerView) controller.get().findViewById(
            app.getResources().getIdentifier("recyclerview", "id", app.getPackageName()))).getAdapter();
        List<FaDetails> both = new ArrayList<>(List.of(cards.getFaDetails(0), cards.getFaDetails(1)));
        TorriFenMainView main = controller.get().findViewById(ViewIds.quick_mainView);
        main.showCardLayoutView(new ArrayList<>(both.subList(0, 1)));
        main.showCardLayoutView(both);
        for (int i = 0; i < 3; i++) {
            settle();
        }
        assertEquals(2, cards.getItemCount());
        controller.pause().stop().destroy();
    }

    /** F1: a recommender card's app shows its icon also on a device without the big-icon size. */
    @Test
    public void recommenderCardShowsItsAppIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendAppInputInfo appInfo = new RecommendAppInputInfo();
        appInfo.setPackageName("com.example.weather");
        appInfo.setServiceId("1");
        appInfo.setPositionX(0);
        appInfo.setPositionY(0);
        RecommendComposedInputInfo info = new RecommendComposedInputInfo();
        info.setLayoutId("1");
        info.setRowCount(1);
        info.setColumnCount(1);
        info.setAppInputInfoList(List.of(appInfo));
        GridLayoutView grid = new GridLayoutView(activity);
        grid.setData(info);
        activity.setContentView(grid);
        settle();
        ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        View icon = cell.getChildAt(0);
        // the icon is drawn inside its cell, not blown up around it
        assertTrue(icon.getWidth() > 0 && icon.getLeft() >= 0 && icon.getRight() <= cell.getWidth());
    }

    /** The system's quick center on, consent and full mode in its table, its guide seen. */
    private void readyQuickCenter() {
        ShadowSystemProperties.override("hw_mc.melnenix.quick_enable", "true");
        call("insert_to_kv_table_oobe", "oobeStatusAndVersion", "on_2.0");
        call("insert_to_kv_table_basic_mode", "isBasicMode", "false");
        TorriFenSpUtil.storePreferenceBoolean(app, "quick_center_experienced", true);
    }

    /** F1: without the quick center switch of the system the page closes at once. */
    @Test
    public void mainActivityClosesWhenTheSystemHasNoQuickCenter() {
        ShadowSystemProperties.override("hw_mc.melnenix.quick_enable", "false");
        ActivityController<TorriFenMainActivity> controller = Robolectric.buildActivity(TorriFenMainActivity.class)
            .create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** F2: editing from the settings action asks for consent first. */
    @Test
    public void editFromSettingsAsksForConsent() {
        Intent intent = new Intent("com.android.settings.action.EXTRA_APP_SETTINGS").setClass(app,
            TorriFenEditActivity.class);
        Robolectric.buildActivity(TorriFenEditActivity.class, intent).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QUICK_CENTER_EDIT_INTENT", next.getStringExtra("SOURCE_ENTER_TYPE"));
    }

    /** F2: after consent the editor lists the cards of torrifen.db; an installed app's card comes acquired. */
    @Test
    public void editorListsTheStoredCards() {
        LocalCloud.agree(app);
        AppLauncher.installAbilityApp(app, "com.example.weather", "com.example.weather.MainAbility",
            "[{\"name\":\"widget\",\"supportDimensions\":[\"2*2\"],\"defaultDimension\":\"2*2\"}]");
        addCard("com.example.weather", "widget", "2*2", 101L, 0);
        addCard("com.example.music", "player", "2*4", 102L, 1);
        ActivityController<TorriFenEditActivity> controller = Robolectric.buildActivity(TorriFenEditActivity.class,
            new Intent("com.android.settings.action.EXTRA_APP_SETTINGS").setClass(app, TorriFenEditActivity.class))
            .setup();
        settle();
        RecyclerView list = controller.get().findViewById(ViewIds.rv_edit_page_content);
        assertEquals(2, list.getAdapter().getItemCount());
        // the list has the room of the page below its toolbar, so both cards are laid out
        assertEquals(2, list.getChildCount());
        // each card's menu button (Remove is in its menu) shows inside the card's item
        ViewGroup item = (ViewGroup) list.getChildAt(0);
        View menu = item.findViewById(ViewIds.img_pop_dialog_item);
        Rect bounds = new Rect(0, 0, menu.getWidth(), menu.getHeight());
        item.offsetDescendantRectToMyCoords(menu, bounds);
        assertTrue(menu.isShown() && !bounds.isEmpty() && bounds.bottom <= item.getHeight());
        // the music card turns invalid (code -4, as the form service's errors give it): it says so, once
        ItemViewHolder music = (ItemViewHolder) list.getChildViewHolder(list.getChildAt(1));
        FaDetails details = ((TorriFenAdapter) list.getAdapter()).getFaDetails(1);
        details.setCode(-4);
        music.abilityItemView.onFormAcquired(details, null, details.getFormId(), music, controller.get());
        settle();
        ArrayList<View> invalid = new ArrayList<>();
        music.abilityItemView.findViewsWithText(invalid, "This card is unavailable.", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(invalid.size() == 1 && invalid.get(0).getLocalVisibleRect(new Rect()));
        controller.pause().stop().destroy();
    }

    /** F2: a hidden card shows its name and "Tap to open" in each size, also at the editor's (half) card sizes. */
    @Test
    public void maskedCardShowsNameAndTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float dp = app.getResources().getDisplayMetrics().density;
        int[][] sizes = {{85, 36}, {85, 79}, {170, 79}, {170, 164}};
        for (int type = 1; type <= 4; type++) {
            FaDetails details = new FaDetails();
            details.setPackageName("com.example.weather");
            details.setFormType(type);
            TorriFenMaskView mask = new TorriFenMaskView(activity, details, true);
            int width = Math.round(sizes[type - 1][0] * dp);
            int height = Math.round(sizes[type - 1][1] * dp);
            mask.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            mask.layout(0, 0, width, height);
            for (int id : new int[] {ViewIds.masking_info_1, ViewIds.masking_info_2}) {
                View text = mask.findViewById(id);
                Rect bounds = new Rect(0, 0, text.getWidth(), text.getHeight());
                mask.offsetDescendantRectToMyCoords(text, bounds);
                assertTrue("type " + type, text.getHeight() > 0 && bounds.bottom <= height);
            }
        }
    }

    /** F1: the recommender card's box, drawn again at a smaller size, keeps no outline of the old size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boxRedrawnSmallerKeepsNoOldOutline() {
        Cuboid box = new Cuboid(app);
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        box.layout(0, 0, 100, 200);
        box.draw(new Canvas(bitmap));
        box.layout(0, 0, 50, 100);
        bitmap.eraseColor(Color.TRANSPARENT);
        box.draw(new Canvas(bitmap));
        // (5, 5) lies above the small box's top face, inside the big one's
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 5)));
    }

    /** F3: the section asks for consent first and passes its enter type on. */
    @Test
    public void sectionAsksForConsent() {
        Intent intent = new Intent(app, TorriFenSectionActivity.class).putExtra("INTENT_ENTER_TYPE", "0");
        TorriFenSectionActivity activity = Robolectric.buildActivity(TorriFenSectionActivity.class, intent)
            .create().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QUICK_CENTER_INTENT", next.getStringExtra("SOURCE_ENTER_TYPE"));
        assertEquals("0", next.getStringExtra("INTENT_ENTER_TYPE"));
    }

    /** F3: after consent the section opens; without the cloud it offers to retry on its no-network page. */
    @Test
    public void sectionOpensAfterConsentAndTellsWhenTheCloudIsOut() {
        LocalCloud.agree(app);
        ActivityController<TorriFenSectionActivity> controller = Robolectric.buildActivity(
            TorriFenSectionActivity.class, new Intent(app, TorriFenSectionActivity.class)
                .putExtra("INTENT_ENTER_TYPE", "0")).setup();
        settle();
        assertFalse(controller.get().isFinishing());
        assertTrue(controller.get().findViewById(ViewIds.no_internet_full).isShown());
        controller.pause().stop().destroy();
    }

    /** F3: a cloud whose answer breaks off before its end gets the no-network page too, not a lasting load. */
    @Test
    public void sectionTellsWhenTheCloudsAnswerBreaksOff() throws IOException {
        LocalCloud.agree(app);
        // every answer says 100 bytes and sends the first few, then the connection drops
        HttpServer cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"pages\":[".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        cloud.start();
        Settings.Global.putString(resolver, "grs_base_url", "http://127.0.0.1:" + cloud.getAddress().getPort());
        try {
            ActivityController<TorriFenSectionActivity> controller = Robolectric.buildActivity(
                TorriFenSectionActivity.class, new Intent(app, TorriFenSectionActivity.class)
                    .putExtra("INTENT_ENTER_TYPE", "0")).setup();
            settle();
            // the loading circle gives way to the error and its retry
            assertTrue(controller.get().findViewById(ViewIds.network_error_ll).isShown());
            controller.pause().stop().destroy();
        } finally {
            cloud.stop(0);
        }
    }
}
