/*
 * Binder callback that converts a list of FA shuttles into FaDetails, removes invalid entries
 * through RecentlyUsePresenter.filterInvalidFa, and passes the result to the caller's callback
 * with code 1. A failed conversion yields an empty list instead of null.
 */
package app.presenter;

import android.os.RemoteException;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;

import java.util.Collections;
import java.util.List;

public class PromotionalListCallback extends IFetchDetailsCallback.Stub {
    
    public final ResultCallback callback;
    
    public final RecentlyUsePresenter presenter;
    
    public PromotionalListCallback(RecentlyUsePresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }
    
    @Override
    public void onResult(List<FaDetailsShuttle> list) throws RemoteException {
        List<FaDetails> faDetailsList = DataConvertUtil.convertShuttleListToFaDetailsList(list)
                .orElse(Collections.emptyList());
        FaLog.info("RecentlyUsePresenter", "insertFaPromotionalList onResult");
        // The list given to the callback is the same object passed to filterInvalidFa, so any
        // in-place removal there is what the caller sees.
        RecentlyUsePresenter.filterInvalidFa(presenter, faDetailsList);
        // Code 1 is sent for every result, including an empty list.
        callback.onResult(faDetailsList, 1);
    }
}
