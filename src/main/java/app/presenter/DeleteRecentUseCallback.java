/*
 * Binder callback that converts the shuttle list to FaDetails, has the presenter filter invalid
 * entries, and passes the result to the caller's callback.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.Collections;
import java.util.List;

/**
 * Answer of the recently used service to deleteRecentUseItemAndDislikeFa: the recently used list
 * left after the deletion. It is converted, cleared of invalid entries and handed on with code 1.
 */
public class DeleteRecentUseCallback extends IFetchDetailsCallback.Stub {
    public final RecentlyUsePresenter presenter;

    public final ResultCallback callback;

    public DeleteRecentUseCallback(RecentlyUsePresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> list) throws RemoteException {
        // A list that cannot be converted becomes an empty list, so the callback still receives a
        // non-null list.
        List<FaDetails> faDetailsList = DataConvertUtil.convertShuttleListToFaDetailsList(list)
            .orElse(Collections.emptyList());
        FaLog.info("RecentlyUsePresenter", "deleteRecentUseRecordAndDislikeFa onResult");
        // Runs before the callback, on the same list the callback then receives.
        RecentlyUsePresenter.filterInvalidFa(presenter, faDetailsList);
        // A null callback is allowed; conversion and filtering still run.
        if (callback != null) {
            callback.onResult(faDetailsList, 1);
        }
    }
}
