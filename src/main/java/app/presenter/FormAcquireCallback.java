/*
 * Stores one acquired form into a shared AbilityFormData array at a fixed index and counts down an
 * optional latch. This lets the results of several acquisitions land at known positions.
 */
package app.presenter;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.CountDownLatch;

import ability.form.callback.ResultCallback;

public final class FormAcquireCallback implements ResultCallback {
    private static final String TAG = "FormManagerPresenter";

    /**
     * Shared array; each instance writes only the slot at its own index.
     */
    public final AbilityFormData[] formArray;
    public final int index;
    public final CountDownLatch latch;
    public final FaDetails details;

    public FormAcquireCallback(AbilityFormData[] formArray, int index, CountDownLatch latch, FaDetails details) {
        this.formArray = formArray;
        this.index = index;
        this.latch = latch;
        this.details = details;
    }

    @Override
    public void onResult(Object data, int retCode) {
        FaLog.info(TAG, "acquireAbilityForm onResult");
        AbilityFormData formData = (AbilityFormData) data;
        if (formData == null) {
            FaLog.error(TAG, "formData is null");
            return;
        }
        FaDetails curFaDetails = formData.getFaDetails();
        FaLog.info(TAG,
            LogHelper.newBuilder("returned curFaDetails: ").append(curFaDetails.printFormDetails()).toString());
        // index must lie within formArray. The slot is written before countDown, so a thread whose
        // await on the latch returns sees the stored form.
        formArray[index] = formData;
        if (latch != null) {
            FaLog.info(TAG, "countDownLatch.countDown()");
            latch.countDown();
        }
        // details is used only for this log line.
        FaLog.info(TAG, LogHelper.newBuilder("returned faDetails: ").append(details.printFormDetails()).toString());
    }

}
