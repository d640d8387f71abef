/*
 * Stand-in for the ads SDK's download record app.ad.download.manager.DownloadInfo: the state of one app
 * download.
 */
package app.ad.download.manager;

public class DownloadInfo {
    private final String packageName;
    private final int progress;

    public DownloadInfo(String packageName, int progress) {
        this.packageName = packageName;
        this.progress = progress;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }
}
