/*
 * Fans each of three download callbacks out to every listener stored in a map, so several parties
 * can observe downloads through one registration. The single instance is created on first access
 * to Holder.instance. Its constructor installs the instance as the download manager's
 * appDownloadListener, replacing whatever was set there before. Callers add or remove listeners by
 * key through the public map.
 */
package app.ad.download;

import app.ad.download.manager.AdSdkManager;
import app.ad.download.manager.DownloadInfo;

import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Forwards every download callback to all registered listeners.
public class AppDownloadListenerHub implements AppDownloadListener {

    /**
     * This is a ConcurrentHashMap, so listeners can be registered or removed while a callback loop
     * iterates. The loop does not throw in that case and may or may not see the change.
     */
    public Map<String, AppDownloadListener> listeners;

    private AppDownloadListenerHub() {
        listeners = new ConcurrentHashMap<>();
        AdSdkManager.getInstance().downloadManager.appDownloadListener = this;
    }

    @Override // com.huawei.openalliance.ad.inter.listeners.AppDownloadListener
    public void Code(DownloadInfo downloadInfo, AppInfo appInfo) {
        for (AppDownloadListener appDownloadListener : listeners.values()) {
            if (appDownloadListener != null) {
                appDownloadListener.Code(downloadInfo, appInfo);
            }
        }
    }

    @Override // com.huawei.openalliance.ad.inter.listeners.AppDownloadListener
    public void Code(AppInfo appInfo, int progress) {
        for (AppDownloadListener appDownloadListener : listeners.values()) {
            if (appDownloadListener != null) {
                appDownloadListener.Code(appInfo, progress);
            }
        }
    }

    @Override // com.huawei.openalliance.ad.inter.listeners.AppDownloadListener
    public void Code(String key) {
        for (AppDownloadListener appDownloadListener : listeners.values()) {
            if (appDownloadListener != null) {
                appDownloadListener.Code(key);
            }
        }
    }

    public static class Holder {
        public static AppDownloadListenerHub instance = new AppDownloadListenerHub();
    }
}
