/*
 * As a PriorityRunnable, fetches the version string from the common service and puts it into
 * versionResult[0] for a caller waiting on latch. It also saves the version in shared preferences
 * under harmonyos_version when it differs from the stored value. A missing service, a
 * RemoteException or a SecurityException all yield null as the result.
 */
package app.presenter;

import android.os.RemoteException;
import android.text.TextUtils;

import app.cache.service.CommonServiceManager;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.ohos.melnenix.support.ICommon;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Fetches the harmonyos version and stores it when it changed
 */
public class VersionTask extends PriorityRunnable {
    public final CommonPresenter commonPresenter;

    public final CountDownLatch latch;

    /**
     * One-element array shared with the caller; index 0 receives the fetched version, or null.
     */
    public final String[] versionResult;

    /**
     * constructor
     *
     * @param commonPresenter  common presenter
     * @param priority         task priority
     * @param latch            countDownLatch
     * @param versionResult    holder for the fetched version
     */
    public VersionTask(CommonPresenter commonPresenter, int priority, CountDownLatch latch, String[] versionResult) {
        super(priority);
        this.commonPresenter = commonPresenter;
        this.latch = latch;
        this.versionResult = versionResult;
    }

    @Override
    public void run() {
        // Without a latch, the task stops here and leaves versionResult untouched.
        if (latch == null) {
            FaLog.error("CommonPresenter", "getVersion countDownLatch is null");
            return;
        }
        CommonServiceManager serviceManager = commonPresenter.serviceManager;
        // Throws NullPointerException when the presenter has no service manager, before
        // versionResult is written.
        Objects.requireNonNull(serviceManager);
        FaLog.info("CommonServiceManager", "insert usage record");
        ICommon common = (ICommon) serviceManager.getService();
        String remoteVersion;
        if (common != null) {
            try {
                remoteVersion = common.getVersion();
            } catch (RemoteException e) {
                FaLog.error("CommonServiceManager", "insert recent usage record remote exception");
                remoteVersion = null;
            } catch (SecurityException e) {
                FaLog.error("CommonServiceManager", "insert recent usage record security exception");
                remoteVersion = null;
            }
        } else {
            remoteVersion = null;
        }
        versionResult[0] = remoteVersion;
        String localVersion = SharedPrefsUtil.getPreferenceStr(EnvironmentUtil.getPackageContext(),
                "harmonyos_version", "");
        // TextUtils.equals treats two nulls as equal. A stored "" and a null remote version
        // differ, so that case also writes the preference.
        if (!TextUtils.equals(localVersion, versionResult[0])) {
            // version number change
            SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(),
                    "harmonyos_version", versionResult[0]);
        }
        // The latch is counted down only after versionResult[0] and the preference are written, so
        // a thread awaiting the latch reads the final value.
        latch.countDown();
    }
}
