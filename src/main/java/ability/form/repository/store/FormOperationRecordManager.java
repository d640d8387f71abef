/*
 * Records when a form was last operated on, together with its privacy switch. Each form has one
 * row, keyed by package, module, ability, form name and dimension, and the row is written through
 * the content resolver to the provider's operation-record URI. insertOrUpdate converts FaDetails
 * to a record and looks it up through FaTableHelper. It then either inserts all seven columns or
 * updates only operationTime and privacySwitch on the matching row, and both paths check the key
 * with isFormOperationRecordKeyValid first. querySingleForm does the same conversion and lookup
 * without writing, and every caller shares the one instance from getInstance.
 */
package ability.form.repository.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.torrifen.FormOperationRecordInfo;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Objects;
import java.util.Optional;

/**
 * FormOperationRecordManager
 *
 */
public class FormOperationRecordManager {
    /**
     * 单例
     */
    public static volatile FormOperationRecordManager instance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set, and
     * the second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FormOperationRecordManager getInstance() {
        if (instance == null) {
            synchronized (FormOperationRecordManager.class) {
                if (instance == null) {
                    instance = new FormOperationRecordManager();
                }
            }
        }

        return instance;
    }

    /**
     * 根据packageName、moduleName、abilityName、formName和formDimension在operation表中插入或更新记录
     *
     * @param faDetails faDetails
     * @return 插入或更新是否成功
     */
    public boolean insertOrUpdate(FaDetails faDetails) {
        if (Objects.isNull(faDetails)) {
            FaLog.error("FormOperationRecordPresenter", "insertOrUpdate faDetails is null");
            return false;
        }

        // A FaDetails that FaTableHelper cannot convert yields an empty Optional, which becomes
        // null here, so the call returns false and nothing is written.
        FormOperationRecordInfo operationInfo =
                FaTableHelper.toFormOperationRecordInfo(faDetails).orElse(null);
        if (Objects.isNull(operationInfo)) {
            FaLog.error("FormOperationRecordPresenter", "insertOrUpdate operationInfo is null");
            return false;
        }
        FaLog.info("FormOperationRecordPresenter", "insertOrUpdate operationInfo = " + operationInfo.toString());
        // The lookup result alone picks the path: no row found means insert, and an existing row
        // means update.
        FormOperationRecordInfo foundInfo =
                FaTableHelper.queryFormOperationRecord(operationInfo).orElse(null);
        Context context = EnvironmentUtil.getProviderContext();
        if (Objects.isNull(foundInfo)) { // 不存在记录，则直接插入
            if (!FaTableHelper.isFormOperationRecordKeyValid(context, operationInfo)) {
                FaLog.error("FormOperationRecordTable", "insert primaryKey is invalid");
                return false;
            }
            ContentValues values = new ContentValues();
            values.put("packageName", operationInfo.getPackageName());
            values.put("moduleName", operationInfo.getModuleName());
            values.put("abilityName", operationInfo.getAbilityName());
            values.put("formName", operationInfo.getFormName());
            values.put("formDimension", operationInfo.getFormDimension());
            values.put("operationTime", Long.valueOf(operationInfo.getOperationTime()));
            // The boolean is stored as 1 or 0, the same encoding the update branch uses, so the
            // column holds the same values on either path.
            values.put("privacySwitch", Integer.valueOf(operationInfo.isPrivacySwitch() ? 1 : 0));
            Optional<ContentValues> contentValuesOpt = Optional.of(values);
            if (!contentValuesOpt.isPresent()) {
                FaLog.error("FormOperationRecordTable", "insert contentValuesOpt is null");
                return false;
            }
            Uri insertUri = null;
            try {
                // An SQLiteException is logged and leaves insertUri null, so a failed insert
                // returns false instead of throwing; a null URI from the provider is handled the
                // same way.
                insertUri = context.getContentResolver()
                        .insert(TorriFenProvider.formOperationRecordUri, contentValuesOpt.get());
            } catch (SQLiteException e) {
                FaLog.error("FormOperationRecordTable", "insert SQLiteException");
            }
            if (insertUri == null) {
                FaLog.error("FormOperationRecordTable", "insert insertUri is null");
                return false;
            }
            return true;
        } else { // 存在记录，则更新
            if (!FaTableHelper.isFormOperationRecordKeyValid(context, operationInfo)) {
                FaLog.error("FormOperationRecordTable", "update primaryKey is invalid");
                return false;
            }
            ContentValues values = new ContentValues();
            // Only the two mutable columns are rewritten; the five key columns are matched by the
            // where clause, in the same order as the argument array.
            values.put("privacySwitch", Integer.valueOf(operationInfo.isPrivacySwitch() ? 1 : 0));
            values.put("operationTime", Long.valueOf(operationInfo.getOperationTime()));
            int updateNumber = context.getContentResolver()
                    .update(TorriFenProvider.formOperationRecordUri, values,
                            "packageName = ? and moduleName = ? and abilityName = ? and formName = ? and formDimension = ?",
                            new String[]{operationInfo.getPackageName(), operationInfo.getModuleName(),
                                operationInfo.getAbilityName(), operationInfo.getFormName(),
                                operationInfo.getFormDimension()});
            // True when at least one row matched; if zero rows match, for example because the row
            // was removed between the lookup and this update, the result is false.
            return updateNumber > 0;
        }
    }

    /**
     * Finds the operation record of a form by its five-column key.
     *
     * @param faDetails faDetails
     * @return the record, or empty when the form has none
     */
    public Optional<FormOperationRecordInfo> querySingleForm(FaDetails faDetails) {
        // Empty when conversion fails or no row exists; unlike insertOrUpdate, neither case is
        // logged.
        return FaTableHelper.toFormOperationRecordInfo(faDetails).flatMap(FaTableHelper::queryFormOperationRecord);
    }
}
