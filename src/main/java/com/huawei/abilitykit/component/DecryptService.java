/*
 * Exposes a binder that returns three stored keys as one JSON string. Each call reads indexes 0, 1
 * and 2 from the DecryptKey singleton with the application context, fills a DecryptBean and
 * serializes it with Gson.
 */
package com.huawei.abilitykit.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitykit.entities.DecryptBean;
import com.huawei.abilitykit.util.DecryptKey;
import com.google.gson.Gson;
import com.huawei.hag.abilitykit.support.IAkSkData;

/**
 * 凭证查询服务
 *
 */
public class DecryptService extends Service {
    private static final String TAG = "DecryptService";

    @Override
    public IBinder onBind(Intent intent) {
        return callback;
    }

    private final IAkSkData.Stub callback = new IAkSkData.Stub() {

        @Override
        public String queryAkSkData() throws RemoteException {
            FaLog.info(TAG, "enter callback");
            // Nothing is cached, so every binder call reads the keys again.
            String ak = DecryptKey.getInstance().getKey(DecryptService.this.getApplicationContext(),
                0);
            String sk = DecryptKey.getInstance().getKey(DecryptService.this.getApplicationContext(),
                1);
            String privateKey = DecryptKey.getInstance().getKey(DecryptService.this.getApplicationContext(),
                2);
            DecryptBean decryptBean = new DecryptBean();
            decryptBean.setAccessKey(ak);
            decryptBean.setSecretKey(sk);
            decryptBean.setPrivateKey(privateKey);
            // Gson names the JSON members after DecryptBean's fields, and by default it leaves out
            // any field whose key came back null.
            return new Gson().toJson(decryptBean);
        }
    };
}
