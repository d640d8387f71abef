/*
 * Chains a details lookup into an icon load. A null FaDetails ends the chain by sending null with
 * code -2 to the wrapped callback. A non-null one goes, with the same callback and key, to
 * loadIconFromCloud, and this class sends no reply of its own. The incoming code argument is not
 * read.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

public final class FaDetailsCallback implements ResultCallback {
    public final BlacklistManager resourceService;
    public final ResultCallback callback;
    public final String key;

    public FaDetailsCallback(BlacklistManager resourceService, ResultCallback callback, String key) {
        this.resourceService = resourceService;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onResult(Object obj, int i) {
        FaDetails faDetails = (FaDetails) obj;
        if (faDetails == null) {
            FaLog.error("ResourcePresenter", "fetch fadetails fail");
            callback.onResult(null, -2);
        } else {
            resourceService.loadIconFromCloud(faDetails, callback, key);
        }
    }
}
