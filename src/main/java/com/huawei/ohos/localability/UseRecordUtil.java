/*
 * Reports a form use to the bundle manager service over a raw Binder transaction. Forms that are
 * temporary or have no module name are reported by bundle and ability name. Other forms must pass
 * Form.isValid and are reported by bundle, module and an Intent carrying their id, name and
 * dimension. Every failure is only logged, so the caller gets no signal.
 */
package com.huawei.ohos.localability;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ohos.localability.base.form.BundleManagerProxy;
import com.huawei.ohos.localability.base.form.FormIntentParcel;

/**
 * Reports form and ability usage records to the bundle manager service.
 */
public class UseRecordUtil {
    public static void addUsageRecord(Form form) {
        if (form == null) {
            Log.e("UseRecordUtil", "addUsageRecord error, form is null");
            return;
        }
        // A temporary form, or one without a module name, takes name-based transaction 81; all
        // others take transaction 88.
        if (form.isTempForm() || TextUtils.isEmpty(form.getModuleName())) {
            String bundleName = form.getBundleName();
            String abilityName = form.getAbilityName();
            if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)) {
                Log.e("UseRecordUtil","addUsageRecord input param is invalid. ");
                return;
            }
            IBinder bmsProxy = BundleManagerProxy.getBmsProxy();
            if (bmsProxy == null) {
                Log.e("UseRecordUtil", "addUsageRecord getBmsProxy return null");
                return;
            }
            Parcel parcelData = Parcel.obtain();
            Parcel parcelReply = Parcel.obtain();
            try {
                // The interface token must come first, followed by the arguments in the order the
                // service reads them.
                parcelData.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
                parcelData.writeString(bundleName);
                parcelData.writeString(abilityName);
                boolean transactResult =
                        bmsProxy.transact(81, parcelData, parcelReply, 0);
                if (!transactResult) {
                    Log.e("UseRecordUtil", "addUsageRecord transact failed");
                } else {
                    // The reply's first int is the service's result code; a nonzero value is
                    // logged and otherwise ignored.
                    int errCode = parcelReply.readInt();
                    if (errCode != 0) {
                        Log.e("UseRecordUtil", "addUsageRecord reply errCode:" + errCode);
                    }
                }
            } catch (RemoteException exception) {
                Log.e("UseRecordUtil", "addUsageRecord occurs exception:" + exception.getMessage());
            } finally {
                // Once obtained, both parcels are recycled on every path, including transact
                // failure and RemoteException.
                parcelData.recycle();
                parcelReply.recycle();
            }
        } else {
            // Invalid forms are dropped here without a log line.
            if (!Form.isValid(form)) {
                return;
            }
            IBinder bmsProxy = BundleManagerProxy.getBmsProxy();
            if (bmsProxy == null) {
                Log.e("UseRecordUtil", "addUsageRecord getBmsProxy return null");
                return;
            }
            Parcel parcelData = Parcel.obtain();
            Parcel parcelReply = Parcel.obtain();
            try {
                parcelData.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
                parcelData.writeString(form.getBundleName());
                parcelData.writeString(form.getModuleName());
                Intent intent = new Intent();
                // Form id, name and dimension travel as intent extras.
                intent.putExtra("ohos.extra.param.key.formIdentity", form.getId());
                intent.putExtra("ohos.extra.param.key.formName", form.getFormName());
                intent.putExtra("ohos.extra.param.key.formDimension", form.getDimension());
                // FormIntentParcel writes the intent into the same parcel, right after an int 1.
                FormIntentParcel intentParcel = new FormIntentParcel(intent);
                parcelData.writeInt(1);
                intentParcel.writeToParcel(parcelData, 0);
                boolean transactResult =
                        bmsProxy.transact(88, parcelData, parcelReply, 0);
                if (!transactResult) {
                    Log.e("UseRecordUtil", "addUsageRecord transact failed");
                } else {
                    int errCode = parcelReply.readInt();
                    if (errCode != 0) {
                        Log.e("UseRecordUtil", "addUsageRecord reply errCode:" + errCode);
                    }
                }
            } catch (RemoteException exception) {
                Log.e("UseRecordUtil", "addUsageRecord occurs exception:" + exception.getMessage());
            } finally {
                // The same recycling in finally applies to this branch's pair of parcels.
                parcelData.recycle();
                parcelReply.recycle();
            }
        }
    }
}
