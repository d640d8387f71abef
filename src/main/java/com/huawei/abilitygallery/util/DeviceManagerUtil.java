package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.HwNotchSizeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Determine whether the current machine model is compatible
 */
public class DeviceManagerUtil {
    private static final int INVALID_WIDTH = 0;

    private static final String PHYSICAL_VERSION = "ro.build.ver.physical";

    private static final String NOTCH_STATUS = "display_notch_status";

    private static final String TAG = "DeviceManagerUtil";

    private static final String PROPERTY_CLASS = "com.huawei.android.os.SystemPropertiesEx";

    private static final String PROPERTY_ROM_VERSION_TYPE = "ro.build.display.id";

    /**
     * The device type is read once, when the class loads. IS_PHONE and IS_TABLET are therefore
     * fixed for the life of the process, and only the PC mode flag can override them at run time.
     */
    private static final String DEVICE_TYPE = com.huawei.android.os.SystemPropertiesEx.get("ro.build.characteristics",
        "");

    private static final String GET_METHOD = "get";

    private static final String UNKNOWN = "unknown";

    /**
     * Features of eink devices
     */
    private static final String DEVICE_FEATURE_E_INK = "com.huawei.hardware.screen.type.eink";

    private static final boolean IS_PHONE = "phone".equals(DEVICE_TYPE) ||
        "default".equals(DEVICE_TYPE);

    private static final boolean IS_TABLET = "tablet".equals(DEVICE_TYPE);

    private static final String HW_FOLD_DISP_PROP = "ro.config.hw_fold_disp";

    private static final String HW_FOLD_DISP_PROP_SPLIT = ",";

    private static final int HW_FOLD_DISP_PROP_LENGTH = 9;

    private static final int BALI_HW_FOLD_DISP_PROP_INDEX = 1;

    private static final int HW_FOLD_DISP_PROP_EIGHT_INDEX = 8;

    private static final String HW_PAL_DEVICES = "ro.hw.oemName";

    private static final String HW_PRODUCT_BOARD = "ro.product.board";

    private static final String HW_PAL = "PAL";

    private static final String HW_PAL_DEVICES_SPLIT = "-";

    private static final int HW_PAL_DEVICES_LENGTH = 2;

    /**
     * These flags are volatile because they are written and read from any thread without locking.
     */
    private static volatile boolean isPcMode = false;

    private static volatile boolean isEInkDevice = false;

    private static volatile boolean eInkChecked = false;

    private DeviceManagerUtil() {
    }

    /**
     * Check whether there is a deletion pit
     *
     * @return Does it contain a gap
     */
    public static boolean checkNotch() {
        // A notch counts only while the notch setting is 0. A missing package context also reads
        // as 0.
        return hasNotchInScreen() && (getDisplayNotchStatus() == 0);
    }

    /**
     * Check if there are defects in the model and check the switch status
     *
     * @return the int value
     */
    public static int getDisplayNotchStatus() {
        int result = 0;
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            return result;
        }
        result = Settings.Secure.getInt(context.getContentResolver(), NOTCH_STATUS, 0);
        return result;
    }

    /**
     * get screen rotation angle 0:0 1:90 2:180 3:270
     *
     * @param context context
     * @return screen rotation angle
     */
    public static int getDisplayRotate(Context context) {
        int rotate = 0;
        if (context == null) {
            return rotate;
        }
        Object object = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(object instanceof WindowManager)) {
            return rotate;
        }
        WindowManager windowManager = (WindowManager) object;
        rotate = windowManager.getDefaultDisplay().getRotation();
        return rotate;
    }

    /**
     * verify NavigationBar isOpen or not
     *
     * @param context context
     * @return true , NavigationBar is open. false,NavigationBar is closed.
     */
    public static boolean getIsNavigationBarOpen(Context context) {
        if (context == null) {
            return false;
        }
        // When the setting is absent, the default of 1 reports the navigation bar as closed.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 1) == 0 ? true : false;
    }

    /**
     * Get the real width of WrappedWindow
     *
     * @param activity activity
     * @return real width
     */
    public static int getRealWindowWidth(Activity activity) {
        if (activity == null) {
            FaLog.debug(TAG, "activity is null");
            return INVALID_WIDTH;
        }
        int width = activity.getWindow().getAttributes().width;
        // The attribute width is negative for MATCH_PARENT and WRAP_CONTENT. The display width is
        // used in that case, and also for 0.
        if (width <= 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        FaLog.debug(TAG, "realActivityWidth : " + width);
        return width;
    }

    /**
     * get system version information
     *
     * @return The version type is a string
     */
    public static String getRomVersion() {
        String sysProperty = getSysProperty(PHYSICAL_VERSION, "");
        sysProperty = sysProperty.isEmpty() ? getSysProperty(PHYSICAL_VERSION, "") : sysProperty;
        return sysProperty;
    }

    /**
     * get the screen orientation of the terminal
     *
     * @param context application context
     * @return the screen orientation
     */
    public static int getScreenOrientation(Context context) {
        if (context == null) {
            return -1;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation;
    }

    /**
     * Obtain the status column height from Portrait
     *
     * @param context context
     * @return StatusBar
     */
    public static int getStatusBarHeightPortrait(Context context) {
        int statusHeight = 0;
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return statusHeight;
        }
        Resources resources = context.getResources();
        // obtain status bar zoom height
        int resourceId = resources.getIdentifier("status_bar_height_portrait", "dimen", "android");
        try {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            FaLog.error(TAG, "getStatusBarHeight status bar height not found!");
        }
        return statusHeight;
    }

    /**
     * obtain system attribute information
     *
     * @param property property
     * @param defaultValue defaultValue
     * @return System attribute information
     */
    public static String getSysProperty(String property, String defaultValue) {
        // defaultValue is returned only when the reflective call fails. When the property is
        // unset, the call itself yields "unknown".
        String value = defaultValue;
        try {
            Class<?> spClazz = Class.forName(PROPERTY_CLASS);
            Method method = spClazz.getMethod(GET_METHOD, String.class, String.class);
            // The method is static, so the receiver passed to invoke is ignored.
            value = String.valueOf(method.invoke(spClazz, property, UNKNOWN));
        } catch (NoSuchMethodException e) {
            FaLog.error(TAG, "getSysProperty NoSuchMethodException");
        } catch (ClassNotFoundException e) {
            FaLog.error(TAG, "getSysProperty ClassNotFoundException");
        } catch (InvocationTargetException e) {
            FaLog.error(TAG, "getSysProperty InvocationTargetException");
        } catch (IllegalAccessException e) {
            FaLog.error(TAG, "getSysProperty IllegalAccessException");
        }
        return value;
    }

    /**
     * Check whether there is a deletion pit on the screen
     *
     * @return Does it contain a gap
     */
    private static boolean hasNotchInScreen() {
        // Below EMUI SDK level 15 the screen is always reported as having no notch.
        return BuildEx.VERSION.EMUI_SDK_INT >= 15 ? HwNotchSizeUtil.hasNotchInScreen() : false;
    }

    /**
     * Determine whether the current machine is a secondary phone
     *
     * @return Is it in
     */
    public static boolean isBaliDevice() {
        String property = SystemPropertiesEx.get(HW_FOLD_DISP_PROP);
        String[] split = property.split(HW_FOLD_DISP_PROP_SPLIT);
        // The property must have exactly nine comma-separated fields. Only the ninth field equal
        // to 1 identifies the device.
        if (split != null && (split.length == HW_FOLD_DISP_PROP_LENGTH)) {
            try {
                return Integer.parseInt(split[HW_FOLD_DISP_PROP_EIGHT_INDEX]) ==
                    BALI_HW_FOLD_DISP_PROP_INDEX;
            } catch (NumberFormatException e) {
                FaLog.error(TAG, " number format error!");
            }
        }
        return false;
    }

    /**
     * Determine whether the phone features are used; always true in pc mode
     *
     * @return whether the phone features are used
     */
    public static boolean isCellPhone() {
        // PC mode is checked on every call, so it takes effect immediately after setPcMode.
        if (isPcMode()) {
            FaLog.info(TAG, "pc mode always use phone feature");
            return true;
        }
        return IS_PHONE;
    }

    /**
     * Determine whether it is an e-ink device
     *
     * @return yes or no
     */
    public static boolean isInkDevice() {
        // The result is cached after the first call, including a false result caused by a missing
        // API. The value is written before eInkChecked, so a reader that sees the flag set also
        // sees the value.
        if (eInkChecked) {
            return isEInkDevice;
        }

        try {
            isEInkDevice = PackageManagerEx.hasHwSystemFeature(DEVICE_FEATURE_E_INK);
        } catch (NoSuchMethodError e) {
            FaLog.info(TAG, "isInkDevice exception");
            isEInkDevice = false;
        }

        eInkChecked = true;
        FaLog.info(TAG, "device is " + isEInkDevice);
        return isEInkDevice;
    }


    /**
     * Determine if it is a PAL product
     *
     * @return whether it is a PAL product
     */
    public static boolean isPaLProduct() {
        String paLDevices = SystemPropertiesEx.get(HW_PAL_DEVICES);
        String[] split = paLDevices.split(HW_PAL_DEVICES_SPLIT);
        String product = SystemPropertiesEx.get(HW_PRODUCT_BOARD, UNKNOWN);
        try {
            // The OEM name must have at least two '-'-separated parts. Only then is its first
            // part, or the product board, compared with "PAL".
            if (split != null && (split.length >= HW_PAL_DEVICES_LENGTH)) {
                return HW_PAL.equals(split[0]) || HW_PAL.equals(product);
            } else {
                FaLog.info(TAG, "palDevices null");
                return false;
            }
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "palDevices illegitimate");
            return false;
        }
    }

    /**
     * change the phone to pc mode
     *
     * @return is pc mode
     */
    public static boolean isPcMode() {
        return isPcMode;
    }

    /**
     * Check if devices with split screen are supported
     *
     * @return Legal split screen
     */
    public static boolean isSplit(Activity activity) {
        if (activity == null) {
            FaLog.debug(TAG, "activity which used to test split screen is null");
            return false;
        }
        Context context = activity.getApplicationContext();
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // When the window has no explicit width, it equals the display width and the activity is
        // not treated as split.
        int realActivityWidth = getRealWindowWidth(activity);
        return realActivityWidth != displayWidth;
    }

    /**
     * Determine whether it is a tablet device
     *
     * @return whether it is a tablet; false in pc mode
     */
    public static boolean isTablet() {
        if (isPcMode()) {
            FaLog.info(TAG, "pc mode do not use tablet feature.");
            return false;
        }
        return IS_TABLET;
    }

    /**
     * isTahiti when param is true
     *
     * @return is Tahiti device
     */
    public static boolean isTahiti() {
        if (isPcMode()) {
            FaLog.info(TAG, "pc mode do not use tahiti feature.");
            return false;
        }
        boolean isTahiti = false;
        try {
            isTahiti = HwFoldScreenManagerEx.isFoldable();
            FaLog.info(TAG, "isTahiti = " + isTahiti);
        } catch (NoClassDefFoundError | NoSuchMethodError | IllegalAccessError e) {
            FaLog.error(TAG, "isTahiti not supported");
        }
        return isTahiti;
    }

    /**
     * isTahitiExpand
     *
     * @return is Tahiti expand device
     */
    public static boolean isTahitiExpand() {
        if (!isTahiti()) {
            FaLog.warn(TAG, "not tahiti device");
            return false;
        }
        boolean expand = false;
        try {
            // Only display mode 1 counts as expanded. On an unsupported API the result is false.
            expand = HwFoldScreenManagerEx.getDisplayMode() == 1;
            FaLog.info(TAG, "isTahitiExpand = " + expand);
        } catch (NoClassDefFoundError | NoSuchMethodError | NoSuchFieldError
                | IllegalAccessError | SecurityException e) {
            FaLog.error(TAG, "isTahitiExpand not supported");
        }
        return expand;
    }

    /**
     * set the phone to pc mode
     *
     * @param isPcMode is pc mode
     */
    public static void setPcMode(boolean isPcMode) {
        FaLog.debug(TAG, "setPcMode:" + isPcMode);
        DeviceManagerUtil.isPcMode = isPcMode;
    }

    /**
     * Measure if SDK higher than P
     *
     * @return SDK higher than P.
     */
    public static boolean isSdkVersionHigherThanP() {
        // This returns true unconditionally.
        return true;
    }
}
