/*
 * Holds static helpers for rows of the whitelist fa table. They close a cursor at most once, and
 * they turn a row into one underscore-joined key that ends at the first empty part.
 */
package app.torrifen.cache;

import android.database.Cursor;
import android.text.TextUtils;

import app.util.LogHelper;

import com.huawei.abilitygallery.util.FaLog;

/**
 * whitelist fa table
 */
public class WhiteListFaTable {
    private static final String TAG = "WhiteListFaTable";

    /**
     * 关闭Cursor
     *
     * @param cursor cursor
     */
    public static void closeCursor(Cursor cursor) {
        // Cursors that are null or already closed are skipped, so calling this twice or with null
        // does nothing and does not log.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
            FaLog.info(TAG, "closeCursor Cursor is Closed");
        }
    }

    /**
     * read whitelist fa table key
     *
     * @param cursor cursor
     * @return key of whitelist fa table
     */
    public static String readKey(Cursor cursor) {
        StringBuilder key = new StringBuilder();
        String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
        String moduleName = cursor.getString(cursor.getColumnIndex("moduleName"));
        String abilityName = cursor.getString(cursor.getColumnIndex("abilityName"));
        String formName = cursor.getString(cursor.getColumnIndex("formName"));
        String formDimension = cursor.getString(cursor.getColumnIndex("formDimension"));
        // The key keeps the parts in order up to the first empty one, and everything after it is
        // dropped. For packageName "p", moduleName "m", empty abilityName and formName "f", the
        // key is "p_m" and "f" is ignored. packageName itself is never checked.
        if (TextUtils.isEmpty(moduleName)) {
            FaLog.info(TAG, "moduleName is null or empty");
            key.append(packageName);
        } else if (TextUtils.isEmpty(abilityName)) {
            FaLog.info(TAG, "abilityName is null or empty");
            key.append(packageName).append("_").append(moduleName);
        } else if (TextUtils.isEmpty(formName)) {
            FaLog.info(TAG, "formName is null or empty");
            key.append(packageName).append("_").append(moduleName).append("_").append(abilityName);
        } else if (TextUtils.isEmpty(formDimension)) {
            FaLog.info(TAG, "formDimension is null or empty");
            key.append(packageName).append("_").append(moduleName).append("_").append(abilityName).append("_").append(
                    formName);
        } else {
            // With all five parts present, the key is "p_m_a_f_d" for the values p, m, a, f and d.
            key.append(packageName)
                    .append("_")
                    .append(moduleName)
                    .append("_")
                    .append(abilityName)
                    .append("_")
                    .append(formName)
                    .append("_")
                    .append(formDimension);
        }

        LogHelper.logInfo("convertCursorToWhiteItem ", key.toString(), TAG);
        return key.toString();
    }
}
