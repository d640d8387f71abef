/*
 * Handles the cloud reply for the lock-screen column. A null reply goes straight to the callback
 * with the given retCode. Otherwise, only a column of type LOCK_SCREEN with at least one content
 * entry moves on. Its contents go to FromAppServiceManager.acquireFormAppData inside a
 * FaDetailsMergeCallback that also holds the presenter, retCode and the caller's callback.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;

import app.cache.service.FromAppServiceManager;

import com.huawei.abilitygallery.support.strategy.cloud.bean.ColumnQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.util.FaLog;

import java.util.ArrayList;
import java.util.Objects;

public final class LockScreenCallback implements DetailedResultCallback {
    public final CloudPresenter presenter;

    public final ResultCallback callback;

    public LockScreenCallback(CloudPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onDetailedResult(Object object, int retCode, String failureDetails, String
            traceId) {
        CloudPresenter presenter = this.presenter;
        ResultCallback callback = this.callback;
        ColumnQueryBean lockScreenData = (ColumnQueryBean) object;
        Objects.requireNonNull(presenter);
        if (lockScreenData == null) {
            FaLog.error("CloudPresenter", "data is null");
            callback.onResult(null, retCode);
        } else {
            ColumnQueryBean.Column column = lockScreenData.getColumn();
            // A missing column, a column with a null type, or a column of any other type ends
            // processing at this check.
            if (column == null || column.getType() == null || !"LOCK_SCREEN".equals(column.getType())) {
                return;
            }

            ArrayList<PagesQueryBean.Page.Column.Content> faContents = column.getContents();
            // A null or empty content list, and a RemoteException from the service, are only
            // logged.
            if (faContents != null && faContents.size() > 0) {
                try {
                    FromAppServiceManager.getInstance()
                            .acquireFormAppData(new FaDetailsMergeCallback(presenter,
                                    faContents, retCode, callback));
                } catch (RemoteException e) {
                    FaLog.error("CloudPresenter", "acquireServiceFormAppData RemoteException");
                }
            } else {
                FaLog.error("CloudPresenter", "contents is null");
            }
        }
    }
}
