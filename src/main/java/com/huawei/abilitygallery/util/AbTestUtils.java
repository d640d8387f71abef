/*
 * Keeps A/B test strategy and bucket ids for each module in a static map, seeded with a "MAINPAGE"
 * entry whose ids are both "NA". The static put turns empty ids into "NA", stores the pair and
 * then queues a report event on a thread pool. The instance put stores a non-null object as given,
 * without changing ids or reporting. Lookups return the stored params or their Gson JSON; an
 * unknown module gets a fresh "NA"/"NA" object that is not stored.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.support.expose.entities.AbTestParams;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * abTest Utils
 *
 */
public class AbTestUtils {
    private static final String TAG = "AbTestUtils";

    /**
     * Shared by every static and instance method; keys are module names, and a later put for the
     * same module replaces the earlier entry.
     */
    private static HashMap<String, AbTestParams> abTestParamMap = new HashMap<>();

    static {
        // Seeded so that getAbInfo() with no argument finds a "MAINPAGE" entry before any put has
        // run.
        abTestParamMap.put("MAINPAGE", new AbTestParams("NA", "NA"));
    }

    /**
     * get abTestParams
     *
     * @param moduleName module
     * @return AbTestParams
     */
    public static AbTestParams get(String moduleName) {
        // A missing module yields a new "NA"/"NA" object on each call; the map itself is not
        // changed.
        if (abTestParamMap.containsKey(moduleName)) {
            return abTestParamMap.get(moduleName);
        }
        return new AbTestParams("NA", "NA");
    }

    /**
     * getAbInfo
     *
     * @return String
     */
    public static String getAbInfo() {
        return getAbInfo("MAINPAGE");
    }

    /**
     * Null or empty becomes "NA", so "" gives "NA" and "b1" stays "b1".
     */
    private static String getBucketId(String bucketId) {
        return TextUtils.isEmpty(bucketId) ? "NA" : bucketId;
    }

    private static String getStrategyId(String strategyId) {
        return TextUtils.isEmpty(strategyId) ? "NA" : strategyId;
    }

    /**
     * The check and the report run later on the pool at priority 2, not on the caller's thread.
     */
    private static void reportEnterAbTest(AbTestParams abTestParams) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                // Skips only when both ids are empty or "NA"; strategy "NA" with bucket "b1" is
                // still reported.
                if ((TextUtils.isEmpty(abTestParams.getStrategyId())
                        || "NA".equals(abTestParams.getStrategyId()))
                        && (TextUtils.isEmpty(abTestParams.getBucketId())
                        || "NA".equals(abTestParams.getBucketId()))) {
                    FaLog.info(TAG, "does not support abtest ");
                    return;
                }
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                String abInfo = toJson(abTestParams);
                // LinkedHashMap keeps session_id ahead of ab_info when the map is logged and
                // reported.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("session_id", ReportUtil.getSessionId());
                map.put("ab_info", abInfo);
                LogHelper.logMap(map, new StringBuilder().append("reportEnterAbTest mapValue: "),
                        "HiAnalyticsSyncOperationsStrategy");
                strategy.reportEvent(0, 991680065, map);
            }
        });
    }

    /**
     * A null input is serialized as the "NA"/"NA" pair, so callers always get JSON text.
     */
    private static String toJson(AbTestParams abTestParams) {
        if (abTestParams == null) {
            return new Gson().toJson(new AbTestParams("NA", "NA"));
        } else {
            return new Gson().toJson(abTestParams);
        }
    }

    /**
     * put abTest info
     *
     * @param moduleName module
     * @param abTestParams abTestParams
     */
    public void put(String moduleName, AbTestParams abTestParams) {
        // Null params are ignored; other values are stored as given, with no "NA" substitution and
        // no report.
        if (abTestParams != null) {
            abTestParamMap.put(moduleName, abTestParams);
        }
    }

    /**
     * get abTest info as json
     *
     * @param moduleName module
     * @return String
     */
    public static String getAbInfo(String moduleName) {
        if (abTestParamMap.containsKey(moduleName)) {
            return toJson(abTestParamMap.get(moduleName));
        }
        return toJson(new AbTestParams("NA", "NA"));
    }

    /**
     * put abTest params
     *
     * @param moduleName module
     * @param strategyId ab strategyId
     * @param bucketId ab bucketId
     */
    public static void put(String moduleName, String strategyId, String bucketId) {
        FaLog.info(TAG, "ab test strategyId is " + strategyId + "   bucketId is " + bucketId);
        // The entry is stored before the report is queued, so a lookup made right after put sees
        // the new ids.
        AbTestParams abTestParams = new AbTestParams(getStrategyId(strategyId), getBucketId(bucketId));
        abTestParamMap.put(moduleName, abTestParams);
        reportEnterAbTest(abTestParams);
    }
}
