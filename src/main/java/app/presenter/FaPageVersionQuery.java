/*
 * Looks up the stored version record of one page by querying the provider's page-version table for
 * rows whose pageType equals the given id. The singleton keeps no state between calls. Each call
 * fetches the provider context from EnvironmentUtil, runs the query and passes the cursor to
 * FaTableHelper.readPageVersion. It returns null when the id is empty, the context is missing, the
 * query throws SQLiteException or no record is produced.
 */
package app.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaPageVersionData;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Optional;

/**
 * 表内的FA查询类
 *
 */
public class FaPageVersionQuery {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile FaPageVersionQuery instance;

    /**
     * 双重锁定获取单例
     *
     * @return FaPageVersionQuery实例对象
     */
    public static FaPageVersionQuery getInstance() {
        if (instance == null) {
            synchronized (FaPageVersionQuery.class) {
                if (instance == null) {
                    instance = new FaPageVersionQuery();
                }
            }
        }
        return instance;
    }

    /**
     * 通过页面类型获取页面的版本数据
     *
     * @param pageId 页面类型
     * @return FaPageVersionData
     */
    public FaPageVersionData queryPageVersionData(String pageId) {
        // Starts empty so every early exit falls through to the orElse(null) at the end.
        Optional<FaPageVersionData> faPageVersionData = Optional.empty();
        if (TextUtils.isEmpty(pageId)) {
            FaLog.error("FaPageVersionTable", "queryPageVersionDataByPageType pageType is null");
        } else {
            Context providerContext = EnvironmentUtil.getProviderContext();
            boolean isValid;
            if (providerContext == null) {
                FaLog.error("FaPageVersionTable", "context is null");
                isValid = false;
            } else if (!TextUtils.isEmpty(pageId)) {
                isValid = true;
            } else {
                FaLog.error("FaPageVersionTable", "key is invalid");
                isValid = false;
            }
            if (isValid) {
                // try-with-resources closes the cursor after reading, even if readPageVersion
                // throws; a null cursor is allowed here and is simply not closed.
                try (Cursor cursor = providerContext.getContentResolver()
                        .query(AbilityCenterProvider.FA_PAGE_VERSION_URI, null, "pageType=?",
                                new String[]{pageId}, null)) {
                    faPageVersionData = FaTableHelper.readPageVersion(cursor);
                } catch (SQLiteException e) {
                    FaLog.error("FaPageVersionTable", "queryPageIdByPageType SQLiteException");
                    faPageVersionData = Optional.empty();
                }
            }
        }
        // Unwraps to a plain reference, so callers see null rather than an empty Optional on every
        // failure path.
        return faPageVersionData.orElse(null);
    }

}
