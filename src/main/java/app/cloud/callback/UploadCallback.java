package app.cloud.callback;

/**
 * Result of uploading feedback files (the zipped log and the pictures) to the urls returned by the
 * feedback submit.
 *
 * @param <T> type of the result message
 */
public interface UploadCallback<T> {
    /**
     * Called once the log upload has finished or failed.
     *
     * @param msg response message, or the error message ("timeout" for a timeout)
     * @param retCode http status code, or a negative code when the request failed
     * @param tag request tag, "FEEDBACK_UPLOAD_LOG"
     */
    void onLogUploadResult(T msg, int retCode, String tag);

    /**
     * Called once the upload of one picture has finished or failed.
     *
     * @param msg response message, or the error message ("timeout" for a timeout)
     * @param retCode http status code, or a negative code when the request failed
     * @param tag request tag, "FEEDBACK_UPLOAD_PIC"
     * @param index index of the picture in the submitted list
     */
    void onPicUploadResult(T msg, int retCode, String tag, int index);
}
