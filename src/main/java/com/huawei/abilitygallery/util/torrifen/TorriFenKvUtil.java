/*
 * Keeps the OOBE switch, privacy version and basic-mode state in a key-value table served by
 * TorriFenProvider, read and written through the ContentResolver. getAndStoreOobeAndBasicSwitch
 * fetches a bundle through OobeStatusUtil, waits for its callback, and writes two entries:
 * "oobeStatusAndVersion" as "switch_version" and "isBasicMode". The read helpers query these keys
 * back and parse them. Each write goes through storeOrUpdateValue, which queries first and then
 * inserts or updates. Every public read returns an empty string or false when its key is missing
 * or cannot be read.
 */
package com.huawei.abilitygallery.util.torrifen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.data.FaTableHelper;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.OobeStatusUtil;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TorriFenKvUtil
 *
 */
public class TorriFenKvUtil {
    private static final String TAG = "TorriFenKvUtil";

    /**
     * Initial capacity of the builder in connectSwitchAndVersion only; the joined string itself
     * may be shorter or longer.
     */
    private static final int EXPECTED_BUFFER_DATA = 1024;

    /**
     * Positions in the "switch_version" value after splitting on "_": index 0 holds the switch and
     * index 1 the version.
     */
    private static final int KV_OOBE_INDEX = 0;

    private static final int KV_VERSION_INDEX = 1;

    private static final int KV_OOBE_AND_VERSION_SIZE = 2;

    /**
     * Milliseconds that getAndStoreOobeAndBasicSwitch blocks while waiting for the provider
     * callback.
     */
    private static final long MAX_WAIT_TIME_CALL_PROVIDER = 4000;

    private TorriFenKvUtil() {
    }

    /**
     * create string like on_2.0, off_2.0, etc.
     *
     * @param oobeSwitch oobe switch, on, off, etc.
     * @param version    version
     * @return join string like on_2.0
     */
    public static String connectSwitchAndVersion(String oobeSwitch, String version) {
        // If either part is null or empty the result is "", which storeAndUpdateOobeSwitch treats
        // as failure, so no half-formed entry is written. For example ("on", "2.0") gives
        // "on_2.0".
        if (TextUtils.isEmpty(oobeSwitch) || TextUtils.isEmpty(version)) {
            FaLog.error(TAG, "connectSwitchAndVersion oobeSwitch or version is empty");
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(EXPECTED_BUFFER_DATA);
        stringBuilder.append(oobeSwitch)
                .append("_")
                .append(version);
        return stringBuilder.toString();
    }

    /**
     * getAndStoreOobeAndBasicSwitch
     *
     * @return true or false
     */
    public static boolean getAndStoreOobeAndBasicSwitch() {
        Context context = EnvironmentUtil.getPackageContext();
        // The latch lets the calling thread wait for the callback. The AtomicBoolean carries the
        // callback's result back to this thread.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean isStoreOrUpdateSuccess = new AtomicBoolean(false);
        // The callback counts down on both of its paths, so await returns as soon as the provider
        // answers, whether the bundle is valid or not.
        OobeStatusUtil.isOobeAgreementWithProvider(context, (bundle, resultCode) -> {
            if (!isBundleValid(bundle)) {
                isStoreOrUpdateSuccess.set(false);
                countDownLatch.countDown();
                return;
            }
            // basic mode status is only stored after the oobe switch was stored
            boolean isStoreOrUpdateBothSuccess = storeAndUpdateOobeSwitch(bundle, context)
                    && storeAndUpdateBasicModeStatus(bundle, context);
            isStoreOrUpdateSuccess.set(isStoreOrUpdateBothSuccess);
            countDownLatch.countDown();
        });
        try {
            // await returns false if the callback has not counted down within 4000 ms, and the
            // result is then forced to false. A callback that arrives later can still write the
            // entries.
            boolean isCallProvider = countDownLatch.await(MAX_WAIT_TIME_CALL_PROVIDER, TimeUnit.MILLISECONDS);
            FaLog.info(TAG, "isCallProviderSuccess: " + isCallProvider);
            if (!isCallProvider) {
                isStoreOrUpdateSuccess.set(false);
            }
        } catch (InterruptedException e) {
            FaLog.error(TAG, "InterruptedException");
            // On interruption the result is whatever the callback had set by then, which is false
            // if it had not run.
            countDownLatch.countDown();
        }
        return isStoreOrUpdateSuccess.get();
    }

    /**
     * getBasicModeAgreeStatus
     *
     * @return basic mode status
     */
    public static String getBasicModeAgreeStatus() {
        String result = "";
        Context context = EnvironmentUtil.getPackageContext();
        // Returns the raw stored string, for example "on", or "" when the key is absent or the
        // query fails.
        String basicModeStatus = queryValue(context, "isBasicMode");
        if (!TextUtils.isEmpty(basicModeStatus)) {
            result = basicModeStatus;
        } else {
            FaLog.info(TAG, "isOobeStatusOn oobeStatusAndVersion is invalid");
        }
        return result;
    }

    /**
     * getPrivacyVersionFromKv
     *
     * @return privacy version
     */
    public static String getPrivacyVersionFromKv() {
        String result = "";
        Context context = EnvironmentUtil.getPackageContext();
        String oobeStatusAndVersion = queryValue(context, "oobeStatusAndVersion");
        // The value is expected as "switch_version"; for example "on_2.0" yields "2.0".
        if (!TextUtils.isEmpty(oobeStatusAndVersion) && oobeStatusAndVersion.contains("_")) {
            String[] values = oobeStatusAndVersion.split("_");
            // split breaks on every "_" and drops trailing empty parts. So "on_" gives one part
            // and "on_2_0" gives three, and both are rejected here.
            if (values == null || values.length != KV_OOBE_AND_VERSION_SIZE) {
                FaLog.info(TAG, "getPrivacyVersionFromKv oobeStatusAndVersion length is invalid");
                return result;
            }
            result = values[KV_VERSION_INDEX];
        } else {
            FaLog.info(TAG, "getPrivacyVersionFromKv oobeStatusAndVersion is invalid");
        }
        return result;
    }

    /**
     * isBasicModeAgree
     *
     * @return true or false
     */
    public static boolean isBasicModeAgree() {
        Context context = EnvironmentUtil.getPackageContext();
        String basicModeStatus = queryValue(context, "isBasicMode");
        if (TextUtils.isEmpty(basicModeStatus)) {
            FaLog.info(TAG, "isOobeStatusOn oobeStatusAndVersion is invalid");
            return false;
        }
        // Only the exact string "on" counts; any other stored value gives false.
        return "on".equals(basicModeStatus);
    }

    /**
     * Checks only that all three keys are present. Their values may still be null or empty, and
     * the two store methods reject those cases.
     */
    private static boolean isBundleValid(Bundle bundle) {
        if (bundle == null) {
            FaLog.error(TAG, "bundle obtained by provider is null");
            return false;
        }
        if (!bundle.containsKey("melnenix_oobe_agreed_version")) {
            FaLog.error(TAG, "bundle obtained has no version key, is invalid");
            return false;
        }
        if (!bundle.containsKey("key_melnenix_state")) {
            FaLog.error(TAG, "bundle obtained has no oobe switch key, is invalid");
            return false;
        }
        if (!bundle.containsKey("key_basic_mode_state")) {
            FaLog.error(TAG, "bundle obtained has no basic mode key, is invalid");
            return false;
        }
        return true;
    }

    /**
     * isOobeStatusOn
     *
     * @return true or false
     */
    public static boolean isOobeStatusOn() {
        boolean isValid = false;
        Context context = EnvironmentUtil.getPackageContext();
        String oobeStatusAndVersion = queryValue(context, "oobeStatusAndVersion");
        if (!TextUtils.isEmpty(oobeStatusAndVersion) && oobeStatusAndVersion.contains("_")) {
            String[] values = oobeStatusAndVersion.split("_");
            if (values == null || values.length != KV_OOBE_AND_VERSION_SIZE) {
                FaLog.info(TAG, "isOobeStatusOn oobeStatusAndVersion length is invalid");
                return false;
            }
            String oobeStatus = values[KV_OOBE_INDEX];
            String version = values[KV_VERSION_INDEX];
            // The entry counts as on only when the switch is exactly "on" and
            // CheckUtils.versionCompare("2.0", version) returns 0. A value such as "_2.0" splits
            // into "" and "2.0" and is therefore off.
            boolean isVersionHigh = CheckUtils.versionCompare("2.0", version) == 0;
            isValid = "on".equals(oobeStatus) && isVersionHigh;
        } else {
            FaLog.info(TAG, "isOobeStatusOn oobeStatusAndVersion is invalid");
        }
        return isValid;
    }

    /**
     * queryValue
     *
     * @return queried value, empty if not found
     */
    public static String queryValue(Context context, String key) {
        String value = "";
        // Keys that FaTableHelper rejects are not queried and yield "".
        if (!FaTableHelper.isTorriFenKvKeyValid(context, key)) {
            return value;
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = "Key = ?";
            String[] selectionArgs = {key};
            // The key is bound as a selection argument instead of being placed into the where
            // clause text.
            cursor = contentResolver.query(TorriFenProvider.kvTableUri,
                    null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read; any further rows with the same key are
                // ignored.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("Value");
                value = cursor.getString(index);
            } else {
                FaLog.error("TorriFenKvTable", "queryValue cursor is null");
            }
        } catch (SQLiteException e) {
            FaLog.error("TorriFenKvTable", "queryValue SQLiteException");
        } finally {
            // Runs on success, on an empty result and on SQLiteException, so the cursor is
            // released on every path, including when the query returned null.
            FaTableHelper.closeCursorSilently(cursor);
        }
        return value;
    }

    private static boolean storeAndUpdateBasicModeStatus(Bundle bundle, Context context) {
        // Bundle.getString returns null for a missing or non-string value, which the empty check
        // below turns into failure.
        String basicModeStatus = bundle.getString("key_basic_mode_state");
        if (TextUtils.isEmpty(basicModeStatus)) {
            FaLog.info(TAG, "getAndStoreBasicModeStatus isBasicModeAgree is null or empty");
            return false;
        }
        FaLog.info(TAG, "getAndStoreBasicModeStatus: " + basicModeStatus);
        // Stored under "isBasicMode", the key that isBasicModeAgree and getBasicModeAgreeStatus
        // read back.
        boolean isStoreOrUpdateBasicModeStatus = storeOrUpdateValue(context, "isBasicMode", basicModeStatus);
        LogHelper.logFlag("is store or update basic mode status success: ", isStoreOrUpdateBasicModeStatus, TAG);
        return isStoreOrUpdateBasicModeStatus;
    }

    private static boolean storeAndUpdateOobeSwitch(Bundle bundle, Context context) {
        String oobeSwitch = bundle.getString("key_melnenix_state");
        String privacyVersion = bundle.getString("melnenix_oobe_agreed_version");
        FaLog.info(TAG, "isOobeAgreementWithProvider queried oobeSwitch: "
                + oobeSwitch + ", privacyVersion: " + privacyVersion);
        // Joins switch and version into one value, so both are stored and read together under
        // "oobeStatusAndVersion".
        String oobeSwitchAndVersion = connectSwitchAndVersion(oobeSwitch, privacyVersion);
        if (TextUtils.isEmpty(oobeSwitchAndVersion)) {
            FaLog.info(TAG, "getAndStoreOobeAndBasicSwitch oobeStatusAndVersion is null or empty");
            return false;
        }
        boolean isStoreOrUpdateOobeSwitchSuccess = storeOrUpdateValue(context,
                "oobeStatusAndVersion", oobeSwitchAndVersion);
        LogHelper.logFlag("is store or update oobe switch and version success: ",
                isStoreOrUpdateOobeSwitchSuccess, TAG);
        return isStoreOrUpdateOobeSwitchSuccess;
    }

    /**
     * storeOrUpdateValue
     *
     * @return true if the value was inserted or updated
     */
    public static boolean storeOrUpdateValue(Context context, String key, String value) {
        // An empty queried value is treated as no row and leads to an insert; otherwise the
        // existing row is updated. Success means the insert returned a Uri or the update changed
        // at least one row.
        String queriedValue = queryValue(context, key);
        if (TextUtils.isEmpty(queriedValue)) {
            FaLog.info(TAG, "queriedValue is empty, insert");
            return insertValue(context, key, value).isPresent();
        }
        FaLog.info(TAG, "queriedValue is: " + queriedValue + ", update");
        return updateValue(context, key, value) > 0;
    }

    private static Optional<Uri> insertValue(Context context, String key, String value) {
        Optional<Uri> insertOptional = Optional.empty();
        if (!FaTableHelper.isTorriFenKvKeyValid(context, value)) {
            return insertOptional;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("Key", key);
        values.put("Value", value);
        Uri url = null;
        try {
            // A SQLiteException leaves url null, which is then reported as an empty Optional.
            url = contentResolver.insert(TorriFenProvider.kvTableUri, values);
        } catch (SQLiteException e) {
            FaLog.error("TorriFenKvTable", "insertValue SQLiteException!");
        }
        if (url == null) {
            FaLog.error("TorriFenKvTable", "insertValue insertUri is empty");
            return insertOptional;
        }
        insertOptional = Optional.of(url);
        return insertOptional;
    }

    private static int updateValue(Context context, String key, String value) {
        int updatedRows = 0;
        // If either the key or the value fails FaTableHelper's check, 0 rows are reported, and
        // storeOrUpdateValue then returns false.
        if (!FaTableHelper.isTorriFenKvKeyValid(context, key)
                || !FaTableHelper.isTorriFenKvKeyValid(context, value)) {
            return updatedRows;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("Key", key);
        values.put("Value", value);
        String selection = "Key = ?";
        String[] selectionArgs = {key};
        // Rows are matched by key and rewritten with both columns, so the Key column keeps the
        // same value and only Value changes.
        updatedRows = contentResolver.update(TorriFenProvider.kvTableUri, values, selection, selectionArgs);
        return updatedRows;
    }
}
