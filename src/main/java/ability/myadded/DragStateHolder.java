/*
 * Holds shared drag-related state: two concurrent maps keyed by string, one for pending result
 * callbacks and one for download progress events, plus a CloudStrategy, an idle-stop task built
 * with this holder, and a NotificationHelper.
 */
package ability.myadded;

import com.huawei.abilitygallery.support.expose.entities.event.DownloadProgressEvent;
import com.huawei.abilitygallery.util.EnvironmentUtil;

import java.util.concurrent.ConcurrentHashMap;

import ability.form.callback.SimpleResultCallback;
import app.cloud.request.CloudStrategy;

/**
 * 持有下载进度事件与待处理回调
 */
public class DragStateHolder {
    public static volatile DragStateHolder instance;
    public static final Object LOCK = new Object();
    /**
     * Concurrent maps, so entries can be added and removed from different threads without outside
     * locking.
     */
    public ConcurrentHashMap<String, SimpleResultCallback<String>> pendingRequests = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, DownloadProgressEvent> progressEvents = new ConcurrentHashMap<>();
    public CloudStrategy downloadTracker = new CloudStrategy();
    public Runnable refreshTask = new StopServiceIfIdleRunnable(this);
    public NotificationHelper settings = new NotificationHelper(EnvironmentUtil.getPackageContext());
}
