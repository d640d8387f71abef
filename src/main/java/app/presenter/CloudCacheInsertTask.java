/*
 * Replaces the cloud cache table's contents with one row holding cacheList, serialized to JSON by
 * Gson under the fixed key "CacheKey". It runs as a PriorityRunnable at the priority given, and
 * its failures are logged rather than rethrown.
 */
package app.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * runnable for insert all cloud cache data
 *
 */
public class CloudCacheInsertTask extends PriorityRunnable {
    public final Context context;
    public final ArrayList cacheList;

    public CloudCacheInsertTask(DiscoverCachePresenter discoverCachePresenter, int priority,
        Context context, ArrayList cacheList) {
        super(priority);
        this.context = context;
        this.cacheList = cacheList;
    }

    @Override
    public void run() {
        // Clearing runs before serialization and the checks below, so it happens even when the
        // insert is skipped or fails.
        FaTableHelper.deleteAllCloudCache(context);
        String cacheValue = new Gson().toJson(cacheList);
        FaLog.info("CloudCacheTable", "start insertValue");
        if (context == null) {
            FaLog.error("CloudCacheTable", "queryValue context is null");
        } else if (TextUtils.isEmpty(cacheValue)) {
            FaLog.error("CloudCacheTable", "queryValue key is empty");
        } else {
            ContentValues values = new ContentValues();
            values.put("CacheValue", cacheValue);
            // The key is a constant, so each run writes the same single logical entry rather than
            // one per caller.
            values.put("CacheKey", "CacheKey");
            Uri insertUri = null;
            // A SQLiteException from the provider is only logged; insertUri then stays null, and
            // the check below logs a second line.
            try {
                insertUri = context.getContentResolver().insert(AbilityCenterProvider.CLOUD_CACHE_TABLE_URI, values);
            } catch (SQLiteException e) {
                FaLog.error("CloudCacheTable", "insertValue SQLiteException");
            }
            if (insertUri == null) {
                FaLog.error("CloudCacheTable", "insertValue insertUri is null");
            }
        }
    }
}
