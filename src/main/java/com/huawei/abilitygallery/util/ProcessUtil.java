package com.huawei.abilitygallery.util;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.WebView;

import app.util.LogHelper;

/**
 * Process name utilities
 */
public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    /**
     * This is read once at class load. A null or empty name becomes "", so every process-name
     * check below is false.
     */
    private static final String CURRENT_PROCESS_NAME = TextUtils.isEmpty(Application.getProcessName()) ?
        "" : Application.getProcessName();

    private static final String MAIN_PROCESS_NAME = "com.huawei.ohos.melnenix";

    private static final String QUICK_CENTER_PROCESS_NAME = "com.huawei.ohos.melnenix:torrifen";

    private static final String ABILITY_DISPATCHER_PROCESS_NAME = "com.huawei.ohos.melnenix:abilitydispatcher";

    private ProcessUtil() {
    }

    /**
     * getProcessName
     *
     * @return current process name
     */
    public static String getProcessName() {
        return CURRENT_PROCESS_NAME;
    }

    /**
     * isAbilityDispatcherProcess
     *
     * @return is ability dispatcher process or not
     */
    public static boolean isAbilityDispatcherProcess() {
        return ABILITY_DISPATCHER_PROCESS_NAME.equals(CURRENT_PROCESS_NAME);
    }

    /**
     * Determine whether the current process is the main process
     *
     * @return whether it is a main process
     */
    public static boolean isMainProcess() {
        boolean result = MAIN_PROCESS_NAME.equals(CURRENT_PROCESS_NAME);
        LogHelper.logWithBoolean("isMainProcess: ", result, TAG);
        return result;
    }

    /**
     * Determine if the current process is a quick center process
     *
     * @return whether it is a quick center process
     */
    public static boolean isTorriFenProcess() {
        boolean result = QUICK_CENTER_PROCESS_NAME.equals(CURRENT_PROCESS_NAME);
        LogHelper.logWithBoolean("isTorriFenProcess: ", result, TAG);
        return result;
    }

    /**
     * setDataDirectorySuffix
     */
    public static void setDataDirectorySuffix() {
        // WebView needs a separate data directory in each process that uses it. Secondary
        // processes get their process name as the suffix, and the main process keeps the default
        // directory. This has to run before WebView is first used in the process, or it throws.
        if (!ProcessUtil.isMainProcess()) {
            WebView.setDataDirectorySuffix(CURRENT_PROCESS_NAME);
        }
    }
}
