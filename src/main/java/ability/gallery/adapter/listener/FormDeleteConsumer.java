package ability.gallery.adapter.listener;

import app.cache.service.FormInstanceManager;
import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.function.BiConsumer;

/**
 * Stateless, so one shared INSTANCE is used. The String argument is cast but otherwise ignored.
 */
public final class FormDeleteConsumer implements BiConsumer {
    public static final FormDeleteConsumer INSTANCE = new FormDeleteConsumer();

    @Override
    public final void accept(Object str, Object abilityFormData) {
        String str2 = (String) str;
        AbilityFormData abilityFormData2 = (AbilityFormData) abilityFormData;
        if (abilityFormData2 == null || abilityFormData2.getFaDetails() == null) {
            FaLog.error("RecentlyAdapter", "delete form, but form is null");
            return;
        }
        FaDetails faDetails = abilityFormData2.getFaDetails();
        // The cached instance is removed even when formId is negative. Only ids of 0 or more are
        // deleted through FormPresenter.
        FormInstanceManager.getInstance().removeSingleCache(abilityFormData2.getFaDetails());
        long formId = faDetails.getFormId();
        if (formId >= 0) {
            FormPresenter.getInstance().deleteForm(formId);
        }
    }
}
