/*
 * Converts dp values to pixels and measures the action bar, navigation bar and status bar in
 * pixels for the current device and theme. Bar heights come from framework dimension resources
 * looked up by name in the android package. The navigation checks also read one global settings
 * key, which getNavigationState and isNavigationBarExist both query. Every public method returns 0
 * or false instead of throwing when the context is null, and the navigation and status bar heights
 * are also 0 in PC mode.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;

/**
 * 界面调节工具类
 */
public class ScreenUiUtil {
    private static final String TAG = "ScreenUiUtils";

    private static final String PACKAGE = "android";

    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";
    private static final String NAVIGATION_CONFIG = "config_showNavigationBar";

    private static final String TYPE_DIMEN = "dimen";
    private static final String TYPE_BOOLEAN = "bool";

    private static final String KEY_NAVIGATION_BAR_STATUS = "navigationbar_is_min";
    private static final String NAVIGATION_BAR_IS_MIN = "navigationbar_is_min";
    private static final int NAVIGATION_BAR_IS_MIN_DEFAULT = 0;

    /**
     * Density baseline: densityDpi divided by this gives the dp-to-px scale, so 160 dpi maps 1 dp
     * to 1 px.
     */
    private static final float BASIC_PIXEL = 160.0f;

    private static final int INVALID_STATE = -1;
    private static final int GESTURES_MODE = 1;

    private ScreenUiUtil() {
    }

    /**
     * dp转尺寸
     *
     * @param context 上下文
     * @param dp      dp值
     * @return px尺寸
     */
    public static int convertDpToPixelSize(Context context, float dp) {
        // Scale factor from the screen's dpi; for example 440 dpi gives 2.75.
        float density = context.getResources().getDisplayMetrics().densityDpi
                / BASIC_PIXEL;
        float size = dp * density;
        // Adding 0.5 and then truncating rounds positive sizes half up: 3 dp at 2.75 gives 8.25,
        // then 8.75, then 8 px.
        int roundedSize = (int) (size + 0.5f);
        // When rounding lands on 0, the sign of the truncated size is returned instead, so -1.2 px
        // gives -1 while 0.3 px gives 0.
        return roundedSize != 0 ? roundedSize : Integer.compare((int) size, 0);
    }

    /**
     * 获取标题栏高度
     *
     * @param context 上下文
     * @return 标题栏高度
     */
    public static int getActionBarHeight(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getActionBarHeight context is null");
            return 0;
        }
        int result = 0;
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme has no actionBarSize, which leaves the
        // height at 0. When it resolves, the packed dimension in data is converted to pixels with
        // the current display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            result = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    context.getResources().getDisplayMetrics());
        }
        return result;
    }

    /**
     * 获取导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度
     */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            FaLog.warn(TAG, "getNavigationHeight can not get context");
            return 0;
        }
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "navigation height is 0 in pc mode");
            return 0;
        }
        // A setting value of 1 means gesture navigation, which has no bar height to reserve.
        if (getNavigationState(context) == GESTURES_MODE) {
            FaLog.info(TAG, "gesture navigation");
            return 0;
        }
        int showResId = context.getResources().getIdentifier(NAVIGATION_CONFIG,
                TYPE_BOOLEAN, PACKAGE);
        // A non-zero identifier means the framework declares the show-navigation bool resource;
        // the height then comes from its navigation_bar_height dimen.
        if (showResId != 0) {
            int heightId = context.getResources().getIdentifier(NAVIGATION_BAR_HEIGHT, TYPE_DIMEN, PACKAGE);
            return context.getResources().getDimensionPixelSize(heightId);
        }
        return 0;
    }

    /**
     * Reads the raw navigation setting, which is 0 when unset; -1 marks a missing context.
     */
    private static int getNavigationState(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getNavigationState: context is null !");
            return INVALID_STATE;
        }

        return Settings.Global.getInt(context.getContentResolver(), KEY_NAVIGATION_BAR_STATUS, 0);
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            FaLog.warn(TAG, "getStatusBarHeight can not get context");
            return 0;
        }
        if (DeviceManagerUtil.isPcMode()) {
            FaLog.info(TAG, "getStatusBarHeight 0 in PC mode");
            return 0;
        }
        int heightId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT, TYPE_DIMEN, PACKAGE);
        // getIdentifier returns 0 when the dimen is not declared, and that case maps to a height
        // of 0.
        return heightId > 0 ? context.getResources().getDimensionPixelSize(heightId) : 0;
    }

    /**
     * 判断是否存在底部导航栏
     *
     * @param context 上下文
     * @return 是否存在底部导航栏
     */
    public static boolean isNavigationBarExist(Context context) {
        if (context == null) {
            return false;
        }
        // Reads the same global key as getNavigationState. An absent key counts as 0, so the bar
        // is reported present unless the setting holds a non-zero value, such as the gesture value
        // 1.
        return (Settings.Global.getInt(context.getContentResolver(), NAVIGATION_BAR_IS_MIN,
                NAVIGATION_BAR_IS_MIN_DEFAULT) == 0);
    }
}
