/*
 * Loads the quick-center FA list from the TorriFen content provider and checks it against what is
 * installed. queryAll reads every FA row through FaTableHelper and expands each row into per-form
 * FaDetails with TorriFenFormDetailsLoader. It then drops entries that are neither preset nor
 * installed and cleans them out of the data cache manager and the form detail presenter. The
 * result is sorted by the sorted flag, and callers reach it through the lazily created shared
 * instance.
 */
package ability.form.repository.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.torrifen.cache.TorriFenDataCacheManager;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * TorriFenFaPresenter
 *
 */
public class TorriFenFaPresenter {
    /**
     * Volatile, so the double-checked locking in getInstance hands out a fully built object.
     */
    public static volatile TorriFenFaPresenter instance;

    /**
     * Lazily builds the shared instance, with the second null check under the class lock so
     * concurrent first calls create only one.
     */
    public static TorriFenFaPresenter getInstance() {
        // This first check takes no lock, so calls after creation never synchronize.
        if (instance == null) {
            synchronized (TorriFenFaPresenter.class) {
                if (instance == null) {
                    instance = new TorriFenFaPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * 查询所有fa信息，并移除非预置且未安装的项
     *
     * @return 返回查询的结果列表
     */
    public List<FaDetails> queryAll() {
        FaLog.info("TorriFenFaPresenter", "queryAll start");
        // A null context, a null cursor or a SQLiteException leaves the FA list empty, or partial
        // if the exception comes mid-read. The method still returns a list, never null.
        Context context = EnvironmentUtil.getProviderContext();
        List<TorriFenFaData> torriFenFaDataList = new ArrayList<>();
        if (context == null) {
            FaLog.error("TorriFenFaTable", "queryAll context is null!");
        } else {
            Cursor cursor = null;
            // 游标为空时不打印查询条数
            boolean isCursorNull = false;
            try {
                // No projection, selection or sort order, so every row and column comes back in
                // the provider's order.
                cursor = context.getContentResolver().query(
                        TorriFenProvider.torriFenFaUri, null, null, null, null);
                if (cursor == null) {
                    FaLog.error("TorriFenFaTable", "queryAll cursor is null!");
                    isCursorNull = true;
                } else {
                    while (cursor.moveToNext()) {
                        // Rows that cannot be read as TorriFenFaData are skipped, so one bad row
                        // does not stop the read.
                        Optional<TorriFenFaData> faData = FaTableHelper.readTorriFenFaData(cursor);
                        if (!faData.isPresent()) {
                            FaLog.info("TorriFenFaTable", "queryAll faSubscribeOptional is null");
                            continue;
                        }
                        torriFenFaDataList.add(faData.get());
                    }
                }
            } catch (SQLiteException e) {
                FaLog.error("TorriFenFaTable", "queryAll SQLiteException");
            } finally {
                // Runs on every path, including a null cursor and a SQLiteException.
                FaTableHelper.closeCursorQuietly(cursor);
            }
            // A null context skips this whole block. A null cursor suppresses the count log, while
            // an exception still logs the partial count.
            if (!isCursorNull) {
                FaLog.info("TorriFenFaTable", "queryAll dataList size = " + torriFenFaDataList.size());
            }
        }

        // Each FA row expands to one FaDetails per stored form detail, so the list holds one entry
        // per form, not per FA.
        List<FaDetails> faDetailsList = new ArrayList<>();
        // The loader appends into faDetailsList, which must exist before the stream runs. Null FA
        // rows are filtered out first.
        torriFenFaDataList.stream()
                .filter(Objects::nonNull)
                .forEach(new TorriFenFormDetailsLoader(faDetailsList));
        // An explicit iterator allows entries to be removed while the list is walked.
        Iterator<FaDetails> iterator = faDetailsList.iterator();
        while (iterator.hasNext()) {
            FaDetails faDetails = iterator.next();
            // Preset only when the field equals "preset" exactly, so a null preset counts as not
            // preset.
            boolean preset = TextUtils.equals(faDetails.getPreset(), "preset");
            boolean validModule = FaValidCheckUtil.isModuleInstalled(
                    faDetails.getPackageName(), faDetails.getModuleName());
            FaLog.info("TorriFenFaPresenter", "queryAll packageName = " + faDetails.getPackageName()
                    + " isPreset = " + preset + " isModuleInstalled = " + validModule);
            // The free-installing flag always mirrors whether the module is installed.
            boolean freeInstall = validModule;
            faDetails.setFreeInstalling(freeInstall);
            // Entries that are neither preset nor installed are dropped from the result. They are
            // also removed from the quick center cache by form id, and their form detail is
            // deleted.
            if (!preset && !validModule) {
                FaLog.info("TorriFenFaPresenter", "queryAll delete packageName = "
                        + faDetails.getPackageName() + " isPreset = " + preset);
                iterator.remove();
                // Cleanup runs in the same pass, so queryAll also writes to the cache and the form
                // detail store, not only reads.
                TorriFenDataCacheManager.SingletonHolder.INSTANCE.removeForm(
                        String.valueOf(faDetails.getFormId()), false);
                TorriFenFormDetailPresenter.getInstance().deleteFormDetail(faDetails);
            }
        }
        // Sorted ascending by sortedFlag, so flags 2, 0, 1 come back as 0, 1, 2. The sort is
        // stable, so equal flags keep load order.
        List<FaDetails> faDetailsList1 =
                faDetailsList.stream().filter(Objects::nonNull).sorted(
                        Comparator.comparingLong(FaDetails::getSortedFlag))
                        .collect(Collectors.toList());
        // Can differ from the row count logged earlier, because rows expand to forms and some
        // entries are removed.
        FaLog.info("TorriFenFaPresenter", "queryAll resultList size = " + faDetailsList1.size());
        return faDetailsList1;
    }
}
