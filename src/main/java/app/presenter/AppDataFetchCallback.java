/*
 * Binder callback stub that relays a list of FaDetailsShuttle to a ResultCallback.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.IFetchDetailsCallback;

import java.util.List;

/**
 * Hands the locally fetched app services on to a result callback, with code 0.
 */
public final class AppDataFetchCallback extends IFetchDetailsCallback.Stub {
    public final ResultCallback callback;

    public AppDataFetchCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(List<FaDetailsShuttle> shuttleList) {
        // The list is passed on as received, null included, without conversion or filtering.
        callback.onResult(shuttleList, 0);
    }
}
