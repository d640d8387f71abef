package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * Prioritized task that downloads an icon from iconUrl through the cloud client.
 * BitmapDecodeCallback wraps the caller's callback and receives the download result.
 */
public class IconFetchTask extends PriorityRunnable {
    public final CloudPresenter presenter;

    public final String iconUrl;
    public final ResultCallback callback;


    public IconFetchTask(CloudPresenter presenter, int priority, String iconUrl, ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.iconUrl = iconUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        FaLog.info("CloudPresenter", "get icon from cloud");
        presenter.cloudClient.getDataFromCloud(iconUrl, new BitmapDecodeCallback(callback));
    }
}
