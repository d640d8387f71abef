/*
 * Removes or refreshes the stored subscription for an item described by FaDetails, through a
 * lazily created process-wide singleton. removeFa converts the details into an FaSubscribe and a
 * FormSubscribeDetail, unsubscribes the form, and then deletes the parent subscription once no
 * forms remain under it. launch first checks that a matching subscription is already stored and
 * then updates it on the priority thread pool, so the caller does not wait for the database write.
 */
package app.presenter;

import android.content.Context;

import app.common.data.FaTableHelper;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public class AddedFaPresenter {
    private static final String TAG = "AddedPresenter";

    private static final String FORM_TAG = "AbilityFormPresenter";

    /**
     * Assigned only inside the synchronized block in getInstance; volatile makes the fully
     * constructed object visible to threads that read it without taking the lock.
     */
    public static volatile AddedFaPresenter instance;

    // use singleton
    public static AddedFaPresenter getInstance() {
        if (instance == null) {
            synchronized (AddedFaPresenter.class) {
                if (instance == null) {
                    instance = new AddedFaPresenter();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true only when the form unsubscription reports success; a null argument, a null
     * package context or a failed conversion returns false and leaves the tables untouched.
     */
    public boolean removeFa(FaDetails faDetails) {
        FaLog.info(TAG, "deleteFaDetails");
        boolean isRemoved = false;
        if (faDetails == null) {
            FaLog.error(TAG, "faDetails is null");
            return false;
        }
        // makes sure the form presenter singleton exists
        FormPresenter.getInstance();
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            FaLog.error(FORM_TAG, "AbilityFormPresenter removeFa context is null");
        } else {
            FaSubscribe faSubscribe = DataConvertUtil.faDetailsToFaSubscribe(faDetails).orElse(null);
            if (faSubscribe == null) {
                FaLog.error(FORM_TAG, "AbilityFormPresenter faSubscribe is null");
            } else {
                FormSubscribeDetail formSubscribeDetail =
                        DataConvertUtil.faDetailsToFormSubscribe(faDetails).orElse(null);
                if (formSubscribeDetail == null) {
                    FaLog.error(FORM_TAG, "AbilityFormPresenter formSubscribeDetail is null");
                } else {
                    // The count check below runs whether or not the unsubscribe succeeded, so the
                    // parent row is also deleted if its form count is already zero after a failed
                    // removal.
                    boolean unSubscribeResult =
                            FormSubscribeDetailTable.getInstance().unSubscribeForm(context, formSubscribeDetail);
                    // the fa subscription is removed once none of its forms is left
                    if (FormSubscribeDetailTable.getInstance().getCount(context, faSubscribe) == 0L) {
                        FaSubscribeTable.getInstance().deleteSubscribe(context, faSubscribe);
                    }
                    if (unSubscribeResult) {
                        isRemoved = true;
                    }
                }
            }
        }
        return isRemoved;
    }

    /**
     * Stops without effect unless the conversion succeeds and a matching row already exists. The
     * context is read here on the calling thread and captured by the task, which runs at priority
     * 2 on the shared pool.
     */
    public void launch(FaDetails faDetails) {
        Context context = EnvironmentUtil.getPackageContext();

        FaSubscribe faSubscribe = DataConvertUtil.faDetailsToFaSubscribe(faDetails).orElse(null);
        if (faSubscribe == null) {
            FaLog.error(TAG, "faSubscribe is null");
            return;
        }

        boolean existSubscribe = FaSubscribeTable.getInstance().queryByFaInfo(context, faSubscribe).isPresent();
        if (!existSubscribe) {
            FaLog.error(TAG, "faSubscribe is not in database");
            return;
        }

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaTableHelper.updateFaSubscribe(context, faSubscribe);
            }
        });
    }
}
