/*
 * A PriorityRunnable that asks BlacklistManager, through loadIconFromPackage, for the icon named
 * by the IconHolder for one FaDetails. IconCallback wraps the caller's callback, so the result is
 * forwarded only while the holder has no bitmap.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class ResourceIconTask extends PriorityRunnable {
    public final ResultCallback callback;

    public final FaDetails details;

    public final BlacklistManager.IconHolder request;

    public final BlacklistManager presenter;

    public ResourceIconTask(BlacklistManager presenter, int priority, FaDetails details, ResultCallback callback,
            BlacklistManager.IconHolder request) {
        super(priority);
        this.presenter = presenter;
        this.details = details;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // 获取远端图标
        presenter.loadIconFromPackage(details, request.name, new IconCallback(request, callback));
    }
}
