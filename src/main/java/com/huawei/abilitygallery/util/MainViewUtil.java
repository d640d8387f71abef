package com.huawei.abilitygallery.util;

import android.content.Context;
import android.text.TextUtils;

public class MainViewUtil {
    private static final String TAG = "MainViewUtil";
    private static final int SERVICE_DISCOVER_PAGE = 1;
    private static final int MY_ADDED_PAGE = 0;
    private static final int INVALID = -1;

    /**
     * Check the state of last retain page.
     *
     * @param context Context
     * @return The last retain page id, return -1 if the state of last retain page is expired.
     */
    public static int checkLastRetain(Context context) {
        // Reads the retain duration and the time the page was saved, both in epoch milliseconds.
        FaLog.info(TAG, "checkLastRetain");
        // acquire last retain page info
        long lastRetainDuration = SharedPrefsUtil.getPreferenceLong(context,
                "LAST_PAGE_RETAIN_DURATION", 0L);
        long pageRetainTime = SharedPrefsUtil.getPreferenceLong(context, "PAGE_RETAIN_TIME", 0L);
        // check the state of last retain page
        if ((System.currentTimeMillis() - pageRetainTime) < lastRetainDuration) {
            String lastRetainPage = SharedPrefsUtil.getPreferenceStr(context, "PAGE_RETAIN_NAME", null);
            if (TextUtils.isEmpty(lastRetainPage)) {
                FaLog.error(TAG, "lastRetainPage is null");
                return INVALID;
            } else if ("SERVICE_DISCOVER".equals(lastRetainPage)) {
                FaLog.info(TAG, "last retain page is service discover page");
                return SERVICE_DISCOVER_PAGE;
            } else {
                FaLog.info(TAG, "last retain page is my added page");
                return MY_ADDED_PAGE;
            }
        } else {
            FaLog.info(TAG, "last retain page info is invalid");
            return INVALID;
        }
    }

    /**
     * set the last retain page info.
     *
     * @param context     Context
     * @param currentPage Page name of current retain page
     */
    public static void setPageRetainState(Context context, String currentPage) {
        // Records only the time and the page name. The retain duration is read from preferences
        // and is not written here.
        if (context == null || TextUtils.isEmpty(currentPage)) {
            FaLog.error(TAG, "input parameter is null");
            return;
        }
        // record the time of current page
        long time = System.currentTimeMillis();
        SharedPrefsUtil.storePreferenceLong(context, "PAGE_RETAIN_TIME", time);
        // record the name of current page
        SharedPrefsUtil.storePreferenceStr(context, "PAGE_RETAIN_NAME", currentPage);
    }
}
