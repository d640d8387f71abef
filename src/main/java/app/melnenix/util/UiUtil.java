/*
 * Static view and resource helpers. Most methods read through a Context (passed in, or the
 * provider context from CommonUtil). When the context, its resources or a resource id is missing,
 * they log and return a neutral value (0, 1.0f, "" or null) instead of throwing. The font checks
 * all derive from getFontScale, and scaleTextSize combines them. The static toast field lets
 * showToast cancel the previous toast before showing the next. Column and width results depend on
 * PcModeState's column counts.
 */
package app.melnenix.util;

import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import ability.awareness.CommonUtil;

import app.melnenix.R;
import app.log.SearchLog;
import app.util.LogHelper;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.android.widget.ToastEx;

import java.util.Locale;
import java.util.Optional;

import ui.grid.ScreenColumns;

/**
 * tool class, unify get view related functions
 *
 */
public class UiUtil {
    public static final String TAG = "UiUtil";

    /**
     * Passed as the type argument to PcModeState.getTotalColumnCount; getContentWidth passes the
     * same value.
     */
    private static final int ROUND = 3;

    /**
     * Resolved by reflection when the class loads. Holds the static field's value, or "" when the
     * class or field cannot be read.
     */
    public static final String NAVIGATIONBAR_MIN_KEY = (String) getFieldValue(
            "com.huawei.android.provider.SettingsEx$System",
            "NAVIGATIONBAR_IS_MIN");

    /**
     * The last toast created by showToast; cancelToast acts on it.
     */
    public static Toast toast = null;

    /**
     * Returns the dimension as a float in pixels, or 0 when the context, resources or id is
     * missing.
     */
    public static float getDimension(Context context, int id) {
        if (context == null) {
            return 0.0f;
        }
        Resources res = context.getResources();
        if (res == null) {
            return 0.0f;
        }
        float offset = 0.0f;
        try {
            offset = res.getDimension(id);
        } catch (Resources.NotFoundException re) {
            SearchLog.error("UiUtil", "getDimension NotFound");
        }
        return offset;
    }

    /**
     * Like getDimension, but rounded to whole pixels; 0 is returned on any failure.
     */
    public static int getDimensionPixelSize(Context context, int id) {
        if (context == null) {
            SearchLog.error("UiUtil", "getDimensionPixelSize application null");
            return 0;
        }
        Resources res = context.getResources();
        if (res == null) {
            SearchLog.error("UiUtil", "getDimensionPixelSize resources null");
            return 0;
        }
        try {
            int result = res.getDimensionPixelSize(id);
            return result;
        } catch (Resources.NotFoundException re) {
            SearchLog.error("UiUtil", "getDimensionPixelSize NotFoundException");
        }
        return 0;
    }

    /**
     * to get the Dimension PixelSize from application
     *
     * @param id id to get PixelSize
     * @return PixelSize
     */
    public static int getDimensionPixelSize(int id) {
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            SearchLog.error("UiUtil", "getDimensionPixelSize application is null");
            return 0;
        }
        Resources res = context.getResources();
        if (res == null) {
            SearchLog.error("UiUtil", "getDimensionPixelSize resources is null");
            return 0;
        }
        try {
            int result = res.getDimensionPixelSize(id);
            return result;
        } catch (Resources.NotFoundException re) {
            SearchLog.error("UiUtil",
                    "getDimensionPixelSize throw NotFoundException");
        }
        return 0;
    }

    /**
     * getFontScale
     *
     * @return font scale
     */
    public static float getFontScale() {
        // 1.0f, the unscaled size, is returned whenever the configuration cannot be reached.
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return 1.0f;
        }
        Resources res = context.getResources();
        if (res == null) {
            return 1.0f;
        }
        Configuration conf = res.getConfiguration();
        if (conf == null) {
            return 1.0f;
        }
        return conf.fontScale;
    }

    /**
     * isMediumFont
     *
     * @return is medium font
     */
    public static boolean isMediumFont() {
        // Thresholds: large is at least 1.75, this check is at least 2.0, and extra large is at
        // least 3.2. Any scale that passes a higher check also passes the lower ones; for example,
        // 2.5 is large and passes this check but is not extra large.
        return getFontScale() >= 2.0f;
    }

    /**
     * isExtraLargeFont
     *
     * @return is extra large font
     */
    public static boolean isExtraLargeFont() {
        return getFontScale() >= 3.2f;
    }

    /**
     * isLargeFont
     *
     * @return is large font
     */
    public static boolean isLargeFont() {
        return getFontScale() >= 1.75f;
    }

    /**
     * isRtlLayout
     *
     * @return is Rtl Layout
     */
    public static boolean isRtlLayout() {
        // Uses the default locale, not the view's own direction; for example, an Arabic or Hebrew
        // locale gives true.
        return (View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
    }

    /*
     * get column num according to screen width
     * @return column num
     */
    public static int getCorrectedColumnCount() {
        // Maps the total column count as 4 to 5, and 8 or 12 to 6. Any other count, or a missing
        // context, gives 5.
        Context applicationContext = CommonUtil.getProviderContext();
        if (applicationContext == null) {
            SearchLog.error("UiUtil", "getCorrectedColumnCount application null");
            return 5;
        }
        int columnCount = PcModeState.getTotalColumnCount(ROUND, applicationContext);
        if (columnCount == 4) {
            return 5;
        } else if (columnCount == 8) {
            return 6;
        } else if (columnCount == 12) {
            return 6;
        }
        SearchLog.error("UiUtil", "getCorrectedColumnCount last default");
        return 5;
    }


    /**
     * Reads a public static field, so get receives null. Every failure becomes "", and callers
     * never see an exception.
     */
    private static Object getFieldValue(String className, String fieldsName) {
        Object fieldValue;
        try {
            fieldValue = Class.forName(className)
                    .getField(fieldsName).get(null);
        } catch (ClassNotFoundException cne) {
            SearchLog.warn("ReflectApi", "getFieldValue ClassNotFoundException");
            fieldValue = "";
        } catch (NoSuchFieldException nfe) {
            SearchLog.warn("ReflectApi", "getFieldValue NoSuchFieldException");
            fieldValue = "";
        } catch (IllegalArgumentException iae) {
            SearchLog.warn("ReflectApi",
                    "getFieldValue IllegalArgumentException");
            fieldValue = "";
        } catch (IllegalAccessException iae) {
            SearchLog.warn("ReflectApi", "getFieldValue IllegalAccessException");
            fieldValue = "";
        } catch (Exception ex) {
            SearchLog.warn("ReflectApi", "getFieldValue Exception");
            fieldValue = "";
        }
        return fieldValue;
    }

    /**
     * isSimpleMode
     *
     * @return is Simple Mode
     */
    public static boolean isSimpleMode(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver mCr = context.getContentResolver();
        // A missing setting reads as 0, and only exactly 1 counts as simple mode.
        int ret = Settings.System.getInt(mCr, "new_simple_mode", 0);
        return (ret == 1);
    }

    /**
     * hideInputMethod
     */
    public static void hideInputMethod(Context context, View view) {
        if (context == null) {
            return;
        }
        try {
            // Without a window token, meaning the view is not attached, nothing is hidden. Errors
            // are logged and swallowed.
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean ret = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                SearchLog.info("UiUtil", "hideInputMethod " + ret);
            }
        } catch (Exception e) {
            SearchLog.error("UiUtil", "hideInputMethod error");
        }
    }


    /**
     * add WindowManager flag FLAG_FULLSCREEN
     */
    public static void setFullscreenFlag(Context context, Window window) {
        if (context == null || window == null) {
            SearchLog.error("UiUtil", "context or window is null");
            return;
        }
        // Fullscreen is set only in landscape, when the screen is neither fold half-screen nor a
        // tablet; every other case clears the flag, so repeated calls keep it in step with the
        // current state.
        if (PcModeState.isLandscape() && !PcModeState.isFoldHalfScreen()
                && !PcModeState.isTablet(context)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * getString
     *
     * @param id int id
     * @return string
     */
    public static String getString(Context context, int id) {
        // "" stands in for a missing context, resources or string id.
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        String string = "";
        try {
            string = resources.getString(id);
        } catch (Resources.NotFoundException re) {
            SearchLog.error("UiUtil", "getString NotFound");
        }
        return string;
    }

    public static boolean isEmptyString(String s) {
        // null, "" and the word "null" in any case, after trimming, all count as empty. " NULL "
        // gives true, but "   " gives false, because trimming is applied only in the "null"
        // comparison.
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        if ("null".equalsIgnoreCase(s.trim())) {
            return true;
        }
        return false;
    }

    /**
     * cutView: clips the view to a rounded outline
     *
     * @param view view to clip
     * @param radius corner radius
     */
    public static void setRoundedOutline(View view, final float radius) {
        if (view == null) {
            SearchLog.error("UiUtil", "setViewOutlineProvider view is null");
            return;
        }
        // The outline is rebuilt from the view's current width and height each time it is
        // requested, so it follows size changes; the radius is captured once.
        view.setOutlineProvider(
                new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (view == null || outline == null) {
                            SearchLog.error("UiUtil", "getOutline parameter exception");
                            return;
                        }
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
        view.setClipToOutline(true);
    }

    /**
     * The field is not reset afterwards, so a later call cancels the same toast again.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.setView(null);
            toast.cancel();
        }
    }

    /**
     * showToast
     *
     * @param context context
     * @param text toast text
     * @param duration toast duration
     */
    public static void showToast(final Context context, final String text, final int duration) {
        if (context == null) {
            SearchLog.warn("UiUtil", "showToast - context is null");
            return;
        }
        // Posting to the main looper lets callers on any thread show a toast. The toast itself is
        // built with the application context.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // cancel the previous toast to avoid queue
                cancelToast();
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
                WindowManager.LayoutParams windowParam = ToastEx.getWindowParams(toast);
                WindowManagerEx.LayoutParamsEx layoutParamsEx =
                        new WindowManagerEx.LayoutParamsEx(windowParam);
                // Adds a platform-specific flag to the toast's window parameters through
                // LayoutParamsEx before showing it.
                layoutParamsEx.addHwFlags(128);
                toast.show();
            }
        });
    }

    /**
     * dp转换像素
     *
     * @param context 上下文
     * @param dp 坐标
     * @return 像素值
     */
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            // Without display metrics, a density of 3 is assumed.
            return 3 * dp;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 3 * dp;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return 3 * dp;
        }
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // so 28.
        int res = (int) (dp * displayMetrics.density + 0.5f);
        return res;
    }

    /**
     * getStatusBarHeight
     *
     * @return status bar height in pixels
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            SearchLog.error("UiUtil", "getStatusBarHeight context is null!");
            return 0;
        }

        int height = 0;
        Resources resources = context.getResources();
        // Looks up the framework's status_bar_height by name. An id of 0 makes the next call throw
        // NotFoundException, and the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            SearchLog.error("UiUtil", "getStatusBarHeight:Resources not found exception");
        }
        LogHelper.logValue("getStatusBarHeight: height=", height, "UiUtil");
        return height;
    }

    /**
     * getTabContentWidth
     *
     * @param context Context
     * @return width
     */
    public static int getContentWidth(Context context) {
        int totalType = 3;
        int totalColCount = PcModeState.getTotalColumnCount(totalType, context);
        int cardColCount = ScreenColumns.getColumnCountByTotal(totalColCount);

        // Screen width comes from the display's real metrics, and is 0 when no WindowManager can
        // be obtained.
        WindowManager wm = Optional.of(context)
                .map(c -> c.getSystemService(Context.WINDOW_SERVICE))
                .filter(windowService -> windowService instanceof WindowManager)
                .map(windowService -> (WindowManager) windowService)
                .orElse(null);
        Optional<DisplayMetrics> metrics = Optional.ofNullable(wm)
                .map(windowManager -> {
                    DisplayMetrics out = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(out);
                    return out;
                });
        int screenWidth = 0;
        if (metrics.isPresent()) {
            screenWidth = metrics.get().widthPixels;
        }
        // With no column count, the width is the whole screen minus the ui_16_dp margin.
        if (totalColCount == 0) {
            return screenWidth - getDimensionPixelSize(context, R.dimen.ui_16_dp);
        }
        float columnWidth = PcModeState.getColumnWidth(totalType, context, cardColCount);
        int width = (int) columnWidth;
        int targetWidth = (int) ((float) (screenWidth)
                * (cardColCount * 1.0f / totalColCount))
                - getDimensionPixelSize(context, R.dimen.ui_16_dp);
        int newWidth = (int) ((float) (screenWidth) * ((cardColCount * 1.0f / totalColCount)
                - 0.2f));
        // The column width is widened to targetWidth only when it is below both bounds. Example:
        // screen 1200 px with 6 of 8 columns gives a fraction of 0.75; targetWidth is 900 minus
        // the margin, and newWidth is 1200 × 0.55 = 660. A column width of 600 becomes
        // targetWidth, but 700 stays 700 because it is not below 660.
        if (width < targetWidth && width < newWidth) {
            width = targetWidth;
        }
        LogHelper.logValue("2 getContentWidth=", width, "UiUtil");
        return width;
    }


    /**
     * get FaBorder
     *
     * @param context context
     * @return Drawable
     */
    public static Drawable getFaBorder(Context context) {
        if (context == null) {
            SearchLog.error("UiUtil", "getFaBorder context is null!");
            return null;
        }
        // PC mode always uses the app's own card background.
        if (PcModeState.pcMode) {
            return ContextCompat.getDrawable(context, R.drawable.pc_form_card_bg);
        }
        Resources res = context.getResources();
        if (res == null) {
            SearchLog.error("UiUtil", "getFaBorder resources null!");
            return null;
        }

        int resId;
        if (isDarkMode(context)) {
            resId = res.getIdentifier("fa_card_border_dark", "drawable",
                    "androidhwext");
        } else {
            resId = res.getIdentifier("fa_card_border", "drawable",
                    "androidhwext");
        }
        // The app's own border is loaded first and kept if the platform drawable id fails to
        // resolve. null is returned only when the context or resources is missing.
        Drawable border = res.getDrawable(R.drawable.fa_card_border,
                context.getTheme());
        try {
            border = res.getDrawable(resId, context.getTheme());
        } catch (Resources.NotFoundException re) {
            SearchLog.error("UiUtil", "getFaBorder NotFound");
        }
        return border;
    }

    /**
     * 是否是黑夜模式
     *
     * @param context context
     * @return isDarkMode
     */
    public static boolean isDarkMode(Context context) {
        int darkMode = 0;
        if (context != null) {
            // Only the exact value MODE_NIGHT_YES counts as dark; auto and no both read as light.
            darkMode = Settings.Secure.getInt(context.getContentResolver(),
                    "ui_night_mode", 0);
            LogHelper.logValue("UiUtil getDarkModeStatus: ", darkMode, "UiUtil");

        }
        // A missing setting reads as 0, which is not dark.
        return darkMode == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * get FaRadius
     *
     * @param context context
     * @return float
     */
    public static float getFaRadius(Context context) {
        if (context == null) {
            SearchLog.error("UiUtil", "getFaRadius context null!");
            return 0;
        }
        Resources res = context.getResources();
        if (res == null) {
            SearchLog.error("UiUtil", "getFaRadius resources null!");
            return 0;
        }
        // PC mode skips the platform lookup and uses the app's large corner radius.
        if (PcModeState.pcMode) {
            return res.getDimension(R.dimen.default_corner_radius_l);
        }
        int resId = res.getIdentifier("id_fa_corner_radius_card", "dimen",
                "androidhwext");
        // The app's radius serves as the fallback when the platform dimension id does not resolve.
        float radius = res.getDimension(R.dimen.default_corner_radius_l);
        try {
            radius = res.getDimension(resId);
        } catch (Resources.NotFoundException re) {
            SearchLog.error("UiUtil", "getFaRadius NotFound");
        }
        return radius;
    }


    /**
     * 判断触摸点是否落在滑动容器上
     *
     * @param motionEvent MotionEvent
     * @param slipView View
     */
    public static boolean isTouchInSlipView(MotionEvent motionEvent, View slipView) {
        if (motionEvent == null) {
            SearchLog.error("UiUtil", "isTouchInSlipView motionEvent null");
            return false;
        }
        if (slipView == null) {
            SearchLog.error("UiUtil", "isTouchInSlipView slipView null");
            return false;
        }
        int[] lc = new int[2];
        slipView.getLocationOnScreen(lc);
        int x = lc[0];
        int y = lc[1];
        int w = slipView.getMeasuredWidth() + x;
        int h = slipView.getMeasuredHeight() + y;
        int eventX = (int) motionEvent.getRawX();
        int eventY = (int) motionEvent.getRawY();
        // Compares raw screen coordinates with the view's on-screen bounds, using its measured
        // size. Edges count as outside: a view at (100, 200) sized 300 × 50 contains only points
        // with 100 < x < 400 and 200 < y < 250.
        return (eventY > y) && (eventY < h) && (eventX > x) && (eventX < w);
    }

    /**
     * format TextView textSize
     *
     * @param textView TextView
     */
    public static void scaleTextSize(TextView textView) {
        if (textView == null) {
            SearchLog.error("UiUtil", "textview is null, return");
            return;
        }
        // Scales of 3.2 and up multiply the size by 0.546875, scales from 2.0 up to 3.2 multiply
        // by 0.875, and smaller scales leave it unchanged. The size read back is already in
        // pixels, so each call shrinks it again; for example, 32 px at scale 3.2 becomes 17.5 px.
        if (isMediumFont()) {
            if (isExtraLargeFont()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textView.getTextSize() * 0.546875f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textView.getTextSize() * 0.875f);
            }
        }
    }
}
