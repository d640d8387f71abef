/*
 * Logging helper that writes every message under one tag, with the caller's tag and text joined by
 * format. The static block fixes three level flags at class load, from a reflective HWLog field or
 * Log.isLoggable. It then calls initialTag, which appends the app's version name to TAG if a
 * provider context exists at that moment. Each level method drops its message when its flag is
 * off. Because the flags are public and not final, assigning them later changes what is written.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import ability.awareness.CommonUtil;

import com.huawei.android.os.SystemPropertiesEx;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * class of SearchLog 日志工具类
 */
public class SearchLog {
    /**
     * This is the only tag passed to android.util.Log. Callers' tags go into the message through
     * format, and initialTag may append the version name once.
     */
    public static String TAG = "HmSearch";

    /**
     * Makes initialTag append the version name at most once. It stays false if initialTag returned
     * early for lack of a context.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 是否开启Debug信息，包括D级和I级。
     */
    public static boolean debugEnabled;

    /**
     * 是否开启warning信息，W级。
     */
    public static boolean warnEnabled;

    /**
     * 是否开启Error信息。
     */
    public static boolean errorEnabled;

    static {
        boolean hwLog;
        try {
            // Reads a static boolean HWLog from android.util.Log by reflection. If the field is
            // missing or unreadable, the value counts as false. When true, it turns on every
            // level.
            hwLog = Log.class.getDeclaredField("HWLog").getBoolean(null);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "[getHWLog]: NoSuchFieldException");
            hwLog = false;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "[getHWLog]: IllegalArgumentException");
            hwLog = false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "[getHWLog]: IllegalAccessException");
            hwLog = false;
        }

        // Debug and info share the INFO check. All three flags are fixed once at class load,
        // checked against the base tag before any version suffix.
        debugEnabled = hwLog || Log.isLoggable(TAG, Log.INFO);
        warnEnabled = hwLog || Log.isLoggable(TAG, Log.WARN);
        errorEnabled = hwLog || Log.isLoggable(TAG, Log.ERROR);
        initialTag();

        // 开发者模式下读取日志用户类型
        if ("1".equals(getSystemProperty("persist.sys.huawei.debug.on", "0"))) {
            String userType = getSystemProperty("ro.logsystem.usertype", "1");
            if (!"3".equals(userType) && "5".equals(userType)) {
            }
        }
    }

    /**
     * Example: format("GIL", "load error") gives "[GIL]:load error". A null msg is appended as
     * "null".
     */
    public static String format(String appTag, String msg) {
        // Starts at capacity 10 and grows as needed, so long tags and messages are not cut.
        StringBuffer buffer = new StringBuffer(10);
        buffer.append("[");
        buffer.append(appTag);
        buffer.append("]:");
        buffer.append(msg);
        return buffer.toString();
    }

    /**
     * Utility Log warn info
     *
     * @param appTag app TAG
     * @param msg Logging message
     */
    public static void warn(String appTag, String msg) {
        // Warn drops a null appTag, while the other levels drop a null msg.
        if (appTag == null) {
            return;
        }
        // A null msg is not dropped here and is written as "[tag]:null".
        if (warnEnabled) {
            Log.w(TAG, format(appTag, msg));
        }
    }

    /**
     * Utility Log debug info
     *
     * @param appTag app TAG
     * @param msg Logging message
     */
    public static void debug(String appTag, String msg) {
        if (msg == null) {
            return;
        }
        // A null appTag still logs, as "[null]:msg".
        if (debugEnabled) {
            Log.d(TAG, format(appTag, msg));
        }
    }

    /**
     * Utility Log information
     *
     * @param appTag app TAG
     * @param msg Logging message
     */
    public static void info(String appTag, String msg) {
        if (msg == null) {
            return;
        }
        // Written at INFO level but gated by debugEnabled, the same flag as debug.
        if (debugEnabled) {
            Log.i(TAG, format(appTag, msg));
        }
    }

    /**
     * Utility Log error info
     *
     * @param appTag app TAG
     * @param msg Logging message
     */
    public static void error(String appTag, String msg) {
        if (msg == null) {
            return;
        }
        // Error output depends only on errorEnabled, which Log.isLoggable at ERROR level or HWLog
        // sets.
        if (errorEnabled) {
            Log.e(TAG, format(appTag, msg));
        }
    }


    /**
     * 在TAG后追加应用版本号
     */
    private static void initialTag() {
        // Called only from the static block, so a null context here leaves TAG without a version
        // for the life of the process.
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return;
        }

        // 只有第一个初始化
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        try {
            // Flags 0 asks for basic package info, which includes versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            StringBuffer buffer = new StringBuffer();
            buffer.append(TAG);
            // The version name is appended directly after the tag with no separator.
            buffer.append(packageInfo.versionName);
            TAG = buffer.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure initialized stays true, so no later attempt is made. The warning goes out
            // under the unchanged TAG, and only if warnEnabled.
            warn(TAG,"TAG init fail !");
        }
    }

    /**
     * The static block calls this with defaults "0" and "1", so a missing property reads as those
     * values when SystemPropertiesEx returns the default.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        return SystemPropertiesEx.get(key,defaultValue);
    }
}
