/*
 * Priority task that collects the form ids of a list of FaDetails and tells the form system those
 * forms are no longer visible, first through notifyFormsVisible with false and then through
 * notifyInvisibleForms. Ids below zero are dropped. An empty id list is logged and nothing is
 * sent. A FormException from either call is logged, and if the first call throws, the second is
 * skipped.
 */
package app.presenter;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.ohos.localability.AbilityFormUtils;
import com.huawei.ohos.localability.FormException;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知无法查找forms使用任务
 *
 */
public class NotifyInvisibleFormsTask extends PriorityRunnable {
    
    public final FormPresenter presenter;
    
    public final List<FaDetails> details;
    
    /**
     * 通知无法查找forms使用任务构造
     *
     * @param presenter presenter
     * @param priority priority
     * @param faDetails faDetails
     */
    public NotifyInvisibleFormsTask(FormPresenter presenter, int priority, List<FaDetails> faDetails) {
        super(priority);
        this.presenter = presenter;
        this.details = faDetails;
    }
    
    @Override
    public void run() {
        ArrayList<Long> formIds = new ArrayList<>();
        // Iterates a copy of details rather than the live list.
        for (FaDetails faDetails : new ArrayList<>(details)) {
            FaLog.info("AbilityFormPresenter", LogHelper.newMessageBuilder("notifyInvisibleForms faDetails: ")
                    .append(faDetails.toString()).toString());
            long id = faDetails.getFormId();
            // Id 0 is kept here: ids 0 and 12 are sent, while -1 is skipped.
            if (id >= 0) {
                FaLog.warn("AbilityFormPresenter", "id: " + id + " >= 0, need to notify invisible");
                formIds.add(id);
            }
        }
        FaLog.info("AbilityFormStrategy", "notifyInvisibleForms");
        if (formIds.isEmpty()) {
            FaLog.error("AbilityFormStrategy", "formIds is invalid");
        } else {
            try {
                // Visibility false is sent before the invisible notice; if it throws,
                // notifyInvisibleForms is not reached.
                AbilityFormUtils.notifyFormsVisible(formIds, false);
                AbilityFormUtils.notifyInvisibleForms(formIds);
            } catch (FormException e) {
                FaLog.error("AbilityFormStrategy", "notifyInvisibleForms: FormException");
                FaLog.debug("AbilityFormStrategy", "notifyInvisibleForms: FormException " + e.getMessage());
            }
        }
    }
}
