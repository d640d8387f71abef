/*
 * Opens the local torrifen.db database and defines its schema, which has four fixed tables plus a
 * form operation record table whose SQL comes from FaTableHelper. The constructor opens the
 * writable database at once, so onCreate or onUpgrade runs inside the constructor before the
 * file's security label is checked. onCreate builds the newest layout directly. onUpgrade replays,
 * in order, only the steps a database created at an older version lacks, so both paths end with
 * the same tables and columns.
 */
package app.torrifen.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FileLabelUtil;

import java.io.File;

/**
 * Quick center sqlite helper class
 */
public class TorriFenSqliteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "TorriFenSqliteOpenHelper";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored old version, so
     * every new schema change needs a matching case there.
     */
    private static final int VERSION = 3;
    private static final String QUICK_CENTER_FA = "torriFenFa";
    private static final String QUICK_CENTER_FORM_DETAIL = "torriFenFormDetail";
    private static final String WHITE_LIST_FA = "whiteListFa";
    private static final String QUICK_CENTER_KV_TABLE = "torriFenKvTable";
    private static final String DATABASE_NAME = "torrifen.db";

    /**
     * Create TorriFenSqliteOpenHelper
     *
     * @param context context
     */
    public TorriFenSqliteOpenHelper(@Nullable Context context) {
        // No cursor factory is passed, so query results use the platform's default cursors.
        super(context, DATABASE_NAME, null, VERSION);
        FaLog.info(TAG, "TorriFenSqliteOpenHelper database current db version : " + VERSION);
        FaLog.info(TAG, "TorriFenSqliteOpenHelper createDatabaseLabel");
        // getWritableDatabase creates or upgrades the database file if needed. It must run before
        // the label check so that the file exists and its path can be read.
        File dbFile = new File(getWritableDatabase().getPath());
        // The file gets the "S2" label only when it does not already have it, so opening the
        // database again does not relabel it.
        if (!FileLabelUtil.isLabelSecureLevel(dbFile, "S2")) {
            FaLog.info(TAG, "TorriFenSqliteOpenHelper not s2 label");
            FileLabelUtil.setS2Label(dbFile);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FaLog.info(TAG, "TorriFenSqliteOpenHelper create table");
        StringBuilder createTorriFenFaBuilder = new StringBuilder();
        // The fa table is keyed on abilityName, moduleName, packageName and userId. A row with the
        // same four values replaces nothing on its own; an insert with that key fails unless the
        // caller uses a conflict strategy. userId defaults to 'default', so rows written without a
        // user still fit the key.
        String createTorriFenFaSql = createTorriFenFaBuilder.append(" CREATE TABLE IF NOT EXISTS ")
                .append(QUICK_CENTER_FA)
                .append(" ( ")
                .append("abilityId")
                .append(" TEXT, ")
                .append("packageName")
                .append(" TEXT NOT NULL, ")
                .append("moduleName")
                .append(" TEXT NOT NULL, ")
                .append("abilityName")
                .append(" TEXT NOT NULL, ")
                .append("faLabel")
                .append(" TEXT, ")
                .append("appName")
                .append(" TEXT, ")
                .append("userId")
                .append(" TEXT DEFAULT 'default', ")
                .append("privacyLevel")
                .append(" INTEGER DEFAULT 0, ")
                .append("brief")
                .append(" TEXT, ")
                .append("description")
                .append(" TEXT, ")
                .append("preset")
                .append(" TEXT, ")
                .append("logoUrl")
                .append(" TEXT, ")
                .append("logoColor")
                .append(" INTEGER, ")
                .append("permissions")
                .append(" TEXT, ")
                .append("supportDevices")
                .append(" TEXT, ")
                .append("deviceType")
                .append(" TEXT, ")
                .append("versionCode")
                .append(" TEXT, ")
                .append("versionName")
                .append(" TEXT, ")
                .append("isPrivate")
                .append(" TEXT, ")
                .append("supportCloud")
                .append(" INTEGER DEFAULT 0, ")
                .append("snapshotUrl")
                .append(" TEXT, ")
                .append("snapshotColor")
                .append(" INTEGER, ")
                .append("snapshotFormName")
                .append(" TEXT, ")
                .append("snapshotFormDescription")
                .append(" TEXT, ")
                .append("snapshotFormDimension")
                .append(" TEXT, ")
                .append("PRIMARY KEY (")
                .append("abilityName")
                .append(" ,")
                .append("moduleName")
                .append(" ,")
                .append("packageName")
                .append(" ,")
                .append("userId")
                .append(")")
                .append(");").toString();

        StringBuilder createTorriFenFormDetailBuilder = new StringBuilder();
        // Form detail rows are keyed on seven columns, formId and formDimension among them. One
        // ability can therefore hold several forms that differ only in id or dimension. formId is
        // the only key column without NOT NULL.
        String createTorriFenFormDetailSql = createTorriFenFormDetailBuilder
                .append(" CREATE TABLE IF NOT EXISTS ")
                .append(QUICK_CENTER_FORM_DETAIL)
                .append(" ( ")
                .append("packageName")
                .append(" TEXT NOT NULL, ")
                .append("moduleName")
                .append(" TEXT NOT NULL, ")
                .append("abilityName")
                .append(" TEXT NOT NULL, ")
                .append("formId")
                .append(" INTEGER, ")
                .append("userId")
                .append(" TEXT NOT NULL DEFAULT 'default', ")
                .append("formName")
                .append(" TEXT NOT NULL, ")
                .append("formDimension")
                .append(" TEXT NOT NULL, ")
                .append("pin")
                .append(" TEXT, ")
                .append("pinTime")
                .append(" TEXT, ")
                .append("sortedFlag")
                .append(" INTEGER DEFAULT 0, ")
                .append("subTime")
                .append(" TEXT, ")
                .append("privacySwitch")
                .append(" INTEGER DEFAULT 0, ")
                .append("faPrivacyName")
                .append(" TEXT, ")
                .append("featureTag")
                .append(" TEXT, ")
                .append("PRIMARY KEY (")
                .append("packageName")
                .append(" ,")
                .append("moduleName")
                .append(" ,")
                .append("abilityName")
                .append(" ,")
                .append("userId")
                .append(" ,")
                .append("formName")
                .append(" ,")
                .append("formId")
                .append(" ,")
                .append("formDimension")
                .append(")")
                .append(");").toString();
        // The SQL is taken from the shared helper, so onCreate and the version 1 upgrade step
        // build exactly the same table.
        String createTorriFenFormOperationRecordSql = FaTableHelper.buildFormOperationRecordTableSql();
        db.execSQL(createTorriFenFaSql);
        db.execSQL(createTorriFenFormDetailSql);
        // Only packageName is required in the whitelist table. The later key parts may be empty,
        // and WhiteListFaTable.readKey shortens its key at the first empty one.
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + WHITE_LIST_FA
                + " ( " + "packageName"
                + " TEXT NOT NULL, " + "moduleName"
                + " TEXT, " + "abilityName"
                + " TEXT, " + "formName"
                + " TEXT, " + "formDimension"
                + " TEXT, PRIMARY KEY (" + "packageName"
                + " ," + "moduleName"
                + " ," + "abilityName"
                + " ," + "formName"
                + " ," + "formDimension"
                + ")" + ");");
        // The kv table holds one Value per Key. Both columns are NOT NULL, so an entry with no
        // value cannot be stored.
        db.execSQL(" CREATE TABLE IF NOT EXISTS "
                + QUICK_CENTER_KV_TABLE
                + " ( " + "Key" + " TEXT NOT NULL, " + "Value"
                + " TEXT NOT NULL, " + "PRIMARY KEY ("
                + "Key" + ")" + ");");
        db.execSQL(createTorriFenFormOperationRecordSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FaLog.info(TAG, "onUpgrade: oldVersion: " + oldVersion + " newVersion: " + newVersion);
        // The cases have no break between them on purpose. An old version starts at its own case
        // and falls through every later step until it reaches a return.
        switch (oldVersion) {
            // Version 1 lacks the operation record table. After creating it, control falls into
            // case 2 to add the columns that came with version 3.
            case 1:
                String createTorriFenFormOperationRecordSql = FaTableHelper.buildFormOperationRecordTableSql();
                db.execSQL(createTorriFenFormOperationRecordSql);
            // Brings a version 2 database to version 3 by adding logoColor and snapshotColor to
            // the fa table and faPrivacyName and featureTag to the form detail table. These four
            // columns already appear in the onCreate SQL, so a fresh database never runs these
            // ALTER statements.
            case 2:
                String addTorriFenFaLogoColor = "ALTER TABLE " + QUICK_CENTER_FA
                        + " ADD COLUMN " + "logoColor"
                        + " INTEGER";
                String addTorriFenFaSnapshotColor = "ALTER TABLE " + QUICK_CENTER_FA
                        + " ADD COLUMN " + "snapshotColor"
                        + " INTEGER";
                String addTorriFenFormPrivacyName = "ALTER TABLE " + QUICK_CENTER_FORM_DETAIL
                        + " ADD COLUMN " + "faPrivacyName"
                        + " TEXT";
                String addTorriFenFormTag = "ALTER TABLE " + QUICK_CENTER_FORM_DETAIL
                        + " ADD COLUMN " + "featureTag"
                        + " TEXT";
                db.execSQL(addTorriFenFaLogoColor);
                db.execSQL(addTorriFenFaSnapshotColor);
                db.execSQL(addTorriFenFormPrivacyName);
                db.execSQL(addTorriFenFormTag);
                FaLog.info(TAG, "last version, so no need to upgrade");
                return;
            // A stored version equal to VERSION needs no changes. Any other value, such as 0, goes
            // to the default branch, which only logs.
            case VERSION:
                FaLog.info(TAG, "last version, so no need to upgrade");
                return;
            default:
                FaLog.info(TAG, "no need to upgrade");
        }
    }
}
