/*
 * Forwards the outcome of a cloud data deletion request to a client callback, passing the object
 * on as a String description together with the result code. The code is logged before forwarding,
 * and the description is logged as a failure only when the code is not 200.
 */
package app.presenter;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;
import app.util.LogHelper;

public class CloudDeleteCallback implements DetailedResultCallback {

    public final ResultCallback callback;

    public CloudDeleteCallback(final CloudPresenter presenter, final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDetailedResult(final Object object, final int resultCode, final String errorCode,
            final String errorMsg) {
        String description = (String) object;
        LogHelper.logWithInt("requestCloudDataDeletion reCode is ", resultCode, "CloudPresenter");
        callback.onResult(description, resultCode);
        if (resultCode != 200) {
            LogHelper.logWithText("fail description: ", description, "CloudPresenter");
        }
    }
}
