/*
 * Logs the outcome of a cloud GET request: code 200 counts as success and any other code as
 * failure. The result object is ignored.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.util.FaLog;

public final class CloudGetCallback implements ResultCallback {
  public static final CloudGetCallback instance = new CloudGetCallback();

  @Override
  public final void onResult(Object result, int code) {
    if (code != 200) {
      FaLog.error("CloudPresenter", "get method failed");
    } else {
      FaLog.debug("CloudPresenter", "useGetMethodToCloud success");
    }
  }
}
