/*
 * Receives the view produced for a form, records it in the data manager under the form id, and
 * forwards it to an optional result callback with code 0.
 */
package torrifen.xiaoyi.presenter;

import android.view.View;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.manager.FormViewCallback;

import java.util.Objects;

/**
 * View acquired callback.
 *
 */
public final class ViewAcquiredCallback implements FormViewCallback {
    public final long formId;
    public final ResultCallback callback;

    public ViewAcquiredCallback(long formId, ResultCallback callback) {
        this.formId = formId;
        this.callback = callback;
    }

    @Override
    public void onAcquired(View view) {
        long id = formId;
        ResultCallback callback = this.callback;
        FaLog.info("XiaoYiRecommenderPresenter", "requestView: onAcquired, formId=" + id + " and view="
                + view);
        // The view is stored even when null, for example when a consumer reports that no view
        // exists, so a null outcome is recorded as well.
        TorriFenDataManager.getInstance().putXiaoYiRecommenderView(id, view);
        // Without a result callback, storing the view is the whole effect.
        if (!Objects.nonNull(callback)) {
            return;
        }
        FaLog.info("XiaoYiRecommenderPresenter", "requestView: callBack, formId=" + id + " and view="
                + view);
        callback.onResult(view, 0);
    }
}
