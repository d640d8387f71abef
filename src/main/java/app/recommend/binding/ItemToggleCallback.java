package app.recommend.binding;

import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiChildAbilityItemView;

import ability.form.callback.ResultCallback;

public final class ItemToggleCallback implements ResultCallback {
    public final XiaoyiChildAbilityItemView itemView;

    public ItemToggleCallback(XiaoyiChildAbilityItemView itemView) {
        this.itemView = itemView;
    }

    @Override // ability.form.callback.ResultCallback
    public final void onResult(Object data, int code) {
        // The view is updated only on the UI thread. The code argument is ignored, and the Boolean
        // cast runs inside the posted lambda.
        ViewUtils.runOnUiThread(() -> this.itemView.handleHapInstalled((Boolean) data));
    }
}
