/*
 * Reads and writes form subscription records through the ContentResolver at
 * AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, using a lazily created shared instance. Each
 * operation first checks the key with FaTableHelper. It then fills selection arguments in the
 * exact order of one of two WHERE templates. The first template has the four FA key columns and is
 * used for counting and for listing all forms of an FA. The second adds form name and dimension
 * and picks out a single form. Each opened cursor is released in a finally block, and
 * SQLiteException is logged and turned into zero, empty or false.
 */
package app.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import ability.form.common.DataConvertUtil;

import app.common.data.FaTableHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Form subscribe detail Table caller
 */
public class FormSubscribeDetailTable {
    private static final String TAG = "FormSubscribeDetailTable";

    /**
     * The placeholder order here fixes the order of the four-element args arrays in getCount and
     * queryAllByFaSubscribe.
     */
    private static final String WHERE_CLAUSE =
            "packageName = ? and moduleName = ? and abilityName = ? and userId = ?";

    /**
     * The six placeholders match the args built in queryFormSubscribeDetail and unSubscribeForm:
     * the four FA key values, then form name, then dimension.
     */
    private static final String WHERE_CLAUSE_WITH_FORM =
            "packageName = ? and moduleName = ? and abilityName = ? and userId = ? and name = ? and dimension = ?";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile FormSubscribeDetailTable instance;

    /**
     * getInstance
     *
     * @return getInstance
     */
    public static FormSubscribeDetailTable getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (FormSubscribeDetailTable.class) {
                if (instance == null) {
                    instance = new FormSubscribeDetailTable();
                }
            }
        }
        return instance;
    }

    /**
     * count the form subscribe detail records of an FA
     *
     * @param context  context
     * @param faKeyInfo  faKeyInfo
     * @return the count of subscribed form
     */
    public long getCount(Context context, FaSubscribe faKeyInfo) {
        // primary key query
        if (!FaTableHelper.isFaSubscribeKeyValid(context, faKeyInfo)) {
            FaLog.error(TAG, "getCount primaryKey is invalid");
            // An invalid key gives 0, which callers cannot tell apart from an FA with no
            // subscribed forms.
            return 0L;
        }
        String[] args = new String[4];
        args[0] = faKeyInfo.getPackageName();
        args[1] = faKeyInfo.getModuleName();
        args[2] = faKeyInfo.getAbilityName();
        args[3] = faKeyInfo.getUserId();
        Cursor cursor = null;
        long result = 0L;
        try {
            cursor = context.getContentResolver().query(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, null,
                    WHERE_CLAUSE, args, null);
            if (cursor == null) {
                FaLog.error(TAG, "getCount cursor is null");
            } else {
                // The count is the number of matching rows. A null cursor or a SQLiteException
                // leaves result at 0.
                result = cursor.getCount();
            }
        } catch (SQLiteException e) {
            FaLog.error(TAG, "getCount SQLiteException");
        } finally {
            // This runs on every exit path, including when cursor is still null after a failed
            // query.
            FaTableHelper.closeFormSubscribeCursor(cursor);
        }
        return result;
    }

    /**
     * query a formSubscribeDetail record in form_subscribe_detail table by request in
     * <br>
     * base info : [packageName & moduleName & abilityName & formType & formName]
     *
     * @param context context
     * @param faDetails base info of a form
     * @return a formSubscribeDetail
     */
    public Optional<FormSubscribeDetail> queryFormSubscribeDetail(Context context, FaDetails faDetails) {
        // Each required field is checked in turn, and the first missing one returns an empty
        // Optional. formType must be strictly positive, so 0 or a negative value is rejected.
        if (faDetails == null) {
            FaLog.error("FormSubscribeDetailPresenter", "FormManagerActivity faDetails is null");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(faDetails.getPackageName())) {
            FaLog.error("FormSubscribeDetailPresenter", "FormManagerActivity packageName is null or empty");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(faDetails.getModuleName())) {
            FaLog.error("FormSubscribeDetailPresenter", "FormManagerActivity moduleName is null or empty");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(faDetails.getAbilityName())) {
            FaLog.error("FormSubscribeDetailPresenter", "FormManagerActivity abilityName is null or empty");
            return Optional.empty();
        }
        long formType = faDetails.getFormType();
        if (formType <= 0L) {
            FaLog.error("FormSubscribeDetailPresenter", "FormManagerActivity formType is invalid");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(faDetails.getFormName())) {
            FaLog.error("FormSubscribeDetailPresenter", "FormManagerActivity formName is null or empty");
            return Optional.empty();
        }
        // The stored ability name is the value from getApi8AbilityName, not the raw faDetails
        // ability name. Lookups therefore match rows written with that form of the name.
        String compatibleAbilityName = FaDetailsDataUtil.getApi8AbilityName(faDetails);
        FormSubscribeDetail formSubscribeDetail = new FormSubscribeDetail();
        formSubscribeDetail.setPackageName(faDetails.getPackageName());
        formSubscribeDetail.setModuleName(faDetails.getModuleName());
        formSubscribeDetail.setAbilityName(compatibleAbilityName);
        // Dimension is stored as the name derived from formType, so the query compares on that
        // name rather than on the numeric type.
        formSubscribeDetail.setDimension(DataConvertUtil.dimensionNameOf(faDetails.getFormType()));
        formSubscribeDetail.setName(faDetails.getFormName());
        Optional<FormSubscribeDetail> result = Optional.empty();
        // primary key query
        if (!FaTableHelper.isFormSubscribeKeyValid(context, formSubscribeDetail)) {
            FaLog.error(TAG, "queryFormSubscribeDetailByBaseInfo primaryKey is invalid");
            return result;
        }
        String[] args = new String[6];
        int idx = 0;
        // idx advances after each of the first five writes, so the dimension lands at index 5.
        // This mirrors the placeholder order of WHERE_CLAUSE_WITH_FORM.
        args[idx++] = formSubscribeDetail.getPackageName();
        args[idx++] = formSubscribeDetail.getModuleName();
        args[idx++] = formSubscribeDetail.getAbilityName();
        args[idx++] = formSubscribeDetail.getUserId();
        args[idx++] = formSubscribeDetail.getName();
        args[idx] = formSubscribeDetail.getDimension();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, null,
                    WHERE_CLAUSE_WITH_FORM, args, null);
            // moveToNext is called once, so only the first matching row is read. When there is no
            // row, the still-empty Optional is returned, and the finally block still closes the
            // cursor.
            if (cursor == null || !cursor.moveToNext()) {
                FaLog.info(TAG, "queryFormSubscribeDetailByBaseInfo cursor is null");
                return result;
            }
            // readFormSubscribeDetail may itself return empty, and that result is passed through
            // unchanged.
            result = FaTableHelper.readFormSubscribeDetail(cursor);
        } catch (SQLiteException e) {
            FaLog.error(TAG, "queryFormSubscribeDetailByBaseInfo SQLiteException");
        } finally {
            // close cursor
            FaTableHelper.closeFormSubscribeCursor(cursor);
        }
        return result;
    }

    /**
     * query all record in form_subscribe_detail table with the same key in fa_subscribe table
     *
     * @param context  context
     * @param faKeyInfo  faKeyInfo
     * @return list of formSubscribeDetail
     */
    public List<FormSubscribeDetail> queryAllByFaSubscribe(Context context, FaSubscribe faKeyInfo) {
        // The returned list is never null. An invalid key, no rows or an exception each leave it
        // empty, and unreadable rows only make it shorter.
        List<FormSubscribeDetail> result = new ArrayList<>();

        // primary key query
        if (!FaTableHelper.isFaSubscribeKeyValid(context, faKeyInfo)) {
            FaLog.error(TAG, "queryAllByFaSubscribe primaryKey is invalid");
            return result;
        }

        String[] args = new String[4];
        args[0] = faKeyInfo.getPackageName();
        args[1] = faKeyInfo.getModuleName();
        args[2] = faKeyInfo.getAbilityName();
        args[3] = faKeyInfo.getUserId();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, null,
                    WHERE_CLAUSE, args, null);
            // A count of zero is handled like a null cursor: it is logged and the empty list is
            // returned.
            if (cursor == null || cursor.getCount() <= 0) {
                FaLog.error(TAG, "queryAllByFaSubscribe cursor is null");
                return result;
            }
            while (cursor.moveToNext()) {
                Optional<FormSubscribeDetail> formSubscribeDetailOptional = FaTableHelper.readFormSubscribeDetail(cursor);
                // An unreadable row is skipped rather than ending the loop. For example, three
                // rows with one unreadable give a list of two.
                if (!formSubscribeDetailOptional.isPresent()) {
                    FaLog.info(TAG, "queryAllByFaSubscribe formSubscribeDetailOptional is null");
                    continue;
                }
                result.add(formSubscribeDetailOptional.get());
            }
        } catch (SQLiteException e) {
            FaLog.error(TAG, "queryAllByFaSubscribe SQLiteException");
        } finally {
            FaTableHelper.closeFormSubscribeCursor(cursor);
        }
        return result;
    }

    /**
     * subscribe a form, insert a record to the form_subscribe_detail table
     *
     * @param context  the context
     * @param formSubscribeDetail  formSubscribeDetail
     * @return the subscribe result. true: success, false: failed
     */
    public boolean subscribeForm(Context context, FormSubscribeDetail formSubscribeDetail) {
        Optional<Uri> result = Optional.empty();
        // primary key query
        if (!FaTableHelper.isFormSubscribeKeyValid(context, formSubscribeDetail)) {
            FaLog.error(TAG, "FormSubscribeDetailTable subscribeForm primaryKey is invalid");
            return false;
        }
        Optional<ContentValues> contentValuesOpt = buildContentValues(formSubscribeDetail);
        if (!contentValuesOpt.isPresent()) {
            FaLog.error(TAG, "FormSubscribeDetailTable contentValuesOpt is null");
            return false;
        }

        // Only SQLiteException is caught. The insert counts as done only when the resolver returns
        // a row Uri.
        Uri insertUri = null;
        try {
            insertUri = context.getContentResolver().insert(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI,
                    contentValuesOpt.get());
        } catch (SQLiteException e) {
            FaLog.error(TAG, "FormSubscribeDetailTable SQLiteException");
        }
        if (insertUri == null) {
            FaLog.error(TAG, "FormSubscribeDetailTable insertUri is null");
            return false;
        }
        result = Optional.of(insertUri);
        // insertUri is non-null here, so this returns true.
        return result.isPresent();
    }

    /**
     * Maps each FormSubscribeDetail getter to its column name, and a null detail gives an empty
     * Optional. The column names must match the provider table, and sortedFlag is boxed as a Long.
     */
    private Optional<ContentValues> buildContentValues(FormSubscribeDetail formSubscribeDetail) {
        Optional<ContentValues> contentValuesOptional = Optional.empty();
        if (formSubscribeDetail != null) {
            ContentValues values = new ContentValues();
            values.put("packageName", formSubscribeDetail.getPackageName());
            values.put("moduleName", formSubscribeDetail.getModuleName());
            values.put("abilityName", formSubscribeDetail.getAbilityName());
            values.put("userId", formSubscribeDetail.getUserId());
            values.put("name", formSubscribeDetail.getName());
            values.put("dimension", formSubscribeDetail.getDimension());
            values.put("localFormId", formSubscribeDetail.getLocalFormId());
            values.put("subTime", formSubscribeDetail.getSubTime());
            values.put("sortedFlag", Long.valueOf(formSubscribeDetail.getSortedFlag()));
            values.put("pin", formSubscribeDetail.getPin());
            values.put("pinTime", formSubscribeDetail.getPinTime());
            values.put("deepLink", formSubscribeDetail.getDeepLink());
            values.put("fixed", formSubscribeDetail.getFixed());
            // The opTs value goes to the column named op_ts, the only key here whose spelling
            // differs from its getter.
            values.put("op_ts", formSubscribeDetail.getOpTs());
            contentValuesOptional = Optional.of(values);
        }
        return contentValuesOptional;
    }

    /**
     * unsubscribe a form, delete a record from the form_subscribe_detail table
     *
     * @param context  the context
     * @param formSubscribeDetail  formSubscribeDetail
     * @return the unsubscribe result. true: success, false: failed
     */
    public boolean unSubscribeForm(Context context, FormSubscribeDetail formSubscribeDetail) {
        int deleteNum = 0;
        // With an invalid key, deleteNum is still 0, so this returns false.
        if (!FaTableHelper.isFormSubscribeKeyValid(context, formSubscribeDetail)) {
            FaLog.error(TAG, "FaSubscribeTable unSubscribeForm primaryKey is invalid");
            return deleteNum > 0;
        }
        try {
            String[] args = new String[6];
            int idx = 0;
            args[idx++] = formSubscribeDetail.getPackageName();
            args[idx++] = formSubscribeDetail.getModuleName();
            args[idx++] = formSubscribeDetail.getAbilityName();
            args[idx++] = formSubscribeDetail.getUserId();
            args[idx++] = formSubscribeDetail.getName();
            args[idx] = formSubscribeDetail.getDimension();
            // Deletes every row matching all six values, and any count above zero is reported as
            // success.
            deleteNum = context.getContentResolver().delete(AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI,
                    WHERE_CLAUSE_WITH_FORM, args);
            if (deleteNum <= 0) {
                FaLog.error(TAG, "SubscribeTable delete failed");
            }
        } catch (SQLiteException e) {
            // A SQLiteException leaves deleteNum at 0, so the method returns false.
            FaLog.info(TAG, "FaSubscribeTable unSubscribeFaCardByFaInfo");
        }

        return deleteNum > 0;
    }
}
