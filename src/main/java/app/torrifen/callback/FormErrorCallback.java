package app.torrifen.callback;

import com.huawei.ohos.localability.FormCallback;

/**
 * Callback when an error occurs in the process of obtaining Form
 */
public interface FormErrorCallback extends FormCallback {
    /**
     * Get card callback with error
     *
     * @param errorCode The error code
     * @param errorMsg The error message
     */
    void onError(int errorCode, String errorMsg);
}
