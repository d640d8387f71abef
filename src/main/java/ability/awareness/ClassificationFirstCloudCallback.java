/*
 * Receives the first cloud answer for the secondary classification page and routes it. A failure
 * code shows the no-internet state on the presenter's view. Success caches the data in the
 * background and hands it straight to the presenter's next-step handling.
 */
package ability.awareness;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.Optional;

/**
 * Handles the result of the first cloud query for the secondary classification page.
 */
public final class ClassificationFirstCloudCallback implements ResultCallback {
    /**
     * Supplies the view, the hasMoreData flag and the follow-up handling, all read from the
     * presenter at result time.
     */
    public final ClassificationSecondaryPresenter presenter;

    public ClassificationFirstCloudCallback(ClassificationSecondaryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result, int retCode) {
        ServiceCategoryData data = (ServiceCategoryData) result;
        FaLog.info("ClassificationSecondaryPresenter", "get data firstQueryDataFromCloud");
        // Any code other than 200 goes to the view as an error, and the data is neither saved nor
        // processed.
        if (retCode != 200) {
            FaLog.warn("ClassificationSecondaryPresenter", "get data firstQueryDataFromCloud retCode is wrong");
            // ofNullable skips the error display when the presenter has no view.
            Optional.ofNullable(presenter.view).ifPresent(new NoInternetViewConsumer(data));
        } else {
            FaLog.info("ClassificationSecondaryPresenter", "saveDataFromCloudToLocal");
            // The local copy is written on the thread pool at priority 2. Meanwhile the same data
            // is processed right away with source "cloud".
            PriorityThreadPoolUtil.executor(new CacheSaveTask(presenter, 2, data));
            // Runs without waiting for the cache write, which may finish before or after this
            // call.
            presenter.nextActionAfterGetData(data, presenter.hasMoreData, "cloud");
        }
    }
}
