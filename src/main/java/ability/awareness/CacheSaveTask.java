/*
 * Replaces the cached data for the presenter's current page. It first deletes rows matching
 * queryType plus pageId, or pageType when pageId is empty, then inserts one new row holding the
 * ServiceCategoryData serialized to JSON with Gson. Both steps read the keys from the presenter
 * only when the task runs, so those fields must be set beforehand. The delete is skipped when the
 * context or keys are missing, but the insert still runs. Each step logs and swallows an
 * SQLiteException instead of stopping the task, and CacheQueryTask reads back the same table and
 * value column.
 */
package ability.awareness;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.google.gson.Gson;

import java.util.Optional;

/**
 * 保存数据库缓存数据任务
 *
 */
public class CacheSaveTask extends PriorityRunnable {

    public final ClassificationSecondaryPresenter presenter;

    public final ServiceCategoryData serviceCategoryData;

    /**
     * serviceCategoryData is the page to cache; it is serialized only when run executes, not when
     * the task is built.
     */
    public CacheSaveTask(ClassificationSecondaryPresenter presenter, int priority, ServiceCategoryData serviceCategoryData) {
        super(priority);
        this.presenter = presenter;
        this.serviceCategoryData = serviceCategoryData;
    }

    @Override
    public void run() {
        Context deleteContext = EnvironmentUtil.getPackageContext();
        String queryType = presenter.queryType;
        String pageId = presenter.pageId;
        String pageType = presenter.pageType;
        FaLog.info("VerticalSecondaryPageCloudCacheTable", "deleteByCondition called");
        if (deleteContext == null) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "deleteByCondition context is null");
        } else if (TextUtils.isEmpty(queryType)) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "deleteByCondition queryType is null or empty");
        } else if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(pageType)) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable",
                "deleteByCondition pageId and pageType is null or empty");
        } else {
            // Deleting first means the insert below replaces, rather than adds to, the rows that
            // CacheQueryTask would match for the same keys.
            try {
                int count;
                // delete by page id when present, otherwise by page type
                if (!TextUtils.isEmpty(pageId)) {
                    count = deleteContext.getContentResolver()
                        .delete(AbilityCenterProvider.VERTICAL_SECONDARY_PAGE_CLOUD_CACHE_URI, "queryType = ? and pageId = ?",
                            new String[]{queryType, pageId});
                } else {
                    count = deleteContext.getContentResolver()
                        .delete(AbilityCenterProvider.VERTICAL_SECONDARY_PAGE_CLOUD_CACHE_URI, "queryType = ? and pageType = ?",
                            new String[]{queryType, pageType});
                }
                // A count of zero is expected for a page that was never cached before; it is only
                // logged.
                if (count <= 0) {
                    FaLog.error("VerticalSecondaryPageCloudCacheTable", "deleteByCondition count < 0");
                } else {
                    LogHelper.logWithNumber("deleteByCondition Number of Affected Rows Deleted:", count,
                        "VerticalSecondaryPageCloudCacheTable");
                }
            } catch (SQLiteException e) {
                FaLog.info("VerticalSecondaryPageCloudCacheTable", "deleteByCondition SQLiteException");
            }
        }

        // Serialization runs whatever the delete outcome was; the JSON string is what
        // CacheQueryTask later parses back with Gson.
        Gson gson = new Gson();
        String jsonData = gson.toJson(serviceCategoryData);
        Context insertContext = EnvironmentUtil.getPackageContext();
        FaLog.info("VerticalSecondaryPageCloudCacheTable", "insertValue called");
        Optional<Uri> insertUri;
        if (insertContext == null) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue context is null");
            insertUri = Optional.empty();
        } else if (TextUtils.isEmpty(jsonData)) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue key is null or empty");
            insertUri = Optional.empty();
        } else {
            // Both pageId and pageType are stored whichever one the lookup used, so the row can
            // later be found by either key together with queryType.
            ContentValues values = new ContentValues();
            values.put("QueryType", presenter.queryType);
            values.put("PageId", presenter.pageId);
            values.put("PageType", presenter.pageType);
            values.put("VerticalSecondaryPageCacheValue", jsonData);
            Uri uri = null;
            // A thrown SQLiteException leaves uri null, so it is logged the same way as a provider
            // that returned no row URI.
            try {
                uri = insertContext.getContentResolver().insert(AbilityCenterProvider.VERTICAL_SECONDARY_PAGE_CLOUD_CACHE_URI, values);
            } catch (SQLiteException e) {
                FaLog.error("VerticalSecondaryPageCloudCacheTable", "insertValue SQLiteException");
            }
            if (uri == null) {
                FaLog.error("VerticalSecondaryPageCloudCacheTable", "insertValue insertUri is null");
                insertUri = Optional.empty();
            } else {
                insertUri = Optional.of(uri);
            }
        }
        FaLog.info("ClassificationSecondaryPresenter", "saveDataFromCloudToLocal ,save data from the cloud");
    }
}
