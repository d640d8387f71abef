/*
 * Holds a free install request for one ability: the constructor stores the priority, the bundle,
 * module and ability names and the FreeInstallCallback, and run passes them to
 * FreeInstallServiceManager with type 4.
 */
package app.gallery.ui.callbacks;

import app.cache.service.FreeInstallServiceManager;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class FormRequestTask extends PriorityRunnable {
    public final FormManagerContainer.FreeInstallCallback formCallback;
    public final String bundleName;
    public final String moduleName;
    public final String abilityName;

    public FormRequestTask(FormManagerContainer container, int priority, String bundleName, String moduleName, String abilityName,
        FormManagerContainer.FreeInstallCallback callback) {
        super(priority);
        this.bundleName = bundleName;
        this.moduleName = moduleName;
        this.abilityName = abilityName;
        this.formCallback = callback;
    }

    @Override
    public void run() {
        FreeInstallServiceManager.getInstance().freeInstall(4, bundleName, moduleName, abilityName, formCallback);
    }
}
