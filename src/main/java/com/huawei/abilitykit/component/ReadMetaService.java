/*
 * Exposes a binder that looks up an application meta-data value by tag name for the fixed package
 * string below. It returns the value as text and falls back to the default when the lookup yields
 * null.
 */
package com.huawei.abilitykit.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MetaDataUtil;
import com.huawei.hag.abilitykit.support.IReadMetaCallBack;

/**
 * Meta查询服务
 *
 */
public class ReadMetaService extends Service {
    private static final String TAG = "ReadMetaService";

    /**
     * This value is passed as the lookup's default and also returned on null, so either path
     * yields the text "0.0".
     */
    private static final Float DEFAULT_VALUE = new Float(0);

    @Override
    public IBinder onBind(Intent intent) {
        return callback;
    }

    private final IReadMetaCallBack.Stub callback = new IReadMetaCallBack.Stub() {
        @Override
        public String queryMetaData(String tagName) throws RemoteException {
            FaLog.info(TAG, "enter callback, tagName= " + tagName);
            Float data = MetaDataUtil.getApplicationMetaData(EnvironmentUtil.getPackageContext(),
                "com.huawei.ohos.melnenix", tagName, DEFAULT_VALUE);
            if (data == null) {
                FaLog.error(TAG, "getMetaData failed.");
                return DEFAULT_VALUE.toString();
            }
            return data.toString();
        }
    };
}
