package app.tasks;

import app.presenter.InstallObjectTask;
import app.presenter.PresenterSingleton;

import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * Submits an InstallObjectTask for the given package to the priority thread pool.
 *
 */
public final class PackageSearchTask implements Runnable {
    public final String packageName;

    public PackageSearchTask(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Hands an InstallObjectTask for this package to the priority pool, so the work runs on a pool
     * thread instead of the caller's.
     */
    @Override
    public final void run() {
        String packageName = this.packageName;
        PriorityThreadPoolUtil.executor(new InstallObjectTask(PresenterSingleton.getInstance(), packageName));
    }
}
