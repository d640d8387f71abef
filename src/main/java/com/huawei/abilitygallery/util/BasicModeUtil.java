/*
 * Keeps the basic-mode agreement as one preference string "time,count", where time is a
 * "yyyy-MM-dd HH:mm:ss" timestamp and count is a reminder counter. setAgreeBasicMode writes a
 * fresh record with count 0, updateAgreeBasicMode rewrites the time and adds one to the count, and
 * setAgreeIntactMode clears the string. isAgreeBasicMode and isShowIntactModeGuide read the record
 * back. The two setters also push "on" or "off" to the TorriFen provider on a background thread.
 */
package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Storing information about whether the basic mode protocol is agreed.
 *
 */
public class BasicModeUtil {
    private static final String TAG = "BasicModeUtil";
    private static final String BASIC_MODE_AGREE_TIME = "basic_mode_enter_time";
    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 604,800,000 milliseconds, which still fits in an int.
     */
    private static final int MILLISECOND_WITHIN_ONE_WEEK = 7 * 24 * 60 * 60 * 1000;
    /**
     * Minimum number of comma-separated fields a usable record must have.
     */
    private static final int BASIC_MODE_ARRAY_BOTHER_COUNT = 2;
    /**
     * The full-mode guide is offered only while the stored count is below this.
     */
    private static final int BASIC_MODE_MAX_BOTHER_COUNT = 3;
    private static final int BASIC_MODE_DEFAULT_BOTHER_COUNT = 0;
    /**
     * Returned when nothing is stored; any negative count means basic mode is not agreed.
     */
    private static final int BASIC_MODE_DISAGREE_COUNT = -1;

    private BasicModeUtil() {

    }

    /**
     * Reads the number after the comma, e.g. a record "<time>,2" gives 2; an empty record gives
     * -1, and a non-numeric count is logged and also gives -1.
     */
    private static int getBasicModeBotherCount(Context context) {
        int count = BASIC_MODE_DISAGREE_COUNT;
        String timeStore = SharedPrefsUtil.getPreferenceString(context,
            context.getPackageName() + "_preferences", BASIC_MODE_AGREE_TIME, "");
        try {
            if (!"".equals(timeStore)) {
                count = Integer.parseInt(timeStore.split(",")[1]);
            }
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "getBasicModeBotherCount count NumberFormatException");
        }
        return count;
    }

    /**
     * Obtaining a Basic Mode Agreement
     *
     * @param context the context
     */
    public static boolean isAgreeBasicMode(Context context) {
        // When VersionUtil.isOversea() is true, basic mode never counts as agreed, whatever is
        // stored.
        if (VersionUtil.isOversea()) {
            return false;
        }
        // Any stored count of 0 or more means agreed.
        return getBasicModeBotherCount(context) >= 0;
    }

    /**
     * judge the time is more than a week
     *
     * @param time the saved parameter happen time
     * @param count the parameter tells you how many times you have seen
     */
    private static boolean isMoreThanWeek(String time, int count) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
        boolean isMoreThanWeek = false;
        try {
            Date parseTime = sdf.parse(time);
            Date nowTime = new Date(System.currentTimeMillis());
            if (parseTime != null) {
                // Integer division gives whole weeks since the saved time, e.g. 10 days ago gives
                // 1 and 15 days ago gives 2.
                long day = (nowTime.getTime() - parseTime.getTime()) / MILLISECOND_WITHIN_ONE_WEEK;
                // The required wait grows with the count: with count 1, 10 days gives 1 > 1 false
                // and 15 days gives 2 > 1 true. An unparsable time leaves the result false.
                isMoreThanWeek = (int) day > count;
            }
        } catch (ParseException e) {
            FaLog.error(TAG, "parse date to week error");
        }
        return isMoreThanWeek;
    }

    /**
     * Judgment to display the full mode guide dialog box
     *
     * @param context the context
     */
    public static boolean isShowIntactModeGuide(Context context) {
        // Stays 0 if the stored count fails to parse, so such a record is treated like one with no
        // reminders yet.
        int count = BASIC_MODE_DEFAULT_BOTHER_COUNT;
        String timeStore = SharedPrefsUtil.getPreferenceString(context,
            context.getPackageName() + "_preferences", BASIC_MODE_AGREE_TIME, "");
        if ("".equals(timeStore)) {
            return false;
        }
        String[] savedRecord = timeStore.split(",");
        // split does not return null; a record without a comma has length 1 and is rejected here.
        if (savedRecord == null || (savedRecord.length < BASIC_MODE_ARRAY_BOTHER_COUNT)) {
            FaLog.info(TAG, "isShowIntactModeGuide savedRecord is invalid");
            return false;
        }
        try {
            count = Integer.parseInt(savedRecord[1]);
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "isShowIntactModeGuide count NumberFormatException");
        }
        FaLog.info(TAG, "count \uff1a" + count + "\uff0cisMoreThanWeek \uff1a" + isMoreThanWeek(savedRecord[0], count));
        // With count 0 the guide needs at least one full week, with count 2 at least three, and
        // with count 3 or more it never shows.
        return count < BASIC_MODE_MAX_BOTHER_COUNT && isMoreThanWeek(savedRecord[0], count);
    }

    /**
     * Save your Basic Mode Agreement here
     *
     * @param context the context
     */
    public static void setAgreeBasicMode(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
        // A new record starts at count 0, so the first guide can appear once a full week has
        // passed.
        String timeResult = sdf.format(new Date(System.currentTimeMillis())) + ",0";
        SharedPrefsUtil.storePreferenceStr(context, BASIC_MODE_AGREE_TIME, timeResult);
        storeBasicModeStatusToTorriFen(context, "on");
    }

    /**
     * Save your full mode Agreement here
     *
     * @param context the context
     */
    public static void setAgreeIntactMode(Context context) {
        // An empty record makes both isAgreeBasicMode and isShowIntactModeGuide return false.
        SharedPrefsUtil.storePreferenceStr(context, BASIC_MODE_AGREE_TIME, "");
        storeBasicModeStatusToTorriFen(context, "off");
    }

    /**
     * Save the basic mode status to quick center.
     *
     * @param context context from caller.
     * @param isBasicModeAgree the basic mode status that should be stored.
     */
    public static void storeBasicModeStatusToTorriFen(Context context, String isBasicModeAgree) {
        // The provider write runs on the priority pool with priority 2, so callers return before
        // it finishes, and a failure is only logged.
        PriorityRunnable priorityRunnable = new PriorityRunnable(2) {
            @Override
            public void run() {
                if (context == null || context.getContentResolver() == null || TextUtils.isEmpty(isBasicModeAgree)) {
                    FaLog.error(TAG, "storeBasicModeStatusToTorriFen: context or status is empty");
                    return;
                }
                ContentResolver resolver = context.getContentResolver();
                Uri uri = TorriFenProvider.kvTableUri;
                // Skips the call unless CheckUtils.isValid accepts the provider at this URI for
                // the expected package.
                if (!CheckUtils.isValid(uri, "com.huawei.ohos.melnenix")) {
                    FaLog.error(TAG, "quick center provider is not existed");
                    return;
                }
                FaLog.info(TAG, "storeBasicModeStatusToTorriFen isBasicModeAgree: " + isBasicModeAgree);
                Bundle input = new Bundle();
                input.putString("isBasicMode", isBasicModeAgree);
                Bundle outPut = null;
                try {
                    // Success is signalled by "success" under "call_provider_result" in the
                    // returned Bundle; a caught exception leaves outPut null, which is logged as a
                    // failed call below.
                    outPut = resolver.call(uri, "insert_to_kv_table_basic_mode", null, input);
                } catch (SecurityException | IllegalArgumentException exception) {
                    FaLog.error(TAG, "storeBasicModeStatusToTorriFen occurs exception");
                }
                if (outPut == null
                    || !"success".equals(outPut.getString("call_provider_result"))) {
                    FaLog.error(TAG, "storeBasicModeStatusToTorriFen call failed");
                }
            }
        };
        PriorityThreadPoolUtil.executor(priorityRunnable);
    }

    /**
     * update the agree basic mode time and count
     *
     * @param context context
     */
    public static void updateAgreeBasicMode(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
        // With an empty record the count is -1, so this writes count 0 like setAgreeBasicMode, but
        // without updating the provider.
        int count = getBasicModeBotherCount(context);
        count = count + 1;
        String timeResult = sdf.format(new Date(System.currentTimeMillis())) + "," + count;
        FaLog.info(TAG, "valueResult \uff1a" + timeResult);

        SharedPrefsUtil.storePreferenceStr(context, BASIC_MODE_AGREE_TIME, timeResult);
    }
}
