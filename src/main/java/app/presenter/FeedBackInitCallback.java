/*
 * Parses the feedback-settings JSON from the cloud into a FeedBackInitQueryBean with Gson and
 * forwards it with the original retCode.
 */
package app.presenter;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitQueryBean;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ability.form.callback.ResultCallback;

public class FeedBackInitCallback implements ResultCallback<String> {
    public final ResultCallback callback;

    public FeedBackInitCallback(CloudPresenter cloudPresenter, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String data, int retCode) {
        FaLog.debug("CloudPresenter", "fetchSettingFeedBackInitialDataFromCloud data = " + data + " ,retCode:" + retCode);
        // Null or empty data and unparsable JSON both reach the caller as null with -2, so the
        // caller cannot tell them apart.
        if (TextUtils.isEmpty(data)) {
            callback.onResult(null, -2);
        } else {
            FeedBackInitQueryBean feedBack;
            try {
                feedBack = new Gson().fromJson(data, FeedBackInitQueryBean.class);
            } catch (JsonParseException e) {
                FaLog.debug("CloudPresenter", "fetchSettingFeedBackInitialDataFromCloud parse failed");
                callback.onResult(null, -2);
                return;
            }
            // Only a successful parse passes retCode through unchanged.
            callback.onResult(feedBack, retCode);
        }
    }
}
