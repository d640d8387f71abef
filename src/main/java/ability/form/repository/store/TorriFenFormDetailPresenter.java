/*
 * Reads, counts, updates and deletes rows of the form detail table and its parent fa table through
 * the provider context's content resolver at TorriFenProvider URIs, behind a lazily created shared
 * instance. Each method first converts or checks its input with FaTableHelper and skips the
 * database call when the key check fails. After logging a SQLiteException, it returns an empty or
 * zero result. Deleting a form also removes its fa row once no form rows remain with the same
 * package, module, ability and user.
 */
package ability.form.repository.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * quick center form detail data access interface
 */
public class TorriFenFormDetailPresenter {
    private static final String TAG = "TorriFenFormDetailPresenter";

    /**
     * Holds the single instance. It is volatile so that a thread reading it outside the lock in
     * getInstance sees a fully built object.
     */
    public static volatile TorriFenFormDetailPresenter deleteFormDetail = null;

    /**
     * Double-checked locking: the outer null check avoids taking the lock after the first call,
     * and the check inside the lock stops two racing threads from building two instances.
     */
    public static TorriFenFormDetailPresenter getInstance() {
        if (deleteFormDetail == null) {
            synchronized (TorriFenFormDetailPresenter.class) {
                if (deleteFormDetail == null) {
                    deleteFormDetail = new TorriFenFormDetailPresenter();
                }
            }
        }
        return deleteFormDetail;
    }

    /**
     * delete form detail data, and the fa data when none of its forms remain
     *
     * @param info form detail data
     * @return true delete form detail success
     */
    public boolean deleteFormDetail(FaDetails info) {
        // Both conversions must succeed before anything is deleted; a null from either one returns
        // false with no database change.
        TorriFenFaData faData = FaTableHelper.toTorriFenFaData(info).orElse(null);
        if (faData == null) {
            FaLog.error(TAG, "faData is null");
            return false;
        }
        TorriFenFormDetail detail = FaTableHelper.toTorriFenFormDetail(info).orElse(null);
        if (detail == null) {
            FaLog.error(TAG, "formDetail is null");
            return false;
        }

        Context context = EnvironmentUtil.getProviderContext();
        int deleteFormCount;
        // An invalid form key counts as zero deleted rows, so the method will return false, but
        // the fa cleanup below still runs.
        if (!FaTableHelper.isTorriFenFormKeyValid(context, detail)) {
            FaLog.error("TorriFenFormDetailTable", "delete formDetail primaryKey is invalid");
            deleteFormCount = 0;
        } else {
            try {
                // The seven arguments match, in order, the seven placeholders of the selection,
                // with formId as its decimal string; only a row matching all of them is removed.
                String[] selectionArgs = {detail.getPackageName(), detail.getModuleName(), detail.getAbilityName(),
                        detail.getUserId(), detail.getFormName(), detail.getFormDimension(),
                        String.valueOf(detail.getFormId())};
                deleteFormCount = context.getContentResolver().delete(TorriFenProvider.formDetailUri,
                        "packageName = ? and moduleName = ? and abilityName = ? and userId = ? and formName = ? and formDimension = ? and formId = ?",
                        selectionArgs);
                if (deleteFormCount <= 0) {
                    FaLog.error("TorriFenFormDetailTable", "delete failed");
                } else {
                    FaLog.debug("TorriFenFormDetailTable", "delete count = " + deleteFormCount);
                }
            } catch (SQLiteException e) {
                FaLog.info("TorriFenFormDetailTable", "delete exception");
                deleteFormCount = 0;
            }
        }
        // The return value is fixed here and depends only on this form delete, not on the fa
        // cleanup that follows.
        boolean isDeleteFormDetail = deleteFormCount > 0;

        context = EnvironmentUtil.getProviderContext();
        long subscribeCount;
        // Counts the form rows still left for the same package, module, ability and user; an
        // invalid key or a query failure both leave the count at zero.
        if (!FaTableHelper.isTorriFenFaKeyValid(context, faData)) {
            FaLog.error("TorriFenFormDetailTable", "getCount primaryKey is invalid");
            subscribeCount = 0L;
        } else {
            String[] selectionArgs = {faData.getPackageName(), faData.getModuleName(), faData.getAbilityName(),
                    faData.getUserId()};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(TorriFenProvider.formDetailUri, null,
                        "packageName = ? and moduleName = ? and abilityName = ? and userId = ?", selectionArgs, null);
                subscribeCount = FaTableHelper.getCursorCount(cursor);
            } catch (SQLiteException e) {
                FaLog.error("TorriFenFormDetailTable", "getCount SQLiteException");
                subscribeCount = 0L;
            } finally {
                // Runs on success and on exception, so the cursor is released on every path.
                FaTableHelper.closeCursorQuietly(cursor);
            }
        }

        // the fa record is removed once none of its forms remain
        if (subscribeCount == 0L) {
            Objects.requireNonNull(TorriFenFaPresenter.getInstance());
            context = EnvironmentUtil.getProviderContext();
            // The fa key is checked again here; if it was invalid above, the count was forced to
            // zero, and this branch only logs and deletes nothing.
            if (!FaTableHelper.isTorriFenFaKeyValid(context, faData)) {
                FaLog.error("TorriFenFaTable", "delete faSubscribe primaryKey is invalid");
            } else {
                try {
                    String[] selectionArgs = {faData.getPackageName(), faData.getModuleName(),
                            faData.getAbilityName(), faData.getUserId()};
                    // A delete count of zero or less is only logged; the outcome of this fa delete
                    // does not change the returned result.
                    if (context.getContentResolver().delete(TorriFenProvider.torriFenFaUri,
                            "packageName = ? and moduleName = ? and abilityName = ? and userId = ?",
                            selectionArgs) <= 0) {
                        FaLog.error("TorriFenFaTable", "delete failed case count <= 0");
                    }
                } catch (SQLiteException e) {
                    FaLog.error("TorriFenFaTable", "delete exception");
                }
            }
        }

        FaLog.info(TAG, "delete formDetail formId = " + info.getFormId() + " isDeleteFormDetail = "
                + isDeleteFormDetail);
        return isDeleteFormDetail;
    }

    /**
     * get all fa form detail count from quick center form detail table
     *
     * @return the count of fa form detail count
     */
    public int getCount() {
        // Counts every row of the form detail table with no selection; a null context or a
        // SQLiteException returns 0.
        Context context = EnvironmentUtil.getProviderContext();
        int count = 0;
        if (context == null) {
            FaLog.error("TorriFenFormDetailTable", "context is null");
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(TorriFenProvider.formDetailUri, null, null,
                        null, null);
                count = FaTableHelper.getCursorCount(cursor);
            } catch (SQLiteException e) {
                FaLog.error("TorriFenFormDetailTable", "getCount SQLiteException");
            } finally {
                FaTableHelper.closeCursorQuietly(cursor);
            }
        }
        return count;
    }

    /**
     * query all form detail data from quick center form detail table by fa data
     *
     * @param faData fa data
     * @return all fa form detail data
     */
    public List<TorriFenFormDetail> queryAllByFa(TorriFenFaData faData) {
        Context context = EnvironmentUtil.getProviderContext();
        // The list is created up front, so callers always receive a list, which is empty when the
        // key is invalid, the query fails or no rows match.
        ArrayList<TorriFenFormDetail> formDetails = new ArrayList<>();
        if (!FaTableHelper.isTorriFenFaKeyValid(context, faData)) {
            FaLog.error("TorriFenFormDetailTable", "queryAllByFa primaryKey is invalid");
        } else {
            String[] selectionArgs = {faData.getPackageName(), faData.getModuleName(), faData.getAbilityName(),
                    faData.getUserId()};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(TorriFenProvider.formDetailUri, null,
                        "packageName = ? and moduleName = ? and abilityName = ? and userId = ?", selectionArgs, null);
                // A cursor with no rows also takes the else branch, so its log line appears for an
                // empty result as well as for a null cursor.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Optional<TorriFenFormDetail> formDetailOptional = FaTableHelper.readTorriFenFormDetail(cursor);
                        // Rows that cannot be read into a form detail are skipped, so the list may
                        // hold fewer entries than the cursor had rows.
                        if (!formDetailOptional.isPresent()) {
                            FaLog.info("TorriFenFormDetailTable", "queryAllByFa formDetailOptional is null");
                            continue;
                        }
                        formDetails.add(formDetailOptional.get());
                    }
                } else {
                    FaLog.error("TorriFenFormDetailTable", "queryAllByFa cursor is null");
                }
            } catch (SQLiteException e) {
                FaLog.error("TorriFenFormDetailTable", "queryAllByFa SQLiteException");
            } finally {
                FaTableHelper.closeCursorQuietly(cursor);
            }
        }
        return formDetails;
    }

    /**
     * update form id by primary key
     *
     * @param primaryFormId form id of the record to update
     * @param info          new form detail info
     * @return true update success
     */
    public boolean updateFormId(long primaryFormId, FaDetails info) {
        // A null from the conversion goes straight into the key check below, with no separate null
        // test as in deleteFormDetail.
        TorriFenFormDetail detail = FaTableHelper.toTorriFenFormDetail(info).orElse(null);
        Context context = EnvironmentUtil.getProviderContext();
        int updateRecords;
        if (!FaTableHelper.isTorriFenFormKeyValid(context, detail)) {
            FaLog.error("TorriFenFormDetailTable", "updateFormId primaryKey is invalid");
            updateRecords = 0;
        } else {
            ContentValues values = new ContentValues();
            // Only the formId column is written, taking the new id from info, while primaryFormId
            // selects the row. With primaryFormId 5 and an info formId of 9, the row stored under
            // 5 is rewritten to 9.
            values.put("formId", Long.valueOf(detail.getFormId()));
            updateRecords = FaTableHelper.updateTorriFenFormById(context, detail, values, primaryFormId);
        }

        boolean isUpdateSuccess = updateRecords > 0;
        FaLog.info(TAG, "last formId = " + info.getFormId() + ", prev formId = " + primaryFormId + " result："
                + isUpdateSuccess);
        return isUpdateSuccess;
    }

    /**
     * update the feature tag of form detail
     *
     * @param info form detail data
     * @return the result of update
     */
    public boolean updateHasRemoveParent(FaDetails info) {
        TorriFenFormDetail detail = FaTableHelper.toTorriFenFormDetail(info).orElse(null);
        Context context = EnvironmentUtil.getProviderContext();
        int updateRecords;
        if (!FaTableHelper.isTorriFenFormKeyValid(context, detail)) {
            FaLog.error("TorriFenFormDetailTable", "updateHasRemoveParent primaryKey is invalid");
            updateRecords = 0;
        } else {
            ContentValues values = new ContentValues();
            // Only featureTag is written, and the row is selected by the detail's own formId, so
            // the form id itself stays unchanged.
            values.put("featureTag", detail.getFeatureTag());
            updateRecords = FaTableHelper.updateTorriFenFormById(context, detail, values, detail.getFormId());
        }
        // True when at least one row was updated; an invalid key gives 0 rows and therefore false.
        boolean isDeleted = updateRecords > 0;
        FaLog.info(TAG, " update has remove parent is success：" + isDeleted);
        return isDeleted;
    }
}
