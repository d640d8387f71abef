package com.huawei.ohos.localability.base;

/**
 * Stand-in for the local-ability host SDK's IInstallerCallback: the end of an install or
 * uninstall, with a BundleAdapter status (SUCCESS or one of OHOS_STATUS_*).
 */
public interface IInstallerCallback {
    void onFinished(int status, String message);
}
