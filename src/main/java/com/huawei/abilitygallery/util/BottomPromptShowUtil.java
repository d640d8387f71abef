/*
 * Decides whether to show a floating indicator along the bottom of the screen, shows or dismisses
 * it, labels the scene and reports a trigger event. showBottomPromptView drives the flow. It may
 * refresh the foreground package and class, then checks the OS major version,
 * VersionUtil.isOversea and a blacklist. After that it checks for a DS return, split screen,
 * single-hand mode or a whitelisted activity. The first of these that matches sets
 * sSceneShowTimeType, which getWindowShowTime uses to pick how long the window stays. All state is
 * static and shared, and the background report task reads it when it runs.
 */
package com.huawei.abilitygallery.util;

import android.app.ActivityManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;

import app.util.LogHelper;
import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.common.support.EmptyMetricsListener;
import app.ui.bottomindicate.BottomFloatIndicateWindow;
import app.ui.bottomindicate.BottomPromptExposureReportTask;
import app.ui.bottomindicate.IndicatorAnimCallback;
import gallery.app.widget.resource.core.R;

import com.huawei.abilitygallery.support.expose.entities.EntryConfigShowTimeBean;
import com.huawei.abilitygallery.ui.view.BottomIndicateAnimView;
import com.huawei.android.app.ActivityManagerEx;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

public class BottomPromptShowUtil {
    private static final String TAG = "BottomPromptShowUtil";

    private static final String HAND_RIGHT = "right";

    private static final String HAND_LEFT = "left";

    /**
     * Minimum number of parts a flattened component name must split into before both the package
     * and the class are taken from it.
     */
    private static final int PACKAGENAME_NUM = 2;

    private static final String WHITE_BLACK_JSON_KEY_CLASS = "class";

    private static final String WHITE_BLACK_JSON_KEY_PKG = "pkg";

    /**
     * Show durations in milliseconds, used when no usable configured value exists;
     * getDefaultShowTime chooses among them.
     */
    private static final int DELAY_MILLIS = 2 * 1000;

    private static final int DELAY_MILLIS_DS = 1 * 1000;

    private static final int DELAY_MILLIS_ZERO = 0;

    /**
     * Lowest accepted OS major version: "3.1" gives major 3 and passes, while "2.9" fails.
     */
    private static final int OHOS_VERSION = 3;

    /**
     * Foreground activity class and package, filled by getTopActivity or the setters; both must be
     * non-empty for the whitelist or blacklist to match anything.
     */
    private static String sFrontendClassName = "";

    private static String sFrontendPackageName = "";

    /**
     * When true, showBottomPromptView returns at once without showing, dismissing or reporting.
     */
    private static boolean isMainPageShowing = false;

    /**
     * Set when the window is shown from DS, and cleared on dismiss, on a zero show time or on
     * auto-dismiss, so the following call still takes the DS path and can toggle the window off.
     */
    private static boolean isFirstFromDs = false;

    private static String sRule;

    /**
     * Scene label chosen on each showBottomPromptView call and read later by the report task.
     */
    private static String sSceneType;

    /**
     * Key of the show-time config entry, written by whichever condition check matches first; it is
     * never cleared, so it reflects the current call only when some check has matched.
     */
    private static String sSceneShowTimeType;

    private BottomPromptShowUtil() {
    }

    /**
     * 设置是否展示主页
     *
     * @param isShowing 是否展示主页
     */
    public static void setMainPageIsShowing(boolean isShowing) {
        isMainPageShowing = isShowing;
    }

    /**
     * 获取是否进入主页
     *
     * @return boolean
     */
    public static boolean isMainPageIsShowing() {
        return isMainPageShowing;
    }

    /**
     * getSceneType
     *
     * @return String
     */
    public static String getSceneType() {
        return sSceneType;
    }

    /**
     * getRule
     *
     * @return String
     */
    public static String getRule() {
        return sRule;
    }

    public static String getFrontendClassName() {
        return sFrontendClassName;
    }

    /**
     * getFrontendPackageName
     *
     * @return String
     */
    public static String getFrontendPackageName() {
        return sFrontendPackageName;
    }

    /**
     * setRule
     *
     * @param rule rule info
     */
    public static void setRule(String rule) {
        sRule = rule;
    }

    /**
     * setFrontendClassName
     *
     * @param frontendClassName frontendClassName
     */
    public static void setFrontendClassName(String frontendClassName) {
        sFrontendClassName = frontendClassName;
    }

    /**
     * setFrontendPackageName
     *
     * @param frontendPackageName frontendPackageName
     */
    public static void setFrontendPackageName(String frontendPackageName) {
        sFrontendPackageName = frontendPackageName;
    }

    /**
     * 展示底部弹窗
     *
     * @param isFromDs 判断是不是从DS模块跳回来的
     */
    public static void showBottomPromptView(boolean isFromDs) {
        if (isMainPageShowing) {
            return;
        }

        // Coming back from DS, the foreground names are re-read from the top task so that the
        // whitelist, blacklist and report see the current app.
        if (isFromDs) {
            getTopActivity();
        }

        // The left check runs first and short-circuits, so when the version, overseas or blacklist
        // check fails, no scene time type is chosen. Passing isFirstFromDs lets the call after a
        // DS show take the DS path again and dismiss the window.
        if (isShowBottomWindow() && isShowBottomWindowTwo(isFromDs || isFirstFromDs)) {
            sSceneType = "白名单场景";
            showOrDismissWindow(isFromDs);
        } else if (isInBlackList()) {
            sSceneType = "极端场景";
        } else {
            sSceneType = "普通场景";
        }
        // Only calls that did not come from DS send the trigger event.
        if (!isFromDs) {
            reportTriggerHotZoneEventToHiView();
        }
    }

    /**
     * 展示或关闭底部窗口
     *
     * @param isFromDs 判断是不是从DS模块跳回来的
     */
    private static void showOrDismissWindow(boolean isFromDs) {
        // Toggles the window: a hidden window is shown for the configured time, and a showing one
        // is dismissed.
        if (!BottomFloatIndicateWindow.getInstance().isShowing) {
            isFirstFromDs = isFromDs;
            long windowShowTime = getWindowShowTime();
            // A show time of 0 skips the window, and the DS flag is dropped so the next call is
            // not treated as DS.
            if (windowShowTime != 0L) {
                BottomFloatIndicateWindow window = BottomFloatIndicateWindow.getInstance();
                EmptyMetricsListener listener = EmptyMetricsListener.INSTANCE;
                FaLog.info("BottomFloatIndicateWindow", "showBottomIndicateWindow");
                // Cancels any pending message 1 left from an earlier show, so it cannot fire
                // against the new view.
                window.handler.removeMessages(1);
                // 先移除仍在窗口上的旧视图
                if (!window.removed) {
                    View oldView = BottomFloatIndicateWindow.view;
                    if (oldView != null) {
                        // removed is set before removeView so the same view is not removed twice;
                        // it is reset to false once the new view is being prepared.
                        window.removed = true;
                        window.windowManager.removeView(oldView);
                    }
                }
                window.isShowing = true;
                window.removed = false;
                window.callback = listener;
                // A fresh view is inflated for every show, and its FIRST_SCROLL animation starts
                // before the view is added to the window manager.
                BottomFloatIndicateWindow.view = LayoutInflater.from(EnvironmentUtil.getPackageContext())
                    .inflate(R.layout.conner_indicate_view, null);
                ((BottomIndicateAnimView) BottomFloatIndicateWindow.view
                    .findViewById(R.id.bottom_indicate_view))
                    .startScrollAnimation(BottomIndicateAnimView.ScrollState.FIRST_SCROLL, false, 0.0F, 1.0F);
                // 展示时间到后自动消失
                window.handler.sendEmptyMessageDelayed(1, windowShowTime);
                // The window takes the full screen width, and y puts its bottom edge on the
                // screen's bottom edge: a screen 2340 high and a window 120 high give y = 2220.
                window.layoutParams.width = PhoneScreenUiUtil.getRealScreenWidth();
                window.layoutParams.y = PhoneScreenUiUtil.getRealScreenHeight() - window.layoutParams.height;
                window.windowManager.addView(BottomFloatIndicateWindow.view, window.layoutParams);
                // The start time is kept so that the dismiss branch can report how long the window
                // was visible.
                window.startTime = System.currentTimeMillis();
            } else {
                isFirstFromDs = false;
            }
        } else {
            // Dismiss path: the view is not removed here; it plays SECOND_SCROLL_ENLARGE with an
            // IndicatorAnimCallback listening on it.
            BottomFloatIndicateWindow window = BottomFloatIndicateWindow.getInstance();
            window.isShowing = false;
            window.handler.removeMessages(1);
            BottomIndicateAnimView view = (BottomIndicateAnimView) BottomFloatIndicateWindow.view
                .findViewById(R.id.bottom_indicate_view);
            view.scrollListener = new IndicatorAnimCallback(window);
            view.startScrollAnimation(BottomIndicateAnimView.ScrollState.SECOND_SCROLL_ENLARGE, false, 1.0F, 1.2F);
            // Visible time is measured against the stored start time, so a show at 10000 and a
            // dismiss at 13500 give 3500 ms, which is reported on the thread pool.
            long showDuration = System.currentTimeMillis() - window.startTime;
            PriorityThreadPoolUtil.executor(new BottomPromptExposureReportTask(window, 2, showDuration));
            isFirstFromDs = false;
        }
    }

    /**
     * showBottomWindow
     *
     * @return boolean
     */
    private static boolean isShowBottomWindow() {
        // True only when the OS major version is at least 3, VersionUtil.isOversea is false and
        // the foreground activity is not blacklisted.
        if (isOhoVersionThree() && !VersionUtil.isOversea()
            && !isInBlackList()) {
            return true;
        }
        return false;
    }

    /**
     * ohoVersion
     *
     * @return boolean
     */
    public static boolean isOhoVersionThree() {
        String osVersion =
            SharedPrefsUtil.getPreferenceStr(EnvironmentUtil.getPackageContext(), "harmonyos_version",
                "");
        // With no stored version, a background fetch is started and this call returns false
        // whatever the real version is.
        if (TextUtils.isEmpty(osVersion)) {
            PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                @Override
                public void run() {
                    TerminalUtil.getOhosVersion();
                }
            });
            return false;
        }
        // Only the part before the first dot is compared. "3.0.0" gives 3 and passes, "2.2.0"
        // fails, and a non-numeric first part is logged and treated as false.
        String[] verList = osVersion.split("\\.");
        if (verList != null && verList.length > 0) {
            try {
                int firstVer = Integer.parseInt(verList[0]);
                if (firstVer >= OHOS_VERSION) {
                    FaLog.info(TAG, "isOhoVersionThree true");
                    return true;
                }
            } catch (NumberFormatException e) {
                FaLog.error(TAG, "isOhoVersionThree NumberFormatException");
            }
        }
        return false;
    }

    /**
     * showBottomWindowTwo
     *
     * @param isFromDs 判断是不是从DS模块跳回来的
     * @return boolean
     */
    private static boolean isShowBottomWindowTwo(boolean isFromDs) {
        if (isFromDs) {
            sSceneShowTimeType = "DS_UNLOCK_SHOW_TIME";
            FaLog.info(TAG, "showBottomPrompView isFromDs is true");
        }
        // The checks run in order and stop at the first true one, and each of the later three sets
        // its own scene time type when it matches. So with split screen and a whitelisted app, the
        // split-screen time type wins.
        return isFromDs || isSmallWindowMode() || isSingleHandMode() || isInWhiteList();
    }

    private static void reportTriggerHotZoneEventToHiView() {
        // Runs on the thread pool and reads the static fields when it runs, not when it is queued,
        // so a later call can change what is reported.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                int rotate = ScreenUtil.getDisplayRotate(EnvironmentUtil.getPackageContext());
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                String pageUuid = ReportUtil.getPageUuid();
                String area =
                    String.valueOf(EntOptimizationSettingUtil.getInstance().getEntOptimizationSizeToReport());
                String packageName = sFrontendPackageName;
                String className = sFrontendClassName;
                // An empty or null rule is reported as "NA".
                String ruleInfo = TextUtils.isEmpty(sRule) ? "NA" : sRule;
                String way = sSceneType;
                // Rotations 90 and 270 report screen "0" and other rotations "1"; navigation is
                // "0" when a navigation bar exists and "1" otherwise.
                String screen = rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270 ? "0" : "1";
                String navigation = ScreenUiUtil.isNavigationBarExist(EnvironmentUtil.getPackageContext()) ? "0" : "1";
                String sessionId = ReportUtil.getSessionId();
                String modeName = ReportUtil.getModeName();
                FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportTriggerHotZoneEvent");
                // LinkedHashMap keeps the keys in insertion order for both the log and the event.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", sessionId);
                map.put("page_stay_id", pageUuid);
                map.put("page_name", "fa_entrance");
                map.put("mode", modeName);
                map.put("lock", "NA");
                map.put("area", area);
                map.put("info", packageName);
                map.put("page_info", className);
                map.put("rule", ruleInfo);
                map.put("way", way);
                LogHelper.logWithObject(
                    LogHelper.putPairsAndCreateBuilder(map, "screen", screen, "navigation", navigation),
                    "mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, 991680101, map);
            }
        });
    }

    /**
     * getWindowShowTime
     *
     * @return long
     */
    private static long getWindowShowTime() {
        // The preference holds a JSON list of EntryConfigShowTimeBean entries, each pairing a
        // scene type with a time.
        String showTimeStr = SharedPrefsUtil
            .getPreferenceStr(EnvironmentUtil.getPackageContext(), "ENTRY_INDICATOR_DURING_TIME", "");
        List<EntryConfigShowTimeBean> showTimeBeans = new Gson().fromJson(showTimeStr,
            new TypeToken<List<EntryConfigShowTimeBean>>() {}.getType()
        );
        // An empty preference string or an empty list falls back to the defaults as if no config
        // entry existed.
        if (showTimeBeans == null || showTimeBeans.size() == 0) {
            return getDefaultShowTime(false);
        }

        // The first entry whose type equals the current scene time type decides. A DS call with an
        // entry of type DS_UNLOCK_SHOW_TIME and time "1500" gives 1500 ms.
        for (EntryConfigShowTimeBean entryConfigShowTimeBean : showTimeBeans) {
            if (TextUtils.equals(sSceneShowTimeType, entryConfigShowTimeBean.getType())) {
                return getShowTime(entryConfigShowTimeBean);
            }
        }
        return getDefaultShowTime(false);
    }

    /**
     * 获取展示时间
     *
     * @param bean 配置文件bean
     */
    private static long getShowTime(EntryConfigShowTimeBean bean) {
        try {
            // Long.parseLong also throws NumberFormatException for a null time, so a missing time
            // takes the fallback too.
            long showTime = Long.parseLong(bean.getTime());
            // 0 is kept and means the window is not shown. A negative value or a non-number falls
            // back to the default with hasConfigEntry set to true.
            return showTime >= 0 ? showTime : getDefaultShowTime(true);
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "getWindowShowTime numberFormatException");
            return getDefaultShowTime(true);
        }
    }

    /**
     * hasConfigEntry only matters for the DS scene. An unusable configured value gives 1000 ms,
     * while having no entry gives 0, which means no window. The whitelist scene always gets
     * 2000 ms, and every other scene gets 0.
     */
    private static int getDefaultShowTime(boolean hasConfigEntry) {
        if (TextUtils.equals(sSceneShowTimeType, "DS_UNLOCK_SHOW_TIME")) {
            return hasConfigEntry ? DELAY_MILLIS_DS : DELAY_MILLIS_ZERO;
        } else if (TextUtils.equals(sSceneShowTimeType, "WHITE_LIST_SHOW_TIME")) {
            return DELAY_MILLIS;
        }
        return DELAY_MILLIS_ZERO;
    }

    /**
     * 底部窗口无操作自动消失时回调
     */
    public static void onNoOperationDismiss() {
        FaLog.info(TAG, "BottomFloatIndicateWindow onNoOperationDismiss");
        // Clearing the flag makes the next call be judged afresh instead of taking the DS path.
        isFirstFromDs = false;
    }

    /**
     * 判断手机是否为单手模式 左手模式或右手模式返回true
     *
     * @return boolean
     */
    private static boolean isSingleHandMode() {
        String xMode = Settings.Global
            .getString(EnvironmentUtil.getPackageContext().getContentResolver(), "single_hand_mode");
        if (TextUtils.isEmpty(xMode)) {
            return false;
        }
        // Uses a substring match on the global setting, so any value containing "left" or "right"
        // counts; a missing or empty setting counts as off.
        boolean ret = xMode.contains(HAND_LEFT) || xMode.contains(HAND_RIGHT);
        if (ret) {
            sSceneShowTimeType = "SINGLE_HAND_SHOW_TIME";
        }
        LogHelper.logWithBoolean("showBottomPrompView isSingleHandMode is ", ret, TAG);
        return ret;
    }

    /**
     * 判断手机是否处于分屏或悬浮窗模式
     *
     * @return boolean
     */
    private static boolean isSmallWindowMode() {
        List<String> visiblePackages = ActivityManagerEx.getVisiblePackages();
        visiblePackages.remove("com.huawei.ohos.melnenix");
        // One package name is dropped first so it never counts as visible. With two apps side by
        // side, two packages remain and the result is true; with one app it is false.
        boolean ret = visiblePackages.size() > 1;
        for (String visiblePackage: visiblePackages) {
            LogHelper.logWithString("showBottomPrompView visiblePackage is ", visiblePackage, TAG);
        }

        if (ret) {
            sSceneShowTimeType = "MULTI_SCREEN_SHOW_TIME";
        }
        LogHelper.logWithBoolean("showBottomPrompView isSmallWindowMode is ", ret, TAG);
        return ret;
    }

    private static void getTopActivity() {
        String topActivity = getTopActivityInfo();
        if (TextUtils.isEmpty(topActivity)) {
            return;
        }
        // The short flattened form is package/class, and the class starts with a dot when it lies
        // inside the package: "com.example/.MainActivity" gives class ".MainActivity". A string
        // without a slash leaves the stored names unchanged.
        String[] topActivityInfo = topActivity.split("/");
        if (topActivityInfo.length >= PACKAGENAME_NUM) {
            sFrontendPackageName = topActivityInfo[0];
            sFrontendClassName = topActivityInfo[1];
        }
    }

    private static String getTopActivityInfo() {
        // Returns an empty string when the service is not an ActivityManager, when no task is
        // returned, or when the call throws SecurityException or IndexOutOfBoundsException.
        if (!(EnvironmentUtil.getPackageContext().getSystemService("activity") instanceof ActivityManager)) {
            return "";
        }
        ActivityManager manager = (ActivityManager) EnvironmentUtil.getPackageContext().getSystemService("activity");
        try {
            // Only the single most recent task is requested, and its top activity is taken as the
            // foreground one.
            List<ActivityManager.RunningTaskInfo> activityInfos = manager.getRunningTasks(1);
            if (activityInfos != null && activityInfos.size() > 0 && activityInfos.get(0) != null
                && activityInfos.get(0).topActivity != null) {
                return activityInfos.get(0).topActivity.flattenToShortString();
            }
        } catch (SecurityException securityException) {
            FaLog.error(TAG, "SecurityException");
        } catch (IndexOutOfBoundsException exception) {
            FaLog.error(TAG, "IndexOutOfBoundsException");
        }
        return "";
    }

    /**
     * isInWhiteList
     *
     * @return boolean
     */
    private static boolean isInWhiteList() {
        String whiteStr = SharedPrefsUtil.getPreferenceStr(EnvironmentUtil.getPackageContext()
            , "ENTRY_INDICATOR_WHITE_LIST", "");
        try {
            // Without both foreground names no entry can match, so the list is not parsed.
            if (TextUtils.isEmpty(sFrontendPackageName) || TextUtils.isEmpty(sFrontendClassName)) {
                FaLog.info(TAG, "isInWhiteList frontendPackageName or frontendClassName is empty");
                return false;
            }
            if (!TextUtils.isEmpty(whiteStr)) {
                JsonArray jsonArray = new JsonParser().parse(whiteStr).getAsJsonArray();
                if (jsonArray == null) {
                    FaLog.info(TAG, "isInWhiteList jsonArray is null");
                    return false;
                }
                for (int i = 0; i < jsonArray.size(); ++i) {
                    // An entry matches when its pkg equals the foreground package and its class is
                    // empty or a substring of the foreground class. For example, pkg "com.example"
                    // with class "Video" matches ".VideoActivity" in that package.
                    if ((TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get(WHITE_BLACK_JSON_KEY_CLASS)
                        .getAsString())
                        && TextUtils.equals(jsonArray.get(i).getAsJsonObject().get(WHITE_BLACK_JSON_KEY_PKG)
                        .getAsString(), sFrontendPackageName))
                        || (TextUtils.equals(jsonArray.get(i).getAsJsonObject().get(WHITE_BLACK_JSON_KEY_PKG)
                        .getAsString(), sFrontendPackageName)
                        && sFrontendClassName.contains(jsonArray.get(i).getAsJsonObject()
                        .get(WHITE_BLACK_JSON_KEY_CLASS).getAsString()))) {
                        // The first match sets the whitelist scene time type, which defaults to
                        // 2000 ms.
                        sSceneShowTimeType = "WHITE_LIST_SHOW_TIME";
                        return true;
                    }
                }
            } else {
                FaLog.info(TAG, "isInWhiteList whiteStr is empty");
            }
        } catch (JsonSyntaxException syntaxException) {
            FaLog.error(TAG, "isInWhiteList JsonSyntaxException");
        } catch (JsonParseException parseException) {
            FaLog.error(TAG, "isInWhiteList JsonParseException");
        } catch (IllegalStateException illegalStateException) {
            FaLog.error(TAG, "isInWhiteList IllegalStateException");
        }
        return false;
    }

    /**
     * isInBlackList
     *
     * @return boolean
     */
    public static boolean isInBlackList() {
        // Parses and handles errors the same way as isInWhiteList, but reads ENTRY_BLACK_LIST and
        // never changes the scene time type.
        String blackStr = SharedPrefsUtil.getPreferenceStr(EnvironmentUtil.getPackageContext()
            , "ENTRY_BLACK_LIST", "");
        try {
            if (TextUtils.isEmpty(sFrontendPackageName) || TextUtils.isEmpty(sFrontendClassName)) {
                FaLog.info(TAG, "isInBlackList frontendPackageName or frontendClassName is empty");
                return false;
            }
            if (!TextUtils.isEmpty(blackStr)) {
                JsonArray jsonArray = new JsonParser().parse(blackStr).getAsJsonArray();
                if (jsonArray == null) {
                    FaLog.info(TAG, "isInBlackList jsonArray is null");
                    return false;
                }
                for (int i = 0; i < jsonArray.size(); ++i) {
                    // Matching mirrors the whitelist: the same package, with an empty class or a
                    // class that the foreground class contains.
                    if ((TextUtils.isEmpty(jsonArray.get(i).getAsJsonObject().get(WHITE_BLACK_JSON_KEY_CLASS)
                        .getAsString())
                        && TextUtils.equals(jsonArray.get(i).getAsJsonObject().get(WHITE_BLACK_JSON_KEY_PKG)
                        .getAsString(), sFrontendPackageName))
                        || (TextUtils.equals(jsonArray.get(i).getAsJsonObject().get(WHITE_BLACK_JSON_KEY_PKG)
                        .getAsString(), sFrontendPackageName)
                        && sFrontendClassName.contains(jsonArray.get(i).getAsJsonObject()
                        .get(WHITE_BLACK_JSON_KEY_CLASS).getAsString()))) {
                        FaLog.info(TAG, "isInBlackList true");
                        return true;
                    }
                }
            } else {
                FaLog.info(TAG, "isInBlackList blackStr is empty");
            }
        } catch (JsonSyntaxException syntaxException) {
            FaLog.error(TAG, "isInBlackList JsonSyntaxException");
        } catch (JsonParseException parseException) {
            FaLog.error(TAG, "isInBlackList JsonParseException");
        } catch (IllegalStateException illegalStateException) {
            FaLog.error(TAG, "isInBlackList IllegalStateException");
        }
        return false;
    }
}
