/*
 * Stores a discover page's version in the page-version table through the content provider, one row
 * per page type. run copies page id, type and version into a FaPageVersionData, turning nulls into
 * empty strings. It then asks FaPageVersionQuery whether a row for that type exists: if none, the
 * values are inserted; otherwise the row whose pageType matches is updated. A page with an empty
 * type is skipped with a warning, and each failure path logs and ends without retrying.
 */
package ability.awareness;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.presenter.FaPageVersionQuery;

import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.FaPageVersionData;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Optional;

public class FaPageVersionSaveTask extends PriorityRunnable {
    public final DiscoverPageData pageData;

    public FaPageVersionSaveTask(ServiceDiscoveryPresenter presenter, DiscoverPageData pageData) {
        super();
        this.pageData = pageData;
    }

    @Override
    public void run() {
        FaPageVersionData pageVersionData = new FaPageVersionData();
        // Because nulls become empty strings, the stored values never carry null, and a page with
        // no type is caught by the isEmpty check below.
        pageVersionData.setPageId(pageData.getPageId() == null ? "" : pageData.getPageId());
        pageVersionData.setPageType(pageData.getPageType() == null ? "" : pageData.getPageType());
        pageVersionData.setPageVersion(pageData.getPageVersion() == null ? "" : pageData.getPageVersion());
        FaPageVersionQuery pageVersionQuery = FaPageVersionQuery.getInstance();
        FaLog.info("FaPageVersionPresenter", "insertPageVersionData");
        if (TextUtils.isEmpty(pageVersionData.getPageType())) {
            FaLog.warn("FaPageVersionPresenter", "no page version data");
        } else {
            FaLog.warn("FaPageVersionPresenter", " pageVersionData = " + pageVersionData.toString());
            // Existence is checked by page type alone, so two pages that share a type write to one
            // row and the later save overwrites the earlier.
            if (pageVersionQuery.queryPageVersionData(pageVersionData.getPageType()) == null) {
                // no stored version for this page type yet, insert a new row
                FaLog.info("FaPageVersionTable", "insertFaPageVersion start");
                // Without a provider context neither the insert nor the update can run; the task
                // only logs. The context is fetched separately in each branch.
                Context providerContext = EnvironmentUtil.getProviderContext();
                if (providerContext != null) {
                    // An empty Optional means no values could be built; that case is logged and
                    // nothing is written.
                    Optional<ContentValues> contentValues = FaTableHelper.toPageVersionValues(pageVersionData);
                    if (!contentValues.isPresent()) {
                        FaLog.error("FaPageVersionTable", "FaPageVersionTable contentValuesOpt is null");
                    } else {
                        // Only SQLiteException from the insert is caught here and turned into a
                        // log entry.
                        try {
                            providerContext.getContentResolver()
                                    .insert(AbilityCenterProvider.FA_PAGE_VERSION_URI, contentValues.get());
                        } catch (SQLiteException e) {
                            FaLog.error("FaPageVersionTable", "FaPageVersionTable SQLiteException");
                        }
                    }
                } else {
                    FaLog.error("FaPageVersionTable", "insertFaPageVersion context is null or pageVersion is null");
                }
            } else {
                Context providerContext = EnvironmentUtil.getProviderContext();
                if (providerContext != null) {
                    Optional<ContentValues> contentValues = FaTableHelper.toPageVersionValues(pageVersionData);
                    if (!contentValues.isPresent()) {
                        FaLog.error("FaPageVersionTable", "FaPageVersionTable contentValuesOpt is null");
                    } else if (providerContext.getContentResolver()
                            .update(AbilityCenterProvider.FA_PAGE_VERSION_URI, contentValues.get(), "pageType = ?",
                            new String[]{pageVersionData.getPageType()}) <= 0) {
                        // update returns the number of rows changed. Zero or less is logged as a
                        // failure, with no fallback insert.
                        FaLog.error("FaPageVersionTable", "updateFaPageVersionData is fail");
                    }
                } else {
                    FaLog.error("FaPageVersionTable",
                            "updateFaPageVersionData context is null or versionData is null");
                }
            }
        }
    }
}
