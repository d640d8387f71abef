/*
 * Wraps android.util.Log and puts "AbilityCenter_" before every tag. Verbose and debug output is
 * allowed only when the debug property is "1" and the log user type is one of the beta values.
 * Both checks run once when the class loads, so later property changes are not seen. Info, warn
 * and error always log, and in the main process they also post a matching log task with a 2000 ms
 * delay.
 */
package com.huawei.abilitygallery.util;

import android.util.Log;

import app.common.support.ErrorLogTask;
import app.common.support.InfoLogTask;
import app.common.support.WarnLogTask;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * FALog接口类对android中的通用日志接口进行了封装。
 *
 * <p>可以根据需求添加其他接口。
 *
 */
public class FaLog {
    private static final String TAG_PREFIX = "AbilityCenter_";
    private static final String DEBUG_ON = "1";
    private static final String DEBUG_OFF = "0";
    /**
     * Values of ro.logsystem.usertype; only the two beta values enable verbose and debug output.
     */
    private static final String CHINA_RELEASE = "1";
    private static final String CHINA_BETA = "3";
    private static final String OVERSEA_BETA = "5";

    private static final String PROPERTY_LOG_SYSTEM = "ro.logsystem.usertype";
    private static final String PROPERTY_DEBUG_ON = "persist.sys.huawei.debug.on";
    private static final String LOG_LEVEL_I = "I";
    private static final String LOG_LEVEL_W = "W";
    private static final String LOG_LEVEL_E = "E";
    /**
     * Returned by verbose and debug when their output is off, instead of a Log result.
     */
    private static final int LOG_NOT_SUPPORT = -1;
    /**
     * Delay in milliseconds before a posted log task runs.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * 设置是否可以打印VLOG，默认不打印
     */
    private static boolean sIsVLogCanPrint;
    /**
     * Set together with sIsVLogCanPrint, so both are true or both stay false.
     */
    private static boolean sIsDLogCanPrint;
    /**
     * Cached once at class load, so info, warn and error never ask the process again.
     */
    private static boolean isMainProcess;
    public static final int DEFAULT_LEVEL;

    static {
        DEFAULT_LEVEL = 0;
        // Both conditions are needed: debug "1" with usertype "1" (release) leaves verbose and
        // debug off.
        if (isDebugOn() && isBetaVersion()) {
            sIsVLogCanPrint = true;
            sIsDLogCanPrint = true;
        }

        isMainProcess = ProcessUtil.isMainProcess();
    }

    private FaLog() {
    }

    private static String getProp(String key, String defaultValue) {
        return SystemPropertiesEx.get(key, defaultValue);
    }

    /*
    * Whether the debug switch property is on
    * */
    private static boolean isDebugOn() {
        return DEBUG_ON.equals(getProp(PROPERTY_DEBUG_ON, DEBUG_OFF));
    }

    private static boolean isBetaVersion() {
        // A missing property defaults to the release value, which counts as non-beta.
        String log = getProp(PROPERTY_LOG_SYSTEM, CHINA_RELEASE);
        return CHINA_BETA.equals(log) || OVERSEA_BETA.equals(log);
    }

    /**
     * 仅在调试开关打开且为beta版本时打印VLOG
     *
     * @param tag  日志标签
     * @param msg  需要打印的信息
     * @return     Log.v的返回值，不可打印时返回-1
     */
    public static int verbose(String tag, String msg) {
        if (sIsVLogCanPrint) {
            return Log.v(TAG_PREFIX + tag, msg);
        }
        return LOG_NOT_SUPPORT;
    }

    /**
     * 仅在调试开关打开且为beta版本时打印DLOG
     *
     * @param tag  日志标签
     * @param msg  需要打印的信息
     * @return     Log.d的返回值，不可打印时返回-1
     */
    public static int debug(String tag, String msg) {
        if (sIsDLogCanPrint) {
            return Log.d(TAG_PREFIX + tag, msg);
        }
        return LOG_NOT_SUPPORT;
    }

    /**
     * 没有对版本进行限制
     *
     * @param tag  日志标签
     * @param msg  需要打印的信息
     * @return     Log.i的返回值
     */
    public static int info(String tag, String msg) {
        // The task gets the raw tag, but Log.i gets the prefixed one, and the return value comes
        // from Log.i whether or not a task was posted.
        if (isMainProcess) {
            FaHandlerThreadUtil.postTaskDelay(new InfoLogTask(tag, msg), TIME_DELAY);
        }
        return Log.i(TAG_PREFIX + tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (isMainProcess) {
            FaHandlerThreadUtil.postTaskDelay(new WarnLogTask(tag, msg), TIME_DELAY);
        }
        return Log.w(TAG_PREFIX + tag, msg);
    }

    /**
     * Same pattern as info and warn: the unprefixed tag goes to a delayed ErrorLogTask, the
     * prefixed tag to Log.e.
     */
    public static int error(String tag, String msg) {
        if (isMainProcess) {
            FaHandlerThreadUtil.postTaskDelay(new ErrorLogTask(tag, msg), TIME_DELAY);
        }
        return Log.e(TAG_PREFIX + tag, msg);
    }
}
