/*
 * Exposes five SQLite tables through content URIs and a set of named call() methods. Each query,
 * insert, update and delete entry point resolves its URI to a table name with getTableName. It
 * then runs the operation against the database from the TorriFenSqliteOpenHelper created in
 * onCreate, and notifies observers of that URI when rows change. call() dispatches on the method
 * string: one branch reads every form detail back through this provider's own query path and
 * returns them as JSON, two store key-value entries through TorriFenKvUtil, and one posts an
 * EventBus event. onCreate must run first, since it both creates dbHelper and publishes the
 * context that queryAllFormDetails later reads.
 */
package com.huawei.abilitygallery.support.strategy.database.torrifen;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;
import app.report.event.ReportEventData;
import ability.form.repository.store.TorriFenFormDetailPresenter;
import app.torrifen.cache.TorriFenSqliteOpenHelper;
import app.torrifen.cache.KvStoreRunnable;

import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.expose.entities.event.UpdateXiaoYiFormViewEvent;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * 这是一个用于操作包含Uri格式内容的ContentProvider
 *
 */
public class TorriFenProvider extends ContentProvider {
    private static final String TAG = "TorriFenProvider";
    /**
     * Authority shared by every public URI below and by the UriMatcher registrations; the path
     * segment after it is the same string getTableName returns as the table name.
     */
    private static final String AUTHORITY = "com.huawei.torrifen.database";

    /**
     * TorriFenContentProvider uri
     */
    public static final Uri torriFenFaUri = Uri.parse("content://" + AUTHORITY
            + "/" + "torriFenFa");
    public static final Uri formDetailUri = Uri.parse("content://" + AUTHORITY
            + "/" + "torriFenFormDetail");
    public static final Uri whiteListFaUri = Uri.parse("content://" + AUTHORITY
            + "/" + "whiteListFa");
    public static final Uri kvTableUri = Uri.parse("content://" + AUTHORITY
            + "/" + "torriFenKvTable");
    public static final Uri formOperationRecordUri = Uri.parse("content://" + AUTHORITY
            + "/" + "formOperationRecord");
    /**
     * Created in onCreate; every query, insert, update and delete opens its database through this
     * helper, so it is null until the provider has been created.
     */
    public TorriFenSqliteOpenHelper dbHelper;

    /**
     * Maps each of the five content URIs to one of the integer codes below; a URI with any other
     * path, including one with a row id appended, returns NO_MATCH.
     */
    public static final UriMatcher uriMatcher;

    /**
     * Match codes returned by uriMatcher; getTableName turns each one back into its table name.
     */
    private static final int QUICK_CENTER_CONTENT_PROVIDER_URL = 1;
    private static final int FORM_DETAIL_CONTENT_PROVIDER_URL = 2;
    private static final int WHITE_LIST_CONTENT_PROVIDER_URL = 3;
    private static final int QUICK_CENTER_KV_TABLE_URL = 4;
    private static final int QUICK_CENTER_FORM_OPERATION_RECORD_URL = 5;

    /**
     * Method names accepted by call(); any other string falls to the default branch and yields an
     * empty result bundle.
     */
    private static final String QUERY_ALL_FORM_DETAILS = "query_all_form_details";
    private static final String INSERT_TO_KV_TABLE_OOBE = "insert_to_kv_table_oobe";
    private static final String INSERT_TO_KV_TABLE_BASIC_MODE = "insert_to_kv_table_basic_mode";
    private static final String UPDATE_ALL_XIAO_YI_FORM_VIEW = "update_all_xiao_yi_form_view";
    /**
     * CALL_PROVIDER_RESULT with SUCCESS is put into the result bundle when a key-value store
     * succeeds; CALL_PKG_NAME is the extras key read for the caller's package.
     */
    private static final String CALL_PROVIDER_RESULT = "call_provider_result";
    private static final String SUCCESS = "success";
    private static final String CALL_PKG_NAME = "call_pkg_name";

    static {
        // Using NO_MATCH as the root code makes unregistered paths return -1 from match, which
        // lands in getTableName's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "torriFenFa", QUICK_CENTER_CONTENT_PROVIDER_URL);
        uriMatcher.addURI(AUTHORITY, "torriFenFormDetail", FORM_DETAIL_CONTENT_PROVIDER_URL);
        uriMatcher.addURI(AUTHORITY, "whiteListFa", WHITE_LIST_CONTENT_PROVIDER_URL);
        uriMatcher.addURI(AUTHORITY, "torriFenKvTable", QUICK_CENTER_KV_TABLE_URL);
        uriMatcher.addURI(AUTHORITY, "formOperationRecord", QUICK_CENTER_FORM_OPERATION_RECORD_URL);
    }

    @Override
    public boolean onCreate() {
        FaLog.info(TAG, "TorriFenProvider onCreate");
        Context context = getContext();
        // Stores the context globally so queryAllFormDetails reaches the content resolver through
        // EnvironmentUtil rather than through getContext.
        EnvironmentUtil.setProviderContext(context);
        dbHelper = new TorriFenSqliteOpenHelper(context);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // An unknown URI yields an empty table name rather than an empty Optional, so the isEmpty
        // check is what rejects it; only a null URI gives an empty Optional.
        Optional<String> queryTable = getTableName(uri);
        if (!queryTable.isPresent() || TextUtils.isEmpty(queryTable.get())) {
            FaLog.error(TAG, "TorriFenProvider query uri not matcher");
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Grouping and having are always null; projection, selection, its arguments and the
            // sort order pass straight through to the builder.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(queryTable.get());
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            FaLog.error(TAG, "TorriFenProvider query SQLiteException");
        }
        // Registering the notification URI lets the cursor holder be told when insert, update or
        // delete later call notifyChange on the same URI. A SQLiteException leaves cursor null,
        // and the method then returns null.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            FaLog.error(TAG, "TorriFenProvider cursor is null");
        }
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Optional<String> insertTable = getTableName(uri);
        if (!insertTable.isPresent() || TextUtils.isEmpty(insertTable.get())) {
            FaLog.error(TAG, "TorriFenProvider insert uri not matcher");
            return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // db.insert returns -1 on failure, so a non-negative id means a row was added; for
        // example, id 7 yields the table URI with /7 appended.
        long id = db.insert(insertTable.get(), null, values);
        if (id >= 0) {
            Uri newUri = ContentUris.withAppendedId(uri, id);
            // Observers are notified on the table URI, not on the new row URI.
            getContext().getContentResolver().notifyChange(uri, null);
            return newUri;
        }
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = 0;
        // All rows go in one transaction. If an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls the batch back.
        db.beginTransaction();
        try {
            for (ContentValues contentValue : values) {
                String bulkInsertUri = getTableName(uri).orElse(null);
                if (bulkInsertUri == null) {
                    FaLog.info(TAG, "bulkInsert bulkInsertUri is null");
                    continue;
                }
                long id = db.insert(bulkInsertUri, null, contentValue);
                // Counts rows whose returned id is positive; with three values and one failed
                // insert returning -1, result is 2.
                result += (id > 0) ? 1 : 0;
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalStateException e) {
            FaLog.error(TAG, "bulkInsert SQLiteException or IllegalStateException");
        } finally {
            db.endTransaction();
        }
        // Observers hear one change for the whole batch, and none when nothing was added.
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        FaLog.info(TAG, "bulkInsert values.size = " + values.length + ",count = " + result);
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[]
            selectionArgs) {
        Optional<String> updateTable = getTableName(uri);
        if (!updateTable.isPresent() || TextUtils.isEmpty(updateTable.get())) {
            FaLog.info(TAG, "TorriFenProvider update uri not matcher");
            // An unmatched URI returns -1, which callers can tell apart from a valid update that
            // touched 0 rows.
            return -1;
        }
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A SQLiteException leaves count at 0, so the caller sees the same result as an update
            // that matched no rows, and no notification is sent.
            count = db.update(updateTable.get(), values, selection, selectionArgs);
        } catch (SQLiteException e) {
            FaLog.error(TAG, "TorriFenProvider update SQLiteException");
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        FaLog.info(TAG, "TorriFenProvider update count " + count);
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Optional<String> deleteTable = getTableName(uri);
        if (!deleteTable.isPresent() || TextUtils.isEmpty(deleteTable.get())) {
            FaLog.error(TAG, "TorriFenProvider delete uri not matcher");
            // As in update, -1 marks an unmatched URI, while 0 means a valid delete removed
            // nothing or hit a SQLiteException.
            return -1;
        }
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            count = db.delete(deleteTable.get(), selection, selectionArgs);
        } catch (SQLiteException e) {
            FaLog.error(TAG, "TorriFenProvider delete SQLiteException");
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        FaLog.info(TAG, "TorriFenProvider delete count " + count);
        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        FaLog.info(TAG, "call");
        Bundle resultBundle = new Bundle();
        // Every branch reads extras, so a missing bundle or an empty method name returns the empty
        // bundle at once.
        if (TextUtils.isEmpty(method) || extras == null) {
            FaLog.error(TAG, "input parameter is empty");
            return resultBundle;
        }
        switch (method) {
            case QUERY_ALL_FORM_DETAILS:
                // The boolean result is discarded; only the JSON string placed in resultBundle
                // reaches the caller.
                queryAllFormDetails(method, extras, resultBundle);
                break;
            case INSERT_TO_KV_TABLE_OOBE:
                String oobeStatusAndVersion = extras.getString("oobeStatusAndVersion");
                // Requires a non-empty value containing an underscore; for example "1_3" is
                // stored, while "13" is rejected before anything is written.
                if (TextUtils.isEmpty(oobeStatusAndVersion) || !oobeStatusAndVersion.contains("_")) {
                    FaLog.error(TAG, "provider call: oobeStatusAndVersion obtained is invalid, terminate");
                    break;
                }
                boolean isStoreOrUpdateOobeSuccess = TorriFenKvUtil.storeOrUpdateValue(getContext(),
                        "oobeStatusAndVersion", oobeStatusAndVersion);
                if (isStoreOrUpdateOobeSuccess) {
                    // Success is signalled only by this key; a failed store leaves the bundle
                    // empty.
                    resultBundle.putString(CALL_PROVIDER_RESULT, SUCCESS);
                }
                FaLog.debug(TAG, "provider call: isStoreOrUpdateOobeSuccess: " + isStoreOrUpdateOobeSuccess);
                break;
            case INSERT_TO_KV_TABLE_BASIC_MODE:
                // Any non-empty string is accepted and stored as given, without checking its
                // content.
                String isBasicMode = extras.getString("isBasicMode");
                if (TextUtils.isEmpty(isBasicMode)) {
                    FaLog.error(TAG, "provider call: oobeStatusAndVersion obtained is invalid, terminate");
                    break;
                }
                boolean isStoreOrUpdateBasicModeSuccess = TorriFenKvUtil.storeOrUpdateValue(getContext(),
                        "isBasicMode", isBasicMode);
                FaLog.debug(TAG, "provider call: isStoreOrUpdateOobeSuccess: " + isStoreOrUpdateBasicModeSuccess);
                if (isStoreOrUpdateBasicModeSuccess) {
                    resultBundle.putString(CALL_PROVIDER_RESULT, SUCCESS);
                }
                break;
            case UPDATE_ALL_XIAO_YI_FORM_VIEW:
                // getLong returns 0 when the key is absent, so a missing formId is rejected by the
                // same check as a negative one.
                long formId = extras.getLong("formId");
                if (formId <= 0) {
                    FaLog.error(TAG, "provider call: updateAllXiaoYiFormView formId is invalid, terminate");
                    break;
                }
                FaLog.info(TAG, "provider call: updateAllXiaoYiFormView formId = " + formId);
                // Delivered to EventBus subscribers of UpdateXiaoYiFormViewEvent; the result
                // bundle stays empty in this branch.
                EventBus.getDefault().post(new UpdateXiaoYiFormViewEvent(formId));
                break;
            default:
                FaLog.error(TAG, "call illegal method!!!");
                break;
        }
        return resultBundle;
    }

    /**
     * Resolves a URI to its table name. A null URI gives an empty Optional, while a URI that
     * matches no registered path gives an Optional holding an empty string. Callers must therefore
     * check both presence and emptiness, as query, insert, update and delete do.
     */
    public final Optional<String> getTableName(Uri uri) {
        if (uri == null) {
            FaLog.error(TAG, "TorriFenProvider uri is null");
            return Optional.empty();
        }
        int nCode = uriMatcher.match(uri);
        switch (nCode) {
            case QUICK_CENTER_CONTENT_PROVIDER_URL:
                return Optional.of("torriFenFa");
            case FORM_DETAIL_CONTENT_PROVIDER_URL:
                return Optional.of("torriFenFormDetail");
            case WHITE_LIST_CONTENT_PROVIDER_URL:
                return Optional.of("whiteListFa");
            case QUICK_CENTER_KV_TABLE_URL:
                return Optional.of("torriFenKvTable");
            case QUICK_CENTER_FORM_OPERATION_RECORD_URL:
                return Optional.of("formOperationRecord");
            default:
                FaLog.error(TAG, "uri failed to match any table");
                return Optional.of("");
        }
    }

    /**
     * Puts all form details as JSON into the result bundle; returns true when there are none.
     */
    public final boolean queryAllFormDetails(@NonNull String method, @Nullable Bundle extras, Bundle resultBundle) {
        // Timing record for this call, handed to KvStoreRunnable on the thread pool; its result
        // field is always "0" whatever was read.
        ReportEventData.BundleApiCallInfo apiCallInfo = new ReportEventData.BundleApiCallInfo();
        apiCallInfo.startTime = System.currentTimeMillis();
        apiCallInfo.serviceAPI = method;
        TorriFenFormDetailPresenter presenter = TorriFenFormDetailPresenter.getInstance();
        Objects.requireNonNull(presenter);
        List<TorriFenFormDetail> dataList = new ArrayList<>();
        // Uses the context stored in onCreate; if that is absent the list stays empty, and the
        // method still queues a record before returning true.
        Context context = EnvironmentUtil.getProviderContext();
        if (context == null) {
            FaLog.error("TorriFenFormDetailTable", "queryAll context is null");
        } else {
            Cursor cursor = null;
            try {
                // Goes through the content resolver back into this provider's query, so rows come
                // from the torriFenFormDetail table with no filter or ordering.
                cursor = context.getContentResolver().query(TorriFenProvider.formDetailUri,
                        null, null, null, null);
                if (cursor == null) {
                    FaLog.error("TorriFenFormDetailTable", "queryAll cursor is null");
                } else {
                    while (cursor.moveToNext()) {
                        // Rows that FaTableHelper cannot turn into a TorriFenFormDetail are
                        // skipped, so the list can be shorter than the cursor.
                        Optional<TorriFenFormDetail> formListOptional = FaTableHelper.readTorriFenFormDetail(
                                cursor);
                        if (!formListOptional.isPresent()) {
                            FaLog.info("TorriFenFormDetailTable", "queryAll formListOptional is null");
                            continue;
                        }
                        dataList.add(formListOptional.get());
                    }
                    FaLog.debug("TorriFenFormDetailTable", "queryAll dataList size = " + dataList.size());
                }
            } catch (SQLiteException e) {
                FaLog.error("TorriFenFormDetailTable", "queryAll SQLiteException");
                FaLog.debug("TorriFenFormDetailTable", "queryAll dataList size = " + dataList.size());
            } finally {
                // Runs on both normal exit and SQLiteException, so the cursor is closed whatever
                // happens in the loop.
                FaTableHelper.closeCursorSafely(cursor);
            }
        }
        apiCallInfo.endTime = System.currentTimeMillis();
        apiCallInfo.result = String.valueOf(0);
        // This record is queued before the empty check, so every call is recorded at least once.
        PriorityThreadPoolUtil.executor(new KvStoreRunnable(this, apiCallInfo));
        if (CollectionUtil.isEmpty(dataList)) {
            return true;
        }
        // Reached only when rows were read; the caller's package name from extras is attached to
        // the record queued below.
        String callPkgName = extras.getString(CALL_PKG_NAME);
        apiCallInfo.bundleName = callPkgName;
        FaLog.info(TAG, "callPkgName : " + callPkgName);
        // The whole list is serialized into one JSON string under formDetailList; two rows, for
        // example, produce a JSON array of two objects.
        resultBundle.putString("formDetailList", new Gson().toJson(dataList));
        apiCallInfo.endTime = System.currentTimeMillis();
        apiCallInfo.result = String.valueOf(0);
        // A second record carrying the package name and a fresh end time is queued, so a non-empty
        // result yields two records for one call.
        PriorityThreadPoolUtil.executor(new KvStoreRunnable(this, apiCallInfo));
        return false;
    }
}
