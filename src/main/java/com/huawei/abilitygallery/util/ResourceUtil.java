/*
 * Static helpers for window captures, blurred backgrounds, column-grid sizing, unit conversion,
 * font capping and orientation locking. Window captures go through PixelCopy, whose listeners run
 * on the main looper. systemScreenShot instead calls a SurfaceControl method by reflection and
 * falls back to a solid bitmap. Captures from getViewScreenShotAndBlur and setScreenShot are
 * blurred by blurEffect, saturated by getSaturationBitMap and kept in static drawables shared
 * across the process. The setters of those drawables recycle the previous bitmap only when it is
 * replaced by null. Size helpers read metrics through the PC display context built by
 * PcAdapterHolder.ADAPTER, and most of them return -1 for a null context.
 */
package com.huawei.abilitygallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ability.resource.ColorIds;
import ability.resource.GridConfigIds;
import ability.resource.StringResources;
import app.util.LogHelper;
import app.common.support.NonOpaqueColorPredicate;
import app.common.support.SplitCardLayoutAdjuster;
import app.common.support.SplitHwTextViewFontScaler;
import app.common.support.SplitImageScaler;
import app.common.support.SplitTextViewFontScaler;
import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.FormManagerActivity;
import com.huawei.abilitygallery.util.colorpicker.client.AccentColorClient;
import com.huawei.iimagekit.blur.BlurAlgorithm;
import com.huawei.quickabilitycenter.utils.TorriFenToolHelper;
import com.huawei.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Optional;

/**
 * Resource Util.
 *
 */
public class ResourceUtil {
    /**
     * invalid int
     */
    public static final int INVALID = 0;

    private static final String TAG = "ResourceUtil";

    /**
     * takeScreenShot starts its opacity sample at height / 2, so the sampled band begins at the
     * vertical middle of the capture; SRC_PIXEL_HEIGHT_RADIO then sets the band to height / 20
     * rows.
     */
    private static final int PIXEL_HEIGHT_START_RADIO = 2;

    // 20: Magic numbers used for sampling;
    private static final int SRC_PIXEL_HEIGHT_RADIO = 20;

    // Values for possible single-handed states
    private static final int STATE_MIDDLE = 0;

    /**
     * Returned by getSingleHandState when the single-hand setting contains "left";
     * systemScreenShot then captures the lower three quarters of the screen starting at x 0.
     */
    private static final int STATE_LEFT = 1;

    /**
     * Returned for a setting containing "right"; systemScreenShot then offsets the capture by a
     * quarter of the width and a quarter of the height, keeping the lower-right three quarters.
     */
    private static final int STATE_RIGHT = 2;

    /**
     * Inclusive radius bounds checked by blurEffect; a radius of 2 or 26 returns the source bitmap
     * without any blur.
     */
    private static final int RADIUS_MIN = 3;

    private static final int RADIUS_MAX = 25;

    /**
     * Share of the screen that single-hand capture skips on each shifted edge; for a 1080 by 2340
     * screen that is 270 px on the left and 585 px on the top.
     */
    private static final float ONE_QUARTER = 0.25f;

    private static final String HAND_LEFT = "left";

    private static final String HAND_RIGHT = "right";

    /**
     * Bytes per megabyte for byteToString, so 1572864 bytes print as "1.50M".
     */
    private static final int MB = 1024 * 1024;

    /**
     * In landscape with a ring inset, adaptScreenshotDecorView takes three insets off the decor
     * height, e.g. 1080 - 3 * 40 = 960 for a 40 px inset.
     */
    private static final int ADAPT_RING_CONS = 3;

    /**
     * Half a gutter added by getCustomColumnSize when it sums spans; for a span of 2 and a 24 px
     * gutter it adds (2 - 1 + 0.5) * 24 = 36 px.
     */
    private static final float GRID_GUTTER_CORRECT = 0.5f;

    /**
     * Width of the substitute grid used when the column system reports 8 columns on tablet
     * landscape; 12 columns leave 11 gutters, which is GRID_GUTTER_COUNT.
     */
    private static final int GRID_COLUMN_COUNT = 12;

    private static final int GRID_GUTTER_COUNT = 11;

    /**
     * Column count that getHomePageColumnCount returns for the expanded state before it reads any
     * resource.
     */
    private static final int TAHITI_EXPAND_COLUMN_COUNT = 3;

    private static final int GRID_EIGHT_COLUMN = 8;

    /**
     * Name of the hidden SurfaceControl method resolved by reflection in takeScreenShot; the
     * lookup needs the exact signature (Rect, int, int, int, int, boolean, int), and a mismatch
     * lands in the NoSuchMethodException branch.
     */
    private static final String METHOD_SCREEN_SHOT_EXT_HW = "screenshot_ext_hw";

    private static final String CLASS_SURFACE_CONTROL = "android.view.SurfaceControl";

    /**
     * isNeedIsolated keeps the last three digits of the version code and treats values from 200 to
     * 599 inclusive as not needing isolation.
     */
    private static final int LAST_THREE_VERSION_NUM = 3;

    private static final int MAX_COMMON_AND_RELEASE_VERSION = 599;

    private static final int MIN_COMMON_AND_RELEASE_VERSION = 200;

    private static final int POSITION_SIZE = 2;

    private static final int LOCATION_SIZE = 2;

    private static final int LOCATION_ARRAY_SIZE = 2;

    private static final int ALPHA_OFFSET = 24;

    private static final int ALPHA_COMPARE = 0xFF000000;

    /**
     * Used both as the divisor for full-size captures and as the 1 px fallback edge when display
     * metrics report zero or less.
     */
    private static final int DEFAULT_SCREENSHOT_SCALE = 1;

    private static final int COLUMN_GUTTER_ONE = 1;

    /**
     * Two side margins, subtracted once each from the device width in the 12-column formulas.
     */
    private static final int GRID_MARGIN_COLUMN = 2;

    /**
     * Blur radius and saturation applied by getViewScreenShotAndBlur; 10 lies inside the 3 to 25
     * range blurEffect accepts.
     */
    private static final int VIEW_BLUR_RADIUS = 10;

    private static final float VIEW_BLUR_SATURATION = 1.1f;

    /**
     * Smallest auto text size and step passed to setAutoTextInfo when the button and HwTextView
     * font caps shrink text.
     */
    private static final int BUTTON_MIN_FONT_SIZE = 9;

    private static final int FONT_SCALE_STEP_SIZE = 1;

    private static final float SPLIT_MAX_FONT_SCALE = 0.6f;

    private static final int FULL_ALPHA = 0xffffffff;

    /**
     * getSimpleMode reads the Settings.System key SIMPLE_MODE_NEW and reports true only when it
     * equals this value; a missing key defaults to 0.
     */
    private static final int SIMPLE_UI_MODE = 1;

    private static final String SIMPLE_MODE_NEW = "new_simple_mode";

    /**
     * Flag with no effect inside this class; it is only stored by setIsCompressionBitmap and read
     * by isCompressionBitmap.
     */
    private static boolean mIsCompressionBitmap = true;

    /**
     * Screenshot cache for systemScreenShot, which returns it while it is set; cleanScreenShot
     * recycles it and clears it so the next call captures again. It is volatile so other threads
     * see the cleared value.
     */
    private static volatile Bitmap screenShotBitmap;

    /**
     * One-shot guard set by setIsBasicModeSwitching; the next setMaskBlurBitmap(null) consumes it
     * and keeps the current mask instead of recycling it.
     */
    private static boolean isBasicModeSwitching;

    /**
     * Process-wide mask background; it is replaced by setScreenShot through setMaskBlurBitmap and
     * read by getMaskBlurBitmap outside PC mode.
     */
    private static BitmapDrawable sMaskBlurBitmap;

    /**
     * Quick-center background, filled by setQuickBitmap only while empty, or set directly by
     * setQuickBgBitmap.
     */
    private static BitmapDrawable sQuickBgDrawable;

    /**
     * Blurred window capture stored by getViewScreenShotAndBlur and returned by
     * getsViewBlurBitmap.
     */
    private static BitmapDrawable sInnerBlurBitmap;

    private static boolean isTahitiInitiallyExpand;

    private static int sScreenInitialOrientation;

    /**
     * Set to true by getSolidBitmap whenever a capture is replaced by a plain colour, and returned
     * by getIsDefaultState; nothing in this class sets it back to false.
     */
    private static boolean isPrivacyArea;

    private static boolean isConfigurationChangedError;

    /**
     * Volatile so a value written by setHadOpenFormManager on one thread is seen by
     * getHadOpenFormManager on another.
     */
    private static volatile boolean isFormManagerActivityOpened;

    /**
     * Lazily resolved PC background colour; it is read and written only while holding
     * PC_BG_RW_LOCK, so getPcBackground and clearPcBackground do not interleave.
     */
    private static ColorDrawable pcBackground;

    private static final Object PC_BG_RW_LOCK = new Object();

    /**
     * Set to true by setScreenShot after it has stored a new mask background.
     */
    public static boolean isEnterFaAbnormal;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private ResourceUtil() {
    }

    /**
     * Runs last in the adaptScreenshotDecorView listener, after the crop has been drawn. On
     * success the full capture is no longer needed and is recycled; on failure only an error is
     * logged and the bitmap is left for the caller.
     */
    private static void doJudgeSuccess(int copyResult, Bitmap screenshotBitmap) {
        if (copyResult == PixelCopy.SUCCESS) {
            ImageUtil.recycleBitmap(screenshotBitmap);
            FaLog.info(TAG, "getScreenShot end");
        } else {
            FaLog.error(TAG, "get view screenShot failed");
        }
    }

    /**
     * adapt ResolvedBitmap in Decor Layout
     *
     * @param context Context
     * @param originView  originView
     * @param screenshotBitmap screenshotBitmap
     * @param landscapeLeftMargin  landscapeLeftMargin
     * @param cropRect part of screenshotBitmap that is drawn into bitmapResult
     * @param bitmapResult bitmap the crop is drawn into, scaled to its size, once the copy succeeds
     */
    public static void adaptScreenshotDecorView(Context context, View originView, final Bitmap screenshotBitmap,
        int landscapeLeftMargin, final Rect cropRect, final Bitmap bitmapResult) {
        // PixelCopy.request needs the Activity's Window, so a view whose context is not an
        // Activity returns at once and bitmapResult stays blank.
        if (!(originView.getContext() instanceof Activity)) {
            FaLog.error(TAG, "adapt decor view context error");
            return;
        }
        Activity activity = (Activity) originView.getContext();
        View decorView = activity.getWindow().getDecorView();
        FaLog.debug(TAG, LogHelper.newMessage("decorView width: ")
            .append(decorView.getWidth())
            .append("height: ")
            .append(decorView.getHeight())
            .toString());

        // The rotation decides which edge of the landscape phone carries the ring inset, and so
        // how the source rectangle is shifted.
        int displayRotate = DeviceManagerUtil.getDisplayRotate(context);
        int height = screenshotBitmap.getHeight();
        int width = screenshotBitmap.getWidth();
        int left = 0;
        // With ROTATION_90 the capture is widened by the view's left offset. Example: width 2340
        // and margin 120 give a right edge of 2460; without a navigation bar and with a 40 px
        // inset this becomes 2420 with a left edge of 80.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && displayRotate == Surface.ROTATION_90) {
            width += landscapeLeftMargin;

            FaLog.info(TAG, "landscapeLeftMargin" + landscapeLeftMargin);

            boolean isWithOutSafeInset = !ScreenUiUtil.isNavigationBarExist(context);
            if (isWithOutSafeInset) {
                width -= getRingSafeDistance();
                landscapeLeftMargin -= getRingSafeDistance();
            }
        } else {
            // Portrait and other rotations copy from x 0, so the passed margin is ignored.
            landscapeLeftMargin = 0;
        }
        // With ROTATION_270 both edges move right by the inset, e.g. left 0 becomes 40 and right
        // 2340 becomes 2380 for a 40 px inset.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && displayRotate == Surface.ROTATION_270) {
            landscapeLeftMargin += getRingSafeDistance();
            width += getRingSafeDistance();
        }

        // In landscape with a ring inset, the copied height comes from the decor view rather than
        // the bitmap, minus three insets.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && getRingSafeDistance() > 0) {
            height = decorView.getHeight() - getRingSafeDistance() * ADAPT_RING_CONS;
        }
        left = landscapeLeftMargin;
        FaLog.debug(TAG, LogHelper.formatSizes("cut width: ", width, " height:", height, " left:")
            .append(left)
            .toString());

        // The source rectangle is (left, 0, width, height), so width acts as the right edge, not a
        // span. PixelCopy scales that window region into screenshotBitmap, and the result reaches
        // the caller only through bitmapResult.
        try {
            // The copy is asynchronous. The listener runs later on the main looper, and on success
            // draws the crop into bitmapResult before doJudgeSuccess recycles screenshotBitmap.
            PixelCopy.request(activity.getWindow(),
                new Rect(left, 0, width, height),
                screenshotBitmap,
                new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            // The crop is scaled into the whole of bitmapResult with bitmap
                            // filtering; a 1080 by 400 crop drawn into a 1080 by 360 result is
                            // squeezed vertically.
                            new Canvas(bitmapResult).drawBitmap(screenshotBitmap, cropRect,
                                new Rect(0, 0, bitmapResult.getWidth(), bitmapResult.getHeight()),
                                new Paint(Paint.FILTER_BITMAP_FLAG));
                        }
                        // Runs after the drawing for every outcome, so the capture is recycled
                        // only once the crop has been read from it.
                        doJudgeSuccess(copyResult, screenshotBitmap);
                    }
                },
                new Handler(Looper.getMainLooper()));
        } catch (IllegalArgumentException argumentException) {
            // PixelCopy.request throws IllegalArgumentException for a window or bitmap it cannot
            // use; the request is dropped and neither bitmap is changed.
            FaLog.error(TAG, "getViewScreenShotAndBlur IllegalArgumentException");
        }
    }

    /**
     * adapt SplitFont
     *
     * @param context Context
     * @param textView HwTextView
     */
    public static void adaptSplit(Context context, HwTextView textView) {
        // Does nothing unless an Activity can be reached from the context; the scaler is handed to
        // Optional.ifPresent as the consumer of that Activity.
        PhoneViewUtils.getActivityFromContext(context).ifPresent(new SplitHwTextViewFontScaler(context, textView));
    }

    /**
     * Blur original bitmap with given radius.
     *
     * @param src bitmap to be blur effected
     * @param radius valid value is between 3 to 25
     * @return bitmap after blurring the given bitmap
     */
    public static Bitmap blurEffect(Bitmap src, final int radius) {
        // The returned bitmap may be src itself. Out-of-range radii return src untouched, and the
        // BlurAlgorithm branch writes the blur back into src.
        Bitmap bitmapResult = src;
        if (radius < RADIUS_MIN || radius > RADIUS_MAX) {
            FaLog.error(TAG, "invalid radius");
            return bitmapResult;
        }
        // When the platform blur cannot be used, BlurUtil.fastBlur is tried instead; if it yields
        // nothing, src is returned without a blur.
        if (!SystemSettingUtil.isBlurValid()) {
            FaLog.info(TAG, "BlurAlgorithm is invalid in current emui api level");
            Optional<Bitmap> bitmap = BlurUtil.fastBlur(bitmapResult, radius);
            if (bitmap.isPresent()) {
                bitmapResult = bitmap.get();
            }
        } else {
            FaLog.info(TAG, "BlurAlgorithm is valid in current emui api level");
            BlurAlgorithm blurAlgorithm = new BlurAlgorithm();
            blurAlgorithm.blur(bitmapResult, bitmapResult, radius);
        }

        return bitmapResult;
    }

    /**
     * adjust bytes to string
     *
     * @param bytes bytes
     * @return String string
     */
    public static final String byteToString(int bytes) {
        // Two fixed decimals, so 524288 bytes give "0.50M" and 0 bytes give "0.00M".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double inMegaBytes = (double) bytes / (double) MB;
        return decimalFormat.format(inMegaBytes) + "M";
    }

    /**
     * cleanScreenShot
     */
    public static void cleanScreenShot() {
        // Recycles the cached capture only if it is still alive, then clears the field in every
        // case so systemScreenShot takes a new one.
        if (screenShotBitmap != null && !screenShotBitmap.isRecycled()) {
            screenShotBitmap.recycle();
        }
        screenShotBitmap = null;
    }

    /**
     * clear it when pc mode switched.
     */
    public static void clearPcBackground() {
        // Clearing under the lock makes the next getPcBackground call resolve the colour again
        // from the current theme.
        synchronized (PC_BG_RW_LOCK) {
            pcBackground = null;
        }
    }

    /**
     * create screenshot of title and search view
     *
     * @param context Context
     * @param titleView title view
     * @param searchView search view
     * @return Bitmap, blank until the asynchronous copy has drawn the screenshot into it
     */
    public static Bitmap createBitmapOfDiscoveryTitleScreenshot(Context context, View titleView, View searchView) {
        Bitmap screenshotBitmap;
        // Returns at once with a blank bitmap; the title and search area is drawn into it later on
        // the main looper when the asynchronous copy succeeds.
        FaLog.debug(TAG, "start create bitmap of title search");
        int[] titleLocation = new int[POSITION_SIZE];
        titleView.getLocationOnScreen(titleLocation);
        int[] searchLocation = new int[POSITION_SIZE];
        searchView.getLocationOnScreen(searchLocation);
        // The capture target covers the whole device at scale 1, because adaptScreenshotDecorView
        // copies window coordinates into it before cropping.
        screenshotBitmap = Bitmap.createBitmap(getDeviceWidth(context) / DEFAULT_SCREENSHOT_SCALE, getDeviceHeight(
            context) / DEFAULT_SCREENSHOT_SCALE, Bitmap.Config.ARGB_8888, true);
        int width = titleView.getWidth();
        // The crop runs from the screen top down through both views, e.g. a title at y 100 that is
        // 150 tall plus a 120 tall search view gives 370.
        int height = titleView.getHeight() + searchView.getHeight() + titleLocation[1];
        FaLog.debug(TAG, LogHelper.newMessage("screenshot Bitmap width is: ")
            .append(screenshotBitmap.getWidth())
            .append(", and height is: ")
            .append(screenshotBitmap.getHeight())
            .toString());
        // In phone landscape, on tablets and in the expanded state, the search view is left out
        // and only the title area is kept.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() || DeviceManagerUtil.isTablet() || DeviceManagerUtil
            .isTahitiExpand()) {
            height = titleView.getHeight() + titleLocation[1];
        }
        int resultHeight = height;
        // The result is made one ring inset shorter in landscape; the crop keeps the full height
        // and is scaled into the smaller bitmap.
        if (PhoneScreenUiUtil.isCellPhoneLandscape() && getRingSafeDistance() > 0) {
            resultHeight = height - getRingSafeDistance();
        }
        Bitmap bitmapResult = Bitmap.createBitmap(width, resultHeight, Bitmap.Config.ARGB_8888, true);
        // The title's x position on screen becomes the landscape left margin, which
        // adaptScreenshotDecorView uses only for ROTATION_90.
        adaptScreenshotDecorView(context, titleView, screenshotBitmap, titleLocation[0],
            new Rect(0, 0, width, height), bitmapResult);
        FaLog.debug(TAG, "end create bitmap of title search");
        return bitmapResult;
    }

    /**
     * disable orientation based on screen state.
     *
     * @param activity Activity
     */
    public static void disableOrientationType(Activity activity) {
        if (activity == null) {
            FaLog.error(TAG, "activity is null");
            return;
        }
        FaLog.info(TAG,
            LogHelper.newMessage("cell phone:").append(DeviceManagerUtil.isCellPhone())
                .append(" DeviceManagerUtils.isTahiti() + ")
                .append(DeviceManagerUtil.isTahiti())
                .append(" DeviceManagerUtils.isTahitiExpand() ")
                .append(DeviceManagerUtil.isTahitiExpand())
                .toString());
        // SCREEN_ORIENTATION_USER lets the activity rotate according to the user's rotation
        // setting instead of a locked direction.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * transfer dp to px
     *
     * @param context Context
     * @param dp float
     * @return float
     */
    public static float dpToPx(Context context, float dp) {
        // A null context returns the dp value unchanged, so callers then receive dp, not px.
        if (context == null) {
            FaLog.error(TAG, "dpToPx, context is null");
            return dp;
        }
        // Density comes from the PC display context, e.g. densityDpi 480 gives 480 / 160 = 3.0,
        // and 16 dp becomes 48.0 px.
        Context ctx = ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context);
        return ctx.getResources().getDisplayMetrics().densityDpi / 160.0f * dp;
    }

    /**
     * convert drawable to bitmap
     *
     * @param drawable drawable
     * @return bitmap bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic size, since Bitmap.createBitmap rejects
        // zero or negative sizes such as the -1 of a ColorDrawable. RGB_565 also drops any
        // transparency.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * get Activity Content View
     *
     * @param activity Activity
     * @return activity
     */
    public static Optional<View> getActivityContentView(Activity activity) {
        // Returns the first child of the android.R.id.content frame, which is the root of the
        // layout set with setContentView; an empty frame gives Optional.empty().
        if (null == activity) {
            FaLog.error(TAG, "getActivityContentView activity is null");
            return Optional.empty();
        }
        View decorView = activity.getWindow().getDecorView();
        if (null == decorView) {
            FaLog.error(TAG, "getActivityContentView getDecorView is null");
            return Optional.empty();
        }
        ViewGroup content = decorView.findViewById(android.R.id.content);
        if (null == content) {
            FaLog.error(TAG, "getActivityContentView content is null");
            return Optional.empty();
        }
        return Optional.ofNullable(content.getChildAt(0));
    }

    /**
     * get bitmap main color Type
     *
     * @param bitmap bitmap
     * @return type
     */
    public static int getBitmapMainColorType(Bitmap bitmap) {
        FaLog.info(TAG, "getBitmapMainColorType");
        // A null bitmap gives the fixed type 2 without running the colour client.
        if (bitmap == null) {
            FaLog.error(TAG, "bitmap is null");
            return 2;
        }
        // The accent colour client extracts one main colour, and TorriFenToolHelper maps it to a
        // type code.
        AccentColorClient accentColorClient = new AccentColorClient(bitmap);
        int mainColor = accentColorClient.getMainColor();
        return TorriFenToolHelper.getMainColorType(mainColor);
    }

    /**
     * Get column system gutter
     *
     * @param context Context
     * @param type column system pc type
     * @return int
     */
    public static int getColumnGutter(Context context, int type) {
        // All column-system helpers cast PcAdapterHolder.ADAPTER to PcModeAdapterImpl, so a holder
        // with any other implementation throws ClassCastException.
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        return ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createColumnSystem(context, type).getGutter();
    }

    /**
     * Get column system margin
     *
     * @param context Context
     * @param type column system pc type
     * @return int
     */
    public static int getColumnMargin(Context context, int type) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        return ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createColumnSystem(context, type).getMargin();
    }

    /**
     * Get column size in column system.
     *
     * @param context Context
     * @param type column system pc type
     * @param span column span
     * @return int
     */
    public static int getColumnSize(Context context, int type, int span) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        // The column system's width for the span is truncated to int, e.g. 186.7 px becomes 186.
        return (int) ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createColumnSystem(context, type)
            .getColumnWidth(span);
    }

    /**
     * 按照给定的Margin、Gutter和列数计算列宽
     *
     * @param context 上下文
     * @param desktopSize 边距
     * @param gutter 列间距
     * @param column 列数
     * @return 列宽
     */
    public static int getColumnWidthWithMarginAndGutter(Context context, int desktopSize, int gutter, int column) {
        // A non-positive column count is rejected before it can be used as a divisor.
        if (context == null || column <= 0) {
            FaLog.error(TAG, "context or column clount invalid");
            return -1;
        }
        // Screen width in px is screenWidthDp times the PC display density, e.g. 360 dp at density
        // 3.0 gives 1080 px.
        int screenWidthPx = (int) (context.getResources().getConfiguration().screenWidthDp
            * ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context).getResources()
            .getDisplayMetrics().density);
        // In PC mode the window shadow margins on both sides are taken out of the usable width
        // first.
        if (DeviceManagerUtil.isPcMode()) {
            Rect rect = PcShadowUtil.getMarginRectForShadow(context);
            screenWidthPx -= rect.left + rect.right;
        }
        // Two margins and one gutter per column are taken off before dividing, e.g. (1080 - 2 * 16
        // - 12 * 4) / 4 = 250 for a 16 px margin, 12 px gutter and 4 columns.
        return (screenWidthPx - desktopSize * 2 - gutter * column) / column;
    }

    /**
     * This method is used to get custom column size; on tablet landscape with 8 total columns
     * the size is computed from a 12 column grid.
     *
     * @param context Context
     * @param columnSystemType Pc column system type
     * @param span Column system span
     * @return int
     */
    public static int getCustomColumnSize(Context context, int columnSystemType, int span) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        // The total column count decides whether the 12-column substitute grid is used instead of
        // the column system's own sizing.
        int count = getTotalColumnCount(context);
        FaLog.info(TAG, "grid totalColumnCount is: " + count);
        int margin = getColumnMargin(context, columnSystemType);
        int spacing = getColumnGutter(context, columnSystemType);
        // Tablet landscape with 8 columns sizes spans on a 12-column grid. Example: width 2560,
        // gutter 24, margin 32 gives (2560 - 264 - 64) / 12 = 186 per column, and a span of 2
        // gives 186 * 2 + (int) (1.5 * 24) = 408.
        if (PhoneScreenUiUtil.isTabletLandscape() && count == GRID_EIGHT_COLUMN) {
            return ((getDeviceWidth(context) - (spacing * GRID_GUTTER_COUNT) - (margin * GRID_MARGIN_COLUMN))
                / GRID_COLUMN_COUNT) * span + (int) ((span - COLUMN_GUTTER_ONE + GRID_GUTTER_CORRECT) * spacing);
        } else {
            return getColumnSize(context, columnSystemType, span);
        }
    }

    /**
     * This method is used to get custom single column size; on tablet landscape with 8 total columns
     * the size is one column of a 12 column grid.
     *
     * @param context Context
     * @param type Pc column system type
     * @return int
     */
    public static int getCustomSingleColumnSize(Context context, int type) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        int totalColumnCount = getTotalColumnCount(context);
        FaLog.info(TAG, "updatePaddingOfRecyclerView totalColumnCount is: " + totalColumnCount);
        int margin = getColumnMargin(context, type);
        int spacing = getColumnGutter(context, type);
        // Same 12-column substitute as getCustomColumnSize, giving one column without gutters,
        // e.g. 186 px for the numbers used there.
        if (PhoneScreenUiUtil.isTabletLandscape() && totalColumnCount == GRID_EIGHT_COLUMN) {
            return (getDeviceWidth(context) - (spacing * GRID_GUTTER_COUNT) - (margin * GRID_MARGIN_COLUMN))
                / GRID_COLUMN_COUNT;
        } else {
            return getSingleColumnSize(context, type);
        }
    }

    /**
     * Ratio of the PC display's dpi to the 160 dpi baseline; the font caps use it to turn a px
     * text size back into dp.
     */
    private static float getDensityRatio(Context context) {
        Context pcContext = ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context);
        return pcContext.getResources().getDisplayMetrics().densityDpi / 160.0f;
    }

    /**
     * get physical screen height
     *
     * @param context Context
     * @return int
     */
    public static int getDeviceHeight(Context context) {
        // Height comes from the PC display context's metrics, so it follows that display rather
        // than necessarily the context passed in.
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        Context ctx = ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context);
        Resources resources = ctx.getResources();
        if (resources == null) {
            FaLog.error(TAG, "resources is null");
            return -1;
        }
        return resources.getDisplayMetrics().heightPixels;
    }

    /**
     * get physical screen width
     *
     * @param context Context
     * @return int
     */
    public static int getDeviceWidth(Context context) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        Context ctx = ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context);
        Resources resources = ctx.getResources();
        if (resources == null) {
            FaLog.error(TAG, "resources is null");
            return -1;
        }
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * get dimension with resource package context
     *
     * @param id int
     * @return float
     */
    public static float getDimension(int id) {
        // Reads from the resource package context and returns 0 when that context is not
        // available, instead of throwing.
        Context packageResourceContext = EnvironmentUtil.getPackageContext();
        if (packageResourceContext == null) {
            return 0f;
        }
        return packageResourceContext.getResources().getDimension(id);
    }

    /**
     * get dimension with resource package context
     *
     * @param id int
     * @return int
     */
    public static int getDimensionPixelSize(int id) {
        Context packageResourceContext = EnvironmentUtil.getPackageContext();
        if (packageResourceContext == null) {
            return 0;
        }
        return packageResourceContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * 根据配置信息计算元素大小
     *
     * @param context 上下文
     * @param globalSplits 全局分割数
     * @param localSplits 局部分割数
     * @param spacAway 间隔
     * @return 组件大小
     */
    public static int getElementSize(Context context, int globalSplits, int localSplits, int spacAway) {
        // A zero or negative global split count would divide by zero or give a negative size, so
        // it is rejected along with negative margins and spacing.
        if (context == null || globalSplits <= 0 || localSplits < 0 || spacAway < 0) {
            FaLog.error(TAG, "style parameters invalid");
            return -1;
        }
        // Get ring screen ring safe distance
        int ringSafeDistance = getRingLeftSafeDistance();
        // The screen width is derived the same way as in getColumnWidthWithMarginAndGutter,
        // including the PC shadow deduction below.
        int screenWidthPx = (int) (context.getResources().getConfiguration().screenWidthDp
            * ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context).getResources()
            .getDisplayMetrics().density);
        if (DeviceManagerUtil.isPcMode()) {
            Rect rect = PcShadowUtil.getMarginRectForShadow(context);
            screenWidthPx -= rect.left + rect.right;
        }
        // The left ring inset is added to each side margin, and gutters only sit between elements.
        // Example: (1080 - (0 + 24) * 2 - 12 * 3) / 4 = 249.
        return (screenWidthPx - (ringSafeDistance + localSplits) * 2 - spacAway * (globalSplits - 1))
            / globalSplits;
    }

    /**
     * get had opened FormManager
     *
     * @return boolean
     */
    public static boolean getHadOpenFormManager() {
        return isFormManagerActivityOpened;
    }

    /**
     * getHomePageColumnCount
     *
     * @param context Context
     * @return int
     */
    public static int getHomePageColumnCount(Context context) {
        // The expanded state is checked before the null context, so it returns 3 even when context
        // is null.
        if (DeviceManagerUtil.isTahitiExpand()) {
            return TAHITI_EXPAND_COLUMN_COUNT;
        }
        if (context == null) {
            FaLog.error(TAG, "current context null!");
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FaLog.error(TAG, "current resources null!");
            return 0;
        }
        // Outside the expanded state, the column count comes from the integer resource, which can
        // differ by configuration.
        return resources.getInteger(GridConfigIds.home_page_column_count);
    }

    /**
     * get dimension in pixel from a theme attribute.
     *
     * @param context Context
     * @param attrId attrId
     * @return dimension in pixel
     */
    public static int getHwResourceDimenInPixel(Context context, int attrId) {
        // Resolves the theme attribute to a resource id and reads it as a dimension; -1 means a
        // missing context, theme or resources, or a resource that could not be found.
        int dimen = -1;
        if (null == context || null == context.getTheme() || null == context.getResources()) {
            FaLog.error(TAG, "context is null");
            return dimen;
        }
        TypedValue typedValue = new TypedValue();
        // resolveAttribute follows references; if the attribute is absent, resourceId stays 0 and
        // the lookup below throws NotFoundException, which leaves -1.
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        try {
            dimen = context.getResources().getDimensionPixelSize(typedValue.resourceId);
        } catch (Resources.NotFoundException e) {
            LogHelper.logError("meet exception for hw resource id:", attrId, TAG);
        }
        return dimen;
    }

    /**
     * get The Initial Screen Orientation
     *
     * @return int
     */
    public static int getInitialScreenOrientation() {
        return sScreenInitialOrientation;
    }

    /**
     * get the  identify is default state.
     *
     * @return isPrivacyArea
     */
    public static boolean getIsDefaultState() {
        // Reports whether getSolidBitmap has ever replaced a capture with a plain colour.
        return isPrivacyArea;
    }

    /**
     * Get the pixel where the picture is located in the view.
     *
     * @param foregroundView foregroundView
     * @param bitmap bitmap
     * @param rootView rootView
     * @return Rect rect
     */
    private static Rect getLocationOfBackground(ImageView foregroundView, Bitmap bitmap, View rootView) {
        // Both checks return an empty Rect so the caller crops nothing instead of failing;
        // rootView must also have a non-zero height for the divisions below.
        if (foregroundView == null || foregroundView.getParent() == null
            || foregroundView.getParent().getParent() == null) {
            FaLog.error(TAG, "imageView is null or imageView parent is null");
            return new Rect();
        } else if (rootView == null || rootView.getWidth() == 0) {
            FaLog.error(TAG, "parent is null or parent.getWidth() is 0");
            return new Rect();
        }

        int[] imageViewLocation = new int[LOCATION_ARRAY_SIZE];
        foregroundView.getLocationOnScreen(imageViewLocation);
        // Screen coordinates are mapped onto the background bitmap proportionally with integer
        // division, e.g. x 100 on a 1080 px root with a 135 px bitmap gives 100 * 135 / 1080 = 12.
        int left = imageViewLocation[0] * bitmap.getWidth() / rootView.getWidth();
        int top = imageViewLocation[1] * bitmap.getHeight() / rootView.getHeight();
        int right = (imageViewLocation[0] + foregroundView.getWidth()) * bitmap.getWidth() / rootView.getWidth();
        int bottom = (imageViewLocation[1] + foregroundView.getHeight()) * bitmap.getHeight() / rootView.getHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * Get the pixel where the picture is located in the view.
     *
     * @param imageView imageView
     * @param bitmap bitmap
     * @param parent parent
     * @return Rect rect
     */
    private static Rect getLocationOfOverlayBackground(ImageView imageView, Bitmap bitmap, View parent) {
        if (imageView == null || imageView.getParent() == null
            || imageView.getParent().getParent() == null) {
            FaLog.error(TAG, "imageView is null or imageView parent is null");
            return new Rect();
        } else if (parent == null || parent.getWidth() == 0) {
            FaLog.error(TAG, "parent is null or parent.getWidth() is 0");
            return new Rect();
        }

        int[] imageViewLocation = new int[LOCATION_ARRAY_SIZE];
        imageView.getLocationOnScreen(imageViewLocation);
        // The returned rectangle is the image view's own bounds at origin, e.g. (0, 0, 300, 120)
        // for a 300 by 120 view, which matches the view-sized colour bitmap built by
        // setAbilitySpaceOverlayView.
        int left = 0;
        int top = 0;
        int right = imageView.getWidth();
        int bottom = imageView.getHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * get MaskBlurBitmap
     *
     * @return bitmap
     */
    public static BitmapDrawable getMaskBlurBitmap() {
        // PC mode builds a new full-display bitmap filled with the PC background colour on every
        // call instead of returning the cached mask.
        if (DeviceManagerUtil.isPcMode()) {
            Bitmap bitmap = Bitmap.createBitmap(getDeviceWidth(EnvironmentUtil.getPackageContext()),
                getDeviceHeight(EnvironmentUtil.getPackageContext()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(getPcBackground().getColor());
            return new BitmapDrawable(bitmap);
        }
        return sMaskBlurBitmap;
    }

    /**
     * Resolves emui_color_subbg with the theme context's theme on first use and reuses it until
     * clearPcBackground.
     */
    private static ColorDrawable getPcBackground() {
        synchronized (PC_BG_RW_LOCK) {
            if (pcBackground == null) {
                pcBackground = new ColorDrawable(EnvironmentUtil.getPackageContext().getResources()
                    .getColor(ColorIds.emui_color_subbg, EnvironmentUtil.getThemeContext().getTheme()));
            }
            return pcBackground;
        }
    }

    /**
     * get quickBgBitmap
     *
     * @return Bitmap
     */
    public static BitmapDrawable getQuickBlurBitmap() {
        return sQuickBgDrawable;
    }

    /**
     * Get ring left screen safe distance.
     *
     * @return int
     */
    public static int getRingLeftSafeDistance() {
        // Uses only the left safe inset, regardless of orientation.
        return HwDisplaySizeUtil.getDisplaySafeInsets().left;
    }

    /**
     * Get ring screen ring safe distance.
     *
     * @return int
     */
    public static int getRingSafeDistance() {
        // The top inset is used by default; portrait phones use the left inset instead.
        int ring = HwDisplaySizeUtil.getDisplaySafeInsets().top;
        if (PhoneScreenUiUtil.isCellPhonePortrait()) {
            ring = HwDisplaySizeUtil.getDisplaySafeInsets().left;
        }
        return ring;
    }

    /**
     * get Saturation BitMap
     *
     * @param src original bitmap
     * @param saturation details:
     * saturation = 0: image is black and white,
     * saturation = 1: no change
     * saturation > 1: enhanced saturation
     * @return Bitmap
     */
    public static Bitmap getSaturationBitMap(Bitmap src, float saturation) {
        // Values at or below 0 return src untouched.
        if (saturation <= 0) {
            FaLog.warn(TAG, "saturation can't smaller than 0");
            return src;
        }

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The filter is drawn back onto src itself, so src must be mutable (Canvas rejects
        // immutable bitmaps) and the returned object is the same as src.
        Canvas canvas = new Canvas(src);
        canvas.drawBitmap(src, 0, 0, paint);
        return src;
    }

    /**
     * get simple mode
     *
     * @param context Context
     * @return boolean
     */
    public static boolean getSimpleMode(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getSimpleMode: context is null !");
            return false;
        }
        // A missing setting reads as 0, which counts as not simple mode.
        int result = Settings.System.getInt(context.getContentResolver(), SIMPLE_MODE_NEW, 0);
        LogHelper.logValue("getSimpleMode = ", result, TAG);
        return result == SIMPLE_UI_MODE;
    }

    /**
     * Get single column size in column system.
     *
     * @param context Context
     * @param type column system pc type
     * @return int
     */
    public static int getSingleColumnSize(Context context, int type) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        // The column system is built with the given type and its single-column width is truncated
        // to int.
        return (int) ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createColumnSystem(context, type)
            .getSingleColumnWidth();
    }

    private static int getSingleHandState(Context context) {
        if (context == null) {
            FaLog.error(TAG, "getSingleHandState: context is null !");
            return STATE_MIDDLE;
        }
        // Reads the global single-hand setting; "left" is checked before "right", so a value
        // containing both gives STATE_LEFT, and a missing value gives STATE_MIDDLE.
        String handMode = Settings.Global.getString(context.getContentResolver(), "single_hand_mode");
        if (TextUtils.isEmpty(handMode)) {
            return STATE_MIDDLE;
        }
        if (handMode.contains(HAND_LEFT)) {
            return STATE_LEFT;
        }
        if (handMode.contains(HAND_RIGHT)) {
            return STATE_RIGHT;
        }
        return STATE_MIDDLE;
    }

    /**
     * get solid bitmap for screenshot failed.
     *
     * @param context Context
     * @param width int
     * @param height int
     * @return bitmap
     */
    public static Bitmap getSolidBitmap(Context context, int width, int height) {
        // Fills a new bitmap with the app bar background colour and marks the privacy flag;
        // context must be non-null because its resources are read.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(context.getResources().getColor(ColorIds.emui_appbar_bg, null));
        isPrivacyArea = true;
        return bitmap;
    }

    /**
     * get resource color from system resource color.
     *
     * @param context Context
     * @param attrId attrId
     * @return color
     */
    public static int getSystemResourceColor(Context context, int attrId) {
        // Returns 0 for a missing context, theme or resources, and also when the resolved resource
        // id cannot be found.
        int color = 0;
        if (null == context || null == context.getTheme() || null == context.getResources()) {
            FaLog.error(TAG, "context is null");
            return color;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        try {
            color = context.getResources().getColor(typedValue.resourceId);
        } catch (Resources.NotFoundException e) {
            LogHelper.logError("meet exception for resource id:", attrId, TAG);
        }
        return color;
    }

    /**
     * Get total column count
     *
     * @param context Context
     * @return int
     */
    public static int getTotalColumnCount(Context context) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return -1;
        }
        // The column system is built with type -1 only to read the total column count.
        return ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createColumnSystem(context, -1).getTotalColumnCount();
    }

    /**
     * get view screenShot
     *
     * @param activity Activity
     * @param scaleFactor int
     * @param blurFinishedListener BlurFinishedListener
     */
    public static void getViewScreenShotAndBlur(Activity activity, int scaleFactor,
        BlurFinishedListener blurFinishedListener) {
        FaLog.info(TAG, "getScreenShot begin");
        // Each of activity, window and decor view is checked, because PixelCopy needs the window
        // and the source rectangle is taken from the decor view.
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            FaLog.error(TAG, "getViewScreenShotAndBlur activity or window or decorView is null");
            return;
        }
        View view = activity.getWindow().getDecorView();
        // The target is the device size divided by scaleFactor, e.g. 1080 by 2340 at factor 4
        // gives 270 by 585, and PixelCopy scales the decor rectangle down into it.
        final Bitmap bitmap = Bitmap.createBitmap(getDeviceWidth(activity) / scaleFactor,
            getDeviceHeight(activity) / scaleFactor, Bitmap.Config.ARGB_8888, true);
        try {
            PixelCopy.request(activity.getWindow(),
                new Rect(0, 0, view.getWidth(), view.getHeight()),
                bitmap,
                new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        // Only a successful copy is blurred and stored; on failure the listener is
                        // not called and the previous drawable stays in place.
                        if (copyResult == PixelCopy.SUCCESS) {
                            // blur
                            Bitmap blurBitmap = ResourceUtil.blurEffect(bitmap, VIEW_BLUR_RADIUS);
                            // The stored drawable wraps a bitmap created from the saturated one,
                            // so the blurred and captured bitmaps can be recycled afterwards.
                            final BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
                            Bitmap.createBitmap(
                                                getSaturationBitMap(blurBitmap, VIEW_BLUR_SATURATION), 0,
                                                0,
                                                blurBitmap.getWidth(),
                                                blurBitmap.getHeight()));
                            // Passing null first recycles the previous drawable's bitmap, since
                            // recycleBitmap frees the old one only when it is being cleared.
                            ResourceUtil.setViewBlurBitmap(null);
                            ResourceUtil.setViewBlurBitmap(drawable);
                            // The listener runs on the main looper after the new drawable is
                            // stored, so getsViewBlurBitmap already returns it.
                            blurFinishedListener.onBlurFinished();
                            ImageUtil.recycleBitmap(blurBitmap);
                            FaLog.info(TAG, "getScreenShot end");
                        } else {
                            FaLog.error(TAG, "get view screenShot failed");
                        }
                        // The captured bitmap is recycled on both outcomes once the listener has
                        // finished with it.
                        ImageUtil.recycleBitmap(bitmap);
                    }
                },
                new Handler(Looper.getMainLooper()));
        } catch (IllegalArgumentException argumentException) {
            FaLog.error(TAG, "getViewScreenShotAndBlur IllegalArgumentException");
        }
    }

    /**
     * get the view blur bitmap
     *
     * @return bitmap
     */
    public static BitmapDrawable getsViewBlurBitmap() {
        return sInnerBlurBitmap;
    }

    /**
     * get isCompressionBitmap
     *
     * @return boolean
     */
    public static boolean isCompressionBitmap() {
        return mIsCompressionBitmap;
    }

    /**
     * is Configuration Changed error
     *
     * @return boolean
     */
    public static boolean isIsConfigurationChangedError() {
        return isConfigurationChangedError;
    }

    /**
     * Check current font size is max.
     *
     * @param context Context
     * @param maxScale float
     * @return boolean
     */
    public static boolean isMaxFontSize(Context context, float maxScale) {
        // True only when the system font scale is strictly above maxScale; an equal scale gives
        // false.
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale > maxScale;
    }

    /**
     * Is it necessary to do isolation processing.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isNeedIsolated(Context context) {
        // faVersionCode stays 0 when the package lookup or parsing fails, and 0 is below 200, so
        // failures count as needing isolation.
        int faVersionCode = 0;
        if (context == null) {
            return false;
        }

        // Entry from the quick center edit or section pages always needs isolation, whatever the
        // version.
        if (isTorriFenEnter(context)) {
            return true;
        }

        try {
            String versionCode = String.valueOf(
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            // Only the last three digits are kept, e.g. versionCode 12345678 gives "678", and 678
            // > 599 makes the method return true.
            faVersionCode = Integer.parseInt(versionCode.substring(versionCode.length() - LAST_THREE_VERSION_NUM));
        } catch (PackageManager.NameNotFoundException e) {
            FaLog.error(TAG, " MelneNix not found");
        } catch (NumberFormatException e) {
            FaLog.error(TAG, " Number format error");
        }

        return faVersionCode > MAX_COMMON_AND_RELEASE_VERSION || faVersionCode < MIN_COMMON_AND_RELEASE_VERSION;
    }

    /**
     * is quick center enter
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isTorriFenEnter(Context context) {
        // Only a FormManagerActivity context can match; every other context returns false.
        if (context instanceof FormManagerActivity) {
            try {
                Intent formIntent = ((FormManagerActivity) context).getIntent();
                Bundle formsBundle = formIntent.getBundleExtra("form_manager_bundle_data");
                if (formsBundle == null) {
                    FaLog.error(TAG, "FormManagerActivity getIntent Bundle is null");
                    return false;
                }
                // The page name must equal one of the two quick center page names exactly;
                // TextUtils.equals treats a null page name as no match.
                String fromPageName = formsBundle.getString("page_name");
                if (TextUtils.equals(fromPageName, "quick center edit") || TextUtils.equals(fromPageName,
                    "quick center section")) {
                    return true;
                }
            } catch (BadParcelableException exception) {
                // Reading the bundle extra can throw BadParcelableException when its contents
                // cannot be unparceled; that is treated as no match.
                FaLog.error(TAG, "intent BadParcelableException");
                return false;
            }
        }

        return false;
    }

    /**
     * isTahitiInitiallyExpand
     *
     * @return boolean
     */
    public static boolean isTahitiInitiallyExpand() {
        return isTahitiInitiallyExpand;
    }

    /**
     * Shared by the drawable setters. It recycles the old bitmap only when the new drawable is
     * null; when one drawable replaces another, the old bitmap is not recycled here.
     */
    private static void recycleBitmap(BitmapDrawable beforeBitmap, BitmapDrawable afterBitmap) {
        // Recycle the old bitmap only when it is being cleared.
        if (afterBitmap == null && beforeBitmap != null) {
            Bitmap bitmap = beforeBitmap.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            } else {
                FaLog.info(TAG, "the beforeBitmap has been recycled");
            }
        } else {
            FaLog.info(TAG, "the afterBitmap is not null");
        }
    }

    /**
     * set background to the ability name view in the item's left-bottom corner of the ability space.
     *
     * @param context Context
     * @param abilitySpaceView ImageView
     * @param color int
     * @param abilitySpaceChildView View
     */
    public static void setAbilitySpaceOverlayView(Context context, ImageView abilitySpaceView, int color,
        View abilitySpaceChildView) {
        // 获取控件位置需要等控件初始化完成才能获取到，因此需要该做法
        abilitySpaceView.post(() -> {
            // Runs after the view is attached and laid out, which is why the work is posted
            // instead of done at once.
            if (abilitySpaceView == null) {
                FaLog.info(TAG, " abilitySpaceView is null ");
                return;
            }
            // A view that has not been measured yet gets no background, and nothing retries it.
            if (abilitySpaceView.getMeasuredWidth() > 0 && abilitySpaceView.getMeasuredHeight() > 0) {
                int[] imageViewLocation = new int[LOCATION_ARRAY_SIZE];
                abilitySpaceView.getLocationOnScreen(imageViewLocation);
                FaLog.info(TAG, "imageView left :" + imageViewLocation[0] + "; top : " + imageViewLocation[1]
                    + ";right : " + abilitySpaceView.getWidth() + "; bottom : " + (abilitySpaceView.getHeight()
                    + imageViewLocation[1]));
                // A view-sized RGB_565 bitmap is filled with the given colour, then cut by
                // BackgroundCutUtils with the view's own bounds and size.
                Bitmap colorBitmap = Bitmap.createBitmap(abilitySpaceView.getWidth(), abilitySpaceView.getHeight(),
                    Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(colorBitmap);
                canvas.drawColor(color);
                Bitmap bitmap = BackgroundCutUtils.getBitmap(
                    getLocationOfOverlayBackground(abilitySpaceView, colorBitmap, abilitySpaceChildView),
                    abilitySpaceView.getWidth(), abilitySpaceView.getHeight(), colorBitmap);
                abilitySpaceView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        });
    }

    /**
     * Set card content tips.
     *
     * @param context Context
     * @param textView HwTextView
     * @param isAnon boolean
     */
    public static void setCardContentTips(Context context, HwTextView textView, boolean isAnon) {
        // The loading tip is shown for anonymous cards and the regular tip otherwise; context must
        // be non-null.
        if (textView == null) {
            FaLog.error(TAG, "setCardContentTips view is null");
            return;
        }

        if (isAnon) {
            textView.setText(context.getString(StringResources.card_content_tips_loading));
        } else {
            textView.setText(context.getString(StringResources.card_content_tips));
        }
    }

    /**
     * set had opened FormManager
     *
     * @param hadOpen boolean
     */
    public static void setHadOpenFormManager(Boolean hadOpen) {
        // The Boolean is unboxed into the volatile field, so passing null throws
        // NullPointerException.
        isFormManagerActivityOpened = hadOpen;
    }

    /**
     * set BasicMode Switching
     *
     * @param isSwitching boolean
     */
    public static void setIsBasicModeSwitching(boolean isSwitching) {
        isBasicModeSwitching = isSwitching;
    }

    /**
     * set Compression Bitmap state
     *
     * @param mIsCompressionBitmap boolean
     */
    public static void setIsCompressionBitmap(boolean mIsCompressionBitmap) {
        ResourceUtil.mIsCompressionBitmap = mIsCompressionBitmap;
    }

    /**
     * set Configuration ChangedError
     *
     * @param error boolean
     */
    public static void setIsConfigurationChangedError(boolean error) {
        isConfigurationChangedError = error;
    }

    /**
     * set isTahitiInitiallyExpand
     *
     * @param isTahitiInitiallyExpand boolean
     */
    public static void setIsTahitiInitiallyExpand(boolean isTahitiInitiallyExpand) {
        ResourceUtil.isTahitiInitiallyExpand = isTahitiInitiallyExpand;
    }

    /**
     * set orientation based on screen state.
     *
     * @param activity Activity
     */
    public static void setLockConfigOrientation(Activity activity) {
        // Phones outside the expanded state are locked to portrait; every other device follows the
        // user's rotation setting.
        if (DeviceManagerUtil.isCellPhone() && !DeviceManagerUtil.isTahitiExpand()) {
            setPortraitOrientation(activity);
        } else {
            disableOrientationType(activity);
        }
    }

    /**
     * set mask blur bitmap and recycle old bitmap.
     *
     * @param sMaskBlurBitmap maskBlurBitmap
     */
    public static void setMaskBlurBitmap(BitmapDrawable sMaskBlurBitmap) {
        // While basic mode is switching, a null argument only clears the guard, so the mask
        // survives this one clear request and is kept for reuse.
        if (isBasicModeSwitching && sMaskBlurBitmap == null) {
            isBasicModeSwitching = false;
            FaLog.info(TAG, "is switching service mode, the maskBlurBitmap can be used again");
            return;
        }
        // The old mask is recycled only when it is being cleared; the new drawable then replaces
        // the field in both cases.
        recycleBitmap(ResourceUtil.sMaskBlurBitmap, sMaskBlurBitmap);
        ResourceUtil.sMaskBlurBitmap = sMaskBlurBitmap;
    }

    /**
     * Set text max font size.
     *
     * @param context Context
     * @param maxScale float
     * @param textView TextView
     */
    public static void setMaxFontSize(Context context, float maxScale, TextView textView) {
        if (textView == null) {
            FaLog.error(TAG, "textView is empty");
            return;
        }
        // The size is scaled so the effective scale equals maxScale, e.g. fontScale 1.3, maxScale
        // 1.0 and 39 px text give 1.0 / 1.3 * 39 = 30 px.
        float fontScale = context.getResources().getConfiguration().fontScale;
        if (Float.compare(fontScale, maxScale) > 0) {
            float beforeScale = textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxScale / fontScale * beforeScale);
        }
    }

    /**
     * Set button max font size.
     *
     * @param context Context
     * @param maxScale float
     * @param hwButton HwButton
     */
    public static void setMaxFontSizeButton(Context context, float maxScale, HwButton hwButton) {
        if (hwButton == null) {
            FaLog.error(TAG, "hwButton is null");
            return;
        }
        // The button's px text size is turned back into dp with the PC display density before the
        // cap is applied.
        float densityRatio = getDensityRatio(context);
        float fontScale = context.getResources().getConfiguration().fontScale;
        if (Float.compare(fontScale, maxScale) > 0) {
            // Auto sizing is set to a 9 minimum with step 1; then, e.g., 48 px at density 3.0 is
            // 16 dp, and capping scale 1.3 to 1.0 gives about 12.3 dp.
            hwButton.setAutoTextInfo(BUTTON_MIN_FONT_SIZE, FONT_SCALE_STEP_SIZE, FONT_SCALE_STEP_SIZE);
            float beforeScale = (hwButton.getTextSize() / densityRatio);
            hwButton.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, maxScale / fontScale * beforeScale);
        }
    }

    /**
     * Set hwtextview max font size.
     *
     * @param context Context
     * @param maxScale float
     * @param hwTextView HwTextView
     */
    public static void setMaxFontSizeHwText(Context context, float maxScale, HwTextView hwTextView) {
        if (hwTextView == null) {
            FaLog.error(TAG, "hwTextView is null");
            return;
        }
        // Same conversion as setMaxFontSizeButton, applied to an HwTextView through its auto-size
        // API.
        float densityRatio = getDensityRatio(context);
        float fontScale = context.getResources().getConfiguration().fontScale;
        if (Float.compare(fontScale, maxScale) > 0) {
            hwTextView.setAutoTextInfo(BUTTON_MIN_FONT_SIZE, FONT_SCALE_STEP_SIZE, FONT_SCALE_STEP_SIZE);
            float beforeScale = (hwTextView.getTextSize() / densityRatio);
            hwTextView.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, maxScale / fontScale * beforeScale);
        }
    }

    /**
     * Set view group max font size.
     *
     * @param context Context
     * @param maxScale float
     * @param rootView ViewGroup
     */
    public static void setMaxFontSizeViewGroup(Context context, float maxScale, ViewGroup rootView) {
        if (rootView == null) {
            FaLog.error(TAG, "view is null");
            return;
        }
        // Walks the whole tree depth-first; nested groups are handled recursively, only HwTextView
        // leaves are capped, and other TextViews are left alone.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            // The ViewGroup check runs first, so a child that is also a text view is descended
            // into instead of being capped.
            if (childView instanceof ViewGroup) {
                setMaxFontSizeViewGroup(context, maxScale, (ViewGroup) childView);
            } else if (childView instanceof HwTextView) {
                setMaxFontSize(context, maxScale, (HwTextView) childView);
            }
        }
    }

    /**
     * set Orientation
     *
     * @param context Context
     */
    public static void setOrientation(Context context) {
        // Locks the activity to its current orientation while still allowing the sensor to flip it
        // 180 degrees; non-Activity contexts are ignored.
        if (context == null) {
            FaLog.error(TAG, "current context null!");
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FaLog.error(TAG, "current resources null!");
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            FaLog.error(TAG, "current configuration null!");
            return;
        }

        if (context instanceof Activity) {
            // Any orientation other than portrait, including an undefined one, is locked to sensor
            // landscape.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                ((Activity) context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    /**
     * set Portrait Orientation
     *
     * @param activity Activity
     */
    public static void setPortraitOrientation(Activity activity) {
        if (activity == null) {
            FaLog.error(TAG, "activity is null");
            return;
        }
        FaLog.info(TAG, LogHelper.newMessage("cell phone:")
            .append(DeviceManagerUtil.isCellPhone())
            .append(" DeviceManagerUtils.isTahiti() + ")
            .append(DeviceManagerUtil.isTahiti())
            .append(" DeviceManagerUtils.isTahitiExpand() ")
            .append(DeviceManagerUtil.isTahitiExpand())
            .toString());
        // Locks to portrait regardless of the sensor; the log line records the device state checks
        // used by setLockConfigOrientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * set quick bgBitmap
     *
     * @param quickBgDrawable Bitmap
     */
    public static void setQuickBgBitmap(BitmapDrawable quickBgDrawable) {
        // Same recycling rule as the mask: the previous quick background is freed only when null
        // is passed.
        recycleBitmap(sQuickBgDrawable, quickBgDrawable);
        sQuickBgDrawable = quickBgDrawable;
    }

    /**
     * Set quick center blur background.
     *
     * @param byteBitmap byte
     */
    public static void setQuickBitmap(byte[] byteBitmap) {
        // Once a quick background exists, new bytes are ignored; clear it with
        // setQuickBgBitmap(null) first to load another.
        if (byteBitmap == null || byteBitmap.length <= 0 || sQuickBgDrawable != null) {
            FaLog.warn(TAG, "quick center byteBitmap is invalid");
            return;
        }
        // Undecodable bytes make decodeByteArray return null, and the field then stays empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteBitmap, 0, byteBitmap.length);
        if (bitmap != null) {
            // The decoded drawable is stored directly, without recycleBitmap, because the field
            // was empty.
            sQuickBgDrawable = new BitmapDrawable(null, bitmap);
        }
    }

    /**
     * setScreenInitialOrientation
     *
     * @param screenInitialOrientation screenInitialOrientation
     */
    public static void setScreenInitialOrientation(int screenInitialOrientation) {
        sScreenInitialOrientation = screenInitialOrientation;
    }

    /**
     * get Screenshot and set abilitySpace drawable to background
     *
     * @param context Context
     */
    public static void setScreenShot(Context context) {
        // Takes a capture at one eighth of the screen size, or reuses the cached one, as the
        // source for the mask background.
        Bitmap originBitmap = systemScreenShot(context, 8);
        if (originBitmap == null || originBitmap.isRecycled() || originBitmap.getByteCount() <= 0) {
            FaLog.error("setSystemScreenShot", "fullScreenShot is invalid");
            return;
        }
        // Blur with radius 13, then raise the saturation to 1.5.
        Bitmap blurBitmap = ResourceUtil.blurEffect(originBitmap, 13);
        // The same bitmap may come back from both steps, because blurEffect and
        // getSaturationBitMap can work in place.
        Bitmap saturationBitmap = ResourceUtil.getSaturationBitMap(blurBitmap, 1.5f);
        if (saturationBitmap == null || saturationBitmap.isRecycled() || saturationBitmap.getByteCount() <= 0) {
            FaLog.error("setSystemScreenShot", "saturationBitmap is invalid");
            return;
        }
        int scaleWidth = saturationBitmap.getWidth();
        int scaleHeight = saturationBitmap.getHeight();

        // The drawable wraps a copy of the saturated bitmap, so the overlay colours below are
        // painted onto that copy.
        BitmapDrawable blurDrawable = new BitmapDrawable(context.getResources(),
            Bitmap.createBitmap(saturationBitmap, 0, 0, scaleWidth, scaleHeight));

        Canvas canvas = new Canvas(blurDrawable.getBitmap());
        // A mask colour is painted first, then a second overlay; the isolated overlay is used only
        // outside dark mode when isNeedIsolated is true.
        canvas.drawColor(context.getColor(ColorIds.color_mask_color));
        if (isNeedIsolated(context) && !Utils.isDarkMode(context)) {
            canvas.drawColor(context.getColor(ColorIds.superimpose_color_isolated));
        } else {
            canvas.drawColor(context.getColor(ColorIds.superimpose_color));
        }
        // Storing a non-null mask does not recycle the previous one, because recycleBitmap frees
        // only on a null replacement.
        ResourceUtil.setMaskBlurBitmap(blurDrawable);
        // Records that the mask was rebuilt from a system capture.
        isEnterFaAbnormal = true;
    }

    /**
     * set text color from the color resource of a theme attribute.
     *
     * @param context Context
     * @param attrId attrId
     * @param textView TextView
     */
    public static void setSystemResourceColor(Context context, int attrId, TextView textView) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return;
        }
        if (textView == null) {
            FaLog.error(TAG, "textView is null");
            return;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        // An unresolved attribute leaves resourceId at 0, and the text colour is then left
        // unchanged.
        if (0 != typedValue.resourceId) {
            textView.setTextColor(context.getResources().getColor(typedValue.resourceId));
        }
    }

    /**
     * set view blur bitmap
     *
     * @param afterBitmap bitmap after blur effection
     */
    public static void setViewBlurBitmap(BitmapDrawable afterBitmap) {
        // A non-null drawable replaces the field without recycling the old bitmap; pass null
        // first, as getViewScreenShotAndBlur does, to free it.
        recycleBitmap(sInnerBlurBitmap, afterBitmap);
        sInnerBlurBitmap = afterBitmap;
    }

    /**
     * Set abilitySpace view blur.
     *
     * @param context Context
     * @param foregroundView ImageView
     * @param bitmapDrawable BitmapDrawable
     * @param rootView View
     */
    public static void setViewPageBlurView(Context context, ImageView foregroundView, BitmapDrawable bitmapDrawable,
        View rootView) {
        // The view's size and screen position are known only after layout, so the crop is posted
        // to run then.
        foregroundView.post(() -> {
            // A view with zero width or height is skipped, and the background is not set.
            if (foregroundView.getWidth() > 0 && foregroundView.getHeight() > 0) {
                {
                    int[] imageViewLocation = new int[LOCATION_ARRAY_SIZE];
                    foregroundView.getLocationOnScreen(imageViewLocation);
                    FaLog.info(TAG,
                        "imageViewleft" + imageViewLocation[0] + "top" + imageViewLocation[1] + "right" + foregroundView
                            .getWidth() + "bottom" + (foregroundView.getHeight() + imageViewLocation[1]));
                    // The view's screen rectangle is mapped into the blurred bitmap's coordinates
                    // and cut out at the view's size, so the background lines up with what lies
                    // behind the view.
                    Bitmap bitmap = BackgroundCutUtils.getBitmap(
                        getLocationOfBackground(foregroundView, bitmapDrawable.getBitmap(), rootView),
                        foregroundView.getWidth(), foregroundView.getHeight(), bitmapDrawable.getBitmap());
                    foregroundView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        });
    }

    /**
     * transfer sp to px
     *
     * @param context Context
     * @param sp float
     * @return int
     */
    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity so the system font scale is applied, then rounds half up, e.g. 14 sp
        // at 3.3 gives 46.2 + 0.5 = 46.7 and returns 46.
        Context ctx = ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).createPcDisplayContext(context);
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * computing int number from dp.
     *
     * @param context Context
     * @param dp float
     * @return int
     */
    public static int specailDpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, so 16.4 px becomes 16 and 16.5 px becomes 17; with a null
        // context the dp value itself is rounded.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * Screen shot of any area
     *
     * @param context Context
     * @param scaleFactor int
     * @return Bitmap
     */
    public static Bitmap systemScreenShot(Context context, int scaleFactor) {
        FaLog.info(TAG, "Screen shot of any area");
        // While a capture is cached it is returned without checking context or scaleFactor, so a
        // call with another factor gets the old size.
        if (screenShotBitmap != null) {
            FaLog.info(TAG, "newBitmap is existed");
            return screenShotBitmap;
        }
        if (null == context) {
            FaLog.error(TAG, "Context is null");
            return null;
        }
        // Starts at 1 by 1 so every fallback bitmap has a valid non-zero size.
        int[] screenSizes = new int[] {DEFAULT_SCREENSHOT_SCALE, DEFAULT_SCREENSHOT_SCALE};
        int screenWidth = DEFAULT_SCREENSHOT_SCALE;
        int screenHeight = DEFAULT_SCREENSHOT_SCALE;
        int realShotWidth = 0;
        int realShotHeight = 0;

        int left = 0;
        int top = 0;

        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (null == windowManager) {
            FaLog.error(TAG, "get window manager failed");
            // Without a WindowManager a 1 by 1 solid bitmap is returned; it is not cached, so the
            // next call tries again.
            return getSolidBitmap(context, screenSizes[0], screenSizes[1]);
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include system bars, so the crop covers the whole physical display.
        display.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenSizes[0] = screenWidth <= 0 ? DEFAULT_SCREENSHOT_SCALE : screenWidth;
        screenSizes[1] = screenHeight <= 0 ? DEFAULT_SCREENSHOT_SCALE : screenHeight;

        int handMode = getSingleHandState(context);
        LogHelper.logValue("screenShot handMode: ", handMode, TAG);
        // For 1080 by 2340 in right-hand mode, the crop is (270, 585, 1080, 2340), and at factor 8
        // the output is 810 / 8 = 101 by 1755 / 8 = 219.
        switch (handMode) {
            case STATE_RIGHT:
                top = (int) (screenSizes[1] * ONE_QUARTER);
                left = (int) (screenSizes[0] * ONE_QUARTER);
                realShotWidth = (int) (screenSizes[0] * (1 - ONE_QUARTER));
                realShotHeight = (int) (screenSizes[1] * (1 - ONE_QUARTER));
                break;
            case STATE_LEFT:
                top = (int) (screenSizes[1] * ONE_QUARTER);
                realShotWidth = (int) (screenSizes[0] * (1 - ONE_QUARTER));
                realShotHeight = (int) (screenSizes[1] * (1 - ONE_QUARTER));
                break;
            case STATE_MIDDLE:
            default:
                FaLog.info(TAG, "not single hand");
                realShotWidth = screenSizes[0];
                realShotHeight = screenSizes[1];
                break;
        }
        // The crop is given in screen pixels and the output size is the crop divided by
        // scaleFactor; the display rotation is passed to the capture call.
        Bitmap resolvedBitmap = takeScreenShot(context,
            new Rect(left, top, realShotWidth + left, realShotHeight + top),
            realShotWidth / scaleFactor,
            realShotHeight / scaleFactor,
            display.getRotation());
        FaLog.info(TAG, LogHelper.newMessage("size : ")
            .append(resolvedBitmap.getWidth())
            .append(resolvedBitmap.getHeight())
            .toString());
        // Only the first successful result is cached, even when it is a solid fallback bitmap.
        if (screenShotBitmap == null) {
            screenShotBitmap = resolvedBitmap;
        }

        return resolvedBitmap;
    }

    /**
     * Each failure path returns a solid app-bar coloured bitmap at the requested size, so callers
     * always get a bitmap and the privacy flag is set.
     */
    private static Bitmap takeScreenShot(Context context, Rect sourceCrop, int width, int height, int rotation) {
        try {
            Class<?> surfaceControlClass = Class.forName(CLASS_SURFACE_CONTROL);
            Method declaredMethod = surfaceControlClass.getDeclaredMethod(METHOD_SCREEN_SHOT_EXT_HW,
                Rect.class, int.class, int.class, int.class, int.class, boolean.class, int.class);
            Object screenShotResult = declaredMethod.invoke(null,
                sourceCrop, width, height, 0, 0, false, rotation);
            if (!(screenShotResult instanceof Bitmap)) {
                FaLog.error(TAG, "get screen shot result not bitmap");
                return getSolidBitmap(context, width, height);
            }

            // The result is copied to a mutable ARGB_8888 bitmap, so later in-place blur and
            // saturation can draw on it.
            Bitmap bitmap = ((Bitmap) screenShotResult).copy(Bitmap.Config.ARGB_8888, true);
            // Samples a band starting at mid-height that is height / 20 rows tall, e.g. rows 109
            // to 118 for a height of 219; a height under 20 samples nothing and keeps the capture.
            int[] pixels = new int[width * (height / SRC_PIXEL_HEIGHT_RADIO)];
            bitmap.getPixels(pixels, 0, width, 0, height / PIXEL_HEIGHT_START_RADIO, width,
                (height / SRC_PIXEL_HEIGHT_RADIO));
            // If any sampled pixel matches NonOpaqueColorPredicate, the capture is replaced by the
            // solid colour bitmap.
            if (Arrays.stream(pixels)
                .filter(NonOpaqueColorPredicate.INSTANCE)
                .findFirst()
                .isPresent()) {
                FaLog.info(TAG, "screen bitmap is transparent");
                return getSolidBitmap(context, width, height);
            }
            FaLog.info(TAG, "screen bitmap is not transparent");
            return bitmap;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            FaLog.error(TAG, "get screen shot interface failed");
        } catch (IllegalAccessException | InvocationTargetException ie) {
            FaLog.error(TAG, "take screen shot failed");
        }

        return getSolidBitmap(context, width, height);
    }

    /**
     * transfer bitmap to byte
     *
     * @param bitmap Bitmap
     * @param compressQuality int
     * @return byte[]
     */
    public static Optional<byte[]> transBitmapToByte(Bitmap bitmap, int compressQuality) {
        // Encodes as JPEG, which keeps no alpha, with quality in the 0 to 100 range used by
        // Bitmap.compress; a null bitmap gives Optional.empty().
        if (bitmap == null) {
            FaLog.error(TAG, "bitmap is null, return");
            return Optional.empty();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream);

        return Optional.of(stream.toByteArray());
    }

    /**
     * adapt SplitFont
     *
     * @param context Context
     * @param textView textView
     */
    public static void adaptSplit(Context context, TextView textView) {
        // Like the HwTextView overload, it runs only when an Activity can be found from the
        // context.
        PhoneViewUtils.getActivityFromContext(context).ifPresent(new SplitTextViewFontScaler(context, textView));
    }

    /**
     * adapt image Split
     *
     * @param context Context
     * @param view ImageView
     */
    public static void adaptSplit(Context context, ImageView view) {
        // The image scaler receives the Activity only when one can be found from the context.
        PhoneViewUtils.getActivityFromContext(context).ifPresent(new SplitImageScaler(view));
    }

    /**
     * adapt card layout Split
     *
     * @param context Context
     * @param cardDetailsView FaDetails
     * @param view CardView
     */
    public static void adaptSplit(Context context, FaDetails cardDetailsView, CardView view) {
        // The card layout adjuster is given the card view, its details and the context, and runs
        // only when an Activity is found.
        PhoneViewUtils.getActivityFromContext(context)
            .ifPresent(new SplitCardLayoutAdjuster(view, cardDetailsView, context));
    }

    /**
     * interface to identify blur finished
     */
    public interface BlurFinishedListener {
        /**
         * Called when blur finished.
         */
        void onBlurFinished();
    }
}
