/*
 * Loads the Discover page data for a caller. If the static in-memory list holds any items, it
 * answers from that list at once. Otherwise it reads a JSON string from the cloud cache table on a
 * pool thread at priority 2. The disk path asks the provider for the row whose CacheKey column
 * equals the fixed key, takes the CacheValue column of the first row, and parses it with Gson into
 * a list of DiscoverPageData. Results go to the callback: code 0 with data from memory or parsing,
 * code -2 when no string was read, and a null list with code 0 when the JSON does not parse.
 */
package app.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover 页面表缓存的数据
 *
 */
public class DiscoverCachePresenter {
    private static final String TAG = "DiscoverCacheDataPresenter";

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully constructed object to other threads.
     */
    public static volatile DiscoverCachePresenter instance;

    /**
     * Static list shared by every caller; loadDiscoverData serves from it only when it is non-null
     * and non-empty, so an empty list sends the request to the disk path.
     */
    public static ArrayList<DiscoverPageData> discoverDataCache;

    /**
     * 双重锁定获取单例
     *
     * @return DiscoverCacheDataPresenter实例对象
     */
    public static DiscoverCachePresenter getInstance() {
        if (instance == null) {
            synchronized (FormPresenter.class) {
                if (instance == null) {
                    instance = new DiscoverCachePresenter();
                }
            }
        }
        return instance;
    }

    /**
     * 加载Discover页面数据，先从内存里加载，有就返回；没有再去获取本地缓存CloudCacheTable表据
     *
     * @param context  上下文
     * @param callback 处理Discover页面数据的回调
     */
    public void loadDiscoverData(Context context,
            ResultCallback<ArrayList<DiscoverPageData>> callback) {
        if (!CollectionUtil.isEmpty(discoverDataCache)) {
            FaLog.info(TAG, "getDiscoverLocalData from memory");
            callback.onResult(discoverDataCache, 0);
            return;
        }
        FaLog.info(TAG, "getDiscoverLocalData from disk");
        // On a memory miss the query and parsing run on the priority pool, so the callback fires
        // on a pool thread rather than the caller's thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaLog.info(TAG, "CloudCacheTable.queryValue start");
                // 从CloudCacheTable中查询缓存的Discover页面数据
                FaLog.info("CloudCacheTable", "queryValue called");
                // Stays empty unless a row is actually read, so a null context, an empty cursor or
                // an SQLiteException all end in the -2 result below.
                String pagesQueryBeanStr = "";
                if (context == null) {
                    FaLog.error("CloudCacheTable", "queryValue context is null");
                } else if (TextUtils.isEmpty("CacheKey")) {
                    FaLog.error("CloudCacheTable", "queryValue key is null or empty");
                } else {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(AbilityCenterProvider.CLOUD_CACHE_TABLE_URI, null,
                                "CacheKey = ?", new String[]{"CacheKey"}, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            // Only the first matching row is read; any further rows with the same
                            // key are ignored.
                            cursor.moveToFirst();
                            pagesQueryBeanStr = cursor.getString(cursor.getColumnIndex("CacheValue"));
                        } else {
                            FaLog.error("CloudCacheTable", "queryValue cursor is empty");
                        }
                    } catch (SQLiteException e) {
                        FaLog.error("CloudCacheTable", "queryValue SQLiteException!");
                    } finally {
                        // Closing in finally releases the cursor both after a successful read and
                        // after an SQLiteException.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                            FaLog.error("CloudCacheTable", "queryValue cursor is closed");
                        }
                    }
                }
                if (TextUtils.isEmpty(pagesQueryBeanStr)) {
                    FaLog.error(TAG, "getDiscoverLocalData pagesQueryBeanStr is null");
                    callback.onResult(null, -2);
                    FaLog.info(TAG, "CloudCacheTable.queryValue end");
                    return;
                }
                Gson gson = new Gson();
                try {
                    // The anonymous TypeToken carries the generic element type, so Gson builds
                    // DiscoverPageData objects instead of generic maps.
                    ArrayList<DiscoverPageData> data = gson.fromJson(pagesQueryBeanStr,
                            new TypeToken<List<DiscoverPageData>>() {
                            }.getType());
                    callback.onResult(data, 0);
                } catch (JsonSyntaxException e) {
                    FaLog.error(TAG, "getDiscoverLocalData JsonSyntaxException");
                    // A malformed string yields a null list with code 0, unlike the -2 used when
                    // nothing was read, so callers must check the list as well as the code.
                    callback.onResult(null, 0);
                }
                FaLog.info(TAG, "CloudCacheTable.queryValue end");
            }
        });
    }
}
