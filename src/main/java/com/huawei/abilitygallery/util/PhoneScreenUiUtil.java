/*
 * Answers screen questions (device type, orientation, real display size) and holds the PC window
 * geometry parsed from an Intent. The device type is read once, at class load, from a system
 * property. Orientation compares real height with real width. Real size comes from sRect when it
 * is non-null. Otherwise it comes from display metrics refreshed through a PC display context, and
 * falls back to the last size returned when no context is available. The PC getters only read
 * pcScreenParam, so they return whatever parsePcParams last stored there.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.BadParcelableException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.pc.listeners.PcScreenParam;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;

import app.util.LogHelper;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * PhoneScreenUiUtil
 *
 */
public class PhoneScreenUiUtil {
    private static final String TAG = "PhoneScreenUiUtil";
    private static final float MAX_FONT_SCALE = 1.75f;
    /**
     * Read once at class initialization. When the property is missing, the default matches neither
     * the phone nor the tablet check, so both flags are false.
     */
    private static final String DEVICE_TYPE = SystemPropertiesEx.get("ro.build.characteristics", "");
    /**
     * Two property values count as a phone.
     */
    private static final boolean IS_PHONE = "phone".equals(DEVICE_TYPE) || "default".equals(DEVICE_TYPE);
    private static final boolean IS_TABLET = "tablet".equals(DEVICE_TYPE);
    /**
     * When non-null, this takes precedence over display metrics in both real-size getters.
     */
    private static Rect sRect = null;
    /**
     * A reused buffer that getRealMetrics fills in place; if no display is found it keeps its
     * previous contents.
     */
    private static DisplayMetrics sDisplayMetrics = new DisplayMetrics();
    /**
     * The last width and height returned, used as a fallback when fresh metrics cannot be read.
     */
    private static int sOldRealWidth = 0;
    private static int sOldRealHeight = 0;
    /**
     * One shared instance that parsePcParams fills from an Intent and every getPcWindow* getter
     * reads.
     */
    private static PcScreenParam pcScreenParam = new PcScreenParam();

    private PhoneScreenUiUtil() {
    }

    /**
     * 调整 toolbar 距离顶部的高度
     *
     * @param activity activity
     * @param toolBarView toolBarView
     */
    public static void adaptToolbarPadding(Activity activity, View toolBarView) {
        if (activity == null || toolBarView == null) {
            FaLog.error(TAG, "adaptToolbarPadding activity or toolBarView is null");
            return;
        }
        // A phone in landscape that is not Tahiti-expanded gets no top padding; every other case
        // reserves the status bar height.
        if (isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand()) {
            // no status bar padding in phone landscape
            toolBarView.setPadding(0, 0, 0, 0);
        } else {
            toolBarView.setPadding(0, ScreenUiUtil.getStatusBarHeight(activity), 0, 0);
        }
    }

    /**
     * get Pc displayId
     *
     * @return displayId
     */
    public static int getPcDisplayId() {
        return pcScreenParam.displayId;
    }

    /**
     * get reserve variable
     *
     * @return return strResult
     */
    public static String getPcReserveVar() {
        return pcScreenParam.reserveVar;
    }

    /**
     * get Pc window bottom
     *
     * @return bottomValue
     */
    public static int getPcWindowBottom() {
        return pcScreenParam.windowBottom;
    }

    /**
     * get Pc window height
     *
     * @return height value
     */
    public static float getPcWindowHeight() {
        return pcScreenParam.windowHeight;
    }

    /**
     * get Pc window left
     *
     * @return left value
     */
    public static int getPcWindowLeft() {
        return pcScreenParam.windowLeft;
    }

    /**
     * get Pc window right
     *
     * @return result
     */
    public static int getPcWindowRight() {
        return pcScreenParam.windowRight;
    }

    /**
     * get Pc window scale
     *
     * @return result
     */
    public static float getPcWindowScale() {
        // PcShadowUtil divides its shadow margins by this value, treating zero as no scaling.
        return pcScreenParam.windowScale;
    }

    /**
     * getPcWindowTop
     *
     * @return windowTop
     */
    public static int getPcWindowTop() {
        return pcScreenParam.windowTop;
    }

    /**
     * get Pc window width
     *
     * @return windowWidth
     */
    public static float getPcWindowWidth() {
        return pcScreenParam.windowWidth;
    }

    /**
     * get real display Metrics
     *
     * @return display Metrics's height pixel
     */
    public static int getRealScreenHeight() {
        // The width getter below follows the same order: sRect first, then refreshed metrics, then
        // the previous value. Each path also records its result as the new fallback.
        if (sRect != null) {
            sOldRealHeight = sRect.height();
            LogHelper.appendAndLog(LogHelper.newBuilder("getScreenHeight RectHeight = "), sOldRealHeight, TAG);
            return sOldRealHeight;
        }
        refreshRealDisplayMetrics();
        if (sDisplayMetrics == null) {
            FaLog.warn(TAG, "getScreenHeight can not get real DisplayMetrics");
            // Returns the previous height, which is 0 if no height has been read yet.
            return sOldRealHeight;
        }
        sOldRealHeight = sDisplayMetrics.heightPixels;
        LogHelper.appendAndLog(LogHelper.newBuilder("getScreenHeight screenHeight = "), sDisplayMetrics.heightPixels,
            TAG);
        return sDisplayMetrics.heightPixels;
    }

    /**
     * get real display Metrics
     *
     * @return display Metrics's width pixel
     */
    public static int getRealScreenWidth() {
        if (sRect != null) {
            sOldRealWidth = sRect.width();
            LogHelper.appendAndLog(LogHelper.newBuilder("getScreenWidth RectWidth = "), sOldRealWidth, TAG);
            return sOldRealWidth;
        }
        refreshRealDisplayMetrics();
        if (sDisplayMetrics == null) {
            FaLog.info(TAG, "getScreenWidth can not get real DisplayMetrics");
            return sOldRealWidth;
        }
        sOldRealWidth = sDisplayMetrics.widthPixels;
        LogHelper.appendAndLog(LogHelper.newBuilder("getScreenWidth screenWidth = "), sDisplayMetrics.widthPixels,
            TAG);
        return sDisplayMetrics.widthPixels;
    }

    /**
     * 获取屏幕方向
     *
     * @return 1 为竖屏， 2 为横屏
     */
    public static int getScreenOrientation() {
        // Height must be strictly greater, so a square 1080 x 1080 display counts as landscape.
        // Each call reads height and width separately, refreshing the metrics each time when sRect
        // is null.
        return (getRealScreenHeight() > getRealScreenWidth()) ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * getToolbarHeight
     *
     * @param context context
     * @return toolbarHeight
     */
    public static int getToolbarHeight(Context context) {
        int toolbarHeight = 0;
        TypedValue typedValue = new TypedValue();
        // If the theme does not resolve actionBarSize the result stays 0. Otherwise the dimension
        // is converted with the PC display context's metrics, so its density is what decides the
        // pixel size.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            PcModeAdapterImpl pcModeAdapter = (PcModeAdapterImpl) PcAdapterHolder.ADAPTER;
            Context pcContext = pcModeAdapter.createPcDisplayContext(context);
            toolbarHeight = (TypedValue.complexToDimensionPixelSize(typedValue.data,
             pcContext.getResources().getDisplayMetrics()));
        }
        return toolbarHeight;
    }

    /**
     * judge wheter it is Cell PhoneAnd PadLandscape
     *
     * @return boolean
     */
    public static boolean isCellPhoneAndPadLandscape() {
        // The method returns true when the screen is landscape outside PC mode and the device is a
        // phone or a tablet; any other device type gives false.
        boolean isPadLandscape = getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
         && !DeviceManagerUtil.isPcMode();
        return (IS_PHONE && isPadLandscape) || (IS_TABLET && isPadLandscape);
    }

    public static boolean isCellPhoneLandscape() {
        return IS_PHONE && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
                && !DeviceManagerUtil.isPcMode();
    }

    /**
     * 手机竖屏
     *
     * @return 手机竖屏
     */
    public static boolean isCellPhonePortrait() {
        // Unlike isCellPhoneLandscape, this check does not exclude PC mode.
        return IS_PHONE && getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isIsTablet() {
        return IS_TABLET;
    }

    /**
     * 横屏
     *
     * @return 是否为横屏
     */
    public static boolean isLandScape() {
        return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 手机横屏，不含Tahiti展开状态
     *
     * @return 是否为横屏
     */
    public static boolean isPhoneLandScape() {
        // Same as the landscape check in adaptToolbarPadding: phone landscape outside PC mode,
        // excluding the Tahiti-expanded state.
        return isCellPhoneLandscape() && !DeviceManagerUtil.isTahitiExpand();
    }

    /**
     * 手机竖屏，不含Tahiti展开状态
     *
     * @return 是否为竖屏
     */
    public static boolean isPhonePortScape() {
        // Phone portrait excluding the Tahiti-expanded state; as in isCellPhonePortrait, PC mode
        // is not checked.
        return IS_PHONE && getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT
                && !DeviceManagerUtil.isTahitiExpand();
    }

    public static boolean isTabletLandscape() {
        return IS_TABLET && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTabletPortrait() {
        return IS_TABLET && getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isTahitiExpandLandscape() {
        // The complement of isPhoneLandScape within phone landscape: true only when Tahiti is
        // expanded.
        return isCellPhoneLandscape() && DeviceManagerUtil.isTahitiExpand();
    }

    /**
     * parse Pc params
     *
     * @param intent intent
     */
    public static void parsePcParams(Intent intent) {
        FaLog.info(TAG, "parsePcParams");
        // A null intent leaves pcScreenParam unchanged, so the getters keep returning earlier
        // values.
        if (intent == null) {
            FaLog.error(TAG, "intent is null!");
            return;
        }
        try {
            // The result flag is only logged. A BadParcelableException from reading the intent's
            // extras is caught below rather than propagated.
            boolean flag = pcScreenParam.parseIntent(intent);
            FaLog.info(TAG, "parsePcParams:" + flag);
        } catch (BadParcelableException e) {
            FaLog.error(TAG, "BadParcelableException when parseIntent");
        }
    }

    private static void refreshRealDisplayMetrics() {
        PcModeAdapterImpl pcModeAdapter = (PcModeAdapterImpl) PcAdapterHolder.ADAPTER;
        // If no PC display context can be made, the metrics are left as they were and callers fall
        // back to their previous values.
        Context context = pcModeAdapter.createPcDisplayContext(EnvironmentUtil.getPackageContext());
        if (context == null) {
            FaLog.warn(TAG, "getRealDisplayMetrics can not get context");
            return;
        }
        Display display = CheckUtils.<WindowManager>uncheckedCast(context.getSystemService(Context.WINDOW_SERVICE))
         .getDefaultDisplay();
        // True when no display was found or the display is not the default one. In that case the
        // default display is fetched from DisplayManager instead, so a context on display 2 is
        // measured on display 0.
        boolean isValidDisplayId = display == null || display.getDisplayId() != Display.DEFAULT_DISPLAY;
        if (isValidDisplayId && context.getSystemService(DisplayManager.class) != null
                && context.getSystemService(DisplayManager.class)
             .getDisplay(Display.DEFAULT_DISPLAY) != null) {
            display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        }
        if (display != null) {
            // Real metrics give the full display size rather than only the area available to the
            // app.
            display.getRealMetrics(sDisplayMetrics);
        }
    }
}
