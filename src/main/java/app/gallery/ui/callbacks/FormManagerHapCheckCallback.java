/*
 * Receives the result of a HAP installation check, records on the FormManagerContainer whether a
 * free install is needed, and then runs FormManagerFreeInstallRunnable on the UI thread.
 */
package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewUtils;

import java.util.Objects;

/**
 * FormManagerContainer HAP校验回调
 */
public final class FormManagerHapCheckCallback implements ResultCallback {
    public final FormManagerContainer container;

    public FormManagerHapCheckCallback(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void onResult(Object obj, int code) {
        FormManagerContainer container = this.container;
        Boolean isHapInstalled = (Boolean) obj;
        Objects.requireNonNull(container);
        FaLog.info("FormManagerContainer", "onResult isHapInstalled: " + isHapInstalled);
        // A free install is needed only when the form manager type is "1" and the HAP is not
        // installed; e.g. type "1" with false gives true, while any other type gives false without
        // reading the result.
        container.isNeedFreeInstall = "1".equals(container.formManagerData.getFormManagerType())
                && !isHapInstalled;
        FaLog.info("FormManagerContainer", "moduleName: " + container.currentFaDetails.getModuleName() +
                ", abilityName: " + container.currentFaDetails.getAbilityName());
        ViewUtils.runOnUiThread(new FormManagerFreeInstallRunnable(this.container));
    }
}
