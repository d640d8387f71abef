/*
 * Runs on the priority pool and rewrites the whole appServiceDetail table through the content
 * provider. It clears the table first, builds one ContentValues row per shuttle, and hands them to
 * bulkInsert in one call. An SQLiteException is caught and logged, so the task never throws it to
 * the pool.
 */
package app.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.List;

/**
 * Replaces the cached service-from-app shuttles in the appServiceDetail table with the given ones,
 * in the columns that FaTableHelper.readFaDetailsShuttle reads back.
 */
public class BulkInsertFaDetailsTask extends PriorityRunnable {
    private static final String TAG = "AppServiceDetailTable";

    public final List<FaDetailsShuttle> shuttleList;

    public BulkInsertFaDetailsTask(ServiceFromAppPresenter presenter, int priority, List<FaDetailsShuttle> shuttleList) {
        super(priority);
        this.shuttleList = shuttleList;
    }

    @Override
    public void run() {
        // Without a provider context the task returns before deleting, so the old rows stay.
        Context context = EnvironmentUtil.getProviderContext();
        if (context == null) {
            FaLog.error(TAG, "bulkInsert context is null");
            return;
        }
        // Deleting first means the table holds only this list afterwards; if the insert then
        // throws, the table is left empty.
        FaTableHelper.deleteAllFaDetails();
        // An empty list gives a zero-length array, so the run only clears the table.
        ContentValues[] values = new ContentValues[shuttleList.size()];
        for (int i = 0; i < values.length; i++) {
            FaDetailsShuttle shuttle = shuttleList.get(i);
            values[i] = new ContentValues();
            values[i].put("packageName", shuttle.getPackageName());
            values[i].put("moduleName", shuttle.getModuleName());
            values[i].put("abilityName", shuttle.getAbilityName());
            values[i].put("ruleType", shuttle.getRuleType());
            values[i].put("appName", shuttle.getAppName());
            values[i].put("appIconUrl", shuttle.getAppIconUrl());
            // The serviceType column takes the shuttle's app type.
            values[i].put("serviceType", shuttle.getAppType());
            values[i].put("deepLink", shuttle.getDeepLink());
        }
        try {
            // bulkInsert returns the provider's count of inserted rows, logged beside the list
            // size so a shortfall shows in the log.
            int count = context.getContentResolver().bulkInsert(AbilityCenterProvider.APP_SERVICE_DETAIL_URI, values);
            FaLog.info(TAG, "bulkInsert shuttleList size " + values.length + ", inserted " + count);
        } catch (SQLiteException e) {
            FaLog.error(TAG, "bulkInsert SQLiteException");
        }
    }
}
