package app.melnenix.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;

import ability.awareness.CommonUtil;

import app.activity.ActivityStackManager;
import app.activity.ActivityValidPredicate;
import app.activity.SearchServiceActivityPredicate;
import app.pc.core.PcConfigurationHelper.ActivityTracker;
import app.log.SearchLog;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.Stack;

/**
 * Screen, device and PC mode utilities.
 */
public class PcModeState {
    /**
     * Finishes the filtered activities of the activity stack.
     * Only done when in PC mode.
     */
    public static void finishNonPcActivities(boolean pcFlag) {
        // Does nothing unless both the caller's flag and the global pcMode are set.
        if (!pcFlag || !pcMode) {
            return;
        }
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        Stack<Activity> activityStack = activityStackManager.activityStack;
        // A null or empty stack is a no-op. Only activities that pass both predicates are
        // finished; the rest stay on the stack.
        if (activityStack != null && !activityStack.isEmpty()) {
            activityStackManager.activityStack.stream()
                .filter(ActivityValidPredicate.INSTANCE)
                .filter(SearchServiceActivityPredicate.INSTANCE)
                .forEach(activity -> ((Activity) activity).finish());
        }
    }

    /**
     * 获取总列数
     *
     * @param gridType 栅格类型
     * @param context 上下文对象
     * @return 总列数
     */
    public static int getTotalColumnCount(int gridType, Context context) {
        // A null context yields 0 columns instead of throwing, so callers must handle 0.
        if (context == null) {
            SearchLog.error(TAG, "getTotalColumnCount context is null");
            return 0;
        }
        // A new HwColumnSystem is built on every call, so no column state carries over between
        // grid types.
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        hwColumnSystem.setColumnType(gridType);
        hwColumnSystem.updateConfigation(context);
        return hwColumnSystem.getTotalColumnCount();
    }

    /**
     * 获取栅格宽度值
     *
     * @param gridType 栅格类型
     * @param context 上下文对象
     * @param columnCount 获取列的宽度的列的数量
     * @return 栅格宽度值
     */
    public static float getColumnWidth(int gridType, Context context, int columnCount) {
        // A null context yields width 0.
        if (context == null) {
            SearchLog.error(TAG, "Utils getColumnWidth context null");
            return 0;
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        hwColumnSystem.setColumnType(gridType);
        hwColumnSystem.updateConfigation(context);
        // columnCount is the number of columns the returned width spans.
        return hwColumnSystem.getColumnWidth(columnCount);
    }

    /**
     * get current activity
     *
     * @return Current Activity or null
     */
    public static Activity getCurrentActivity() {
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return null;
        }

        // Null when no activity has been tracked yet or the referenced activity has been
        // collected. The weak reference does not keep the activity alive.
        WeakReference<Activity> activityRef = ActivityTracker.INSTANCE.activityRef;
        if (activityRef == null) {
            return null;
        }

        return activityRef.get();
    }

    /**
     * get the real display metrics, from the PC display context in PC mode
     *
     * @return display metrics, or empty if not available
     */
    public static Optional<DisplayMetrics> getDisplayMetrics() {
        // In PC mode the metrics come from the display named by pcDisplayId. If that display is
        // missing the result is empty, not the default display's metrics.
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return Optional.empty();
        }
        context = context.getApplicationContext();
        if (pcMode) {
            Optional<Context> pcContext = getPcContext(context);
            if (!pcContext.isPresent()) {
                return Optional.empty();
            }
            context = pcContext.get();
        }
        Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            WindowManager windowManager = (WindowManager) systemService;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics gives the full display size, including areas covered by system bars.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return Optional.of(displayMetrics);
        }
        return Optional.empty();
    }

    public static Optional<Context> getPcContext(Context context) {
        if (context == null) {
            SearchLog.error(TAG, "getPcContext context is null");
            return Optional.empty();
        }
        // pcDisplayId is read at call time, so it must be set before PC mode metrics are
        // requested.
        int displayId = pcDisplayId;
        Object systemService = context.getSystemService(Context.DISPLAY_SERVICE);
        if (systemService instanceof DisplayManager) {
            Display display = ((DisplayManager) systemService).getDisplay(displayId);
            if (display != null) {
                // Empty when the display service is missing or no display has this ID.
                return Optional.ofNullable(context.createDisplayContext(display));
            }
            SearchLog.info(TAG, "getPcContext createDisplayContext is false");
        }
        SearchLog.info(TAG, "getPcContext is false");
        return Optional.empty();
    }

    /**
     * get screen width in pixels
     *
     * @return screen width, 0 if not available
     */
    public static int getScreenWidth() {
        Optional<DisplayMetrics> displayMetrics = getDisplayMetrics();
        // 0 stands for an unknown width; callers that divide by it must check for 0.
        return displayMetrics.isPresent() ? displayMetrics.get().widthPixels : 0;
    }

    /**
     * get current orientation
     *
     * @return 横屏/竖屏
     */
    public static String getOrientation() {
        // Every missing link falls back to portrait: provider context, tracked activity, resources
        // and configuration.
        final String PORTRAIT = "portrait";
        final String LANDSCAPE = "landscape";
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return PORTRAIT;
        }

        WeakReference<Activity> activityRef = ActivityTracker.INSTANCE.activityRef;
        if (activityRef == null) {
            return PORTRAIT;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return PORTRAIT;
        }

        // Reads the tracked activity's configuration, unlike isLandscape, which reads the provider
        // context.
        Resources resources = activity.getResources();
        if (resources == null) {
            return PORTRAIT;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return PORTRAIT;
        }
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            return LANDSCAPE;
        } else {
            return PORTRAIT;
        }
    }

    /**
     * 判断URL合法性
     *
     * @param url 待检测的URL
     * @return 是否合法
     */
    public static boolean isUrlLegal(String url) {
        // Null or empty is never legal.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 尝试使用系统内置的正则表达式规则
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return true;
        }
        // 如果系统提供的正则表达式不能匹配该url或ipv6的URL则在这里兼容一下
        try {
            // Fallback for URLs the WEB_URL pattern rejects. Only a parsable protocol and a
            // non-empty authority are required; path and query are not checked.
            URL mUrl = new URL(url);
            String authority = mUrl.getAuthority();
            if (!TextUtils.isEmpty(authority)) {
                // URI.create throws IllegalArgumentException when protocol plus authority is not a
                // valid URI, and that ends in false.
                URI uri = URI.create(mUrl.getProtocol() + "://" + authority);
                return true;
            } else {
                SearchLog.info(TAG, "authority is empty, url = " + url);
            }
        } catch (MalformedURLException | IllegalArgumentException e) {
            SearchLog.error(TAG, "isUrlLegal e = " + e.getMessage() + ", url = " + url);
        } catch (Exception e) {
            // Any other exception also yields false, so this method does not throw.
            SearchLog.error(TAG, "Exception e -> url = " + url);
        }
        return false;
    }

    /**
     * Judge whether the screen is big screen
     *
     * @param context 上下文对象
     * @return is big screen
     */
    public static boolean isBigScreen(Context context) {
        // on pc, do not execute
        if (pcMode) {
            // PC mode is never treated as big screen.
            return false;
        }
        if (context == null) {
            SearchLog.error(TAG, "m:isBigScreen context is null");
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            SearchLog.error(TAG, "m:isBigScreen resources is null");
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            SearchLog.error(TAG, "m:isBigScreen configuration is null");
            return false;
        }
        // True if any of fold half-screen, tablet or landscape holds. The landscape check reads
        // the provider context, not the passed one.
        boolean isFoldHalfScreen = isFoldHalfScreen();
        boolean isTablet = isTablet(context);
        boolean isLandscape = isLandscape();
        return isFoldHalfScreen || isTablet || isLandscape;
    }

    /**
     * Judge whether the configuration of the provider context is landscape
     *
     * @return is landscape
     */
    public static boolean isLandscape() {
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Judge whether the configuration of the given context is portrait
     *
     * @param context context
     * @return is portrait
     */
    public static boolean isPortraitMode(Context context) {
        if (context == null || context.getResources() == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Judge whether results are laid out side by side: a tablet in landscape (two columns).
     *
     * @return is wide layout
     */
    public static boolean isWideLayout() {
        return isTablet(CommonUtil.getProviderContext()) && isLandscape();
    }

    /**
     * Judge whether the side-by-side layout is blocked for the current activity, which is so in
     * multi-window mode.
     *
     * @return is blocked
     */
    public static boolean isSideLayoutBlocked() {
        Activity activity = getCurrentActivity();
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * Judge whether the side-by-side layout is blocked for the activity of the given context,
     * which is so in multi-window mode.
     *
     * @param context context
     * @return is blocked
     */
    public static boolean isSideLayoutBlockedIn(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof Activity && ((Activity) current).isInMultiWindowMode();
    }

    /**
     * judge whether is tablet
     *
     * @param context context
     * @return true if the device is tablet
     */
    public static boolean isTablet(Context context) {
        // on pc, do not execute
        if (pcMode) {
            return false;
        }
        // Foldable devices never count as tablets, even when the tablet resource is true.
        if (isFoldable()) {
            return false;
        }
        if (context == null) {
            SearchLog.error(TAG, "m:isTablet context is null");
            return false;
        }
        Resources res = context.getResources();
        if (res == null) {
            SearchLog.error(TAG, "m:isTablet resources is null");
            return false;
        }
        boolean isTablet = false;
        try {
            // A missing resource leaves the result false.
            isTablet = res.getBoolean(TABLET_FLAG);
        } catch (Resources.NotFoundException e) {
            SearchLog.error(TAG, "m:isTablet resources not found");
        }
        return isTablet;
    }

    /**
     * get device type
     *
     * @param context context
     * @return PAD or PHONE
     */
    public static String getDeviceType(Context context) {
        String type = "PHONE";
        if (context == null) {
            SearchLog.error(TAG, "m:getDeviceType context is null");
            return type;
        }
        isFoldable();
        // Every non-tablet result, including PC mode and foldables, reports "PHONE".
        return isTablet(context) ? "PAD" : type;
    }

    /**
     * judge if this device is foldable
     *
     * @return true if foldable
     */
    public static boolean isFoldable() {
        // on pc, do not execute
        if (pcMode) {
            return false;
        }
        boolean isTah;
        try {
            // Devices without the fold screen class raise linkage errors, which are caught and
            // reported as not foldable.
            isTah = HwFoldScreenManagerEx.isFoldable();
            SearchLog.info(TAG, "isTah = " + isTah);
        } catch (NoClassDefFoundError | NoSuchMethodError | IllegalAccessError e) {
            SearchLog.error(TAG, "isTah not supported");
            isTah = false;
        }
        return isTah;
    }

    /**
     * judge if the fold screen is in display mode 1
     *
     * @return true if the display mode is 1
     */
    public static boolean isFoldHalfScreen() {
        // on pc, do not execute
        if (pcMode) {
            return false;
        }
        boolean isTathid;
        try {
            // Only display mode 1 counts. Other modes, and devices without the API, give false.
            isTathid = (HwFoldScreenManagerEx.getDisplayMode() == 1);
            SearchLog.info(TAG, "isTathid = " + isTathid);
        } catch (NoClassDefFoundError | NoSuchMethodError
            | NoSuchFieldError | IllegalAccessError e) {
            SearchLog.error(TAG, "isTathid not supported");
            isTathid = false;
        }
        return isTathid;
    }

    /**
     * 判断当前列表是否为空
     *
     * @param list 当前列表
     * @return 列表是否为空
     */
    public static boolean isListEmpty(List<?> list) {
        return (list == null) || (list.size() == 0);
    }

    /**
     * 判断FA应用是否存在
     *
     * @param context 上下文对象
     * @param bundleName 包名
     * @param moduleName 组件类名
     * @return boolean 是否存在
     */
    public static boolean isFaAppExist(Context context, String bundleName, String moduleName) {
        if (context == null || TextUtils.isEmpty(bundleName)
            || TextUtils.isEmpty(moduleName)) {
            return false;
        }
        ComponentName componentName = new ComponentName(bundleName, moduleName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        PackageManager packageManager = context.getPackageManager();
        boolean isExistFaApp = packageManager.resolveActivity(intent, 0) != null;
        SearchLog.info(TAG, "isExistFaApp=" + isExistFaApp);
        return isExistFaApp;
    }

    /**
     * replace timestamp and user agent
     *
     * @param str original str
     * @return replaced str
     */
    public static String replaceTimestampPlaceholders(String str) {
        String replaced;
        // str must not be null. Only the first placeholder kind found is replaced, checked in the
        // order seconds, milliseconds, user agent. String.replace replaces every occurrence of
        // that kind; the other kinds stay as they are.
        if (str.contains(TIMESTAMP_EVENT)) {
            // Replace with time in seconds.
            long milliseconds = System.currentTimeMillis();
            // Integer division truncates, e.g. 1234567 ms becomes "1234".
            replaced = str.replace(TIMESTAMP_EVENT, String.valueOf(milliseconds / MILLI_SECONDS));
        } else if (str.contains(MILLI_SECOND_EVENT)) {
            // Replace with time in milliseconds.
            long milliseconds = System.currentTimeMillis();
            replaced = str.replace(MILLI_SECOND_EVENT, String.valueOf(milliseconds));
        } else if (str.contains(USERAGENT_EVENT)) {
            // Replace with the user agent.
            String userAgent = getUserAgent();
            // getUserAgent never returns null, so replace always gets a string.
            replaced = str.replace(USERAGENT_EVENT, userAgent);
        } else {
            SearchLog.warn(TAG, "no replace timestsmp");
            replaced = str;
        }

        return replaced;
    }

    /**
     * get user agent
     *
     * @return user agent
     */
    public static String getUserAgent() {
        String userAgent = null;
        try {
            // Any exception, such as no WebView being installed, falls through to the system
            // property.
            String webSettings = WebSettings.getDefaultUserAgent(CommonUtil.getProviderContext());
            if (!TextUtils.isEmpty(webSettings)) {
                SearchLog.info(TAG, "getUserAgent: userAgent is valid, get from webSettings");
                userAgent = webSettings;
            }
        } catch (Exception e) {
            SearchLog.error(TAG, "WebViewFactory$MissingWebViewPackageException: "
                + "Failed to load WebView provider: No WebView installed");
        }

        if (TextUtils.isEmpty(userAgent)) {
            // http.agent may also be unset; that case is handled below.
            userAgent = System.getProperty("http.agent");
            SearchLog.info(TAG, "getUserAgent: not valid from webSettings, get valid userAgent from System");
        }

        if (userAgent == null) {
            SearchLog.warn(TAG, "osua is null");
            // An empty string rather than null, so callers can pass the result to String.replace
            // without a null check.
            userAgent = "";
        }
        return userAgent;
    }

    public static int getNavigationBarHeight(Context context, int orientation) {
        int resId = 0;
        int navBarHeight = 0;

        // context must not be null. The orientation is the caller's value, not read from the
        // configuration.
        Resources resources = context.getResources();
        // First look for height: navigation_bar_height
        int heightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        resId = heightId;

        // Scene: landscape orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // If reading the property fails, getProperty returns "", which is also treated as not
            // "90".
            String hwOrientation = getProperty(SCREEN_HW_ORIENTATION, SCREEN_HW_UNKNOWN);
            if (SCREEN_HW_90.equals(hwOrientation) || isFoldHalfScreen()) {
                // When hwOrientation equals 90 or isFoldHalfScreen is true,
                // get navigation_bar_height_landscape.
                resId = resources.getIdentifier("navigation_bar_height_landscape",
                    "dimen", "android");
            } else {
                // Otherwise get navigation_bar_width.
                resId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
            }
        }
        // getIdentifier returns 0 for a missing dimen. getDimensionPixelSize(0) then throws
        // NotFoundException and the height stays 0.
        try {
            navBarHeight = resources.getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            SearchLog.error(TAG, "getNavigationBarHeight NotFound: " + e);
        }
        return navBarHeight;
    }

    /**
     * Gets the value of a property
     *
     * @return properties
     */
    private static String getProperty(String key, String defaultValue) {
        // Any reflection failure returns an empty string, not defaultValue.
        String textValue = defaultValue;
        try {
            // Reflection is used because android.os.SystemProperties is not part of the public
            // SDK.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            // get is static, so the receiver argument is ignored.
            textValue = (String) method.invoke(spClz, key, defaultValue);
        } catch (ClassNotFoundException e) {
            SearchLog.error(TAG, "getProperty Class NotFound Exception");
            textValue = "";
        } catch (NoSuchMethodException e) {
            SearchLog.error(TAG, "getProperty No Such Method Exception");
            textValue = "";
        } catch (IllegalArgumentException e) {
            SearchLog.error(TAG, "getProperty Illegal Argument Exception");
            textValue = "";
        } catch (InvocationTargetException e) {
            SearchLog.error(TAG, "getProperty InvocationTarget Exception");
            textValue = "";
        } catch (Exception e) {
            SearchLog.error(TAG, "getProperty getProperty Exception");
            textValue = "";
        }
        return textValue;
    }

    /**
     * max value of two float
     *
     * @param float1 value 1
     * @param float2 value 2
     * @return the biggest one
     */
    public static float max(float float1, float float2) {
        // Ties and NaN comparisons return float1, e.g. max(NaN, 1f) is NaN, while max(1f, NaN) is
        // 1f.
        if (float2 > float1) {
            return float2;
        }
        return float1;
    }

    /**
     * PC Windows Mouse click property judgment
     *
     * @param motionEvent Mouse event
     * @return Whether the right button is pressed
     */
    public static boolean isMouseSecondaryClick(MotionEvent motionEvent) {
        if (!pcMode) {
            return false;
        }
        if (motionEvent == null) {
            return false;
        }
        // Only a secondary button press of a mouse counts.
        if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
            && motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
            return true;
        }
        return false;
    }

    public static int pcWindowBottom = 0;
    private static final String TAG = "U";

    private static final String SCREEN_HW_ORIENTATION = "ro.panel.hw_orientation";
    private static final String SCREEN_HW_90 = "90";

    /**
     * 硬件朝向未知
     */
    private static final String SCREEN_HW_UNKNOWN = "unknown";

    /**
     * platform judgmental flags
     */
    private static final int TABLET_FLAG = 34537472;
    /**
     * TIMESTAMP_EVENT in seconds
     */
    private static final String TIMESTAMP_EVENT = "[HW_TS-S]";
    /**
     * TIMESTAMP_EVENT in milliseconds
     */
    private static final String MILLI_SECOND_EVENT = "[HW_TS-MS]";
    /**
     * user agent
     */
    private static final String USERAGENT_EVENT = "[HW_UA]";
    /**
     * milliseconds per second
     */
    private static final long MILLI_SECONDS = 1000L;
    public static int pcWindowTop = 0;

    public static int widthPx = 0;

    public static int heightPx = 0;

    public static int navBarHeight = 0;

    /**
     * boolean data，if pc pattern，use it
     */
    public static boolean pcMode = false;

    public static String pcReserveVar = null;

    /**
     * <p>The display ID used to create the PC mode display context</p>
     */
    public static int pcDisplayId = 0;

    public static float pcWindowWidth;

    public static float pcWindowHeight;

    public static float pcWindowScale = 0.0f;

    public static long startTime = 0;

    public static int pcWindowRight = 0;
    public static int pcWindowLeft = 0;
    public static int columnType = 0;
    public static String activityStartFrom;
}
