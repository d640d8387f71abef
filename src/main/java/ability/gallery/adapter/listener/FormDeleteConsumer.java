/*
 * Tears down one entry of a map from form key to AbilityFormData. It drops the entry's FaDetails
 * from FormInstanceManager's cache and, when the form id is not negative, asks FormPresenter to
 * delete the form. Entries whose data or details are null are logged and skipped.
 */
package ability.gallery.adapter.listener;

import app.cache.service.FormInstanceManager;
import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.function.BiConsumer;

public final class FormDeleteConsumer implements BiConsumer {
    /**
     * The consumer keeps no state, so this one shared instance serves every call.
     */
    public static final FormDeleteConsumer INSTANCE = new FormDeleteConsumer();

    @Override
    public final void accept(Object key, Object value) {
        String formKey = (String) key;
        AbilityFormData abilityFormData = (AbilityFormData) value;
        if (abilityFormData == null || abilityFormData.getFaDetails() == null) {
            FaLog.error("RecentlyAdapter", "delete form, but form is null");
            return;
        }
        FaDetails faDetails = abilityFormData.getFaDetails();
        FormInstanceManager.getInstance().removeSingleCache(abilityFormData.getFaDetails());
        long formId = faDetails.getFormId();
        // A negative id leaves only the cache removal done, while an id of 0 is still deleted.
        if (formId >= 0) {
            FormPresenter.getInstance().deleteForm(formId);
        }
    }
}
