package com.huawei.ohos.localability.base;

/**
 * Stand-in for the local-ability host SDK's InstallParam: the options of an install or uninstall.
 * The callers pass it on without setting any.
 */
public class InstallParam {
}
