/*
 * Tears down one cached form entry for each key and value it is given, as with Map.forEach: it
 * drops the form instance cache for the entry's details, detaches its view and deletes the form
 * when it has an id. One shared instance is exposed, since it holds no state.
 */
package ability.gallery.adapter.listener;

import android.view.View;
import android.view.ViewGroup;

import app.cache.service.FormInstanceManager;
import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.function.BiConsumer;

public final class TempFormDeleter implements BiConsumer {

    public static final TempFormDeleter instance = new TempFormDeleter();

    @Override
    public void accept(Object key, Object value) {
        AbilityFormData abilityFormData = (AbilityFormData) value;
        // Null values and entries without details or a view are logged and skipped; the key is
        // never read.
        if (abilityFormData == null) {
            FaLog.error("RecentlySecondaryAdapter", "deleteTempForms, but abilityFormData is null");
            return;
        }
        FaDetails faDetails = abilityFormData.getFaDetails();
        View formView = abilityFormData.getFormView();
        if (faDetails == null || formView == null) {
            FaLog.error("RecentlySecondaryAdapter", "deleteTempForms faDetails or formView is null");
            return;
        }
        FormInstanceManager.getInstance().removeSingleCache(faDetails);
        // A view can have only one parent, so it is removed from its current one.
        if (formView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) formView.getParent();
            parent.removeView(formView);
        }
        long formId = faDetails.getFormId();
        // Only non-negative form ids are deleted; a negative id such as -1 is skipped.
        if (formId >= 0) {
            FormPresenter.getInstance().deleteForm(formId);
        }
    }
}
