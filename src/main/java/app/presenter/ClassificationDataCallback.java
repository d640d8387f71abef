/*
 * Wraps a client callback for category data: it logs each incoming result and forwards the data
 * and code unchanged, except that null data is always reported as null with code -2, whatever code
 * arrived.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.util.FaLog;

/**
 * ClassificationDataCallback
 */
public final class ClassificationDataCallback implements ResultCallback<ServiceCategoryData> {
    public final ResultCallback callbackToClient;

    public ClassificationDataCallback(final ResultCallback callbackToClient) {
        this.callbackToClient = callbackToClient;
    }

    @Override
    public final void onResult(final ServiceCategoryData data, final int resultCode) {
        final ResultCallback callback = this.callbackToClient;
        FaLog.info("CloudPresenter", "fetchClassificationSecondaryColumnDataFromCloud data" + data
                + ",retCode:" + resultCode);
        // For example, (null, 0) reaches the client as (null, -2).
        if (data == null) {
            callback.onResult(null, -2);
        } else {
            callback.onResult(data, resultCode);
        }
    }
}
