/*
 * Runs as a prioritized background task that reads the cached JSON for the presenter's current
 * page from the vertical secondary page cloud cache provider and hands the outcome back to the
 * presenter. It reads queryType, pageId and pageType from the presenter only when it runs, so
 * those must be set before the task executes. A non-empty cached string goes to
 * getDiscoverLocalData for parsing and display. A miss, a failed precondition or an
 * SQLiteException all leave the string empty, which starts a first cloud request and tells the
 * view that local loading has finished.
 */
package ability.awareness;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Optional;

/**
 * 查询数据库缓存数据任务
 *
 */
public class CacheQueryTask extends PriorityRunnable {
    public static final int DEFAULT_VALUE = 0;

    public final ClassificationSecondaryPresenter presenter;

    /**
     * priority is handed to PriorityRunnable unchanged; the presenter supplies both the lookup
     * keys and the result handling.
     */
    public CacheQueryTask(ClassificationSecondaryPresenter presenter, int priority) {
        super(priority);
        this.presenter = presenter;
    }

    @Override
    public void run() {
        FaLog.info("ClassificationSecondaryPresenter", "VerticalSecondaryPageCloudCacheTable.queryValue start");
        Context context = EnvironmentUtil.getPackageContext();
        String queryType = presenter.queryType;
        String pageId = presenter.pageId;
        String pageType = presenter.pageType;
        FaLog.info("VerticalSecondaryPageCloudCacheTable", "queryValue called");
        // Stays empty unless a row is actually read, so every early-exit branch below falls
        // through to the cloud path at the end of run.
        String serviceCategoryDataStr = "";
        if (context == null) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue context is null");
        } else if (TextUtils.isEmpty(queryType)) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue queryType is null or empty");
        } else if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(pageType)) {
            FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue pageId and pageType is null or empty");
        } else {
            Cursor cursor = null;
            try {
                // query by page id when present, otherwise by page type
                if (!TextUtils.isEmpty(pageId)) {
                    cursor = context.getContentResolver()
                        .query(AbilityCenterProvider.VERTICAL_SECONDARY_PAGE_CLOUD_CACHE_URI, null, "queryType = ? and pageId = ?",
                            new String[]{queryType, pageId}, null);
                } else {
                    cursor = context.getContentResolver()
                        .query(AbilityCenterProvider.VERTICAL_SECONDARY_PAGE_CLOUD_CACHE_URI, null, "queryType = ? and pageType = ?",
                            new String[]{queryType, pageType}, null);
                }
                // Only the first matching row is read; any further rows for the same keys are
                // ignored.
                if (cursor == null || cursor.getCount() <= 0) {
                    FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue cursor is null");
                } else {
                    cursor.moveToFirst();
                    // Reads the JSON that CacheSaveTask writes under this same column name.
                    serviceCategoryDataStr = cursor.getString(cursor.getColumnIndex("VerticalSecondaryPageCacheValue"));
                }
            } catch (SQLiteException e) {
                FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue SQLiteException");
            } finally {
                // Closing in finally releases the cursor even when the query throws; exceptions
                // other than SQLiteException still propagate after the close.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    FaLog.error("VerticalSecondaryPageCloudCacheTable", "queryValue cursor is Closed");
                }
            }
        }

        // TextUtils.isEmpty covers both a null column value and the initial empty string, so
        // either one sends the page to the cloud.
        if (TextUtils.isEmpty(serviceCategoryDataStr)) {
            FaLog.error("ClassificationSecondaryPresenter", "getDiscoverLocalData serviceCategoryDataStr is null");
            presenter.firstQueryDataFromCloud();
            // The view may be null, so the finish notice is sent only when one is attached.
            Optional.ofNullable(presenter.view)
                .ifPresent(ClassificationSecondaryPresenter.ClassificationView::dealDataFromLocalFinish);
        } else {
            presenter.getDiscoverLocalData(serviceCategoryDataStr);
        }
        FaLog.info("ClassificationSecondaryPresenter", "CloudCacheTable.queryValue end");
    }



}
