package app.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * This class used to provide interfaces for operation for info which related to fa-widget subscribe relationship.
 *
 */
public class FaSubscribeTable {
    /**
     * The field must be volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    public static volatile FaSubscribeTable sInstance;

    /**
     * Lazy singleton. The lock is taken only while the instance is still null, and the null check
     * is repeated inside it.
     */
    public static FaSubscribeTable getInstance() {
        if (sInstance == null) {
            synchronized (FaSubscribeTable.class) {
                if (sInstance == null) {
                    sInstance = new FaSubscribeTable();
                }
            }
        }
        return sInstance;
    }

    /**
     * Subscribe the fa card described by the given details.
     */
    public void subscribeFa(Context context, FaDetails faDetails, String sourceFlag, ResultCallback<FaDetails> callback) {
        // Both conversions must succeed. If either fails, the original details are returned with
        // code -1 and nothing is queued.
        FaSubscribe faSubscribe = DataConvertUtil.faDetailsToFaSubscribe(faDetails).orElse(null);
        if (faSubscribe == null) {
            FaLog.error("SubscribePresenter", "executeFaSubscribe faSubscribe is null");
            callback.onResult(faDetails, -1);
            return;
        }
        FormSubscribeDetail formSubscribeDetail = DataConvertUtil.faDetailsToFormSubscribe(faDetails).orElse(null);
        if (formSubscribeDetail == null) {
            FaLog.error("SubscribePresenter", "handleSubscribeFa formSubscribeDetail is null");
            callback.onResult(faDetails, -1);
            return;
        }
        // The local form id starts as "0", and SubscribeFaTask later parses it as a long.
        formSubscribeDetail.setLocalFormId(String.valueOf(0L));
        // The task runs on the priority pool at priority 2, so the callback is invoked from that
        // worker thread.
        PriorityThreadPoolUtil.executor(new SubscribeFaTask(this, 2, faSubscribe, context, callback, sourceFlag, formSubscribeDetail));
    }

    /**
     * Sums detail-row counts over every subscription row, using one count query per row, and feeds
     * the 50-card limit. An empty table gives 0.
     */
    public long sumFormSize(Context context) {
        long totalSize = 0;
        for (FaSubscribe subscribe:FaSubscribeTable.getInstance().queryAll(context)) {
            totalSize += FormSubscribeDetailTable.getInstance().getCount(context, subscribe);
        }
        return totalSize;
    }

    /**
     * Query whether the fa is subscribed
     */
    public boolean isSubscribed(Context context, FaDetails faDetails) {
        // A fa counts as subscribed when a detail row exists for it. The FA_SUBSCRIBE row itself
        // is not checked.
        Optional<FormSubscribeDetail> formSubscribeDetailOptional =
            FormSubscribeDetailTable.getInstance().queryFormSubscribeDetail(context, faDetails);
        return formSubscribeDetailOptional.isPresent();
    }

    /**
     * Query the fa-widget subscribe relationship info by FaSubscribe.
     *
     * @param context the context for database
     * @param faSubscribe the key to query fa-widget subscribe relationship info
     * @return the result of query fa-widget subscribe relationship info
     */
    public Optional<FaSubscribe> queryByFaInfo(Context context, FaSubscribe faSubscribe) {
        // An invalid key returns empty without querying.
        if (!FaTableHelper.isAbilitySubscribeKeyValid(context, faSubscribe)) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable queryFaSubscribeByFaInfo faSubscribe primaryKey is invalid");
            return Optional.empty();
        }
        // The order must match the placeholders in the selection: package, module, ability, then
        // user id.
        final String[] selectionArgs = new String[] {
                faSubscribe.getPackageName(),
                faSubscribe.getModuleName(),
                faSubscribe.getAbilityName(),
                faSubscribe.getUserId()};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AbilityCenterProvider.FA_SUBSCRIBE_URI, null,
                    "packageName = ? and moduleName = ? and abilityName = ? and userId = ?", selectionArgs, null);
            // Only the first matching row is read. The log below also covers a cursor with no
            // rows, not only a null cursor.
            if (cursor != null && cursor.moveToNext()) {
                return FaTableHelper.readFaSubscribe(cursor);
            }
            FaLog.info("AbilitySubscribeTable", "queryFaSubscribeByFaInfo cursor is null");
        } catch (SQLiteException e) {
            FaLog.error("AbilitySubscribeTable", "queryFaSubscribeByFaInfo SQLiteException");
        } finally {
            // The cursor is closed on every path, including the early return and a SQLite failure.
            FaTableHelper.closeAbilitySubscribeCursor(cursor);
        }
        return Optional.empty();
    }

    /**
     * Query the list of fa-widget subscribe relationship info.
     * @param context the context for database
     * @return the result of query fa-widget subscribe relationship info list
     */
    public List<FaSubscribe> queryAll(Context context) {
        List<FaSubscribe> result = new ArrayList<>();
        // A null context returns an empty list, which callers cannot tell apart from an empty
        // table.
        if (context == null) {
            FaLog.error("AbilitySubscribeTable", "queryFaSubscribeList context is null");
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AbilityCenterProvider.FA_SUBSCRIBE_URI, null,
                    null, null, null);
            if (cursor == null) {
                FaLog.error("AbilitySubscribeTable", "queryFaSubscribeList cursor is null");
                return result;
            }
            // Rows that cannot be read are skipped, so the list may hold fewer entries than the
            // cursor has rows.
            while (cursor.moveToNext()) {
                Optional<FaSubscribe> faSubscribeOptional = FaTableHelper.readFaSubscribe(cursor);
                if (!faSubscribeOptional.isPresent()) {
                    FaLog.info("AbilitySubscribeTable", "queryFaSubscribeList faSubscribeOptional is null");
                    continue;
                }
                result.add(faSubscribeOptional.get());
            }
        } catch (SQLiteException e) {
            // The rows read before the failure are kept, so the returned list may be partial.
            FaLog.error("AbilitySubscribeTable", "queryFaSubscribeList SQLiteException");
        } finally {
            FaTableHelper.closeAbilitySubscribeCursor(cursor);
        }
        return result;
    }

    /**
     * Insert a data into FA_SUBSCRIBE table of database when FA Card is subscribed.
     *
     * @param context the context for database
     * @param faSubscribe the subscribe info to insert into database
     * @return true on success, false on failure
     */
    public boolean insertSubscribe(Context context, FaSubscribe faSubscribe) {
        if (!FaTableHelper.isAbilitySubscribeKeyValid(context, faSubscribe)) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable subscribeFaCard faSubscribe primaryKey is invalid");
            return false;
        }
        Optional<ContentValues> contentValuesOpt = FaTableHelper.toSubscribeValues(faSubscribe);
        if (!contentValuesOpt.isPresent()) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable contentValuesOpt is null");
            return false;
        }
        // insertUri stays null when insert throws, so both an exception and a null uri from the
        // provider return false.
        Uri insertUri = null;
        try {
            insertUri = context.getContentResolver().insert(AbilityCenterProvider.FA_SUBSCRIBE_URI, contentValuesOpt.get());
        } catch (SQLiteException e) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable SQLiteException");
        }
        if (insertUri == null) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable insertUri is null");
            return false;
        }
        return true;
    }

    /**
     * delete a row of FA_SUBSCRIBE table of database when FA card is unsubscribe.
     *
     * @param context the context for database
     * @param faSubscribe the key to delete fa-widget subscribe relationship info
     * @return true if any row was deleted
     */
    public boolean deleteSubscribe(Context context, FaSubscribe faSubscribe) {
        if (!FaTableHelper.isAbilitySubscribeKeyValid(context, faSubscribe)) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable unSubscribeFaCardByFaInfo faSubscribe primaryKey is invalid");
            return false;
        }
        final String[] selectionArgs = new String[] {
                faSubscribe.getPackageName(),
                faSubscribe.getModuleName(),
                faSubscribe.getAbilityName(),
                faSubscribe.getUserId()};
        // Zero rows deleted also returns false, so deleting a row that does not exist counts as a
        // failure.
        int result = 0;
        try {
            result = context.getContentResolver().delete(AbilityCenterProvider.FA_SUBSCRIBE_URI,
                    "packageName = ? and moduleName = ? and abilityName = ? and userId = ?", selectionArgs);
        } catch (SQLiteException e) {
            FaLog.info("AbilitySubscribeTable", "FaSubscribeTable unSubscribeFaCardByFaInfo");
            return false;
        }
        if (result <= 0) {
            FaLog.error("AbilitySubscribeTable", "FaSubscribeTable delete failed");
            return false;
        }
        return true;
    }

    /**
     * Update the basic information of the subscribed fa card.
     *
     * @param context the context for update operation.
     * @param faSubscribe the faSubscribe to update.
     * @return true if any row was updated.
     */
    public boolean updateSubscribe(Context context, FaSubscribe faSubscribe) {
        // Returns true only when at least one row changed. An update that matches no row returns
        // false.
        return FaTableHelper.updateFaSubscribe(context, faSubscribe) > 0;
    }
}
