/*
 * Static helpers for several areas of the app: logging prefixes, bitmap blurring and layering,
 * floating-bubble layout math, awareness analytics JSON, remote download calls, key derivation and
 * AES decryption, service-history storage, reflection, and file and string utilities. When the
 * platform blur is not used, bitmap work runs blurBitmap → compatSlider → sliderBlur, and
 * createOverlayBitmap hands two solid layers to overlayBitmap. Click and exposure reporting passes
 * through buildServiceVisitData, which adds getCommonEventInfo and one buildExposeServiceInfo
 * object per exposed view; most section labels come from getSectionName. The service-history
 * methods share one SharedPreferences file and key, and a save clears that file first. Shared
 * static state includes the stored contexts, errorHandler (read by onError) and activityThread,
 * which initActivityThread must fill before hookInstrumentation reads it.
 */
package ability.awareness;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ads.notify.NotifyCallbackAdapter;
import ads.remote.AsyncRemoteClient;
import ads.remote.ServiceRemoteClient;
import ads.remote.SyncRemoteClient;
import app.ability.proxy.ProxyVersion;
import app.drag.order.SortEntry;
import app.pc.core.ResourceIds;
import app.log.SearchLog;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import app.melnenix.util.DeviceInfoUtil;
import app.melnenix.util.PcModeState;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.ScrollAccessibilityDelegate;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.SearchViewExposeUtil;
import app.melnenix.util.StringListTypeToken;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;
import app.melnenix.util.HexUtil;
import app.pc.adapter.PcInstrumentationAdapter;
import awareness.message.ContentData;
import awareness.message.MessageContent;
import awareness.message.Session;
import cloud.route.ServerRegion;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ReflectUtil;
import com.google.gson.Gson;
import com.huawei.hms.ads.fj;
import com.huawei.hms.ads.le;
import com.huawei.iimagekit.blur.BlurAlgorithm;
import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionInfo;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.AwarenessDataInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;
import com.huawei.openalliance.ad.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.msgnotify.NotifyCallback;
import com.huawei.uikit.animations.drawable.HwFloatingBubbleRadialDrawable;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubbleLayout;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubblesAnimatorParams;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.MissingBackpressureException;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import ohos.ohos.ohos.ohos.ohos.AbilityData;
import ohos.ohos.ohos.ohos.ohos.AbilityInfo;
import ohos.ohos.ohos.ohos.ohos.ExtendedAbilityInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    public static File logFile;
    public static File logZipFile;
    public static String sessionTag;
    /**
     * Filled by initActivityThread through reflection and read by hookInstrumentation, so it stays
     * null until that first call has run.
     */
    public static Object activityThread;
    public static Object lock;
    public static ExecutorService ioExecutor;
    public static ExecutorService cachedExecutor;
    /**
     * Read through getProviderContext, which logs when it is still null; buildDeviceInfo uses it
     * instead of the context passed to that method.
     */
    public static Context providerContext;
    public static Context applicationContext;
    public static ScheduledThreadPoolExecutor scheduledExecutor;
    /**
     * Set at most once, by the first initAppContext call that passes a non-null context.
     */
    public static Context appContext;
    /**
     * Volatile so that onError sees the latest handler set from any thread; a null value sends
     * every error to the default printing and uncaught-exception route.
     */
    public static volatile Consumer<? super Throwable> errorHandler;

    public static void logError(String tag, String msg) {
        // The tag is wrapped by addLogPrefix, so each message from logError and logInfo carries
        // the same fixed prefix.
        Log.e(addLogPrefix(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(addLogPrefix(tag), msg);
    }

    public static void logSecurityError(String tag, String msg) {
        // The security variants add their own fixed prefix directly instead of going through
        // addLogPrefix, so their tags differ from those of logError.
        Log.e("SecurityComp10105306: " + tag, msg);
    }

    public static void logSecurityInfo(String tag, String msg) {
        Log.i("SecurityComp10105306: " + tag, msg);
    }

    public static void logAwarenessError(String tag, String msg) {
        Log.e("CAWARENESS_DATAACCESS_" + tag, msg);
    }

    public static void logAwarenessInfo(String tag, String msg) {
        // A null message is dropped without logging; the error variant above has no such check.
        if (msg != null) {
            Log.i("CAWARENESS_DATAACCESS_" + tag, msg);
        }
    }

    public static int logDaoDebug(String msg) {
        // Returns the value Log.d returns, so callers can check the result of the write.
        return Log.d("greenDAO", msg);
    }

    public static int logDaoWarn(String msg, Throwable tr) {
        return Log.w("greenDAO", msg, tr);
    }

    public static String addLogPrefix(String message) {
        return "SecurityComp10200300: " + message;
    }

    // 堆栈模糊：先逐行水平模糊，再逐列垂直模糊
    private static void sliderBlur(int width, int height, int[] colors, int radius, int size) {
        // These arrays hold the output of the horizontal pass for every pixel (size is
        // width*height), and the vertical pass reads them back instead of the original colors.
        int[] redSum = new int[size];
        int[] greenSum = new int[size];
        int[] blueSum = new int[size];
        // div is the window length. divSum works out to (radius+1)^2, the total of the triangular
        // weights: for radius 3, div is 7 and the weights 1,2,3,4,3,2,1 add up to 16.
        int div = radius + radius + 1;
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        // Lookup table that replaces a division per channel. A weighted sum is at most 255*divSum,
        // so every index falls inside 256*divSum entries, and entry i holds i/divSum.
        int[] divisor_mul_value = new int[256 * divSum];
        for (int i = 0; i < divisor_mul_value.length; i++) {
            if (divSum != 0) {
                divisor_mul_value[i] = i / divSum;
            }
        }
        // Ring buffer of the div pixels now in the window, one RGB triple each; stackPointer marks
        // the center slot.
        int[][] stack = new int[div][3];
        int stackPointer = 0;
        int divisor = radius + 1;
        // Caches the clamped index of the pixel entering the window. It is filled on the first row
        // (or first column) and reused after that, and it is sized to the longer side so that both
        // passes fit.
        int[] pre_index_arr = new int[Math.max(width, height)];
        int widthMax = width - 1;
        int heightMax = height - 1;
        int pixelIndex = 0;
        int yWidth = 0;
        for (int y = 0; y < height; y++) {
            int area_red_sum = 0;
            int area_green_sum = 0;
            int area_blue_sum = 0;
            int redPixSum = 0;
            int greenPixSum = 0;
            int bluePixSum = 0;
            int outRedPixSum = 0;
            int outGreenPixSum = 0;
            int outBluePixSum = 0;
            int[] stackIn = null;
            // Seeds the window around the row start. Positions left of 0 clamp to the first pixel
            // and positions past the end clamp to the last, which repeats the edge pixels. Each
            // sample is weighted radius+1-|i|; samples right of center go into the incoming sums
            // and the rest into the outgoing sums.
            for (int i = -radius; i <= radius; i++) {
                int index = pixelIndex + Math.min(widthMax, Math.max(i, 0));
                if (index >= 0 && index < size) {
                    int pixel = colors[index];
                    stack[i + radius][0] = (pixel & 0x00ff0000) >> 16;
                    stack[i + radius][1] = (pixel & 0x0000ff00) >> 8;
                    stack[i + radius][2] = (pixel & 0x000000ff);
                    int temp = divisor - Math.abs(i);
                    area_red_sum += stack[i + radius][0] * temp;
                    area_green_sum += stack[i + radius][1] * temp;
                    area_blue_sum += stack[i + radius][2] * temp;
                    if (i > 0) {
                        redPixSum += stack[i + radius][0];
                        greenPixSum += stack[i + radius][1];
                        bluePixSum += stack[i + radius][2];
                    } else {
                        outRedPixSum += stack[i + radius][0];
                        outGreenPixSum += stack[i + radius][1];
                        outBluePixSum += stack[i + radius][2];
                    }
                }
            }
            // The center of the window sits radius slots into the ring buffer.
            stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Each step writes the averaged value, removes the outgoing half, swaps the oldest
                // slot for the pixel entering at x+radius+1, adds the incoming half, then moves
                // the new center from the incoming sums to the outgoing sums.
                redSum[pixelIndex] = divisor_mul_value[area_red_sum];
                greenSum[pixelIndex] = divisor_mul_value[area_green_sum];
                blueSum[pixelIndex] = divisor_mul_value[area_blue_sum];
                area_red_sum -= outRedPixSum;
                area_green_sum -= outGreenPixSum;
                area_blue_sum -= outBluePixSum;
                stackIn = stack[(stackPointer - radius + div) % div];
                outRedPixSum -= stackIn[0];
                outGreenPixSum -= stackIn[1];
                outBluePixSum -= stackIn[2];
                if (y == 0) {
                    // The entering index depends only on x, so it is computed on the first row and
                    // clamped to the last column. For width 10 and radius 3, x=8 reads column 9
                    // rather than 12.
                    pre_index_arr[x] = Math.min(x + radius + 1, widthMax);
                }
                // yWidth is the offset of the current row's first pixel in colors.
                int grb = colors[yWidth + pre_index_arr[x]];
                stackIn[0] = (grb >> 16) & 0xFF;
                stackIn[1] = (grb >> 8) & 0xFF;
                stackIn[2] = grb & 0xFF;
                redPixSum += stackIn[0];
                greenPixSum += stackIn[1];
                bluePixSum += stackIn[2];
                area_red_sum += redPixSum;
                area_green_sum += greenPixSum;
                area_blue_sum += bluePixSum;
                stackPointer = (stackPointer + 1) % div;
                stackIn = stack[stackPointer % div];
                outRedPixSum += stackIn[0];
                outGreenPixSum += stackIn[1];
                outBluePixSum += stackIn[2];
                redPixSum -= stackIn[0];
                greenPixSum -= stackIn[1];
                bluePixSum -= stackIn[2];
                pixelIndex++;
            }
            yWidth += width;
        }
        // Vertical pass: the same sliding window runs down each column over the horizontally
        // blurred sums.
        int xSquare = 0;
        for (int x = 0; x < width; x++) {
            int area_red_sum = 0;
            int area_green_sum = 0;
            int area_blue_sum = 0;
            int redPixSum = 0;
            int greenPixSum = 0;
            int bluePixSum = 0;
            int outRedPixSum = 0;
            int outGreenPixSum = 0;
            int outBluePixSum = 0;
            int[] stackIn = null;
            // ySquare starts radius rows above the column top, and Math.max clamps those rows to
            // row 0.
            int ySquare = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int yIndex = Math.max(0, ySquare) + xSquare;
                stackIn = stack[i + radius];
                stackIn[0] = redSum[yIndex];
                stackIn[1] = greenSum[yIndex];
                stackIn[2] = blueSum[yIndex];
                int temp = divisor - Math.abs(i);
                area_red_sum += redSum[yIndex] * temp;
                area_green_sum += greenSum[yIndex] * temp;
                area_blue_sum += blueSum[yIndex] * temp;
                if (i > 0) {
                    redPixSum += stackIn[0];
                    greenPixSum += stackIn[1];
                    bluePixSum += stackIn[2];
                } else {
                    outRedPixSum += stackIn[0];
                    outGreenPixSum += stackIn[1];
                    outBluePixSum += stackIn[2];
                }
                // Stops stepping down once the last row is reached. For height 2 and radius 3, the
                // rows read are 0,0,0,0,1,1,1, so the bottom edge repeats as well.
                if (i < heightMax) {
                    ySquare += width;
                }
            }
            stackPointer = radius;
            int dest = xSquare;
            for (int y = 0; y < height; y++) {
                // The original alpha byte is kept from colors and only the RGB bytes are replaced
                // with the blurred averages.
                colors[dest] = 0xff000000 & colors[dest] | (divisor_mul_value[area_red_sum] << 16) | (divisor_mul_value[area_green_sum] << 8) | divisor_mul_value[area_blue_sum];
                area_red_sum -= outRedPixSum;
                area_green_sum -= outGreenPixSum;
                area_blue_sum -= outBluePixSum;
                stackIn = stack[((stackPointer - radius) + div) % div];
                outRedPixSum -= stackIn[0];
                outGreenPixSum -= stackIn[1];
                outBluePixSum -= stackIn[2];
                if (x == 0) {
                    // Cached on the first column only. The entering row is y+radius+1 clamped to
                    // the last row, stored as a row offset so that adding x gives the pixel index.
                    pre_index_arr[y] = (Math.min(y + divisor, heightMax)) * width;
                }
                int p = x + pre_index_arr[y];
                stackIn[0] = redSum[p];
                stackIn[1] = greenSum[p];
                stackIn[2] = blueSum[p];
                redPixSum += stackIn[0];
                greenPixSum += stackIn[1];
                bluePixSum += stackIn[2];
                area_red_sum += redPixSum;
                area_green_sum += greenPixSum;
                area_blue_sum += bluePixSum;
                stackPointer = (stackPointer + 1) % div;
                stackIn = stack[stackPointer];
                outRedPixSum += stackIn[0];
                outGreenPixSum += stackIn[1];
                outBluePixSum += stackIn[2];
                redPixSum -= stackIn[0];
                greenPixSum -= stackIn[1];
                bluePixSum -= stackIn[2];
                // Moves dest down one row in the flat array.
                dest += width;
            }
            xSquare++;
        }
    }

    private static Optional<Bitmap> compatSlider(Bitmap bitmap, int maxRadius) {
        // Works on a mutable copy in the bitmap's own config, so the pixels read below never come
        // from the caller's bitmap.
        Bitmap source = bitmap.copy(bitmap.getConfig(), true);
        if (maxRadius < 1) {
            // A radius below 1 yields empty, and blurBitmap then returns its original input.
            return Optional.empty();
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (width == 0 || height == 0) {
            // A zero-sized bitmap has nothing to blur, so the copy is returned unchanged.
            return Optional.of(source);
        }
        int size = width * height;
        int[] colors = new int[size];
        source.getPixels(colors, 0, width, 0, 0, width, height);
        sliderBlur(width, height, colors, maxRadius, size);
        // The output is created in ARGB_4444 whatever the source config was, and setPixels
        // converts the blurred values into it.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        if (result == null) {
            return Optional.empty();
        }
        result.setPixels(colors, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return Optional.of(result);
    }

    public static Bitmap blurBitmap(Bitmap srcBitmap, int radius) {
        // Only radii 3 through 25 inclusive are accepted; outside that range, or for a null
        // bitmap, the input comes back unchanged.
        if (srcBitmap == null || radius < 3 || radius > 25) {
            SearchLog.error("BlurUtil", "invalid bitmap or radius");
            return srcBitmap;
        }
        // Both blur paths work on this ARGB_8888 mutable copy, so srcBitmap itself is never
        // modified.
        Bitmap configBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        SearchLog.info("BlurUtil", "copy size:" + configBitmap.getWidth() + configBitmap.getHeight());
        if (LaunchOptionsHelper.isEmuiSdkAtLeast27()) {
            // Source and destination are the same bitmap here, so the copy is blurred in place.
            new BlurAlgorithm().blur(configBitmap, configBitmap, radius);
            return configBitmap;
        }
        Optional<Bitmap> temp = compatSlider(configBitmap, radius);
        // If the Java fallback yields nothing, the unblurred source is returned rather than null.
        return temp.orElse(srcBitmap);
    }

    /**
     * 计算新的起始位置
     *
     * @param layoutManager 布局管理器
     * @param centerValue 当前气泡组中心值
     * @param halfRange 当前气泡组半宽
     * @param outMargin 气泡组平移量
     * @return 返回平移量
     */
    public static double calcBubbleOffset(
            RecyclerView.LayoutManager layoutManager, double centerValue, double halfRange,
            double outMargin) {
        // Returns the shift that brings the group back inside the padded area. With paddingLeft
        // 20, centerValue 50, halfRange 40 and outMargin 0, the left edge is 10, so the result is
        // +10. The left check runs first and wins if both sides overflow.
        double minValueInView = centerValue - halfRange;
        if (isGreater(layoutManager.getPaddingLeft(), minValueInView + outMargin)) {
            return layoutManager.getPaddingLeft() - minValueInView - outMargin;
        }
        double maxValueInView = centerValue + halfRange;
        // Right overflow gives a negative shift: with width 400, paddingRight 20, centerValue 370
        // and halfRange 40, the right edge 410 passes the limit 380 and the result is -30.
        if (isGreater(maxValueInView + outMargin, layoutManager.getWidth() - layoutManager.getPaddingRight())) {
            return layoutManager.getWidth() - layoutManager.getPaddingRight() - maxValueInView - outMargin;
        } else {
            return 0.0D;
        }
    }

    public static boolean isNearZero(float value) {
        // Treats any magnitude below 0.00001 as zero, which avoids exact float equality checks.
        return Math.abs(value) < 0.00001F;
    }

    public static boolean isGreater(double compareParam, double compareBase) {
        // Double.compare returns -1, 0 or 1 and ranks NaN above every other value, so a NaN
        // compareParam counts as greater.
        return Double.compare(compareParam, compareBase) == 1;
    }

    /**
     * 判断气泡位置是否可用（不越界且不与其他气泡重叠）
     *
     * @param sortEntry 待放置的气泡位置信息
     * @param sortEntries 已放置的气泡位置信息
     * @param screenSize 可用区域宽度
     * @param bubbleSpacing 气泡间距
     * @return true或false
     */
    public static boolean isPositionFree(
            SortEntry sortEntry, List<SortEntry> sortEntries, int screenSize, int bubbleSpacing) {
        // The code uses id as the horizontal center, order as the vertical center and extent as
        // the distance that must stay clear of an edge.
        int draggableId = sortEntry.id;
        int draggableOrder = sortEntry.order;
        int draggableEntryExtent = sortEntry.extent;
        // The center must lie at least extent away from both the left and right edges of
        // screenSize.
        if (draggableId < draggableEntryExtent || draggableId > screenSize - draggableEntryExtent) {
            return false;
        }
        // Only the top edge is checked on the vertical axis; the code sets no lower limit.
        if (draggableOrder < draggableEntryExtent) {
            return false;
        }
        for (SortEntry otherSortEntry : sortEntries) {
            long deltaX = Math.abs(otherSortEntry.id - sortEntry.id);
            long deltaY = Math.abs(otherSortEntry.order - sortEntry.order);
            // Two bubbles may overlap by 20 percent of their combined extents plus spacing. For
            // extents 50 and 50 with spacing 10, the limit is (int part of) 110*0.8 = 88.
            long maxDistance = (long) ((otherSortEntry.extent + sortEntry.extent + bubbleSpacing)
                    * 0.8F);
            // Squared distances avoid a square root. With deltaX 60 and deltaY 60, 7200 < 7744, so
            // the spot is taken. If sortEntries contains sortEntry itself, its zero distance makes
            // the result false.
            if (deltaX * deltaX + deltaY * deltaY < maxDistance * maxDistance) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算气泡缩放比例
     *
     * @param bubbleParams 气泡动画参数
     * @param view 气泡view
     * @param moveCount 移动进度
     * @return 缩放值
     */
    public static float calcBubbleScale(HwFloatingBubblesAnimatorParams bubbleParams, View view, float moveCount) {
        // Views that are not HwFloatingBubbleLayout keep a neutral factor of 1.
        float selectedChildRandomFactor = 1.0F;
        if (view instanceof HwFloatingBubbleLayout) {
            selectedChildRandomFactor = ((HwFloatingBubbleLayout) view).getRandomFactor();
        }
        float maxScale = bubbleParams.getMaxScale();
        float translationY = bubbleParams.getVisibleCriticalOffsetY() * selectedChildRandomFactor;
        // With no movement, or a zero critical offset, the scale stays at getMaxScale. Otherwise
        // it moves linearly toward 0.3: with maxScale 1.0 and moveCount 0.5, the scale is 0.65.
        if (Float.compare(moveCount, 0) != 0 && Float.compare(translationY, 0) != 0) {
            // Only progress above 1 is clamped to 0.3; a negative moveCount extends the line past
            // maxScale, so -0.5 with maxScale 1.0 gives 1.35.
            if (Float.compare(moveCount, 1) == 1) {
                maxScale = 0.3F;
            } else {
                maxScale = (0.3F - maxScale) * moveCount + maxScale;
            }
        }
        if (view.isSelected()) {
            // The selected multiplier is applied after the movement adjustment, so a selected
            // bubble scales relative to the value already computed.
            maxScale *= bubbleParams.getSelectedScaleRelativeOther();
        }
        return maxScale;
    }

    public static void applyBubbleAlpha(@NonNull View child, int bubbleDirection) {
        // Without a radial drawable the alpha stays 1, which leaves the children fully opaque.
        Drawable background = child.getBackground();
        float alpha = 1.0f;
        if (background instanceof HwFloatingBubbleRadialDrawable) {
            HwFloatingBubbleRadialDrawable radialDrawable = (HwFloatingBubbleRadialDrawable) background;
            alpha = radialDrawable.getBgAlphaScale();
            // The drawable receives the direction and the view's current position and horizontal
            // scale.
            radialDrawable.setParams(bubbleDirection, child.getLeft(), child.getTop(), child.getScaleX());
        }
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            // Only direct children are updated; deeper descendants keep their own alpha.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView != null) {
                    // Maps the background alpha onto a steeper line: 1.0 stays 1.0, 0.5 becomes
                    // about 0.357, and anything below about 0.222 falls to 0 through the clamp.
                    float subAlpha = 1.286F * alpha + -0.286F;
                    childView.setAlpha(subAlpha < 0 ? 0 : subAlpha);
                }
            }
        }
    }

    public static float getVisibleAreaRatio(View view) {
        if (view == null) {
            SearchLog.error("ExposeAreaUtil", "view is null");
            return 0.0F;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has zero size and reports no visibility.
        if (width <= 0 || height <= 0) {
            SearchLog.error("ExposeAreaUtil", "view area error");
            return 0.0F;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when the view is entirely clipped, which counts as 0.
        if (!view.getLocalVisibleRect(rect)) {
            return 0.0F;
        }
        int visibleWidth = rect.width();
        int visibleHeight = rect.height();
        if (visibleWidth <= 0 || visibleHeight <= 0) {
            SearchLog.error("ExposeAreaUtil", "view visible area error");
            return 0.0F;
        }
        // Visible area over full area, rounded up to two decimals: a 100x200 view showing 100x133
        // gives 13300/20000 = 0.665, which becomes 0.67.
        float ratio = BigDecimal.valueOf(visibleWidth * visibleHeight)
                .divide(BigDecimal.valueOf(width * height), 2, BigDecimal.ROUND_UP).floatValue();
        // Capped at 1.0 so that rounding never reports more than the full view.
        return ratio > 1.0F ? 1.0F : ratio;
    }

    public static boolean alwaysAllow(String[] permissions) {
        return true;
    }

    public static void onError(Throwable e) {
        // The volatile handler is read once, so a handler swapped during this call does not affect
        // it.
        final Consumer<? super Throwable> f = errorHandler;
        Throwable throwable = e;
        // A null error becomes a NullPointerException. The six listed types pass through as they
        // are, and any other error is wrapped in UndeliverableException before delivery.
        if (throwable == null) {
            throwable = ExceptionHelper.createNullPointerException("onError called with a null Throwable.");
        } else if (!(throwable instanceof OnErrorNotImplementedException)
                && !(throwable instanceof MissingBackpressureException)
                && !(throwable instanceof IllegalStateException)
                && !(throwable instanceof NullPointerException)
                && !(throwable instanceof IllegalArgumentException)
                && !(throwable instanceof CompositeException)) {
            throwable = new UndeliverableException(throwable);
        }
        if (f != null) {
            try {
                // A handler that accepts the error without throwing ends the call here.
                f.accept(throwable);
                return;
            } catch (Throwable throwable0) {
                // If the handler itself throws, that failure is printed and sent to the thread's
                // uncaught handler, and then the original error follows the default route below as
                // well.
                throwable0.printStackTrace();
                final Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable0);
            }
        }
        // Default route: print the stack trace, then hand the error to the current thread's
        // uncaught-exception handler.
        throwable.printStackTrace();
        final Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }

    public static boolean safeGetBooleanExtra(Intent intent, String key, boolean defValue) {
        // A null intent or an empty key returns defValue without reading the extras.
        if (intent == null || TextUtils.isEmpty(key)) {
            return defValue;
        } else {
            try {
                // Any exception thrown while reading the extras is logged and yields defValue.
                return intent.getBooleanExtra(key, defValue);
            } catch (Exception e) {
                SearchLog.error("IntentUtils", "safeGetBooleanExtra exception");
                return defValue;
            }
        }
    }

    public static int safeGetIntExtra(Intent intent, String key, int defValue) {
        // The intent is not null-checked here, but a null intent throws NullPointerException
        // inside the try, and that is caught and turned into defValue.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        } else {
            try {
                return intent.getIntExtra(key, defValue);
            } catch (Exception e) {
                SearchLog.error("IntentUtils", "safeGetIntExtra exception");
                return defValue;
            }
        }
    }

    public static String safeGetStringExtra(Intent intent, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            try {
                // Returns null when the key is absent; "" only comes back for an empty key or a
                // failed read.
                return intent.getStringExtra(key);
            } catch (Exception e) {
                SearchLog.error("IntentUtils", "safeGetStringExtra exception");
                return "";
            }
        }
    }

    public static ContentData buildServiceVisitData(JSONObject clickServiceInfo, String searchWord) {
        // The message has a header naming the event and four parts: common info, visit info, the
        // click info passed in, and exposure info built from the views exposed so far.
        ContentData data = new ContentData();
        data.header.put("name", "serviceVisit");
        data.header.put("namespace", "event");
        data.addPart("eventCommonInfo", getCommonEventInfo());

        // build ServiceVisitInfo
        JSONObject serviceVisitInfo = new JSONObject();
        try {
            serviceVisitInfo.put("visitType", "click");
            serviceVisitInfo.put("searchWord", searchWord);
            // The timestamp is stored as a string here, while getCommonEventInfo stores createTime
            // as a number.
            serviceVisitInfo.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            // If any put fails, the object keeps the fields put before the failure and is still
            // added.
            serviceVisitInfo.put("sessionId", HiAnalyticsReporter.sessionId);
        } catch (JSONException e) {
            SearchLog.error("AwarenessDataConvertUtil", "build serviceVisitInfo JSONException occurred");
        }
        data.addPart("serviceVisitInfo", serviceVisitInfo);

        // build ClickServiceInfo
        data.addPart("clickServiceInfo", clickServiceInfo);

        // build ExposureServiceInfo
        SearchViewExposeUtil util = SearchViewExposeUtil.getInstance();
        // Non-exposed entries are removed from the shared SearchViewExposeUtil map itself, not
        // from a copy, so other users of that singleton see the pruned map.
        Map<String, SearchViewExposeInfo> mapVisibilityItems = util.exposeInfoById;
        Iterator<SearchViewExposeInfo> it = mapVisibilityItems.values().iterator();
        while (it.hasNext()) {
            SearchViewExposeInfo info = it.next();
            if (!info.isExpose()) {
                it.remove();
            }
        }
        SearchLog.info("AwarenessDataConvertUtil",
                "ExposeViewData size is :" + mapVisibilityItems.size());
        JSONObject exposureServiceInfo = new JSONObject();
        JSONArray serviceList = new JSONArray();
        // A JSON or number error partway through skips the serviceList put, leaving
        // exposureServiceInfo as an empty object in the message.
        try {
            for (SearchViewExposeInfo searchViewExposeInfo : mapVisibilityItems.values()) {
                serviceList.put(buildExposeServiceInfo(searchViewExposeInfo));
            }
            SearchLog.info("AwarenessDataConvertUtil",
                    "buildExposureAwarenessData serviceList size is: " + serviceList.length());
            exposureServiceInfo.put("serviceList", serviceList);
        } catch (JSONException e) {
            SearchLog.error("AwarenessDataConvertUtil", "buildExposureAwarenessData JSONException occurred");
        } catch (NumberFormatException e) {
            SearchLog.error("AwarenessDataConvertUtil", "buildClickAwarenessData NumberFormatException occurred");
        }
        data.addPart("exposureServiceInfo", exposureServiceInfo);
        return data;
    }

    public static JSONObject getCommonEventInfo() {
        JSONObject eventCommonInfo = new JSONObject();
        try {
            // The short standard-time name of the default time zone is used, so daylight saving
            // does not change the label.
            eventCommonInfo.put("timeZone", TimeZone.getDefault().getDisplayName(false,
                    TimeZone.SHORT));
            eventCommonInfo.put("createTime", System.currentTimeMillis());
        } catch (JSONException e) {
            SearchLog.error("AwarenessDataConvertUtil", "getCommonEventInfo JSONException occurred");
        }
        return eventCommonInfo;
    }

    public static JSONObject buildClickAwarenessData(SearchViewExposeInfo searchViewExposeInfo) {
        JSONObject clickServiceInfo = new JSONObject();
        try {
            // 公共参数
            if (String.valueOf(70).equals(searchViewExposeInfo.getExposeViewType())
                    || String.valueOf(40)
                    .equals(searchViewExposeInfo.getExposeViewType())) {
                // 服务组合/banner
                clickServiceInfo.put("serviceType", 5);
            } else {
                clickServiceInfo.put("serviceType", 1);
            }
            // For type "40" the composition item's space id is written first; if a suggestion is
            // present it is overwritten below with the ability id.
            if (String.valueOf(40)
                    .equals(searchViewExposeInfo.getExposeViewType())) {
                // serviceId
                clickServiceInfo.put("serviceId",
                        searchViewExposeInfo.getAbilityCompositionItem().getAbilitySpaceId());
            }
            SearchResultItem searchResultItem = searchViewExposeInfo.getFaAbilitySuggestion();
            // Without a suggestion, the package, activity, module and form fields are left out
            // entirely.
            if (searchResultItem != null) {
                IndexableObject indexableObject = searchResultItem.indexableObject;
                if (String.valueOf(70).equals(
                        searchViewExposeInfo.getExposeViewType())) {
                    // banner
                    clickServiceInfo.put("serviceId",
                            indexableObject.getBannerInfo().getContentId());
                } else {
                    // An empty ability id is written as "" so the key is always present.
                    clickServiceInfo.put("serviceId", TextUtils.isEmpty(indexableObject.getAbilityId()) ? "" :
                            indexableObject.getAbilityId());
                }
                clickServiceInfo.put("packageName", indexableObject.getReserved1());
                clickServiceInfo.put("activityName", indexableObject.getReserved3());
                clickServiceInfo.put("moduleName", indexableObject.getReserved2());
                clickServiceInfo.put("formType", indexableObject.getDimen());
            }
            clickServiceInfo.put("serviceFlag", "0");
            clickServiceInfo.put("pageName", "search_result_page");
            // A non-numeric view type throws NumberFormatException here. It is caught below, and
            // the result is returned without sectionName and positionIndex.
            clickServiceInfo.put("sectionName",
                    getSectionName(Integer.parseInt(searchViewExposeInfo.getExposeViewType())));
            clickServiceInfo.put("positionIndex", String.valueOf(searchViewExposeInfo.getPosition()));
        } catch (JSONException e) {
            SearchLog.error("AwarenessDataConvertUtil", "buildClickAwarenessData JSONException occurred");
        } catch (NumberFormatException e) {
            SearchLog.error("AwarenessDataConvertUtil", "buildClickAwarenessData NumberFormatException occurred");
        }
        return clickServiceInfo;
    }

    /**
     * Builds the same fields as buildClickAwarenessData but lets JSON and number errors propagate
     * to buildServiceVisitData, which stops the whole exposure list on the first failure. Changes
     * to one builder need to be mirrored in the other.
     */
    public static JSONObject buildExposeServiceInfo(SearchViewExposeInfo searchViewExposeInfo)
            throws JSONException, NumberFormatException {
        JSONObject exposeServiceInfo = new JSONObject();
        if (String.valueOf(70).equals(searchViewExposeInfo.getExposeViewType())
                || String.valueOf(40)
                .equals(searchViewExposeInfo.getExposeViewType())) {
            // 服务组合/banner
            exposeServiceInfo.put("serviceType", 5);
        } else {
            exposeServiceInfo.put("serviceType", 1);
        }
        // serviceId
        if (String.valueOf(40)
                .equals(searchViewExposeInfo.getExposeViewType())) {
            exposeServiceInfo.put("serviceId",
                    searchViewExposeInfo.getAbilityCompositionItem().getAbilitySpaceId());
        }
        SearchResultItem searchResultItem = searchViewExposeInfo.getFaAbilitySuggestion();
        if (searchResultItem != null) {
            IndexableObject indexableObject = searchResultItem.indexableObject;
            if (String.valueOf(70).equals(
                    searchViewExposeInfo.getExposeViewType())) {
                // banner
                exposeServiceInfo.put("serviceId",
                        indexableObject.getBannerInfo().getContentId());
            } else {
                exposeServiceInfo.put("serviceId", TextUtils.isEmpty(indexableObject.getAbilityId()) ? "" :
                        indexableObject.getAbilityId());
            }
            exposeServiceInfo.put("packageName", indexableObject.getReserved1());
            exposeServiceInfo.put("activityName", indexableObject.getReserved3());
            exposeServiceInfo.put("moduleName", indexableObject.getReserved2());
            exposeServiceInfo.put("formType", indexableObject.getDimen());
        }
        exposeServiceInfo.put("serviceFlag", "0");
        exposeServiceInfo.put("pageName", "search_result_page");
        exposeServiceInfo.put("sectionName",
                getSectionName(Integer.parseInt(searchViewExposeInfo.getExposeViewType())));
        exposeServiceInfo.put("positionIndex", String.valueOf(searchViewExposeInfo.getPosition()));
        return exposeServiceInfo;
    }

    public static List<AwarenessDataInfo> buildAwarenessDataList(List<SearchCardInfo> searchCardInfoList) {
        // Each card contributes zero or more entries in card order, so an empty input list gives
        // an empty result.
        List<AwarenessDataInfo> awarenessDataInfos = new ArrayList<>();
        for (SearchCardInfo searchCardInfo : searchCardInfoList) {
            // Composition cards give one entry per composition item of the first suggestion, all
            // of type 5 with positions 0, 1, 2 and so on.
            if (searchCardInfo.getAppAbility() == 40) {
                // 服务组合
                if (searchCardInfo.getSuggestionList().size() < 1) {
                    continue;
                }
                BaseSearchItem baseSearchItem = searchCardInfo.getSuggestionList().get(0);
                if (!(baseSearchItem instanceof SearchResultItem)) {
                    continue;
                }
                SearchResultItem searchResultItem = (SearchResultItem) baseSearchItem;
                AbilityCompositionInfo abilityCompositionInfo =
                        searchResultItem.indexableObject.getAbilityCompositionInfo();
                if (abilityCompositionInfo == null) {
                    continue;
                }
                for (int j = 0; j < abilityCompositionInfo.getAbilityCompositionItems().size(); j++) {
                    AwarenessDataInfo awarenessDataInfo = new AwarenessDataInfo();
                    awarenessDataInfo.setServiceId(
                            abilityCompositionInfo.getAbilityCompositionItems().get(j).getAbilitySpaceId());
                    awarenessDataInfo.setServiceType(5);
                    awarenessDataInfo.setServiceFlag("0");
                    awarenessDataInfo.setPageName("search_result_page");
                    // 组合搜索结果区域
                    awarenessDataInfo.setSectionName("service_combos");
                    awarenessDataInfo.setPositionIndex(String.valueOf(j));
                    awarenessDataInfos.add(awarenessDataInfo);
                }
            } else if (searchCardInfo.getAppAbility() == 3) {
                if (searchCardInfo.getSuggestionList().size() < 1) {
                    continue;
                }
                BaseSearchItem baseSearchItem = searchCardInfo.getSuggestionList().get(0);
                if (!(baseSearchItem instanceof SearchResultItem)) {
                    continue;
                }
                SearchResultItem searchResultItem = (SearchResultItem) baseSearchItem;
                // The position is the loop index, so sub-items skipped for the wrong type still
                // count: a skipped item at index 0 makes the first reported entry position 1.
                for (int i = 0; i < searchResultItem.subItems.size(); i++) {
                    BaseSearchItem subItem = searchResultItem.subItems.get(i);
                    if (!(subItem instanceof SearchResultItem)) {
                        continue;
                    }
                    IndexableObject indexableObject = ((SearchResultItem) subItem).indexableObject;
                    AwarenessDataInfo awarenessDataInfo = new AwarenessDataInfo();
                    awarenessDataInfo.setServiceId(TextUtils.isEmpty(indexableObject.getAbilityId()) ? "" :
                            indexableObject.getAbilityId());
                    awarenessDataInfo.setServiceType(1);
                    awarenessDataInfo.setPackageName(indexableObject.getReserved1());
                    awarenessDataInfo.setActivityName(indexableObject.getReserved3());
                    awarenessDataInfo.setModuleName(indexableObject.getReserved2());
                    awarenessDataInfo.setFormType(indexableObject.getDimen());
                    awarenessDataInfo.setServiceFlag("0");
                    awarenessDataInfo.setPageName("search_result_page");
                    awarenessDataInfo.setSectionName("service_card");
                    awarenessDataInfo.setPositionIndex(String.valueOf(i));
                    awarenessDataInfos.add(awarenessDataInfo);
                }
            } else {
                // All other cards report each SearchResultItem suggestion at its list index.
                for (int i = 0; i < searchCardInfo.getSuggestionList().size(); i++) {
                    BaseSearchItem baseSearchItem = searchCardInfo.getSuggestionList().get(i);
                    if (!(baseSearchItem instanceof SearchResultItem)) {
                        continue;
                    }
                    SearchResultItem searchResultItem = (SearchResultItem) baseSearchItem;
                    IndexableObject indexableObject = searchResultItem.indexableObject;
                    AwarenessDataInfo awarenessDataInfo = new AwarenessDataInfo();
                    // Banner items (kind 70) are type 5 and use the banner content id; the rest
                    // are type 1 with the ability id or "".
                    awarenessDataInfo.setServiceType(
                            searchResultItem.kind == 70 ? 5 : 1);
                    // serviceId
                    awarenessDataInfo.setServiceId(searchResultItem.kind == 70
                            ? indexableObject.getBannerInfo().getContentId()
                            : TextUtils.isEmpty(indexableObject.getAbilityId()) ? "" : indexableObject.getAbilityId());
                    awarenessDataInfo.setPackageName(indexableObject.getReserved1());
                    awarenessDataInfo.setActivityName(indexableObject.getReserved3());
                    awarenessDataInfo.setModuleName(indexableObject.getReserved2());
                    awarenessDataInfo.setFormType(indexableObject.getDimen());
                    awarenessDataInfo.setServiceFlag("0");
                    awarenessDataInfo.setPageName("search_result_page");
                    // The section comes from getReserved4 with two remaps: 2 with item type 1
                    // becomes 3 ("service_card"), and 3 with ability type "5" becomes 2, which
                    // getSectionName maps to "services_discovery".
                    int suggestionType = indexableObject.getReserved4();
                    if (suggestionType == 2
                            && indexableObject.getItemType() == 1) {
                        suggestionType = 3;
                    } else if (suggestionType == 3
                            && indexableObject.getAbilityType().equals("5")) {
                        suggestionType = 2;
                    }
                    awarenessDataInfo.setSectionName(getSectionName(suggestionType));
                    awarenessDataInfo.setPositionIndex(String.valueOf(i));
                    awarenessDataInfos.add(awarenessDataInfo);
                }
            }
        }
        return awarenessDataInfos;
    }

    public static Session buildDeviceInfo(Context context) {
        Session session = new Session();
        session.messageName = "serviceVisit";
        // Each call takes a fresh id from Session.nextId.
        session.messageId = Session.nextId();
        DeviceInfoUtil.getPhoneType();
        session.deviceModel = Build.MODEL;
        // The device category comes from the provider context, not from the context argument.
        session.deviceCategory = PcModeState.getDeviceType(CommonUtil.getProviderContext());
        String deviceName = "";
        if (context != null) {
            // The unified device name setting is preferred; a null context, or a missing or empty
            // setting, falls back to the marketing-name system property, whose default is "".
            deviceName = Settings.Global.getString(context.getContentResolver(), "unified_device_name");
        }
        if (deviceName == null || "".equals(deviceName)) {
            deviceName = DeviceInfoUtil.getSystemProperty("ro.config.marketing_name", "");
        }
        session.deviceName = deviceName;
        return session;
    }

    public static MessageContent buildEventRequest(ContentData content) {
        MessageContent request = new MessageContent();
        // The request carries exactly one content item in an immutable singleton list.
        request.contentVersion = "2.1";
        request.datas = Collections.singletonList(content);
        return request;
    }

    public static Bitmap createOverlayBitmap(Context context, int width, int height) {
        // Without a context the colors cannot be resolved, so no bitmap is made.
        if (context == null) {
            return null;
        }
        // The base layer is filled with the app-bar background color.
        Bitmap baseLayer = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        baseLayer.eraseColor(context.getResources().getColor(
                ResourceIds.emui_appbar_bg, context.getTheme()));
        Bitmap maskLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The mask layer covers the same size with the mask color, so its alpha decides how much
        // of the base shows through.
        maskLayer.eraseColor(context.getResources().getColor(
                ResourceIds.mask_color, context.getTheme()));
        return overlayBitmap(baseLayer, maskLayer);
    }

    public static Bitmap overlayBitmap(Bitmap baseLayer, Bitmap maskLayer) {
        // If either layer is missing or recycled, the other is returned as it is, uncopied. If
        // both are unusable, the mask layer comes back and may be null.
        if (Objects.isNull(baseLayer) || baseLayer.isRecycled()) {
            SearchLog.error("BlurUtil", "src layer is null or recycled");
            return maskLayer;
        }
        if (Objects.isNull(maskLayer) || maskLayer.isRecycled()) {
            SearchLog.error("BlurUtil", "dest layer is null or recycled");
            return baseLayer;
        }
        int width = baseLayer.getWidth();
        int height = baseLayer.getHeight();
        // Both layers are copied, so the caller's bitmaps are unchanged. The default Paint draws
        // the mask over the base with normal alpha blending.
        Bitmap tempBaseLayer = baseLayer.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap tempMaskLayer = maskLayer.copy(Bitmap.Config.ARGB_8888, true);
        // Source and destination rectangles both use the base layer's size, so only that region of
        // the mask is drawn, at one-to-one scale.
        new Canvas(tempBaseLayer).drawBitmap(tempMaskLayer, new Rect(0, 0, width, height),
                new Rect(0, 0, width, height), new Paint());
        return tempBaseLayer;
    }

    public static <T> T queryDownloadStatus(Context context, AppInfo appInfo, Class<T> responseType) {
        JSONObject content = new JSONObject();
        try {
            content.put("content", le.V(appInfo));
            // Synchronous call; its result payload, read through getData, is returned as the
            // download status.
            return SyncRemoteClient.getInstance(context)
                    .callForPackage("getDownloadStatus", content.toString(), responseType, appInfo.o()).getData();
        } catch (JSONException e) {
            fj.I("ApDnApi", "queryTask JSONException");
            return null;
        }
    }

    public static void registerNotify(Context context, String msgName, NotifyCallback callback) {
        fj.V("MessageNotifyManager", "registerNotifyViaAidl");
        JSONObject content = new JSONObject();
        try {
            // putOpt omits the key when msgName is null, so the request then carries only the
            // action.
            content.putOpt("msg_name", msgName);
            content.putOpt("msg_action", "msg_register");
            // The callback is wrapped in NotifyCallbackAdapter before it is passed to the
            // asynchronous call, and the reply type is String.
            AsyncRemoteClient.getInstance(context)
                    .callAsync("message_notify_handler", content.toString(), new NotifyCallbackAdapter(callback),
                            String.class);
        } catch (JSONException e) {
            fj.Code(5, "MessageNotifyManager", "registerNotify ", e);
        }
    }

    public static AsyncRemoteClient getRemoteClient(Context context, boolean useServiceClient) {
        if (useServiceClient) {
            // ServiceRemoteClient is returned through the AsyncRemoteClient type, so callers use
            // one interface for both clients.
            return ServiceRemoteClient.getInstance(context);
        }
        return AsyncRemoteClient.getInstance(context);
    }

    public static <T> T parseResponse(String response, Class<T> responseType) {
        // A null or String response type returns the raw text. Primitive types such as int.class
        // are rejected with IllegalArgumentException, and boxed types such as Integer.class go to
        // le.V for parsing.
        if (responseType != null && responseType != String.class) {
            if (responseType.isPrimitive()) {
                String message = "Response type: " + responseType + " not supported!";
                fj.I("RemoteCallUtil", message);
                throw new IllegalArgumentException(message);
            }
            return le.V(response, responseType);
        }
        // Unchecked cast: with a null responseType the caller's T receives the raw String.
        return (T) response;
    }

    public static <T> void syncAgProtocolStatus(Context context, int protocolStatus, String packageName,
            String actionName, Class<T> responseType) {
        JSONObject content = new JSONObject();
        try {
            content.put("ag_protocol_status", protocolStatus);
            content.put("download_app_package", packageName);
            content.put("ag_action_name", actionName);
            // The call is made synchronously with the flag set to true, and no response is read.
            SyncRemoteClient.getInstance(context).callWithFlag("syncAgProtocolStatus", content.toString(), null, true);
        } catch (JSONException e) {
            fj.I("ApDnApi", "syncAgProcolAgreeStatus JSONException");
        }
    }

    public static <T> void startDownload(Context context, AppDownloadTask task, RemoteCallResultCallback<T> callback,
            Class<T> responseType) {
        JSONObject content = new JSONObject();
        try {
            String taskJson = le.V(task);
            fj.Code("ApDnApi", "appdownload=%s", new Object[]{taskJson});
            content.put("content", taskJson);
            // On success the result arrives asynchronously through callback, tagged with the call
            // name.
            AsyncRemoteClient.getInstance(context).callAsync("startDownloadApp", content.toString(), callback,
                    responseType);
        } catch (JSONException e) {
            fj.I("ApDnApi", "startDownload JSONException");
            // A JSON failure is reported through the same callback as a result with code -1.
            // Unlike reportTrafficReminderException there is no null check, so callers must pass a
            // callback.
            CallResult<T> result = new CallResult<>();
            result.setCode(-1);
            result.setMsg("startDownload JSONException");
            callback.onRemoteCallResult("startDownloadApp", result);
        }
    }

    public static <T> void reportTrafficReminderException(Context context, String exceptionId, String contentId,
            RemoteCallResultCallback<T> callback, Class<T> responseType) {
        JSONObject content = new JSONObject();
        try {
            content.put("content_id", contentId);
            content.put("exception_id", exceptionId);
            AsyncRemoteClient.getInstance(context).callAsync("trafficReminderExceptionEvent", content.toString(),
                    callback, responseType);
        } catch (JSONException e) {
            fj.I("ApDnApi", "reportAnalysisEvent JSONException");
            // The failure result is only delivered when a callback was given; otherwise it is just
            // logged.
            if (callback != null) {
                CallResult<T> result = new CallResult<>();
                result.setCode(-1);
                result.setMsg("reportAnalysisEvent JSONException");
                callback.onRemoteCallResult("trafficReminderExceptionEvent", result);
            }
        }
    }

    public static AppInfo toAppInfo(AppDownloadTask task) {
        // A null task, or a task whose A() returns null, yields null rather than a partly filled
        // AppInfo.
        if (task != null && task.A() != null) {
            AppInfo appInfo = new AppInfo();
            appInfo.D(task.A().Code());
            appInfo.I(task.A().g());
            appInfo.a(task.G());
            return appInfo;
        }
        return null;
    }

    public static SecretKey generateAesKey(byte[] first, byte[] second, byte[] third, byte[] salt, int iterations)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // All three inputs must be exactly 16 bytes; salt and iterations are passed straight to
        // PBKDF2.
        if (first.length != 16 || second.length != 16 || third.length != 16) {
            throw new IllegalArgumentException("invalid data for generating the key.");
        }
        // shiftBytes works in place, so the caller's first array is changed by this call. Each
        // byte is shifted left by 4 and keeps its low 8 bits, so 0x13 becomes 0x30.
        shiftBytes(first, -4);
        byte[] mixed = xorBytes(first, second);
        // The right shift is arithmetic on signed bytes, so high bits fill with the sign: 0x80
        // (-128) becomes 0xFE (-2).
        shiftBytes(mixed, 6);
        // The final mix is converted with HexUtil.toHexString, and that text is used as the PBKDF2
        // password.
        String password = HexUtil.toHexString(xorBytes(mixed, third));
        // PBKDF2 with HMAC-SHA1 and a 128-bit output length gives a 16-byte key.
        SecretKey key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 128));
        // The derived bytes are rewrapped as an AES key so that Cipher accepts them for AES.
        return new SecretKeySpec(key.getEncoded(), "AES");
    }

    public static byte[] aesDecrypt(SecretKey secretKey, byte[] iv)
            throws GeneralSecurityException {
        if (secretKey == null) {
            throw new NullPointerException("key or cipherText must not be null.");
        }
        // The array passed as iv holds the whole message: byte 0 is not read, bytes 1 to 16 are
        // the IV, and the rest is ciphertext.
        byte[] reserved = Arrays.copyOfRange(iv, 1, 17);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(reserved));
        // For a 49-byte input, the IV is bytes 1 to 16 and the 32 bytes from offset 17 are
        // decrypted. Inputs shorter than 17 bytes give a negative length and fail in doFinal.
        return cipher.doFinal(iv, 1 + reserved.length, iv.length - reserved.length
                - 1);
    }

    public static ExecutorService newThreadPool(int corePoolSize, int maximumPoolSize) {
        // Threads beyond the core count only start once the 15-slot queue is full. With core 2 and
        // max 4, tasks 3 to 17 queue, tasks 18 and 19 get new threads, and task 20 evicts the
        // oldest queued task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 10L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(15),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Core threads also stop after 10 idle seconds, so an idle pool drops to zero threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static byte[] shiftBytes(byte[] bytes, int shift) {
        Objects.requireNonNull(bytes, "bytes must not be null.");
        // Negative shift means left by -shift, positive means an arithmetic right shift, and zero
        // leaves the bytes as they are. The same array is changed and returned.
        for (int i = 0; i < bytes.length; i++) {
            if (shift < 0) {
                bytes[i] <<= -shift;
            } else {
                bytes[i] >>= shift;
            }
        }
        return bytes;
    }

    public static byte[] xorBytes(byte[] left, byte[] right) {
        // A null right throws here and a null left throws on left.length. The result is a new
        // array, so neither input is changed.
        if (right == null) {
            throw new NullPointerException("left or right must not be null.");
        }
        if (left.length != right.length) {
            throw new IllegalArgumentException("left and right must be the same length.");
        }
        byte[] result = new byte[left.length];
        for (int i = 0; i < left.length; i++) {
            result[i] = (byte) (left[i] ^ right[i]);
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits, so {0x0A, (byte) 0xFF} gives "0aff"; null
        // and empty both give "".
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String curly = Integer.toHexString(bytes[i] & 0xFF);
            if (curly.length() == 1) {
                hexString.append('0');
            }
            hexString.append(curly);
        }
        return hexString.toString();
    }

    public static SpannableString highlightKeyword(String text, String key, Context context) {
        // Returns null, not an empty span, when UiUtil.isEmptyString rejects either input.
        if (UiUtil.isEmptyString(text) || UiUtil.isEmptyString(key)) {
            return null;
        }
        SpannableString sp = new SpannableString(text);
        Pattern pattern = null;
        try {
            String modKey = key;
            if (!TextUtils.isEmpty(modKey)) {
                int modCount = modKey.length();
                int modOffset = 0;
                // Only leading characters at or below space are removed; trailing whitespace stays
                // in the key, unlike String.trim.
                while (modOffset < modCount && modKey.charAt(modOffset) <= ' ') {
                    modOffset++;
                }
                if (modOffset != 0) {
                    if (modOffset != modCount) {
                        modKey = modKey.substring(modOffset, modCount);
                    } else {
                        modKey = "";
                    }
                }
            } else {
                modKey = "";
            }
            // LITERAL treats regex symbols in the key as plain text. Both sides are lowercased
            // with the default locale, which makes matching case-insensitive.
            pattern = Pattern.compile(modKey.toLowerCase(Locale.getDefault()), Pattern.LITERAL);
        } catch (PatternSyntaxException e) {
            SearchLog.error("LaunchOptionsHelper", " Can't get pattern for [inputKey],pattern syntax exception.");
        } catch (IllegalArgumentException e) {
            SearchLog.error("LaunchOptionsHelper", " Can't get pattern for [inputKey],illegal argument exception.");
        }
        // Without a pattern or a context the text comes back with no highlighting.
        if (pattern == null || context == null) {
            return sp;
        }
        // Matches are found in the lowercased copy and their offsets are applied to the original
        // text.
        Matcher matcher = pattern.matcher(text.toLowerCase(Locale.getDefault()));
        int length = sp.length();
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            boolean isValid = start <= end && start >= 0 && end >= 0;
            // Offsets past the original length are skipped, which covers lowercasing that changes
            // the string's length.
            if (isValid && start <= length && end <= length) {
                // The link color is the default; it is resolved for each match.
                int color = context.getResources().getColor(
                        ResourceIds.text_color_link,
                        context.getTheme());
                SearchLog.info("Utilities", "isEmui11Above:" + PcModeUtil.sEmuiSdkVersion);
                // From SDK level 25 the functional blue is used instead, with a separate shade in
                // dark mode; if that lookup fails, the link color stays.
                if (PcModeUtil.sEmuiSdkVersion >= 25) {
                    try {
                        color = !UiUtil.isDarkMode(context) ? context.getResources().getColor(
                                ResourceIds.emui_functional_blue, context.getTheme())
                                : context.getResources().getColor(
                                        ResourceIds.emui_functional_blue_dark, context.getTheme());
                    } catch (Exception e) {
                        SearchLog.error("LaunchOptionsHelper", "SpannableString resources.getColor exception");
                    }
                }
                // Each occurrence gets its own span, so "ab" in "abcab" colors offsets 0-2 and
                // 3-5.
                sp.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    public static List<String> getServiceHistoryList(Context context, boolean isReport) {
        // Every failure path returns this empty list, so callers never get null from the early
        // checks.
        List<String> serviceHistoryList = new ArrayList<>(0);
        if (context == null) {
            SearchLog.error("SearchHistoryUtil", "getServiceHistoryList context is null");
            return serviceHistoryList;
        }

        // 开始统计时间
        long startTime = System.currentTimeMillis();

        SharedPreferences sp = context.getSharedPreferences("Service_Preference",
                Context.MODE_PRIVATE);
        if (sp == null) {
            return serviceHistoryList;
        }
        // The history is stored as a JSON array of strings under one key.
        String json = sp.getString("serviceHistoryList", "");
        if (TextUtils.isEmpty(json)) {
            return serviceHistoryList;
        }
        try {
            Type type = new StringListTypeToken().getType();
            // If parsing throws, serviceHistoryList keeps the empty list assigned above.
            serviceHistoryList = new Gson().fromJson(json, type);

            // When requested, the time from before the preferences read to after parsing is
            // reported as an analytics event.
            if (isReport) {
                HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
                // 统计计算时间
                long dTime = System.currentTimeMillis() - startTime;
                LinkedHashMap<String, String> eventData = new LinkedHashMap<>(16);
                eventData.put("time", String.valueOf(dTime));
                reporter.sendEvent(1, "1006", eventData);
            }
        } catch (Exception e) {
            SearchLog.error("SearchHistoryUtil", "getServiceHistoryList JSONException");
        }
        return serviceHistoryList;
    }

    public static void saveServiceHistory(Context context, List<String> list) {
        // clear() empties the whole preferences file, not just this key, so an empty or null list
        // leaves no history at all.
        clearServiceHistory(context);
        if (PcModeUtil.isListEmpty(list)) {
            SearchLog.error("SearchHistoryUtil", "saveServiceHistoryList list empty");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("Service_Preference",
                Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            return;
        }
        try {
            // apply() writes in the background; the new list is visible to readers of the same
            // preferences at once.
            String json = new Gson().toJson(list);
            editor.putString("serviceHistoryList", json);
            editor.apply();
        } catch (Exception e) {
            SearchLog.error("SearchHistoryUtil", "saveServiceHistoryList JSONException");
        }
    }

    public static void deleteServiceHistory(Context context, int pos) {
        if (context == null) {
            SearchLog.error("SearchHistoryUtil", "deleteServiceHistoryData context is null");
            return;
        }
        // Reads without reporting, so a delete never sends the timing event.
        List<String> list = getServiceHistoryList(context, false);
        if (PcModeState.isListEmpty(list)) {
            return;
        }
        // Valid positions are 0 to size-1: removing position 1 from [a, b, c] saves [a, c].
        if (pos < 0 || pos > list.size() - 1) {
            SearchLog.error("SearchHistoryUtil", "deleteServiceHistoryData position is error");
            return;
        }
        list.remove(pos);
        saveServiceHistory(context, list);
    }

    public static void clearServiceHistory(Context context) {
        if (context == null) {
            SearchLog.error("SearchHistoryUtil", "clearServiceHistoryData context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("Service_Preference",
                Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            return;
        }
        // clear() drops every key in this preferences file.
        editor.clear();
        editor.apply();
    }

    public static void setChildrenImportance(ViewGroup viewGroup, int mode) {
        if (viewGroup == null) {
            SearchLog.error("AccessibilityUtil", "setViewAccessibilityMode viewGroup is null");
            return;
        }
        int count = viewGroup.getChildCount();
        // Only direct children change; grandchildren keep their own accessibility importance.
        for (int index = 0; index < count; index++) {
            View view = viewGroup.getChildAt(index);
            if (view != null) {
                view.setImportantForAccessibility(mode);
            }
        }
    }

    public static void setAccessibilityHelper(View view) {
        if (view == null) {
            SearchLog.error("AccessibilityUtil", "sendAccessibilityEvent view is null");
            return;
        }
        // Any delegate already set on the view is replaced.
        view.setAccessibilityDelegate(new ScrollAccessibilityDelegate());
    }

    public static Context getProviderContext() {
        // May return null; the null case is only logged, so callers must check it.
        Context context = providerContext;
        if (context == null) {
            SearchLog.info("EnvironmentUtil", "EnvironmentUtil sProviderContext:null");
        }
        return context;
    }

    public static void initAppContext(Context context) {
        // Later calls are ignored once a context is stored, and the application context is kept
        // rather than the one passed in.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static AbilityData convertToAbilityData(AbilityInfo abilityInfo) {
        // A missing class name cannot produce a shell or real class name, so no data is built.
        if (abilityInfo == null || abilityInfo.getClassName() == null) {
            Log.e("AbilityDataConverter", "convertToShellInfo param invalid");
            return null;
        }
        AbilityData abilityData = new AbilityData();
        abilityData.abilityInfo = abilityInfo;
        Log.d("AbilityDataConverter", "convertToAbilityData begin bundleName:"
                + abilityInfo.getBundleName() + ",className:"
                + abilityInfo.getClassName());
        String version = ProxyVersion.getVersion();
        // A null, empty or "1.0" proxy version uses the plain bundle name and shell class name
        // below.
        if (version != null && !"".equals(version) && !version.equals("1.0")) {
            // The real class name is used only when it is non-empty and differs from the class
            // name; otherwise the shell name is derived.
            boolean realClassNameEffective = (abilityInfo.getRealClassName() != null)
                    && !abilityInfo.getRealClassName().isEmpty()
                    && (!abilityInfo.getRealClassName().equals(abilityInfo.getClassName()));
            String classNameTemp = realClassNameEffective ? abilityInfo.getRealClassName()
                    : getShellClassName(abilityInfo);
            abilityData.className = classNameTemp;

            // The bundle name is replaced only for ExtendedAbilityInfo whose alternateClassName is
            // non-empty and differs from the bundle name.
            boolean alternateClassEffective = (abilityInfo instanceof ExtendedAbilityInfo)
                    && (((ExtendedAbilityInfo) abilityInfo).alternateClassName != null)
                    && !((ExtendedAbilityInfo) abilityInfo).alternateClassName.isEmpty()
                    && !((ExtendedAbilityInfo) abilityInfo).alternateClassName.equals(abilityInfo.getBundleName());
            String bundleNameTemp = alternateClassEffective ? ((ExtendedAbilityInfo) abilityInfo).alternateClassName : abilityInfo.getBundleName();
            abilityData.bundleName = bundleNameTemp;
            Log.d("AbilityDataConverter", "convertToAbilityData result bundleName:"
                    + abilityData.bundleName + ",className:" + abilityData.className);
        } else {
            abilityData.bundleName = abilityInfo.getBundleName();
            abilityData.className = getShellClassName(abilityInfo);
        }
        return abilityData;
    }

    public static String getShellClassName(AbilityInfo abilityInfo) {
        String shellClassName;
        // The choice depends on the enum's declaration order. With class name "Main", ordinal 1
        // gives "MainShellActivity", and ordinal 0 or any other value gives "".
        switch (abilityInfo.getAbilityType().ordinal()) {
            case 1:
                shellClassName = abilityInfo.getClassName().concat("ShellActivity");
                break;
            case 2:
                shellClassName = abilityInfo.getClassName().concat("ShellService");
                break;
            case 3:
                shellClassName = abilityInfo.getClassName().concat("ShellProvider");
                break;
            default:
                Log.w("AbilityDataConverter", "convertToAbilityData unknown type");
                shellClassName = "";
        }
        return shellClassName;
    }

    public static Optional<Class<?>> findClass(String className) {
        if (TextUtils.isEmpty(className)) {
            return Optional.empty();
        }
        try {
            // Class.forName also runs the class's static initializer; any failure gives empty
            // rather than an exception.
            return Optional.ofNullable(Class.forName(className));
        } catch (ClassNotFoundException e) {
            SearchLog.error("ReflectUtils", "getClass class not found");
        } catch (Exception e) {
            SearchLog.error("ReflectUtils", "getClass exception");
        }
        return Optional.empty();
    }

    public static Optional<Method> findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz != null) {
            try {
                // getMethod finds only public methods, including inherited ones, that match the
                // parameter types exactly.
                return Optional.ofNullable(clazz.getMethod(methodName, parameterTypes));
            } catch (SecurityException | NoSuchMethodException e) {
                SearchLog.error("ReflectUtils", "getMethod security exception or no such method exception");
            } catch (Exception e) {
                SearchLog.error("ReflectUtils", "getMethod exception");
            }
            return Optional.empty();
        }
        return Optional.empty();
    }

    public static int nextPowerOfTwo(int current) {
        // Rounds up to a power of two: 5 gives 8, 8 gives 8, and 1 gives 1. Java masks a shift of
        // 32 to 0, so 0 also gives 1, and inputs above 2^30 give Integer.MIN_VALUE.
        return 1 << (32 - Integer.numberOfLeadingZeros(current - 1));
    }

    public static void initActivityThread() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Calls the static currentActivityThread method reflectively with a null receiver; this
        // must run before hookInstrumentation.
        activityThread = ReflectUtil.getMethod("android.app.ActivityThread", "currentActivityThread").invoke((Object) null);
    }

    public static void hookInstrumentation() throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // Reads the instrumentation field of the stored activity thread; a null activityThread
        // throws here.
        Field instrument = ReflectUtil.getField(activityThread.getClass(), "mInstrumentation");
        Object instrumentProxy = instrument.get(activityThread);
        // The existing Instrumentation is wrapped, not discarded, so the adapter can pass calls on
        // to it.
        if (instrumentProxy instanceof Instrumentation) {
            PcInstrumentationAdapter hookProxy = new PcInstrumentationAdapter((Instrumentation) instrumentProxy);
            instrument.set(activityThread, hookProxy);
        } else {
            FaLog.error("HookEngine", "get Instrumentation fail!");
        }
    }

    public static void safeClose(InputStream inputStream) {
        // Null streams are ignored and close failures are only logged, so callers can use this in
        // finally blocks.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                logError("IOUtil", "closeSecure IOException");
            }
        }
    }

    public static void safeClose(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                logError("IOUtil", "closeSecure IOException");
            }
        }
    }

    public static String streamToString(InputStream instream, String charset)
            throws UnsupportedEncodingException, IOException {
        StringWriter writer = new StringWriter();
        // The stream is left open; the caller owns it and must close it, for example with
        // safeClose.
        Reader reader = new InputStreamReader(instream, charset);
        char[] buffer = new char[1024 * 4];
        int n = 0;
        // Reads chunks of up to 4096 chars until read returns -1, appending only the n chars
        // actually read.
        while (-1 != (n = reader.read(buffer))) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return new byte[0];
        }
        // Uppercasing lets lowercase digits decode as well. The length is halved, so an odd
        // trailing character is ignored.
        hexString = hexString.toUpperCase(Locale.ENGLISH);
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        try {
            byte[] achar = hexString.getBytes("UTF-8");
            for (int i = 0; i < len; i++) {
                // Each pair gives high nibble << 4 xor low nibble: "a5" gives 10<<4 ^ 5 = 165,
                // stored as (byte) -91.
                result[i] = (byte) (Byte.decode("0x" + new String(new byte[] {achar[i * 2]}, "UTF-8"))
                        .byteValue() << 4 ^ Byte.decode(
                                "0x" + new String(new byte[] {achar[i * 2 + 1]}, "UTF-8")).byteValue());
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            // A non-hex character stops decoding; bytes already decoded are kept and the rest stay
            // 0.
            logSecurityError("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
        }
        return result;
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Checks the permission for this app's own package.
        return context.getPackageManager()
                .checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Description: Get time based on pattern yyyyMMdd_HHmmss
     *
     * @return log zip name
     */
    public static String buildLogZipName() {
        // The Chinese locale only affects formatting; the default time zone sets the clock values.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
        String currentDate = dateFormat.format(new Date());

        // The name has the form "sharedLog_" + yyyyMMdd_HHmmss + ".zip".
        return "sharedLog_" + currentDate + ".zip";
    }

    public static String normalizeLeadingSlash(String path) {
        // Collapses any run of leading slashes to one: "//a/b" gives "/a/b", "a" gives "/a", and
        // "" gives "/".
        int length = path.length();
        int index = 0;
        while (index < length && path.charAt(index) == '/') {
            index++;
        }
        return "/" + path.substring(index);
    }

    public static ServerRegion resolveServerRegion(String regionCode, String routeUrl) {
        if (regionCode != null) {
            // Region codes are matched exactly and case-sensitively, so "cn" falls through to the
            // URL checks.
            switch (regionCode) {
                case "CN":
                    return ServerRegion.CHINA;
                case "DE":
                    return ServerRegion.GERMANY;
                case "RU":
                    return ServerRegion.RUSSIA;
                case "SG":
                    return ServerRegion.SINGAPORE;
                default:
                    break;
            }
        }
        // The first matching host fragment wins: a code of "FR" with a URL containing
        // "connect-drru" gives RUSSIA.
        if (routeUrl != null) {
            if (routeUrl.contains("connect-drcn")) {
                return ServerRegion.CHINA;
            }
            if (routeUrl.contains("connect-dre")) {
                return ServerRegion.GERMANY;
            }
            if (routeUrl.contains("connect-drru")) {
                return ServerRegion.RUSSIA;
            }
            if (routeUrl.contains("connect-dra")) {
                return ServerRegion.SINGAPORE;
            }
        }
        return ServerRegion.UNKNOWN;
    }

    public static String getSectionName(int kind) {
        // Kinds without their own mapping, such as 1 or 2, report "services_discovery".
        String sectionName = "services_discovery"; // 服务发现
        if (kind == 70) {
            sectionName = "banner";
        } else if (kind == 40) {
            sectionName = "service_combos";
        } else if (kind == 3) {
            sectionName = "service_card";
        } else if (kind == 10) {
            sectionName = "weather";
        } else if (kind == 20) {
            sectionName = "video";
        } else if (kind == 30) {
            sectionName = "finance";
        } else if (kind == 90) {
            sectionName = "no_result";
        }
        return sectionName;
    }

    public static void rethrowFatal(Throwable throwable) {
        // VM errors, ThreadDeath and linkage errors are rethrown; any other throwable returns
        // normally so the caller can handle it.
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
        if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        }
        if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }

    public static void deleteFileRecursively(File file) {
        // A null or missing file is only logged.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                boolean result = false;
                // A non-empty directory fails to delete, so its children are removed once and the
                // delete below is retried. Children that cannot be deleted leave the directory in
                // place.
                do {
                    result = file.delete();
                    if (result) {
                        break;
                    }

                    File[] listFile = file.listFiles();
                    if (listFile == null) {
                        FaLog.info("ZipLogPresenter", "deleteTempZipFile get listFile false");
                        break;
                    }
                    for (File f : listFile) {
                        deleteFileRecursively(f);
                    }
                } while (false);
            }
            // Deletes a plain file, or a directory whose children have been cleared above, and
            // logs the outcome.
            boolean deleteRet = file.delete();
            FaLog.info("ZipLogPresenter", "deleteTempZipFile delete name is " + file.getName()
                    + ":delete result is " + deleteRet);
        } else {
            FaLog.info("ZipLogPresenter", "deleteTempZipFile : file is not exist");
        }
    }

    /**
     * Hears how zipping the logs ended.
     */
    public interface Marker {
        void onZipFailed();

        void onZipSuccess(String zipPath);
    }
}
