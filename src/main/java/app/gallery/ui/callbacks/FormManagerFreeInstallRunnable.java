/*
 * Opens the container's current form after prepareOpen. When the container flags a free install,
 * it installs and starts the ability through the preload presenter; otherwise it starts the
 * ability directly.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.FaLog;

import app.presenter.FaPreloadPresenter;

/**
 * Opens the current form, installing it first when a free install is needed.
 */
public final class FormManagerFreeInstallRunnable implements Runnable {
    public final FormManagerContainer container;

    public FormManagerFreeInstallRunnable(FormManagerContainer formContainer) {
        super();
        this.container = formContainer;
    }

    @Override
    public final void run() {
        FormManagerContainer formContainer = this.container;
        // prepareOpen runs on both paths, before the branch reads the free-install flag.
        formContainer.prepareOpen();
        if (formContainer.isNeedFreeInstall) {
            FaLog.info("FormManagerContainer", "mIsNeedFreeInstall = true, need free install");
            // Package, module, ability name and version all come from currentFaDetails; the
            // callback gets the container so it can handle the result.
            FaPreloadPresenter.getInstance().installAndStart(formContainer.currentFaDetails.getPackageName(),
                    formContainer.currentFaDetails.getModuleName(), formContainer.currentFaDetails.getAbilityName(),
                    formContainer.currentFaDetails.getVersionCode(), new PreloadResultCallback(formContainer));
        } else {
            formContainer.startAbility();
        }
    }
}
