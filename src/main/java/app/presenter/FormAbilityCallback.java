package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityDetail;
import com.huawei.abilitygallery.support.expose.entities.abilitykit.AbilityFormData;
import com.huawei.abilitygallery.util.FaLog;

import java.util.concurrent.CountDownLatch;

import ability.form.callback.ResultCallback;

/**
 * get form ability data callback
 */
public final class FormAbilityCallback implements ResultCallback<AbilityFormData> {
    /**
     * used to save the results.
     */
    public final AbilityFormData[] results;

    /**
     * the results' index.
     */
    public final int index;

    /**
     * latch counted down once a result is saved.
     */
    public final CountDownLatch latch;

    /**
     * constructor
     *
     * @param results the results.
     * @param index the results' index.
     * @param latch latch counted down once a result is saved.
     */
    public FormAbilityCallback(AbilityFormData[] results, int index, CountDownLatch latch) {
        this.results = results;
        this.index = index;
        this.latch = latch;
    }

    /**
     * Each callback writes only its own slot of the shared array. Callbacks with distinct indices
     * therefore never overwrite each other.
     */
    @Override
    public final void onResult(AbilityFormData formData, int code) {
        final AbilityFormData[] results = this.results;
        final int index = this.index;
        final CountDownLatch latch = this.latch;
        FaLog.info("KitFormManagerPresenter", "acquireAbilityForm onResult");
        // A null result is only logged. The slot keeps its previous value and the latch is not
        // counted down.
        if (formData == null) {
            FaLog.error("KitFormManagerPresenter", "formData is null");
        } else {
            // getAbilityDetail must be non-null here, because it is dereferenced for logging.
            AbilityDetail curFaDetails = formData.getAbilityDetail();
            FaLog.info("KitFormManagerPresenter", "acquireAbilityForm, curFaDetails: " + curFaDetails.printFormDetails());
            results[index] = formData;
            if (latch != null) {
                FaLog.info("KitFormManagerPresenter", "countDownLatch.countDown()");
                latch.countDown();
            }
        }
    }
}
