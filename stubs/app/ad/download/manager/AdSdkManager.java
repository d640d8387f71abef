/*
 * Stand-in for the ads SDK's download manager singleton app.ad.download.manager.AdSdkManager. Ads are not
 * rebuilt: no download ever starts here, so the registered listener is kept and never called.
 */
package app.ad.download.manager;

import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;

public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    public final DownloadManager downloadManager = new DownloadManager();

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** The ads SDK's app download manager: its listener. */
    public static final class DownloadManager {
        public volatile AppDownloadListener appDownloadListener;
    }
}
