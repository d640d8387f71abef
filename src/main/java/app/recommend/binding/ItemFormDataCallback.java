package app.recommend.binding;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiChildAbilityItemView;

import ability.form.callback.ResultCallback;

public final class ItemFormDataCallback implements ResultCallback {
    public final XiaoyiChildAbilityItemView itemView;

    public ItemFormDataCallback(XiaoyiChildAbilityItemView itemView) {
        this.itemView = itemView;
    }

    @Override // ability.form.callback.ResultCallback
    public final void onResult(Object data, int code) {
        // Runs on the UI thread and ignores the code. The AbilityFormData cast happens inside the
        // lambda, so a wrong type fails there, not here.
        ViewUtils.runOnUiThread(() -> this.itemView.handleFormData((AbilityFormData) data));
    }
}
