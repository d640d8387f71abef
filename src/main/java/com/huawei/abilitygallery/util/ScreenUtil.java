/*
 * Configures activity windows for edge-to-edge drawing and reports screen geometry: orientation,
 * rotation, notch setting, split-screen state and display cutout safe insets. initWindow makes the
 * status and navigation bars transparent and lays content out behind them, and the four safe-inset
 * getters then let layouts pad around a cutout. All four getters go through getDisplayCutout,
 * which yields an empty Optional whenever insets are not available. Vendor window extensions
 * handle curved-screen side mode and split detection. Most methods log and return a neutral value
 * on a null argument; adaptCurvedScreen, isSplitMode and isScreenOrientationPortrait do not check
 * for null.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.android.app.IHwActivitySplitterImplEx;
import com.huawei.android.view.WindowManagerEx;

import java.util.Optional;

/**
 * 工具类
 *
 */
public class ScreenUtil {
    private static final String TAG = "ScreenUtil";

    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static final int DISPLAY_NOTCH_STATUS_DEFAULT = 0;

    private ScreenUtil() {

    }

    /**
     * 是否是竖屏
     *
     * @param context 上下文
     * @return 是否竖屏
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 初始化全屏显示
     *
     * @param activity        要初始化的Activity
     * @param forceLightStyle 是否需要状态栏字体黑色
     */
    public static void initWindow(Activity activity, boolean forceLightStyle) {
        if (activity == null) {
            FaLog.error(TAG, "ScreenUtil initWindow activity is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            FaLog.error(TAG, "ScreenUtil initWindow window is null");
            return;
        }
        // Clearing translucent status and enabling system-bar background drawing lets the
        // transparent colors set below take effect. The translucent navigation flag is added as
        // well.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Window.requestFeature throws once content has been added, so initWindow has to be called
        // before the activity sets its content view.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        View view = window.getDecorView();
        if (view == null) {
            FaLog.error(TAG, "ScreenUtil initWindow view is null");
            return;
        }
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lays content out behind the status bar
        // while keeping the reported insets stable as bars show and hide. This call replaces any
        // flags already on the decor view.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Dark status bar icons are requested only when forced and the app is not in dark mode.
        // The flag is OR-ed onto the value set just above, so the layout flags survive.
        if (forceLightStyle && !Utils.isDarkMode(activity.getApplicationContext())) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * customView适配曲面屏
     *
     * @param activity 上下文
     */
    public static void adaptCurvedScreen(Activity activity) {
        // Side mode is set through the vendor wrapper around the window's current attributes, and
        // those attributes are then reapplied with setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(lp);
        try {
            final int displaySideModeCenter = 1;
            layoutParamsEx.setDisplaySideMode(displaySideModeCenter);
        } catch (NoSuchMethodError | NoSuchFieldError er) {
            FaLog.error(TAG, "NoSuchMethodError or NoSuchFieldError setDisplaySideMode");
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 是否在刘海区域显示
     *
     * @param context 上下文
     * @return 是否在刘海区域显示
     */
    public static boolean displayInNotchArea(Context context) {
        if (context == null) {
            return false;
        }
        // A Secure setting of 0 means content is shown in the notch area; 0 is also the value used
        // when the setting is unset. Any other value returns false.
        return Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS,
                DISPLAY_NOTCH_STATUS_DEFAULT) == 0;
    }

    /**
     * 布局是否分屏
     *
     * @param activity      activity
     * @param mIsInMultiWin 是否在分屏
     * @return 分屏状态布尔值
     */
    public static boolean isSplitMode(Activity activity, boolean mIsInMultiWin) {
        // Split state is delegated entirely to the vendor splitter, which is built from the
        // activity and the caller's multi-window flag.
        IHwActivitySplitterImplEx iHwActivitySplitterImplEx
                = new IHwActivitySplitterImplEx(activity, mIsInMultiWin);
        return iHwActivitySplitterImplEx.isSplitMode();
    }

    /**
     * 获取安全区距离屏幕顶部的距离
     *
     * @param activity 上下文
     * @return 安全区距离顶部的距离
     */
    public static int getCutoutSafeInsetTop(Activity activity) {
        // Each safe-inset getter unwraps getDisplayCutout and returns 0 when no cutout is
        // available, for example before the view is attached or on a screen without a notch.
        final Optional<DisplayCutout> displayCutoutOpt = getDisplayCutout(activity);
        DisplayCutout displayCutout;
        if (displayCutoutOpt.isPresent()) {
            displayCutout = displayCutoutOpt.get();
        } else {
            displayCutout = null;
        }
        return displayCutout == null ? 0 : displayCutout.getSafeInsetTop();
    }

    /**
     * 获取安全区距离屏幕左侧的距离
     *
     * @param activity 上下文
     * @return 安全区距离左侧的距离
     */
    public static int getCutoutSafeInsetLeft(Activity activity) {
        final Optional<DisplayCutout> displayCutoutOpt = getDisplayCutout(activity);
        DisplayCutout displayCutout;
        if (displayCutoutOpt.isPresent()) {
            displayCutout = displayCutoutOpt.get();
        } else {
            displayCutout = null;
        }
        return displayCutout == null ? 0 : displayCutout.getSafeInsetLeft();
    }

    /**
     * 获取安全区距离屏幕右侧的距离
     *
     * @param activity 上下文
     * @return 安全区距离右侧的距离
     */
    public static int getCutoutSafeInsetRight(Activity activity) {
        final Optional<DisplayCutout> displayCutoutOpt = getDisplayCutout(activity);
        DisplayCutout displayCutout;
        if (displayCutoutOpt.isPresent()) {
            displayCutout = displayCutoutOpt.get();
        } else {
            displayCutout = null;
        }
        return displayCutout == null ? 0 : displayCutout.getSafeInsetRight();
    }

    /**
     * 获取安全区距离屏幕底部的距离
     *
     * @param activity 上下文
     * @return 安全区距离底部的距离
     */
    public static int getCutoutSafeInsetBottom(Activity activity) {
        final Optional<DisplayCutout> displayCutoutOpt = getDisplayCutout(activity);
        DisplayCutout displayCutout;
        if (displayCutoutOpt.isPresent()) {
            displayCutout = displayCutoutOpt.get();
        } else {
            displayCutout = null;
        }
        return displayCutout == null ? 0 : displayCutout.getSafeInsetBottom();
    }

    /**
     * 获取显示区物理信息
     *
     * @param activity 上下文
     * @return 显示区信息
     */
    public static Optional<DisplayCutout> getDisplayCutout(Activity activity) {
        if (activity == null) {
            FaLog.error(TAG, "getDisplayCutout activity is null");
            return Optional.empty();
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            FaLog.error(TAG, "getDisplayCutout decorView is null");
            return Optional.empty();
        }
        // When this version check fails, empty is returned, so every safe-inset getter reports 0.
        if (!DeviceManagerUtil.isSdkVersionHigherThanP()) {
            FaLog.error(TAG, "getDisplayCutout isSdkVersionHigherThanP is false");
            return Optional.empty();
        }
        // getRootWindowInsets returns null until the view is attached to a window, so calling too
        // early, for example in onCreate, gives an empty result.
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if (windowInsets == null) {
            FaLog.error(TAG, "getDisplayCutout windowInsets is null");
            return Optional.empty();
        }
        // ofNullable covers screens without a cutout, where getDisplayCutout returns null.
        return Optional.ofNullable(windowInsets.getDisplayCutout());
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param context 上下文
     * @return 显示角度
     */
    public static int getDisplayRotate(Context context) {
        // Returns one of the Surface rotation constants, 0 to 3 for 0, 90, 180 and 270 degrees, or
        // -1 when the context or window service is unavailable.
        final int invalidValue = -1;
        if (context == null) {
            return invalidValue;
        }
        Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
        if (windowService == null) {
            return invalidValue;
        }
        if (windowService instanceof WindowManager) {
            return ((WindowManager) windowService).getDefaultDisplay().getRotation();
        }
        return invalidValue;
    }
}
