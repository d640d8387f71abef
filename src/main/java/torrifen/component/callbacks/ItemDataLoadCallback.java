/*
 * When card form data arrives, casts it to AbilityFormData and hands it to the item view on the UI
 * thread, together with the card details, form id, view holder and activity captured at
 * construction.
 */
package torrifen.component.callbacks;

import android.app.Activity;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.adapter.QuickBaseAdapterDelegate;
import com.huawei.quickabilitycenter.component.QuickAbilityItemView;

/**
 * Callback that passes acquired card data to the item view on the UI thread.
 */
public final class ItemDataLoadCallback implements ResultCallback {
    public final QuickAbilityItemView itemView;
    public final FaDetails details;
    public final long formId;
    public final QuickBaseAdapterDelegate.ItemViewHolder viewHolder;
    public final Activity activity;

    public ItemDataLoadCallback(
            QuickAbilityItemView itemView,
            FaDetails details,
            long formId,
            QuickBaseAdapterDelegate.ItemViewHolder viewHolder,
            Activity activity
        ) {
        this.itemView = itemView;
        this.details = details;
        this.formId = formId;
        this.viewHolder = viewHolder;
        this.activity = activity;
    }

    @Override
    public void onResult(Object object, int data) {
        AbilityFormData formData = (AbilityFormData) object;
        // The cast above runs on whichever thread delivers the result, so a wrong type throws
        // there; only the item view call is posted to the UI thread, and the int argument is
        // unused.
        ViewUtils.runOnUiThread(() -> itemView.onFormAcquired(details, formData, formId, viewHolder, activity));
    }
}
