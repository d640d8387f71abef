/*
 * Exposes one SQLite database through a content provider, mapping each of nine content URIs to the
 * table of the same name and running query, insert, bulkInsert, update and delete against it, then
 * notifying observers of that URI after any change. The nested helper opens the database file,
 * labels it, creates every table on a fresh install, and moves older schema versions forward one
 * step at a time. A separate call() entry point, limited to a fixed list of caller packages,
 * reports whether a form may still be subscribed, records a new form subscription and posts an
 * event, or places a form on the home screen and reports the outcome on a background pool. Every
 * data method resolves its table through getTableName, which relies on URI_MATCHER being filled in
 * the static block before any request arrives.
 */
package com.huawei.abilitygallery.support.strategy.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;
import ability.form.common.DataConvertUtil;
import app.presenter.FormSubscribeDetailTable;
import app.presenter.LauncherFormPresenter;
import app.presenter.FaSubscribeTable;
import app.torrifen.task.ReportFormTask;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.expose.entities.event.FaCardOperationEvent;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FileLabelUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.io.File;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Ability center provider
 *
 */
public class AbilityCenterProvider extends ContentProvider {
    /**
     * Each URI's last path segment is registered in URI_MATCHER and is also the table name that
     * getTableName returns for it.
     */
    public static final Uri FA_SUBSCRIBE_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/faSubscribe");
    public static final Uri FA_RECOMMEND_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/faRecommend");
    public static final Uri FORM_SUBSCRIBE_DETAIL_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/formSubscribeDetail");
    public static final Uri BLACKLIST_FA_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/blacklistFa");
    public static final Uri FA_KV_DATA_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/faKvData");
    public static final Uri APP_SERVICE_DETAIL_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/appServiceDetail");
    public static final Uri FA_PAGE_VERSION_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/faPageVersion");
    public static final Uri CLOUD_CACHE_TABLE_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/cloudCacheTable");
    public static final Uri VERTICAL_SECONDARY_PAGE_CLOUD_CACHE_URI =
        Uri.parse("content://com.huawei.abilitygallery.database/VerticalSecondaryPageCloudCacheTable");
    /**
     * call() passes only callers whose package equals one of these strings exactly, and only the
     * second entry may use add_to_home.
     */
    public static final String[] ALLOWED_CALLER_PACKAGES = new String[]{
        "com.huawei.ohos.search", "com.huawei.ohos.melnenix"};

    /**
     * Assigned in onCreate, and every data method reads it, so no request can be served before
     * onCreate has run.
     */
    public DatabaseHelper dbHelper;
    /**
     * Maps a URI path to a code from 1 to 9. Any other path, including one with an extra id
     * segment, yields NO_MATCH.
     */
    public static final UriMatcher URI_MATCHER;

    static {
        // Using NO_MATCH as the root code sends unknown URIs to the default branch in
        // getTableName.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // Codes 1 to 9 must agree with the cases in getTableName, so a new table needs an entry in
        // both places.
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "faSubscribe", 1);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "faRecommend", 2);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "formSubscribeDetail", 3);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "blacklistFa", 4);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "faKvData", 5);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "appServiceDetail", 6);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "faPageVersion", 7);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "cloudCacheTable", 8);
        URI_MATCHER.addURI("com.huawei.abilitygallery.database", "VerticalSecondaryPageCloudCacheTable", 9);
    }

    @Override
    public boolean onCreate() {
        // The provider context is stored before the helper is built, because the helper's
        // constructor opens the database right away.
        EnvironmentUtil.setProviderContext(getContext());
        // Building the helper opens, creates or upgrades the database and checks its file label,
        // so all of that work happens when the provider starts.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // getTableName returns an empty string rather than an empty Optional for unmatched URIs,
        // so both checks below are needed.
        Optional<String> tableName = getTableName(uri);
        if (!tableName.isPresent() || TextUtils.isEmpty(tableName.get())) {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider query uri not matcher");
            // An unknown URI returns null instead of throwing, and the caller gets no cursor.
            return null;
        }

        Cursor cursor = null;
        FaLog.info("AbilityCenterProvider", "AbilityCenterProvider query tableName " + tableName.get());
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            // The table name always comes from the matcher's fixed list. Projection, selection,
            // arguments and sort order are passed through exactly as the caller gave them.
            sqLiteQueryBuilder.setTables(tableName.get());
            // Grouping and having are always null, so callers cannot aggregate through this
            // provider.
            cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            // A failed query also yields null, so callers see the same result as for an unknown
            // URI and only the log tells the two apart.
            cursor = null;
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider query SQLiteException");
        }

        if (cursor != null) {
            // Registering the request URI lets the cursor observe the notifyChange calls that the
            // write methods make on that same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider cursor is null");
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Optional<String> tableName = getTableName(uri);
        if (!tableName.isPresent() || TextUtils.isEmpty(tableName.get())) {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider query uri not matcher");
            return null;
        }

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // on a duplicate primary key, instead of throwing.
        long insertCount = dbHelper.getWritableDatabase().insert(tableName.get(), null, values);
        if (insertCount >= 0) {
            // For example, a new row with id 7 on the faSubscribe URI returns that URI with /7
            // appended.
            Uri result = ContentUris.withAppendedId(uri, insertCount);
            // The notification goes to the table URI, not the row URI, so cursors registered by
            // query see the change.
            getContext().getContentResolver().notifyChange(uri, null);
            return result;
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Optional<String> tableName = getTableName(uri);
        if (!tableName.isPresent() || TextUtils.isEmpty(tableName.get())) {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider query uri not matcher");
            // -1 separates an unknown URI from a valid delete that matched no rows, which returns
            // 0.
            return -1;
        }

        // If the delete throws, count stays 0, so a failed delete looks like one that matched
        // nothing.
        int count = 0;
        try {
            count = dbHelper.getWritableDatabase().delete(tableName.get(), selection, selectionArgs);
        } catch (SQLiteException e) {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider delete SQLiteException");
        }
        // Observers are told only when rows were actually removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        FaLog.info("AbilityCenterProvider", "AbilityCenterProvider delete count " + count);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        Optional<String> tableName = getTableName(uri);
        if (!tableName.isPresent() || TextUtils.isEmpty(tableName.get())) {
            FaLog.info("AbilityCenterProvider", "AbilityCenterProvider update uri not matcher");
            // As in delete, -1 marks an unmatched URI and 0 means no rows changed.
            return -1;
        }

        // Stays 0 when update throws, and in that case no notification is sent.
        int count = 0;
        try {
            count = dbHelper.getWritableDatabase().update(tableName.get(), values, selection, selectionArgs);
        } catch (SQLiteException e) {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider update SQLiteException");
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        FaLog.info("AbilityCenterProvider", "AbilityCenterProvider update count " + count);
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The whole batch runs in one transaction, so its rows are committed together or not at
        // all.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = 0;
        database.beginTransaction();
        try {
            for (ContentValues value : values) {
                // The table is resolved inside the loop, but the URI is fixed, so every pass gets
                // the same name.
                Optional<String> bulkInsertUri = getTableName(uri);
                String tableName = bulkInsertUri.orElse(null);
                // With an unmatched URI every value is skipped and count stays 0, but the empty
                // transaction is still marked successful.
                if (TextUtils.isEmpty(tableName)) {
                    FaLog.info("AbilityCenterProvider", "bulkInsert bulkInsertUri is null");
                } else {
                    // Each row counts once when its returned row id is above zero. A row that
                    // fails with -1 is not counted and does not stop the batch.
                    count += database.insert(tableName, null, value) > 0 ? 1 : 0;
                }
            }
            // Reached only when no exception was thrown. Without this mark, endTransaction in the
            // finally block rolls back every row inserted in this batch.
            database.setTransactionSuccessful();
        } catch (SQLiteException | IllegalStateException e) {
            FaLog.error("AbilityCenterProvider", "bulkInsert SQLiteException or IllegalStateException");
        } finally {
            database.endTransaction();
        }

        // A single notification covers the whole batch rather than one per row.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Logs the number of values given against the number counted as inserted, which differ
        // when rows fail.
        FaLog.info("AbilityCenterProvider", "bulkInsert values.size = " + values.length + ",count = " + count);
        return count;
    }

    @Override
    public Bundle call(@NonNull String method, @Nullable String request, @Nullable Bundle args) {
        // The result starts as false, so every early return below reports failure to the caller.
        Bundle result = new Bundle();
        result.putBoolean("result", false);
        // Identifies the package of the app making this call. It is checked against the allowed
        // list before any method is run.
        String callingPackage = getCallingPackage();

        FaLog.debug("AbilityCenterProvider", "package name: " + callingPackage + " is attempting to access provider.call()");
        boolean inAllowedCallerPackages = false;
        // Exact string comparison, so a null calling package never matches and is rejected.
        for (String pkg : ALLOWED_CALLER_PACKAGES) {
            if (pkg.equals(callingPackage)) {
                inAllowedCallerPackages = true;
                break;
            }
        }

        if (!inAllowedCallerPackages) {
            FaLog.error("AbilityCenterProvider", "The package: " + callingPackage + " does not have the permission for call()");
            return result;
        }

        if (method == null || method.isEmpty()) {
            FaLog.error("AbilityCenterProvider", "Method field is null while invoking call()");
            return result;
        }

        Context context = getContext();
        boolean successful = false;
        // Each case writes its own outcome into the result bundle. An unknown method leaves it
        // false.
        switch (method) {
            // The result is true when the bundle fails checkFormBundle, when this form name and
            // dimension are already subscribed for the Fa, or when total subscribed forms have
            // reached 50. Otherwise it is false.
            case "query_for_service":
                if (FaTableHelper.checkFormBundle(args)) {
                    // Built with false as the service flag, whatever AppType the bundle carries.
                    FaSubscribe faSubscribe = FaTableHelper.buildFaSubscribe(args, false);
                    Optional<FaSubscribe> queryTest = FaSubscribeTable.getInstance().queryByFaInfo(context, faSubscribe);
                    FaSubscribe queryResult = queryTest.orElse(null);
                    // set once the subscribed forms of the Fa already decide the answer
                    boolean isDecided = false;
                    // When no Fa row is found, isDecided stays false, so the answer falls to the
                    // total limit check below.
                    if (queryResult != null) {
                        List<FormSubscribeDetail> detailList =
                            FormSubscribeDetailTable.getInstance().queryAllByFaSubscribe(context, faSubscribe);
                        // A Fa that exists but has no forms is decided as false and skips the
                        // limit check, even if the total count is 50 or more.
                        if (detailList.isEmpty()) {
                            FaLog.debug("ProviderCallHandler", "Queried Fa currently has no subscribed form.");
                            isDecided = true;
                        } else {
                            for (FormSubscribeDetail detail : detailList) {
                                // A form matches only when both its dimension and its name equal
                                // the bundle's. A match on just one keeps the loop searching.
                                if (args.getString("formDimension").equals(detail.getDimension())
                                    && args.getString("formName").equals(detail.getName())) {
                                    FaLog.debug("ProviderCallHandler", "This form is already subscribed for the Fa");
                                    successful = true;
                                    isDecided = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isDecided) {
                        // sumFormSize counts across all subscriptions: a total of 49 gives false,
                        // while 50 or more gives true.
                        if (FaSubscribeTable.getInstance().sumFormSize(context) < 50L) {
                            FaLog.debug("ProviderCallHandler", "query returned nothing, the Fa is not yet subscribed.");
                        } else {
                            FaLog.info("ProviderCallHandler",
                                "count over maximum number of subscriptions 50");
                            successful = true;
                        }
                    }
                } else {
                    // A bundle that fails checkFormBundle is answered with true.
                    successful = true;
                }
                result.putBoolean("result", successful);
                break;
            case "add_to_favorite":
                // insert FA to db
                if (FaTableHelper.checkFormBundle(args)) {
                    // Installation is checked by package, module and ability name from the bundle,
                    // and the service flag below depends on it.
                    boolean isInstalledFa = FaTableHelper.isAbilityInstalled(context, args.getString("PackageName"),
                        args.getString("ModuleName"), args.getString("AbilityName"));
                    // True only for an OHOS_SERVICE app that is not installed. An installed
                    // OHOS_SERVICE app gives false.
                    boolean isServiceType = "OHOS_SERVICE".equals(args.getString("AppType")) && !isInstalledFa;

                    FaSubscribe faSubscribe = FaTableHelper.buildFaSubscribe(args, isServiceType);
                    // Every Fa added through this path is stored with supportCloud set to 1.
                    faSubscribe.setSupportCloud(1);

                    // A service type card without a snapshot is skipped.
                    if (isServiceType && faSubscribe.getSnapshotUrl() == null) {
                        FaLog.error("ProviderCallHandler",
                            "App has type OHOS_SERVICE and is not yet installed, BUT no valid snapshot is available");
                    } else if (FormSubscribeDetailTable.getInstance().getCount(context, faSubscribe) >= 16L) {
                        // single fa should be limited to 16 subscribed forms.
                        FaLog.error("ProviderCallHandler", "form has been subscribed the maximum number of times");
                    } else {
                        // The Fa row is updated if it exists and inserted otherwise, so it is in
                        // place before its form detail is written.
                        Optional<FaSubscribe> queryTest =
                            FaSubscribeTable.getInstance().queryByFaInfo(context, faSubscribe);
                        FaSubscribe queryResultFaSubscribe = queryTest.orElse(null);
                        if (queryResultFaSubscribe == null) {
                            FaLog.info("ProviderCallHandler", "queryResultFaSubscribe is null");
                            FaSubscribeTable.getInstance().insertSubscribe(context, faSubscribe);
                        } else {
                            FaSubscribeTable.getInstance().updateSubscribe(context, faSubscribe);
                        }
                        FormSubscribeDetail formSubscribeDetail = FaTableHelper.buildFormSubscribeDetail(args);
                        // The subscription time is stored as epoch milliseconds in text form.
                        formSubscribeDetail.setSubTime(String.valueOf(System.currentTimeMillis()));
                        boolean subscribeResult =
                            FormSubscribeDetailTable.getInstance().subscribeForm(context, formSubscribeDetail);
                        // Success depends only on subscribeForm. A failed conversion below skips
                        // the event but still reports true.
                        if (subscribeResult) {
                            Optional<FaDetails> detailsOptional =
                                DataConvertUtil.formInfoToFaDetails(faSubscribe, formSubscribeDetail);
                            if (detailsOptional.isPresent()) {
                                FaLog.info("ProviderCallHandler", "Fa subscribe event was sent");
                                FaCardOperationEvent faCardOperationEvent =
                                    new FaCardOperationEvent(5, detailsOptional.get());
                                // Posts the converted details on the default EventBus so
                                // subscribers in this process can react to the new form.
                                EventBus.getDefault().post(faCardOperationEvent);
                            }
                            successful = true;
                        } else {
                            FaLog.info("ProviderCallHandler", "Unable to subscribe form");
                        }
                    }
                }
                // Covers every branch above. An invalid bundle, a missing snapshot or a full Fa
                // all leave it false.
                result.putBoolean("result", successful);
                break;
            case "add_to_home":
                // Narrower than the allowed list checked earlier. The break leaves the result
                // false for any other caller.
                if (!"com.huawei.ohos.melnenix".equals(callingPackage)) {
                    FaLog.error("AbilityCenterProvider", "Invoking this method is not allowed.");
                    break;
                }
                if (FaTableHelper.checkFormBundle(args)) {
                    boolean isInstallFa = FaTableHelper.isAbilityInstalled(context, args.getString("PackageName"),
                        args.getString("ModuleName"), args.getString("AbilityName"));
                    boolean isServiceTypeCard = "OHOS_SERVICE".equals(args.getString("AppType")) &&
                        !isInstallFa;
                    FaSubscribe faSubscribe =
                        FaTableHelper.buildFaSubscribe(args, isServiceTypeCard);
                    FormSubscribeDetail formSubscribeDetail =
                        FaTableHelper.buildFormSubscribeDetail(args);
                    // Builds the same Fa and form records as add_to_favorite but writes neither to
                    // the database.
                    FaDetails faDetails =
                        DataConvertUtil.formInfoToFaDetails(faSubscribe, formSubscribeDetail).orElse(null);
                    if (faDetails == null) {
                        FaLog.error("AbilityCenterProvider", "faDetails is null");
                        // Leaves the result false when the records cannot be converted into
                        // FaDetails.
                        break;
                    }
                    // Every form sent to the presenter from this path is marked with the data
                    // source "cloud".
                    faDetails.setDataSource("cloud");
                    int resultCode =
                        LauncherFormPresenter.getInstance().addToHome(context, faDetails);
                    // Only result code 0 counts as success. Any other code leaves the result false
                    // but is still reported below.
                    if (resultCode == 0) {
                        successful = true;
                    }
                    // An empty content id is reported as "NA".
                    String requestId = TextUtils.isEmpty(faDetails.getContentId())
                        ? "NA" : faDetails.getContentId();
                    // The report is queued for every attempt, successful or not, and call()
                    // returns without waiting for it.
                    PriorityThreadPoolUtil.executor(new ReportFormTask(faDetails, resultCode, requestId));
                }
                result.putBoolean("result", successful);
                break;
            default:
                // Unrecognised methods fall here and return the default false result.
                FaLog.error("AbilityCenterProvider", "unknown method");
                break;
        }
        return result;
    }

    /**
     * Returns an empty Optional only for a null URI. An unmatched URI yields an Optional holding
     * an empty string, which every caller treats the same way.
     */
    public final Optional<String> getTableName(Uri uri) {
        String tableName;
        if (uri == null) {
            FaLog.error("AbilityCenterProvider", "AbilityCenterProvider uri is null");
            return Optional.empty();
        }
        // Each code maps back to the table named by the path registered for it in the static
        // block.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                tableName = "faSubscribe";
                break;
            case 2:
                tableName = "faRecommend";
                break;
            case 3:
                tableName = "formSubscribeDetail";
                break;
            case 4:
                tableName = "blacklistFa";
                break;
            case 5:
                tableName = "faKvData";
                break;
            case 6:
                tableName = "appServiceDetail";
                break;
            case 7:
                tableName = "faPageVersion";
                break;
            case 8:
                tableName = "cloudCacheTable";
                break;
            case 9:
                tableName = "VerticalSecondaryPageCloudCacheTable";
                break;
            default:
                FaLog.error("AbilityCenterProvider", "uri failed to match any table");
                // The empty string, not an empty Optional, is what callers must check for.
                tableName = "";
                break;
        }
        return Optional.of(tableName);
    }

    /**
     * Database helper
     *
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * DatabaseHelper
         *
         * @param context context
         */
        public DatabaseHelper(Context context) {
            // Database version 10 must match both the last upgrade step and case 10 in onUpgrade.
            super(context, "abilitycenter.db", null, 10);
            FaLog.info("AbilityCenterProvider",
                "AbilityCenterSqliteOpenHelper database current db version : 10");
            // label the database file as S2 right after it is opened
            FaLog.info("AbilityCenterProvider", "AbilityCenterProvider createDatabaseLabel");
            // getWritableDatabase opens the database here, running onCreate or onUpgrade first, so
            // constructing the helper does disk work and throws SQLiteException if the database
            // cannot be opened.
            File file = new File(getWritableDatabase().getPath());
            // The label is applied only when the file does not already carry the S2 level.
            if (!FileLabelUtil.isLabelSecureLevel(file, "S2")) {
                FaLog.info("AbilityCenterProvider", "AbilityCenterProvider not s2 label");
                FileLabelUtil.setS2Label(file);
            }
        }

        /**
         * A fresh install creates all nine tables in their version 10 form, so onUpgrade never
         * runs for it.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            FaLog.info("AbilityCenterProvider", "AbilityCenterSqliteOpenHelper create table");
            // Rows are keyed by ability, module, package and user. userId defaults to 'default'
            // when not given.
            database.execSQL(" CREATE TABLE IF NOT EXISTS faSubscribe ( ablityId TEXT, packageName TEXT NOT NULL, moduleName TEXT NOT NULL, serviceName TEXT, userId TEXT DEFAULT 'default', originalPackageName TEXT, abilityName TEXT NOT NULL, brief TEXT, description TEXT, logoUrl TEXT, permissions TEXT, appName TEXT, supportDevices TEXT, versionCode TEXT, versionName TEXT, isPrivate TEXT, supportCloud INTEGER DEFAULT 0, faLabel TEXT, visible TEXT, snapshotUrl TEXT, PRIMARY KEY (abilityName ,moduleName ,packageName ,userId));");
            // The key adds form name and dimension, so one Fa can hold several forms, and
            // query_for_service matches on that same pair.
            database.execSQL(" CREATE TABLE IF NOT EXISTS formSubscribeDetail ( packageName TEXT NOT NULL, moduleName TEXT NOT NULL, abilityName TEXT NOT NULL, userId TEXT NOT NULL DEFAULT 'default', name TEXT NOT NULL, dimension TEXT NOT NULL, localFormId INTEGER, subTime TEXT, sortedFlag INTEGER DEFAULT 0, pin TEXT, pinTime TEXT, deepLink TEXT, fixed TEXT, op_ts TEXT, PRIMARY KEY (abilityName ,moduleName ,packageName ,userId ,name ,dimension));");
            // position is unique with REPLACE on conflict, so inserting a row at an existing
            // position replaces the old row instead of failing.
            database.execSQL(" CREATE TABLE IF NOT EXISTS faRecommend ( position TEXT UNIQUE ON CONFLICT REPLACE, userId TEXT, packageName TEXT, moduleName TEXT, abilityName TEXT, faLabel TEXT, faBrief TEXT, faDescription TEXT, faIcon TEXT, appName TEXT, supportDevices TEXT, versionCode TEXT, versionName TEXT, snapshotFormDimension TEXT, formName TEXT, formId INTEGER, formDimension INTEGER, snapshotFormName TEXT, snapshotFormDescription TEXT, snapshotUrl TEXT, privacyUrl TEXT, privacyName TEXT, isSystemApp INTEGER, isInstallFree INTEGER, cornerMark TEXT, dataSource TEXT, requestId TEXT, privacyFlag INTEGER, extension TEXT ) ");
            database.execSQL(" CREATE TABLE IF NOT EXISTS blacklistFa ( packageName TEXT NOT NULL, moduleName TEXT, abilityName TEXT, PRIMARY KEY (packageName ,moduleName ,abilityName));");
            // Key is the primary key, so inserting an existing key through insert() fails with -1
            // rather than overwriting.
            database.execSQL(" CREATE TABLE IF NOT EXISTS faKvData ( Key TEXT NOT NULL, Value TEXT NOT NULL, PRIMARY KEY (Key));");
            // Keyed only by package and module, so abilityName is not part of a row's identity.
            database.execSQL(" CREATE TABLE IF NOT EXISTS appServiceDetail ( packageName TEXT NOT NULL, moduleName TEXT NOT NULL, abilityName TEXT NOT NULL, userId TEXT DEFAULT 'default', ruleType TEXT, appName TEXT, appIconUrl TEXT, serviceType TEXT, deepLink TEXT, appVersionCode TEXT, relatedPackageName TEXT, relatedPackageVersionCode TEXT, newFlagTime TEXT, sortOrder INTEGER, PRIMARY KEY (packageName ,moduleName));");
            database.execSQL(" CREATE TABLE IF NOT EXISTS faPageVersion ( pageType TEXT NOT NULL, pageId TEXT, pageVersion TEXT, PRIMARY KEY (pageType));");
            database.execSQL(" CREATE TABLE IF NOT EXISTS cloudCacheTable ( CacheKey TEXT, CacheValue TEXT, PRIMARY KEY (CacheKey));");
            // This table has no primary key, so repeated inserts of the same values all persist.
            database.execSQL(" CREATE TABLE IF NOT EXISTS VerticalSecondaryPageCloudCacheTable ( QueryType TEXT, PageId TEXT, PageType TEXT, VerticalSecondaryPageCacheValue TEXT);");
        }

        /**
         * Only older versions reach here. Fresh databases are built whole by onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            FaLog.info("AbilityCenterProvider",
                "onDowngrade: oldVersion: " + oldVersion + " newVersion: " + newVersion);
            // each step falls through to the later ones up to the current version
            switch (oldVersion) {
                // For example, oldVersion 6 runs the steps to versions seven, eight, nine and ten
                // in that order.
                case 1:
                    updateTableToVersionTwo(database);
                case 2:
                    updateTableToVersionThree(database);
                case 3:
                    updateUpgradeToVersionFour(database);
                case 4:
                    updateTableToVersionFive(database);
                case 5:
                    updateTableToVersionSix(database);
                case 6:
                    updateUpgradeToVersionSeven(database);
                case 7:
                    updateUpgradeToVersionEight(database);
                case 8:
                    updateUpgradeToVersionNine(database);
                case 9:
                    updateUpgradeToVersionTen(database);
                    break;
                // Already current, so nothing runs.
                case 10:
                    FaLog.info("AbilityCenterProvider", "last version ,so no need to upgrade");
                    break;
                // Versions outside 1 to 10 leave the schema untouched.
                default:
                    FaLog.info("AbilityCenterProvider", "no need to upgrade");
                    break;
            }
        }

        private void updateTableToVersionTwo(SQLiteDatabase database) {
            // Added columns go at the end of the table, matching the order in which onCreate
            // declares faLabel, visible and snapshotUrl.
            database.execSQL("ALTER TABLE faSubscribe ADD COLUMN faLabel  TEXT");
        }

        private void updateTableToVersionThree(SQLiteDatabase database) {
            database.execSQL("ALTER TABLE faSubscribe ADD COLUMN visible  TEXT");
        }

        private void updateUpgradeToVersionFour(SQLiteDatabase database) {
            FaLog.info("AbilityCenterProvider", "updateUpgradeToVersionFour");
            // These statements match the onCreate definitions, so upgraded and freshly created
            // databases end up with the same schema.
            database.execSQL(" CREATE TABLE IF NOT EXISTS blacklistFa ( packageName TEXT NOT NULL, moduleName TEXT, abilityName TEXT, PRIMARY KEY (packageName ,moduleName ,abilityName));");
            database.execSQL(" CREATE TABLE IF NOT EXISTS faKvData ( Key TEXT NOT NULL, Value TEXT NOT NULL, PRIMARY KEY (Key));");
        }

        private void updateTableToVersionFive(SQLiteDatabase database) {
            database.execSQL("ALTER TABLE faSubscribe ADD COLUMN snapshotUrl  TEXT");
        }

        private void updateTableToVersionSix(SQLiteDatabase database) {
            // Adds deepLink to existing formSubscribeDetail tables. A fresh schema already
            // declares it.
            database.execSQL("ALTER TABLE formSubscribeDetail ADD COLUMN deepLink  TEXT");
        }

        private void updateUpgradeToVersionSeven(SQLiteDatabase database) {
            FaLog.info("AbilityCenterProvider", "updateUpgradeToVersionSeven");
            // Creates both tables that version seven adds, matching onCreate. IF NOT EXISTS skips
            // any that already exist.
            database.execSQL(" CREATE TABLE IF NOT EXISTS faPageVersion ( pageType TEXT NOT NULL, pageId TEXT, pageVersion TEXT, PRIMARY KEY (pageType));");
            database.execSQL(" CREATE TABLE IF NOT EXISTS appServiceDetail ( packageName TEXT NOT NULL, moduleName TEXT NOT NULL, abilityName TEXT NOT NULL, userId TEXT DEFAULT 'default', ruleType TEXT, appName TEXT, appIconUrl TEXT, serviceType TEXT, deepLink TEXT, appVersionCode TEXT, relatedPackageName TEXT, relatedPackageVersionCode TEXT, newFlagTime TEXT, sortOrder INTEGER, PRIMARY KEY (packageName ,moduleName));");
        }

        private void updateUpgradeToVersionEight(SQLiteDatabase database) {
            FaLog.info("AbilityCenterProvider", "updateUpgradeToVersionEight");
            // Matches the cloudCacheTable definition in onCreate.
            database.execSQL(" CREATE TABLE IF NOT EXISTS cloudCacheTable ( CacheKey TEXT, CacheValue TEXT, PRIMARY KEY (CacheKey));");
        }

        private void updateUpgradeToVersionNine(SQLiteDatabase database) {
            FaLog.info("AbilityCenterProvider", "updateUpgradeToVersionNine");
            // fixed is added before op_ts, the same order as the last two columns declared in
            // onCreate.
            database.execSQL("ALTER TABLE formSubscribeDetail ADD COLUMN fixed  TEXT");
            database.execSQL(" ALTER TABLE formSubscribeDetail ADD COLUMN op_ts  TEXT");
        }

        private void updateUpgradeToVersionTen(SQLiteDatabase database) {
            FaLog.info("AbilityCenterProvider", "updateUpgradeToVersionTen");
            // The final step. Its target version must equal the version passed to the constructor.
            database.execSQL(" CREATE TABLE IF NOT EXISTS VerticalSecondaryPageCloudCacheTable ( QueryType TEXT, PageId TEXT, PageType TEXT, VerticalSecondaryPageCacheValue TEXT);");
        }
    }
}
