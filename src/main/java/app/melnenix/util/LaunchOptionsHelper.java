/*
 * Static helpers for a search UI that runs on phones, tablets and a PC desktop mode. They launch
 * activities into positioned PC windows, capture and blur screenshots, cache hot words and hot
 * services in SharedPreferences, size grid columns, and build analytics strings. Window state
 * flows in a loop: initPcParams stores incoming bounds in PcModeState, then the start methods
 * either reuse those bounds through getFaLaunchOptions or compute a docked window through
 * getFaLaunchOptionsCalculated. Both write the bounds back into the next Intent through
 * putPcWindowExtras, so the next activity's initPcParams can read them. Platform window services
 * are reached by reflection and fall back to defaults on any failure. The per-field getters feed
 * stream mappers whose results are joined with "|".
 */
package app.melnenix.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.PixelCopy;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import ability.awareness.CommonUtil;
import app.pc.core.AnimationResIds;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import ui.grid.ScreenColumns;
import app.activity.RightMouseClickListener;
import app.pc.core.PcConfigurationHelper;
import app.search.model.SearchResultItem;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;
import app.log.SearchLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.content.IntentExEx;
import com.huawei.android.os.BuildEx;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.ohos.melnenix.search.kit.entity.CpConfig;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.JumpLink;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItem;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.ohos.melnenix.search.model.server.AbilityIconUrlDef;
import com.huawei.ohos.melnenix.search.model.server.ImageIcon;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.ohos.melnenix.search.model.server.ShadingWordContent;
import com.huawei.ohos.melnenix.search.utils.ScreenShotBlurCallback;
import com.huawei.ohos.melnenix.search.view.HotServiceView;
import com.huawei.ohos.melnenix.search.view.ServiceSearchBarView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Every member is static, so state is shared process-wide through the public static fields below
 * and the fields of PcModeState.
 */
public class LaunchOptionsHelper {
    /**
     * Separator placed between package, module and service names in mode-10 link strings when the
     * caller asks for the delimiter form; otherwise COMMA is used.
     */
    private static final String BOTTOM_1 = "&&";

    private static final String EXPOSE_BRIEF = "form_description";

    /**
     * Despite its name this holds "|", which joins every expose string built here and the
     * non-delimiter form of link identifiers.
     */
    private static final String COMMA = "|";

    /**
     * Fallback value for report fields that are unknown or empty, so analytics maps never carry an
     * empty slot for those fields.
     */
    private static final String NOT_AVAILABLE = "NA";

    private static final String SEARCH_TYPE = "search_type";

    private static final String COLUMN_FEATURE = "column_name";

    private static final String REPORT_ORDER = "itemorder";

    private static final String REPORT_TYPE = "type";

    private static final String REPORT_SIZE = "form_dimension";

    private static final String SOURCE = "source";

    private static final String FORM_NAME = "form_name";

    /**
     * Mode-7 status reported by getVideoField when no valid jump link exists but the video has an
     * H5 URL.
     */
    private static final String FILTERED_TYPE = "2";

    /**
     * Mode-7 status reported when PcModeUtil judges the deep link as unhandled on this device; the
     * finance and video getters both check this before link validity.
     */
    private static final String FILTERED_NAME = "1";

    /**
     * Mode-7 status reported when the first jump link passes PcModeUtil.isLinkValid.
     */
    private static final String CLICK = "0";

    private static final String POPULAR_SERVICES = "popular services";

    // Shadow extents around the PC window, derived from the shadow offsets and radius
    public static float shadowLeft;

    public static float shadowTop;

    public static float shadowRight;

    public static float shadowBottom;

    public static BitmapDrawable backgroundDrawable;

    /**
     * Written only by setHotWord: it holds the current shading word, or null after an empty word
     * was passed.
     */
    public static ShadingWordContent hotWordContent;

    /**
     * bestReduceFactor divides both display dimensions and must be non-zero; for example, a
     * 1080x2340 display with factor 4 gives a 270x585 bitmap. PixelCopy scales the chosen window
     * region into that smaller bitmap, and ScreenShotBlurCallback receives the bitmap, the
     * activity and the listener on the main looper. The copy itself is asynchronous, so this
     * method returns before the listener is called.
     */
    public static void captureScreenshot(Activity activity, int bestReduceFactor, BlurListener listener) {
        SearchLog.info("ResourceUtil", "getScreenShot begin");
        if ((activity != null) && (activity.getWindow() != null) && (activity.getWindow().getDecorView() != null)) {
            View view = activity.getWindow().getDecorView();
            int width = -1;
            int height = -1;
            Resources resources = activity.getResources();
            if (resources == null) {
                SearchLog.error("ResourceUtil", "resources is null");
            } else {
                DisplayMetrics dm = resources.getDisplayMetrics();
                width = dm.widthPixels;
            }
            // The width starts at -1 and is only replaced when resources exist, so the bitmap size
            // depends on that lookup having succeeded.
            width = width / bestReduceFactor;
            Resources resources1 = activity.getResources();
            if (resources1 == null) {
                SearchLog.error("ResourceUtil", "resources is null");
            } else {
                DisplayMetrics dm1 = resources1.getDisplayMetrics();
                height = dm1.heightPixels;
            }
            height = height / bestReduceFactor;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
            try {
                // Outside PC mode the whole decor view is copied. In PC mode the rect is inset
                // using the PcModeState values as they stand: left by columnType, top by widthPx,
                // right by columnType plus heightPx, and bottom by widthPx plus navBarHeight.
                Rect rect = (!PcModeState.pcMode) ? (new Rect(0, 0, view.getWidth(), view.getHeight())) :
                        (new Rect(PcModeState.columnType, PcModeState.widthPx,
                                view.getWidth() - (PcModeState.columnType + PcModeState.heightPx),
                                view.getHeight() - (PcModeState.widthPx + PcModeState.navBarHeight)));
                PixelCopy.request(activity.getWindow(), rect, bmp, new ScreenShotBlurCallback(bmp, activity, listener),
                        new Handler(Looper.getMainLooper()));
            } catch (IllegalArgumentException e) {
                SearchLog.error("ResourceUtil", "getViewScreenShotAndBlur IllegalArgumentException");
            }
        } else {
            SearchLog.error("ResourceUtil", "getViewScreenShotAndBlur activity or window or decorView is null");
        }
    }

    /**
     * The scale comes from the reflective getPcLayoutParams query, read under
     * "key_window_init_scale". Bundle.getFloat returns 0 for a missing key, and the final check
     * maps any non-positive result to the built-in default. So a bundle without the key yields the
     * default rather than 0, which matters because getFaLaunchOptionsCalculated divides by this
     * value.
     */
    public static float getWindowZoomScale() {
        float windowScale = 0.6239394f;
        float defaultWindowScale = 0.6239394f;
        try {
            Optional<Bundle> optBundle = getPcLayoutParams(11, null);
            if (optBundle.isPresent()) {
                windowScale = optBundle.get().getFloat("key_window_init_scale");
                SearchLog.info("PcWindowUtils", "getWindowZoomScale, windowScale = " + windowScale);
            } else {
                SearchLog.info("PcWindowUtils", "getWindowZoomScale, bundle is null");
                windowScale = defaultWindowScale;
            }
        } catch (NoSuchMethodError error) {
            SearchLog.error("PcWindowUtils", "getWindowZoomScale no such method");
        } catch (Exception e) {
            SearchLog.error("PcWindowUtils", "getWindowZoomScale exception");
        }
        SearchLog.info("PcWindowUtils", "getWindowZoomScale = " + windowScale);
        return (windowScale > 0.0f) ? windowScale : defaultWindowScale;
    }

    /**
     * The extras written here are the exact keys initPcParams reads back, so an activity started
     * with this Intent recovers the display, bounds and scale of its window. Renaming a key on one
     * side only breaks that round trip.
     */
    public static void putPcWindowExtras(Rect rectInfo, Intent intent, int displayId, float windowScale) {
        intent.putExtra("pc_display_id", displayId);
        intent.putExtra("pc_window_left", rectInfo.left);
        intent.putExtra("pc_window_top", rectInfo.top);
        intent.putExtra("pc_window_right", rectInfo.right);
        intent.putExtra("pc_window_bottom", rectInfo.bottom);
        // pcReserveVar is forwarded unchanged under this key, and initPcParams reads it back.
        intent.putExtra("pc_reserve_var", PcModeState.pcReserveVar);
        intent.putExtra("pc_window_scale", windowScale);
    }

    /**
     * Returns without touching PcModeState when the intent is null. Otherwise every field is
     * overwritten, and bounds missing from the intent become 0 through the safe getters, so the
     * stored window size becomes 0 for a launch that carried no PC extras.
     */
    public static void initPcParams(Intent intent) {
        if (intent == null) {
            return;
        }
        float pcWindowScale = 1.0f;
        int pcDisplayId = CommonUtil.safeGetIntExtra(intent, "pc_display_id", 0);
        PcModeState.pcDisplayId = pcDisplayId;
        int pcWindowTop = CommonUtil.safeGetIntExtra(intent, "pc_window_top", 0);
        int pcWindowLeft = CommonUtil.safeGetIntExtra(intent, "pc_window_left", 0);
        int pcWindowRight = CommonUtil.safeGetIntExtra(intent, "pc_window_right", 0);
        int pcWindowBottom = CommonUtil.safeGetIntExtra(intent, "pc_window_bottom", 0);
        // The check is on a constant key string, so the guarded read always runs; the try only
        // protects against getFloatExtra throwing, and on failure the scale stays 1.0.
        if (!TextUtils.isEmpty("pc_window_scale")) {
            try {
                pcWindowScale = intent.getFloatExtra("pc_window_scale", 1.0f);
            } catch (Exception e) {
                SearchLog.error("IntentUtils", "safeGetFloatExtra exception");
            }
        }
        // These fields keep the incoming bounds, and getFaLaunchOptions reads them back.
        PcModeState.pcWindowTop = pcWindowTop;
        PcModeState.pcWindowLeft = pcWindowLeft;
        PcModeState.pcWindowRight = pcWindowRight;
        PcModeState.pcWindowBottom = pcWindowBottom;
        PcModeState.pcWindowScale = pcWindowScale;
        // This is the window size scaled by the launch scale; for example, left 100, right 1100
        // and scale 0.62 give 620. It stays 0 when no bounds were passed, and
        // startPcTransferActivity and startMelneNixPcActivity branch on that.
        PcModeState.pcWindowWidth = (pcWindowRight - pcWindowLeft) * pcWindowScale;
        PcModeState.pcWindowHeight = (pcWindowBottom - pcWindowTop) * pcWindowScale;
        // These strings come from the extras written by putPcWindowExtras and by the
        // getFaLaunchOptions variants, which set activityStartFrom.
        PcModeState.pcReserveVar = CommonUtil.safeGetStringExtra(intent, "pc_reserve_var");
        PcModeState.activityStartFrom = CommonUtil.safeGetStringExtra(intent, "activityStartFrom");
        SearchLog.info("PcWindowUtils", "initPcParams pcDisplayId=" + pcDisplayId + ", pcWindowScale = " + pcWindowScale
                + ", activityStartFrom = " + PcModeState.activityStartFrom);
    }

    /**
     * The SDK level is read from BuildEx; getDisplayId uses this gate before calling
     * ActivityManagerEx.
     */
    public static boolean isEmuiSdkAtLeast25() {
        return BuildEx.VERSION.EMUI_SDK_INT >= 25;
    }

    public static boolean isEmuiSdkAtLeast27() {
        return BuildEx.VERSION.EMUI_SDK_INT >= 27;
    }

    /**
     * The result is false unless the class and method are both found and the reflective call
     * returns a Boolean. Class lookup failure, method lookup failure, a non-Boolean result and any
     * thrown exception all end in false, so callers treat an unknown display as a non-PC one.
     */
    public static boolean isProductivePcDisplay(int displayId) {
        boolean isPcDisplayId = false;
        try {
            Optional<?> optClass = CommonUtil.findClass("com.huawei.android.app.HwActivityTaskManager");
            if (!optClass.isPresent()) {
                return false;
            }
            Optional<Method> optMethod =
                    CommonUtil.findMethod((Class<?>) optClass.get(), "isProductivePCDisplayId", int.class);
            if (!optMethod.isPresent()) {
                return false;
            }
            // The Class object is passed as the receiver; Method.invoke ignores the receiver for a
            // static method, so this works only if isProductivePCDisplayId is static.
            Object result = optMethod.get().invoke(optClass.get(), displayId);
            if (result instanceof Boolean) {
                isPcDisplayId = ((Boolean) result).booleanValue();
            }
        } catch (InvocationTargetException error) {
            SearchLog.error("PcWindowUtils", "isProductivePCDisplayId InvocationTargetException");
        } catch (Exception e) {
            SearchLog.error("PcWindowUtils", "isProductivePCDisplayId exception");
        }
        SearchLog.info("PcWindowUtils", "isProductivePCDisplayId isPcDisplayId = " + isPcDisplayId);
        return isPcDisplayId;
    }

    /**
     * Returns true only when it has issued a launch of PcTransferActivity. It declines when the
     * current launch already carried PC bounds (non-zero width or height from initPcParams), when
     * the activity is not on a productive PC display, or when the intent carries pc_start_by_self,
     * which startSearchPcActivity sets. That last check keeps an activity started by
     * startSearchPcActivity from being rerouted again.
     */
    public static boolean startPcTransferActivity(Activity activity, Intent intent) {
        SearchLog.info("PcWindowUtils", "isStartSearchPcActivity getPcWindowWidth = " + PcModeState.pcWindowWidth);
        if ((PcModeState.pcWindowWidth > 0.0f) || (PcModeState.pcWindowHeight > 0.0f)) {
            return false;
        }
        int displayId = getDisplayId(activity);
        boolean isPcDisplay = isProductivePcDisplay(displayId);
        SearchLog.info("PcWindowUtils", "isStartSearchPcActivity displayId = " + displayId + ", isPc = " + isPcDisplay);
        if (!isPcDisplay) {
            return false;
        }
        boolean isStartByParentActivity = CommonUtil.safeGetBooleanExtra(intent, "pc_start_by_self", false);
        if (isStartByParentActivity) {
            return false;
        }
        if (intent == null) {
            intent = new Intent("Intent.ACTION_VIEW");
        }
        // NEW_TASK with CLEAR_TASK starts the transfer activity as the only activity of its task,
        // and the launch display is pinned to the one this activity is on.
        intent.setClassName(activity, "com.huawei.ohos.melnenix.search.PcTransferActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentExEx.addHwFlags(intent, 33554432);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(displayId);
        ContextCompat.startActivity(activity, intent, options.toBundle());
        return true;
    }

    /**
     * Skips the request when the user has not agreed or basic mode is on, and when the last fetch
     * was under ten minutes ago according to shouldRequestHotData. The views are held weakly, so a
     * pending request does not keep a closed screen alive; the observer must cope with them having
     * been cleared.
     */
    public static void requestHotWordAndService(HotServiceView hotServiceView,
                                                ServiceSearchBarView searchBarView) {
        if (!PcModeUtil.isMelneNixAgreed() || PcModeUtil.isBasicMode()) {
            SearchLog.info("HotWordAndServiceRequestUtil", "getHotWordAndServiceDataRequest : oversea disable or is not "
                    + "agree");
            return;
        }
        if (!shouldRequestHotData("HotServiceDataCommonInfo")) {
            return;
        }
        WeakReference<HotServiceView> weakHotServiceView = new WeakReference<>(hotServiceView);
        WeakReference<ServiceSearchBarView> weakBarView = new WeakReference<>(searchBarView);
        MainPageDataSource dataSource = new MainPageDataSource();
        // The data source is wrapped so that a response slower than 5 seconds ends the stream with
        // a timeout error instead of hanging.
        io.reactivex.rxjava3.core.Observable request = io.reactivex.rxjava3.core.Observable.create(dataSource).timeout(5000L, TimeUnit.MILLISECONDS);
        ExecutorService executor;
        // The shared pool is created lazily under a lock on CommonUtil.class, so concurrent first
        // calls create only one pool; later calls reuse it.
        synchronized (CommonUtil.class) {
            if (CommonUtil.cachedExecutor == null) {
                CommonUtil.cachedExecutor = CommonUtil.newThreadPool(3, 3);
            }
            executor = CommonUtil.cachedExecutor;
        }
        // Work runs on the pool, and results are delivered on the main thread so the observer can
        // update views directly.
        request.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(executor, false, false))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HotWordAndServiceObserver(weakHotServiceView, weakBarView));
    }

    /**
     * Objects.nonNull on the boxed primitives is always true, so in practice only a null or empty
     * message is rejected. The cost is wall-clock milliseconds since requestStartTime; for
     * example, a start at 1000 and a now of 1350 reports "350". This method reports event "1007";
     * reportTopServiceResult has the same shape with "1005".
     */
    public static void reportHotWordResult(long requestStartTime, int rcode, String message) {
        if (!Objects.nonNull(requestStartTime)
                || !Objects.nonNull(rcode)
                || !Objects.nonNull(message)
                || message.isEmpty()) {
            SearchLog.error("ShadingWordContentUtils", "reportHotWordResult::param error");
            return;
        }
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        long costTime = System.currentTimeMillis() - requestStartTime;
        // LinkedHashMap keeps insertion order, so the parameters reach sendEvent as time,
        // resultCode, errorBody.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
        params.put("time", String.valueOf(costTime));
        params.put("resultCode", String.valueOf(rcode));
        params.put("errorBody", message);
        reporter.sendEvent(1, "1007", params);
    }

    public static void reportTopServiceResult(long requestStartTime, int rcode, String message) {
        if (!Objects.nonNull(requestStartTime)
                || !Objects.nonNull(rcode)
                || !Objects.nonNull(message)
                || message.isEmpty()) {
            SearchLog.error("HotWordAndServiceRequestUtil", "reportTopServiceResult::param error");
            return;
        }
        HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
        long costTime = System.currentTimeMillis() - requestStartTime;
        LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
        params.put("time", String.valueOf(costTime));
        params.put("resultCode", String.valueOf(rcode));
        params.put("errorBody", message);
        reporter.sendEvent(1, "1005", params);
    }

    /**
     * An empty list returns early and leaves the previous cache intact; any other list clears the
     * whole preferences file first. The size written includes null entries, which are skipped, so
     * getHotServices later rebuilds those indices as objects full of empty strings. The caller
     * must pass the "HotServicesListInfo" file for getHotServices and getHotServicesCount to see
     * this data.
     */
    public static void saveHotServices(SharedPreferences preferences, List<AbilityBasicInfo> hotServices) {
        if (hotServices.isEmpty()) {
            return;
        }
        ImageLoaderContract logoLoaderManager = PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions();
        SharedPreferences.Editor shareEditor = preferences.edit();
        shareEditor.clear();
        AbilityBasicInfo hotService;
        AbilityIconUrlDef uadUrl;
        String uadJson;
        int size = hotServices.size();
        SearchLog.info("HotServiceUtils", "saveAllHotServicesList: dataSize=" + size);
        shareEditor.putInt("HotServicesListSize", size);
        // Each field is stored under its key prefix plus the list index, for example
        // "HotServicesItemAppName2" for the third entry. getHotServices uses the same keys, so
        // they must stay identical in both methods.
        for (int i = 0; i < size; i++) {
            hotService = hotServices.get(i);
            if (hotService != null) {
                shareEditor.putString("HotServicesItemAbilityId" + i, hotService.getAbilityId());
                shareEditor.putString("HotServicesItemAbilityName" + i, hotService.getAbilityName());
                shareEditor.putString("HotServicesItemModuleName" + i, hotService.getModuleName());
                shareEditor.putString("HotServicesItemAppName" + i, hotService.getAppName());
                shareEditor.putString("HotServicesItemPackageName" + i, hotService.getPackageName());
                shareEditor.putString("HotServicesItemServiceName" + i, hotService.getServiceName());
                shareEditor.putString("HotServicesItemVersionCode" + i, hotService.getVersionCode());
                shareEditor.putString("HotServicesItemFormDescription" + i, hotService.getBrief());
                shareEditor.putString("HotServicesContentId" + i, hotService.getContentId());

                uadUrl = hotService.getLogoUrl();
                // uadJson is reset for each entry so one entry's JSON never leaks into the next.
                // If serialization fails, a null is put, which removes the key, and getHotServices
                // then skips the logo.
                uadJson = null;
                if (uadUrl != null) {
                    try {
                        uadJson = new Gson().toJson(uadUrl);
                    } catch (JsonSyntaxException uadError) {
                        SearchLog.error("HotServiceUtils", "url to Json error");
                    }
                    shareEditor.putString("HotServicesItemUrls" + i, uadJson);
                    // Only the small icon is preloaded into Glide's cache, so the hot-service list
                    // can show it without waiting on the network; a missing context or any Glide
                    // exception only skips the preload.
                    ImageIcon iconInfo = uadUrl.getSmall();
                    if (iconInfo != null) {
                        if (!TextUtils.isEmpty(iconInfo.getUrl())) {
                            String url = iconInfo.getUrl();
                            ImageLoader imageLoader = (ImageLoader) logoLoaderManager;
                            try {
                                if (imageLoader.context == null) {
                                    SearchLog.error("GIL", "preload mContext null");
                                } else {
                                    RequestOptions options = new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                            .placeholder(imageLoader.placeholderRes);
                                    Glide.with(imageLoader.context).load(url).apply(options).preload();
                                }
                            } catch (Exception e) {
                                SearchLog.error("GIL", "preload image error");
                            }
                        }
                    }
                }
            }
        }
        // apply writes asynchronously; a read right after this returns the in-memory values, but
        // the file may not be on disk yet.
        shareEditor.apply();
    }

    /**
     * Writes into the same "HotWordInfo" file that getHotWords and getHotWordsCount read, under
     * its own key, so it does not disturb the stored words.
     */
    public static void saveInnerHotWordsIndex(Context context, int refreshIndex) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences =
                context.getSharedPreferences("HotWordInfo", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("innerHotWordsIndex", refreshIndex);
        editor.apply();
    }

    /**
     * A null or non-numeric flag makes parseInt throw, leaving 0, which hides the icon. Flags 1, 2
     * and 3 pick the three tag drawables and make the view visible; any other number hides it.
     */
    public static void setHotTagIcon(ImageView imageLogo, String flag) {
        if (imageLogo == null) {
            return;
        }
        int flagParsed = 0;
        try {
            flagParsed = Integer.parseInt(flag);
        } catch (NumberFormatException e) {
            SearchLog.error("ShadingWordContentUtils", "NumberFormatException");
        }
        imageLogo.setVisibility(View.VISIBLE);
        switch (flagParsed) {
            case 1:
                imageLogo.setImageResource(DrawableIds.img_hot);
                return;
            case 2:
                imageLogo.setImageResource(DrawableIds.img_new);
                return;
            case 3:
                imageLogo.setImageResource(DrawableIds.img_fei);
                return;
            default:
                imageLogo.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * The bundle is passed to the platform's static setLayoutParams with the selector 13. A
     * missing class or method makes this a no-op, and any reflective failure is logged and
     * swallowed.
     */
    public static void setPcLayoutParams(Bundle bundle) {
        try {
            Optional<?> optClass = CommonUtil.findClass("com.huawei.android.pc.HwPCManagerEx");
            if (!optClass.isPresent()) {
                return;
            }
            Optional<Method> optMethod = CommonUtil.findMethod((Class<?>) optClass.get(), "setLayoutParams",
                    int.class, Bundle.class);
            if (optMethod.isPresent()) {
                optMethod.get().invoke(optClass.get(), 13, bundle);
            }
        } catch (InvocationTargetException error) {
            SearchLog.error("PcWindowUtils", "setLayoutParams InvocationTargetException");
        } catch (Exception e) {
            SearchLog.error("PcWindowUtils", "setLayoutParams exception");
        }
    }

    /**
     * An empty word clears hotWordContent to null rather than keeping the last word, so readers
     * must null-check it.
     */
    public static void setHotWord(String handleHotWord, String iconId, String contentId) {
        if (TextUtils.isEmpty(handleHotWord)) {
            hotWordContent = null;
            SearchLog.error("ShadingWordContentUtils", "hotWord empty");
            return;
        }
        SearchLog.info("ShadingWordContentUtils", "hotWord valid");
        hotWordContent = new ShadingWordContent();
        hotWordContent.setShadingWord(handleHotWord);
        hotWordContent.setShadingMarkId(iconId);
        hotWordContent.setContentId(contentId);
    }

    /**
     * The throttle window is 600000 ms, ten minutes. A fetch recorded 3 minutes ago gives a span
     * of 180000 and returns false. With no stored time the default 0 makes the span huge, and a
     * negative span from a clock set back also passes, so both return true. A missing context
     * returns false.
     */
    public static boolean shouldRequestHotData(String sharedPreName) {
        long lastFetchTime;
        Context appContext = CommonUtil.getProviderContext();
        if (appContext == null) {
            SearchLog.info("HotWordAndServiceRequestUtil", "shouldRequest appContext is null");
            return false;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(sharedPreName, 0);
        lastFetchTime = preferences.getLong("NewLastTimeRequestHotServiceData", 0L);
        long timeSpan = System.currentTimeMillis() - lastFetchTime;
        if ((timeSpan < 600000) && (timeSpan > 0)) {
            SearchLog.info("HotWordAndServiceRequestUtil", " Should not request hotData");
            return false;
        }
        SearchLog.info("HotWordAndServiceRequestUtil", "Should request hotData");
        return true;
    }

    /**
     * Does nothing outside PC mode. When the current launch carried bounds (pcWindowWidth above
     * 0), the gallery reuses them; otherwise a docked window is computed. Both paths pass
     * isStartByParent=true, so activityStartFrom becomes "FaSearch". Returns false on a null
     * context, when not in PC mode, or when the launch throws one of the three caught exceptions.
     */
    public static boolean startMelneNixPcActivity(Context context) {
        if (context == null) {
            return false;
        }
        if (!PcModeState.pcMode) {
            return false;
        }
        try {
            Intent intent = new Intent("Intent.ACTION_VIEW");
            intent.setClassName("com.huawei.ohos.melnenix",
                    "com.huawei.abilitygallery.ui.pc.PcAbilityGalleryActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            IntentExEx.addHwFlags(intent, 33554432);
            Optional<ActivityOptions> optOption;
            SearchLog.info("PcWindowUtils", "startMelneNixPcActivity getPcWindowWidth = " + PcModeState.pcWindowWidth);
            if (PcModeState.pcWindowWidth > 0.0f) {
                optOption = getFaLaunchOptions(context, intent, true);
            } else {
                optOption = getFaLaunchOptionsCalculated(intent, context, true);
            }
            ActivityOptions options = optOption.orElse(null);
            ContextCompat.startActivity(context, intent, (options != null) ? options.toBundle() : null);
            // Non-PC activities are finished only after startActivity returned without throwing,
            // so a failed launch leaves the current screen in place.
            PcModeState.finishNonPcActivities(true);
        } catch (ActivityNotFoundException activity) {
            SearchLog.error("PcWindowUtils", "startMelneNixPcActivity ActivityNotFoundException");
            return false;
        } catch (SecurityException security) {
            SearchLog.error("PcWindowUtils", "startMelneNixPcActivity SecurityException");
            return false;
        } catch (IllegalStateException state) {
            SearchLog.error("PcWindowUtils", "startMelneNixPcActivity IllegalStateException");
            return false;
        }
        return true;
    }

    /**
     * The intent is marked with pc_start_by_self so the started activity's startPcTransferActivity
     * declines to reroute it. isStartByParent=false keeps the incoming activityStartFrom value
     * instead of overwriting it with "FaSearch".
     */
    public static void startSearchPcActivity(Activity activity, Intent intent) {
        SearchLog.info("PcWindowUtils", "startSearchPcActivity");
        if (intent == null) {
            intent = new Intent("Intent.ACTION_VIEW");
        }
        intent.setClassName(activity, "com.huawei.ohos.melnenix.search.PcSearchServiceActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("pc_start_by_self", true);
        IntentExEx.addHwFlags(intent, 33554432);
        ActivityOptions options =
                getFaLaunchOptionsCalculated(intent, activity, false).orElse(null);
        ContextCompat.startActivity(activity, intent, (options != null) ? options.toBundle() : null);
    }

    /**
     * The flag travels under "status_bar_menu_status" through setPcLayoutParams, which already
     * swallows reflective failures; the catches here cover the bundle work and logging.
     */
    public static void updateSystemStatus(boolean isSystemStatus) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("status_bar_menu_status", isSystemStatus);
            setPcLayoutParams(bundle);
            SearchLog.info("PcWindowUtils", "updateSystemStatus:" + isSystemStatus + " bundle:" + bundle);
        } catch (NoSuchMethodError noSuchMethodError) {
            SearchLog.error("PcWindowUtils", "updateSystemStatus no such method");
        } catch (Exception e) {
            SearchLog.error("PcWindowUtils", "updateSystemStatus exception");
        }
    }

    /**
     * Only tablets get adjusted; any missing context, resources or configuration returns
     * originColumns. Orientation 1 is portrait and 2 is landscape (the Configuration constants).
     * Portrait with more than 8 total columns gives 3, and landscape with fewer than 12 gives 4.
     * Traced from getDisplayColumnCount: total 8 with origin 3 gives 3 in portrait and 4 in
     * landscape; total 12 with origin 4 gives 3 in portrait and stays 4 in landscape.
     */
    public static int getAdjustedColumnCount(int total, int originColumns) {
        int columnSize = originColumns;
        Context appContext = CommonUtil.getProviderContext();
        if (appContext == null) {
            return columnSize;
        }
        if (!PcModeState.isTablet(appContext)) {
            return columnSize;
        }
        Resources resources = appContext.getResources();
        if (resources == null) {
            return columnSize;
        }
        Configuration config = resources.getConfiguration();
        if (config == null) {
            return columnSize;
        }
        if (config.orientation == 1) {
            if (total > 8) {
                columnSize = 3;
            }
        } else if ((config.orientation == 2) && (total < 12)) {
            columnSize = 4;
        }
        return columnSize;
    }

    /**
     * Outside PC mode nothing is attached. Otherwise the listener is wrapped in RightMouseListener
     * and installed as the view's generic motion listener, replacing any listener set before.
     */
    public static void setRightMouseHandler(View view, RightMouseClickListener listener) {
        if (!PcModeState.pcMode) {
            return;
        }
        if (view == null) {
            SearchLog.error("PcWindowUtils", "dealWithRightMouseInPc parameter exception");
            return;
        }
        view.setOnGenericMotionListener(new RightMouseListener(listener));
    }

    /**
     * Uses commit rather than apply, so the result reflects whether the clear reached storage;
     * false is also returned when no context is available.
     */
    public static boolean clearHotWordPreferences(String sharedPreName) {
        boolean hotWordClearSuccess = false;
        Context appContext = CommonUtil.getProviderContext();
        if (appContext == null) {
            SearchLog.error("ShadingWordContentUtils", "deleteHotWordFromSharedPreferences context is null");
            return false;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(sharedPreName, 0);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.clear();
                hotWordClearSuccess = editor.commit();
            }
        }
        return hotWordClearSuccess;
    }

    /**
     * Returns 0 when the context is missing or nothing was saved. getHotServices loops this many
     * times, so the count alone decides how many entries are rebuilt.
     */
    public static int getHotServicesCount() {
        int hotServicesCount;
        Context appContext = CommonUtil.getProviderContext();
        if (appContext != null) {
            SharedPreferences preferences = appContext.getSharedPreferences("HotServicesListInfo", 0);
            hotServicesCount = preferences.getInt("HotServicesListSize", 0);
        } else {
            hotServicesCount = 0;
        }
        return hotServicesCount;
    }

    /**
     * Only totals of 12 and 8 are adjusted, with starting columns 4 and 3; any other total, or a
     * null context, keeps the default of 2.
     */
    public static int getDisplayColumnCount(Context context) {
        int columnSize = 2;
        if (context == null) {
            return columnSize;
        }
        int effectColumnCount = PcModeState.getTotalColumnCount(3, context);
        if (effectColumnCount == 12) {
            columnSize = getAdjustedColumnCount(effectColumnCount, 4);
        } else if (effectColumnCount == 8) {
            columnSize = getAdjustedColumnCount(effectColumnCount, 3);
        }
        return columnSize;
    }

    /**
     * A total of 0 returns the full screen width minus a 16dp margin, which also avoids dividing
     * by zero below. Otherwise the flexible width is the screen share of the content columns minus
     * the margin. For example, screen 1600 with 8 of 12 columns gives a ratio of 0.667 and about
     * 1066 minus the margin. The grid column width wins unless it is smaller than both that width
     * and the share at ratio minus 0.2 (about 746 here).
     */
    public static int getContentWidth() {
        int contentWidth;
        Context context = CommonUtil.getProviderContext();
        int effectTotal = PcModeState.getTotalColumnCount(3, context);
        int contentColumnCount = ScreenColumns.getColumnCountByTotal(effectTotal);
        int screenXsm = PcModeState.getScreenWidth();
        if (effectTotal == 0) {
            return screenXsm - UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
        }
        int contentColumnWidth = (int) PcModeState.getColumnWidth(3, CommonUtil
                .getProviderContext(), contentColumnCount);
        float flexColumnRatio = (contentColumnCount * 1.0f) / effectTotal;
        contentWidth = ((int) ((float) screenXsm * flexColumnRatio))
                - UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp);
        if ((contentColumnWidth < contentWidth) && (contentColumnWidth < ((int) ((flexColumnRatio - 0.2f)
                * (float) screenXsm)))) {
            contentColumnWidth = contentWidth;
        }
        SearchLog.info("ScreenSizeUtils", "2 getContentWidth=" + contentColumnWidth);
        return contentColumnWidth;
    }

    /**
     * Works like getContentWidth but with column type 0, a caller-chosen column count and a 12dp
     * margin. A total of 0 returns the screen width minus 12dp.
     */
    public static int getContentWidthForColumns(int columnCount) {
        int width;
        Context context = CommonUtil.getProviderContext();
        int effectTotal = PcModeState.getTotalColumnCount(0, context);
        int screenXsm = PcModeState.getScreenWidth();
        if (effectTotal == 0) {
            return screenXsm - UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
        }
        int contentColumnWidth = (int) PcModeState.getColumnWidth(0, CommonUtil.getProviderContext(), columnCount);
        float flexColumnRatio = (columnCount * 1.0f) / effectTotal;
        width = ((int) ((float) screenXsm * flexColumnRatio))
                - UiUtil.getDimensionPixelSize(DimenRes.ui_12_dp);
        if ((contentColumnWidth < width) && (contentColumnWidth < ((int) ((flexColumnRatio - 0.2f) * (float)
                screenXsm)))) {
            contentColumnWidth = width;
        }
        SearchLog.info("ScreenSizeUtils", "getContentWidth=" + contentColumnWidth);
        return contentColumnWidth;
    }

    /**
     * Returns 0, the default display, when the SDK level is below 25, the context is null, or
     * ActivityManagerEx throws; callers use the result as the launch display.
     */
    public static int getDisplayId(Context context) {
        if (!isEmuiSdkAtLeast25()) {
            return 0;
        }
        if (context == null) {
            return 0;
        }
        try {
            return ActivityManagerEx.getDisplayId(context);
        } catch (Exception error) {
            SearchLog.error("PcWindowUtils", "getDisplayId exception");
            return 0;
        }
    }

    /**
     * Returns -1 for a null context, a non-positive count or a negative spacing; callers must
     * check for it. Integer division truncates; for example, content width 1000, padding 24, 3
     * columns and spacing 12 give (1000 - 48 - 24) / 3 = 309.
     */
    public static int calcColumnWidth(Context context, int columnCount, int padding, int columnSpace) {
        if ((context == null) || (columnCount <= 0) || (columnSpace < 0)) {
            SearchLog.error("ResourceUtil", "style parameters invalid");
            return -1;
        }
        int contentWidth = getContentWidth();
        // (子页面卡片宽度 - 左右边距 - (列数 - 1) * 列间距) / 列数
        return (contentWidth - padding * 2 - (columnCount - 1) * columnSpace) / columnCount;
    }

    /**
     * The set's iteration order is unspecified, so field order in the joined string follows the
     * HashSet, not insertion order. Null infos are dropped, and an empty set gives "".
     */
    public static String buildExposeIds(HashSet<SearchViewExposeInfo> exposeInfos, int mode) {
        return "" + exposeInfos.stream().filter(Objects::nonNull)
                .map(new ViewExposeMetricMapper(mode))
                .collect(Collectors.joining(COMMA));
    }

    /**
     * Field types 0 to 3 return the raw value, which may be null. Types 4, 5, 8 and 12 fall back
     * to NA when empty, and type 9 echoes total. Type 6, and any other unlisted code, returns NA.
     */
    public static String getIndexableField(IndexableObject object, int fieldType, int total) {
        switch (fieldType) {
            case 0:
                return object.getTitle();
            case 1:
                return object.getReserved1();
            case 2:
                return object.getReserved2();
            case 3:
                return object.getReserved3();
            case 4:
                if (!TextUtils.isEmpty(object.getVersionCode())) {
                    return object.getVersionCode();
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(object.getFormName())) {
                    return object.getFormName();
                }
                break;
            // Reserved4 values 10, 20, 30 and 40 are the same source codes getColumnName maps to
            // video, weather, finance and service. These, or reserved4 2 with item type 1, report
            // "0"; everything else reports "1".
            case 7:
                return ((object.getReserved4() == 20)
                        || (object.getReserved4() == 10)
                        || (object.getReserved4() == 30)
                        || (object.getReserved4() == 40)
                        || ((object.getReserved4() == 2) && (object.getItemType() == 1)))
                        ? "0" : "1";
            case 8:
                if (!TextUtils.isEmpty(object.getDimen())) {
                    return object.getDimen();
                }
                break;
            case 9:
                return String.valueOf(total);
            case 12:
                if (!TextUtils.isEmpty(object.getContentId())) {
                    return object.getContentId();
                }
                break;
            default:
                return NOT_AVAILABLE;
        }
        return NOT_AVAILABLE;
    }

    /**
     * Reuses the bounds, display and scale that initPcParams stored rather than computing new
     * ones, so it only makes sense after a launch that carried PC extras. A null context or intent
     * gives an empty result. A child launched by its parent gets plain options; otherwise the
     * custom open and close animations are applied.
     */
    public static Optional<ActivityOptions> getFaLaunchOptions(Context context, Intent intent, boolean isStartByParent) {
        SearchLog.info("PcWindowUtils", "getFaLaunchOptions");
        if ((context == null) || (intent == null)) {
            return Optional.empty();
        }
        // The Rect arguments are left, top, right, bottom, taken from the fields initPcParams
        // filled.
        Rect pcRectInfo = new Rect(PcModeState.pcWindowLeft, PcModeState.pcWindowTop,
                PcModeState.pcWindowRight, PcModeState.pcWindowBottom);
        int display = PcModeState.pcDisplayId;
        putPcWindowExtras(pcRectInfo, intent, display, PcModeState.pcWindowScale);
        intent.putExtra("activityStartFrom", "FaSearch");
        ActivityOptions options = isStartByParent ? ActivityOptions.makeBasic() :
                ActivityOptions.makeCustomAnimation(context, AnimationResIds.act_start,
                        AnimationResIds.act_close);
        options.setLaunchDisplayId(display);
        options.setLaunchBounds(pcRectInfo);
        return Optional.of(options);
    }

    public static Optional<ActivityOptions> getFaLaunchOptionsCalculated(Intent intent, Context context, boolean isStartByParent) {
        SearchLog.info("PcWindowUtils", "getFaLaunchOptionsCalculate");

        // The shadow extents are derived from the offsets and radius. For example, radius 30, x
        // offset 0 and y offset 10 give left 30, top 20, right 30, bottom 40. They are stored in
        // the static fields as a side effect of each call.
        int shadowXOffset = UiUtil.getDimensionPixelSize(DimenRes.pc_shadow_xOffset);
        int shadowYOffset = UiUtil.getDimensionPixelSize(DimenRes.pc_window_shadow_yOffset);
        int shadowRadius = UiUtil.getDimensionPixelSize(DimenRes.pc_window_shadow_radius);

        shadowLeft = shadowRadius - shadowXOffset;
        shadowTop = shadowRadius - shadowYOffset;
        shadowRight = shadowXOffset + shadowRadius;
        shadowBottom = shadowRadius + shadowYOffset;

        int dockWidth;
        int leftMargin;
        int screenWidth = PcModeState.getScreenWidth();
        Optional<DisplayMetrics> optDisplay = PcModeState.getDisplayMetrics();
        int screenHeight = optDisplay.isPresent() ? optDisplay.get().heightPixels : 0;
        optDisplay = PcModeState.getDisplayMetrics();
        // Without display metrics the density defaults to 480, which selects the 480dpi dock width
        // and margin; only exact 560 and 530 pick their own dimensions.
        int densityDpi = optDisplay.isPresent() ? optDisplay.get().densityDpi : 480;
        SearchLog.info("U", "getScreenDpi densityDpi = " + densityDpi);
        if (densityDpi == 560) {
            dockWidth = UiUtil.getDimensionPixelSize(DimenRes.pc_dock_controlcenter_layout_width_560dpi);
        } else if (densityDpi == 530) {
            dockWidth = UiUtil.getDimensionPixelSize(DimenRes.pc_dock_controlcenter_layout_width_530dpi);
        } else {
            dockWidth = UiUtil.getDimensionPixelSize(DimenRes.pc_dock_controlcenter_layout_width_480dpi);
        }
        // Traced with screen height 2000 and the shadows above: height is 1800 + 20 + 40 = 1860,
        // and finalHeight adds top and bottom again for 1920. The window width is the dock width
        // plus left and right shadow.
        float height = (screenHeight * 0.9f) + shadowTop + shadowBottom;
        float width = dockWidth + shadowLeft + shadowRight;
        float finalHeight = shadowTop + height + shadowBottom;

        int topMargin = (int) UiUtil.getDimension(context, DimenRes.pc_status_bar_height);
        if (densityDpi == 560) {
            leftMargin = UiUtil.getDimensionPixelSize(DimenRes.menu_min_side_margin_560dpi);
        } else if (densityDpi == 530) {
            leftMargin = UiUtil.getDimensionPixelSize(DimenRes.menu_min_side_margin_530dpi);
        } else {
            leftMargin = UiUtil.getDimensionPixelSize(DimenRes.menu_min_side_margin_480dpi);
        }
        int menuPadding = UiUtil.getDimensionPixelSize(context, DimenRes.menu_top_padding);

        SearchLog.info("PcWindowUtils", "getFaLaunchOptionsCalculate screenWidth=" + screenWidth
                + ", screenHeight=" + screenHeight + ", faHeight=" + finalHeight + ", faWidth=" + width
                + ", faRealWidth" + dockWidth + ", faRealHeight" + height + ", pc_status_bar_height = "
                + topMargin + ", pc_menu_right_margin = " + menuPadding
                + ", pc_menu_topPadding =" + menuPadding);
        // Width and height are divided by the zoom scale, which getWindowZoomScale keeps above 0.
        // For example, a width of 800 at scale 0.62 gives bounds about 1290 wide, presumably
        // scaled back by the window manager.
        float scale = getWindowZoomScale();
        Rect rectInfo;
        float rectLeft;
        float rectTop;
        // In right-to-left layouts the window sits at the left edge: left is the side margin minus
        // the right shadow, clamped at 0. Otherwise it sits at the right edge, ending one dock
        // width plus margin plus left shadow before the screen edge.
        if (UiUtil.isRtlLayout()) {
            rectLeft = (leftMargin > shadowRight) ? (leftMargin - shadowRight) : 0.0f;
            rectTop = topMargin + menuPadding - shadowTop;
            rectInfo = new Rect((int) rectLeft, (int) rectTop,
                    (int) (width / scale + rectLeft), (int) (finalHeight / scale + rectTop));
        } else {
            rectLeft = screenWidth - dockWidth - leftMargin - shadowLeft;
            rectTop = topMargin + menuPadding;
            // In this branch only the rect's top subtracts shadowTop; the bottom is computed from
            // rectTop before that subtraction.
            rectInfo = new Rect((int) rectLeft, (int) (rectTop - shadowTop),
                    (int) (width / scale + rectLeft), (int) (finalHeight / scale + rectTop));
        }
        int display = getDisplayId(context);
        // The computed bounds and scale go into the intent so the launched activity's initPcParams
        // sees a non-zero window size and later reuses these bounds.
        putPcWindowExtras(rectInfo, intent, display, scale);
        String source;
        if (isStartByParent) {
            source = "FaSearch";
        } else {
            source = PcModeState.activityStartFrom;
        }
        intent.putExtra("activityStartFrom", source);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(display);
        options.setLaunchBounds(rectInfo);
        return Optional.of(options);
    }

    /**
     * Mode 0 reads the type name without a null check, so finance must be non-null there. Mode 9
     * echoes order, and unlisted modes give NA. Modes 7 and 10 inspect only the first jump link: 7
     * gives "1" for an unhandled deep link, "0" for a valid link, or "". Mode 10 gives the deep
     * link itself, or package, module and service names joined by "&&" or "|", or "".
     */
    public static String getFinanceField(FinanceItem finance, FinanceInfo info, int mode, int order, boolean isDelimiter) {
        if (mode == 0) {
            return finance.getTypeName();
        }
        if (mode == 7) {
            String status = "";
            if (finance != null) {
                CpConfig cp = finance.getCpConfig();
                if (cp != null) {
                    List<JumpLink> links = cp.getJumpLinks();
                    if (!PcModeState.isListEmpty(links)) {
                        JumpLink link = links.get(0);
                        if (link != null) {
                            String deepLink = link.getDeepLinkUrl();
                            if (PcModeUtil.isDeepLinkUnhandled(CommonUtil.getProviderContext(), deepLink)) {
                                status = FILTERED_NAME;
                            } else if (PcModeUtil.isLinkValid(link)) {
                                status = CLICK;
                            }
                        }
                    }
                }
            }
            return status;
        }
        if (mode == 9) {
            return String.valueOf(order);
        }
        if (mode == 10) {
            String status = "";
            if (finance != null) {
                CpConfig cp = finance.getCpConfig();
                if (cp != null) {
                    List<JumpLink> links = cp.getJumpLinks();
                    if (!PcModeState.isListEmpty(links)) {
                        JumpLink link = links.get(0);
                        if (link != null) {
                            String deepLink = link.getDeepLinkUrl();
                            if (PcModeUtil.isDeepLinkUnhandled(CommonUtil.getProviderContext(), deepLink)) {
                                status = deepLink;
                            } else if (PcModeUtil.isLinkValid(link)) {
                                // With the delimiter form, package "p", module "m" and service "s"
                                // give "p&&m&&s"; the default form gives "p|m|s", which would
                                // split apart inside a "|"-joined expose string.
                                status = isDelimiter ? link.getPackageName() + BOTTOM_1 + link.getModuleName() +
                                        BOTTOM_1 + link.getServiceName() :
                                        link.getPackageName() + COMMA + link.getModuleName() + COMMA +
                                                link.getServiceName();
                            }
                        }
                    }
                }
            }
            return status;
        }
        return NOT_AVAILABLE;
    }

    /**
     * A fresh counter is created per call and handed to the mapper, so any positions it assigns
     * start at 0 for each string and follow the HashSet's iteration order.
     */
    public static String buildFinanceExposeString(HashSet<SearchViewExposeInfo> exposeInfos, FinanceInfo info, int mode) {
        AtomicInteger order = new AtomicInteger(0);
        return "" + exposeInfos.stream().filter(Objects::nonNull)
                .map(new FinanceItemMapper(order, info, mode))
                .collect(Collectors.joining(COMMA));
    }

    /**
     * LinkedHashMap keeps the keys in insertion order for the reporter. source is always "1", and
     * form_description always becomes NA because getIndexableField has no case for field 6. data
     * must be non-null since its source type and keyword are read directly.
     */
    public static LinkedHashMap<String, String> buildReportParams(IndexableObject info, int total, int order, int source, SearchResultItem data) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
        params.put("session_id", HiAnalyticsReporter.sessionId);
        params.put("mode", PcModeUtil.getModeName());
        params.put(COLUMN_FEATURE, getColumnName(source));
        params.put(SEARCH_TYPE, String.valueOf(data.sourceType));
        params.put("position", String.valueOf(order));
        params.put(SOURCE, "1");
        params.put("title", getIndexableField(info, 0, total));
        params.put("package_name", getIndexableField(info, 1, total));
        params.put("module_name", getIndexableField(info, 2, total));
        params.put("ability_name", getIndexableField(info, 3, total));
        params.put("version_code", getIndexableField(info, 4, total));
        params.put(FORM_NAME, getIndexableField(info, 5, total));
        params.put(EXPOSE_BRIEF, getIndexableField(info, 6, total));
        params.put(REPORT_ORDER, getIndexableField(info, 9, total));
        params.put(REPORT_TYPE, getIndexableField(info, 7, total));
        params.put(REPORT_SIZE, getIndexableField(info, 8, total));
        params.put("keyWord", data.getKeyword());
        String contentId = info.getContentId();
        if (!TextUtils.isEmpty(contentId)) {
            params.put("contentid", contentId);
        } else {
            params.put("contentid", NOT_AVAILABLE);
        }
        return params;
    }

    /**
     * Mirrors saveHotServices key by key. Missing strings come back as "", and a blank or
     * unparsable logo JSON leaves the logo unset rather than failing the whole list. A missing
     * context returns an empty list, and the stored count decides the list length.
     */
    public static List<AbilityBasicInfo> getHotServices() {
        int hotServicesCount;
        ArrayList<AbilityBasicInfo> hotServicesList = new ArrayList<>(10);
        Context appContext = CommonUtil.getProviderContext();
        if (appContext == null) {
            SearchLog.error("HotServiceUtils", "getHotKeysFromSharedPreferences appContext is null");
            return hotServicesList;
        }
        SharedPreferences preferences =
                appContext.getSharedPreferences("HotServicesListInfo", 0);
        hotServicesCount = getHotServicesCount();
        for (int i = 0; i < hotServicesCount; i++) {
            AbilityBasicInfo hotService = new AbilityBasicInfo();
            hotService.setAbilityId(preferences.getString("HotServicesItemAbilityId" + i, ""));
            hotService.setAbilityName(preferences.getString("HotServicesItemAbilityName" + i, ""));
            hotService.setModuleName(preferences.getString("HotServicesItemModuleName" + i, ""));
            hotService.setAppName(preferences.getString("HotServicesItemAppName" + i, ""));
            hotService.setPackageName(preferences.getString("HotServicesItemPackageName" + i, ""));
            hotService.setServiceName(preferences.getString("HotServicesItemServiceName" + i, ""));
            hotService.setVersionCode(preferences.getString("HotServicesItemVersionCode" + i, ""));
            hotService.setBrief(preferences.getString("HotServicesItemFormDescription" + i, ""));
            hotService.setContentId(preferences.getString("HotServicesContentId" + i, ""));

            String uadJson = preferences.getString("HotServicesItemUrls" + i, "");
            boolean isUadEmpty = (uadJson == null) || (uadJson.trim().length() == 0);
            if (!isUadEmpty) {
                try {
                    AbilityIconUrlDef uad =
                            new Gson().fromJson(uadJson, AbilityIconUrlDef.class);
                    hotService.setLogoUrl(uad);
                } catch (JsonSyntaxException uadError) {
                    SearchLog.error("HotServiceUtils", "get icon url from json failed");
                }
            }
            hotServicesList.add(hotService);
        }
        return hotServicesList;
    }

    /**
     * The count comes from getHotWordsCount on the same "HotWordInfo" file. Missing names, icon
     * ids or content ids become "", so entries are never null.
     */
    public static List<ShadingWordContent> getHotWords() {
        int hotWordCount;
        ArrayList<ShadingWordContent> hotWordList = new ArrayList<>(10);
        Context appContext = CommonUtil.getProviderContext();
        if (appContext == null) {
            SearchLog.error("ShadingWordContentUtils", "getHotKeysFromSharedPreferences appContext is null");
            return hotWordList;
        }
        SharedPreferences preferences = appContext.getSharedPreferences("HotWordInfo", 0);
        hotWordCount = getHotWordsCount();
        for (int i = 0; i < hotWordCount; i++) {
            ShadingWordContent hotWord = new ShadingWordContent();
            hotWord.setShadingWord(preferences.getString("HotWordName" + i, ""));
            hotWord.setShadingMarkId(preferences.getString("HotWordIconId" + i, ""));
            hotWord.setContentId(preferences.getString("contentid" + i, ""));
            hotWordList.add(hotWord);
        }
        return hotWordList;
    }

    public static int getHotWordsCount() {
        int hotServicesCount;
        Context appContext = CommonUtil.getProviderContext();
        if (appContext != null) {
            SharedPreferences preferences = appContext.getSharedPreferences("HotWordInfo", 0);
            hotServicesCount = preferences.getInt("HotWordListSize", 0);
        } else {
            hotServicesCount = 0;
        }
        return hotServicesCount;
    }

    /**
     * The selector is passed to the platform's static getLayoutParams. The second argument sent is
     * always null, whatever bundle the caller passes. Any result that is not a Bundle, a lookup
     * failure or an exception gives an empty Optional.
     */
    public static Optional<Bundle> getPcLayoutParams(int lauchFromType, Bundle bundle) {
        try {
            Optional<?> optClass = CommonUtil.findClass("com.huawei.android.pc.HwPCManagerEx");
            if (!optClass.isPresent()) {
                return Optional.empty();
            }
            Optional<Method> optMethod = CommonUtil.findMethod((Class<?>) optClass.get(), "getLayoutParams",
                    int.class, Bundle.class);
            if (!optMethod.isPresent()) {
                return Optional.empty();
            }
            Object result = optMethod.get().invoke(optClass.get(), lauchFromType, null);
            if (result instanceof Bundle) {
                return Optional.of((Bundle) result);
            }
        } catch (InvocationTargetException error) {
            SearchLog.error("PcWindowUtils", "getLayoutParams InvocationTargetException");
        } catch (Exception e) {
            SearchLog.error("PcWindowUtils", "getLayoutParams exception");
        }
        return Optional.empty();
    }

    /**
     * Unlike getFinanceField, an unlisted mode throws IllegalStateException, so callers must pass
     * only modes 0 to 5, 7, 9, 10 or 13. Modes 1 to 5 and 13 report exposure timings and area as
     * strings. video must be non-null for every mode, and info for modes 7 and 10.
     */
    public static String getVideoField(VideoItem video, VideoInfo info, int mode, int order, boolean isDelimiter) {
        String status;
        String deepLink;
        CpConfig cp;
        switch (mode) {
            case 0:
                return video.getTitle();
            case 1:
                return String.valueOf(video.getExposeTotalTime());
            case 2:
                return String.valueOf(video.getFiveAreaTime());
            case 3:
                return String.valueOf(video.getTenAreaTime());
            case 4:
                return String.valueOf(video.getTwentyAreaTime());
            case 5:
                return String.valueOf(video.getFiftyAreaTime());
            // The deep link is checked before the jump links. Precedence: unhandled deep link
            // gives "1", then a valid first jump link gives "0", then a non-empty H5 URL gives
            // "2", else "". Mode 10 follows the same order, returning the deep link, the joined
            // link names or the H5 URL.
            case 7:
                status = "";
                deepLink = video.getDeepLinkUrl();
                cp = info.getVideoConfig();
                if (PcModeUtil.isDeepLinkUnhandled(CommonUtil.getProviderContext(), deepLink)) {
                    status = FILTERED_NAME;
                } else {
                    if (cp != null) {
                        List<JumpLink> links = cp.getJumpLinks();
                        if (!PcModeState.isListEmpty(links) && (links.get(0) != null)) {
                            if (PcModeUtil.isLinkValid(links.get(0))) {
                                return CLICK;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(video.getH5Url())) {
                        status = FILTERED_TYPE;
                    }
                }
                return status;
            case 9:
                return String.valueOf(order);
            case 10:
                deepLink = video.getDeepLinkUrl();
                status = "";
                cp = info.getVideoConfig();
                if (PcModeUtil.isDeepLinkUnhandled(CommonUtil.getProviderContext(), deepLink)) {
                    status = deepLink;
                } else {
                    if (cp != null) {
                        List<JumpLink> links = cp.getJumpLinks();
                        if (!PcModeState.isListEmpty(links) && (links.get(0) != null)) {
                            if (PcModeUtil.isLinkValid(links.get(0))) {
                                return isDelimiter ? links.get(0).getPackageName() + BOTTOM_1 +
                                        links.get(0).getModuleName() + BOTTOM_1 +
                                        links.get(0).getServiceName() :
                                        links.get(0).getPackageName() + COMMA + links.get(0).getModuleName() + COMMA +
                                                links.get(0).getServiceName();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(video.getH5Url())) {
                        status = video.getH5Url();
                    }
                }
                return status;
            case 13:
                return String.valueOf(video.getExposeMaxArea());
            default:
                break;
        }
        throw new IllegalStateException("Unexpected value: " + mode);
    }

    /**
     * A schema id of "1" limits the string to the first 3 non-null videos, and any other id to 4.
     * getVideoConfig must not be null here. The counter starts at 0 for each call and is shared
     * with the converter.
     */
    public static String buildVideoExposeString(VideoInfo info, int mode) {
        AtomicInteger order = new AtomicInteger(0);
        int videoNum = TextUtils.equals("1", info.getVideoConfig().getSchemaId()) ? 3 : 4;
        return "" + info.getVideoItems().stream().filter(Objects::nonNull)
                .limit((long) videoNum)
                .map(new VideoItemConverter(order, info, mode))
                .collect(Collectors.joining(COMMA));
    }

    /**
     * Same pattern as the other expose builders: null infos are dropped, the mapper gets a
     * per-call counter, and the results are joined with "|" in the HashSet's iteration order.
     */
    public static String buildServiceExposeString(HashSet<SearchViewExposeInfo> exposeInfos, int mode) {
        AtomicInteger order = new AtomicInteger(0);
        return "" + exposeInfos.stream().filter(Objects::nonNull)
                .map(new ExposeInfoFieldMapper(order, mode))
                .collect(Collectors.joining(COMMA));
    }

    /**
     * type is handed unchanged to SuggestionMapper; an empty set gives "".
     */
    public static String buildExposeOrderString(HashSet<SearchViewExposeInfo> exposeInfos, int type) {
        AtomicInteger order = new AtomicInteger(0);
        return "" + exposeInfos.stream().filter(Objects::nonNull)
                .map(new SuggestionMapper(order, type))
                .collect(Collectors.joining(COMMA));
    }

    /**
     * Unknown source codes, including 0, fall through to "services discovery", so a new source
     * code reports as discovery until it is added here.
     */
    public static String getColumnName(int source) {
        if (source == 20) {
            return "video";
        }
        if (source == 10) {
            return "weather";
        }
        if (source == 30) {
            return "finance";
        }
        if (source == 40) {
            return "service";
        }
        if (source == 100) {
            return POPULAR_SERVICES;
        }
        if (source == 3) {
            return "service card";
        }
        if (source == 90) {
            return "no result";
        }
        if (source == 110) {
            return "content card";
        }
        return "services discovery";
    }

}
