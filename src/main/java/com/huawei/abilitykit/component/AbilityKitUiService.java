/*
 * Exposes a binder whose one call forwards an add-to-home result to the dialog UI. When
 * AbilityKitAddHomeDialog reports it can update, the result is posted at once as an
 * UpdateAddHomeUiEvent on the default EventBus. Otherwise a pool thread blocks until the dialog
 * signals readiness, then hands the same four values to the UI thread.
 */
package com.huawei.abilitykit.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;


import com.huawei.abilitygallery.support.expose.entities.abilitykit.UpdateAddHomeUiEvent;
import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.hag.abilitykit.support.IAddToHome;

import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * AbilityKitUiService
 *
 */
public class AbilityKitUiService extends Service {
    private static final String TAG = "AbilityKitUiService";

    @Override
    public IBinder onBind(Intent intent) {
        return callback;
    }

    private final IAddToHome.Stub callback = new IAddToHome.Stub() {
        @Override
        public void updateUi(String datajson, int retCode, String retMsg, String callerJson)
                throws RemoteException {
            FaLog.info(TAG, "AbilityKitUiService updateUi");
            if (AbilityKitAddHomeDialog.canUpdateUi()) {
                // This post happens on the binder thread that delivered the call, so subscribers
                // pick their own thread mode.
                EventBus.getDefault().post(new UpdateAddHomeUiEvent(datajson, retCode, retMsg, callerJson));
            } else {
                PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                    @Override
                    public void run() {
                        // 等待弹框可刷新后再在UI线程更新
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        // The latch starts at one, so await returns only once the latch, handed to
                        // the dialog through CanUpdateUiCallback, reaches zero. The wait runs on a
                        // pool thread, so the binder call itself returns at once.
                        AbilityKitAddHomeDialog.setCanUpdateUiCallBack(new CanUpdateUiCallback(countDownLatch));
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            FaLog.error(TAG, "updateUi occur InterruptedException");
                        }
                        // This line is reached both after the latch opens and after an interrupt,
                        // so the update is attempted once the wait ends either way.
                        ViewUtils.runOnUiThread(new UpdateUiRunnable(datajson, retCode, retMsg, callerJson));
                    }
                });
            }
        }
    };
}
