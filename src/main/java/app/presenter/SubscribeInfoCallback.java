/*
 * A binder callback stub that passes the outcome of a remote subscription operation to a local
 * ResultCallback. onResultIsSucceed passes the remote error code as the result object and always
 * uses 0 as the code, so the outcome must be read from the result object. The list callback does
 * nothing.
 */
package app.presenter;

import android.os.RemoteException;

import ability.form.callback.ResultCallback;

import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttleCallback;

import java.util.List;

public class SubscribeInfoCallback extends IFaSubscribeInfoShuttleCallback.Stub {
    public final ResultCallback callback;

    public SubscribeInfoCallback(UserMsgHistoryManager userMsgHistoryManager, ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * onResultList
     *
     * @param faSubscribeInfoShuttles List<FaSubscribeInfoShuttle> faSubscribeInfoShuttles
     * @param errorCode errorCode
     * @throws RemoteException RemoteException
     */
    @Override
    public void onResultList(List<FaSubscribeInfoShuttle> faSubscribeInfoShuttles, int errorCode)
            throws RemoteException {
    }

    /**
     * onResultIsSucceed
     *
     * @param errorCode errorCode
     * @throws RemoteException RemoteException
     */
    @Override
    public void onResultIsSucceed(int errorCode) throws RemoteException {
        // Binder stub methods run on a binder thread, so the wrapped callback is invoked off the
        // main thread.
        callback.onResult(errorCode, 0);
    }
}
