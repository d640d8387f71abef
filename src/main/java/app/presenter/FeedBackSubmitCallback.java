/*
 * Maps the raw reply of a feedback submission to a parsed bean or a local failure code for the
 * wrapped callback. Checks run in a fixed order: the IO exception code first, then an empty body,
 * then HTTP 400, then parsing of any other reply.
 */
package app.presenter;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.strategy.cloud.bean.SubmitFeedBackRespBean;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ability.form.callback.ResultCallback;

/**
 * 反馈提交结果回调类
 *
 */
public class FeedBackSubmitCallback implements ResultCallback<String> {
    private static final String TAG = "CloudPresenter";

    private static final int HTTP_CODE_EXCEPTION_IO = -200;

    private static final int HTTP_CODE_FAIL = -2;

    private static final int HTTP_CODE_FAIL_ILLEGAL_STRING = -400;

    public final ResultCallback callback;

    public FeedBackSubmitCallback(CloudPresenter presenter, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String data, int retCode) {
        FaLog.debug(TAG, "fetchFeedBackSubMitDataToCloud data = " + data + " ,retCode:" + retCode);
        // The IO error code -200 is forwarded unchanged even when a body is present, because it is
        // checked before the body.
        if (retCode == HTTP_CODE_EXCEPTION_IO) {
            callback.onResult(null, retCode);
            return;
        }
        if (TextUtils.isEmpty(data)) {
            callback.onResult(null, HTTP_CODE_FAIL);
            return;
        }
        // For HTTP 400, the body's "desc" decides the code. {"desc":"content has illegal string"}
        // gives -400, and any other desc gives -2. A body without desc, or one that is not valid
        // JSON, makes getString or the constructor throw JSONException, which also gives -2.
        if (retCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            try {
                JSONObject obj = new JSONObject(data);
                String desc = obj.getString("desc");
                if ("content has illegal string".equals(desc)) {
                    FaLog.error(TAG, "submit illegal content");
                    callback.onResult(null, HTTP_CODE_FAIL_ILLEGAL_STRING);
                } else {
                    callback.onResult(null, HTTP_CODE_FAIL);
                }
            } catch (JSONException je) {
                FaLog.error(TAG, "JSONException OCCURS");
                callback.onResult(null, HTTP_CODE_FAIL);
            }
            return;
        }
        // Any other status with a non-empty body is parsed as SubmitFeedBackRespBean and passed on
        // with the original retCode; a body that cannot be parsed is mapped to HTTP_CODE_FAIL.
        SubmitFeedBackRespBean submitFeedBackRespBean;
        try {
            submitFeedBackRespBean = new Gson().fromJson(data, SubmitFeedBackRespBean.class);
        } catch (JsonParseException jpe) {
            FaLog.error(TAG, "JsonParseException OCCURS");
            callback.onResult(null, HTTP_CODE_FAIL);
            return;
        }
        callback.onResult(submitFeedBackRespBean, retCode);
    }
}
