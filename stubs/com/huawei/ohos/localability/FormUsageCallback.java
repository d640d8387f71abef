package com.huawei.ohos.localability;

/**
 * Stand-in for the local-ability host SDK's FormUsageCallback: a host's listener for card usage,
 * registered with AbilityFormUtils.registerFormUsageListener. The binder plumbing comes from
 * IFormUsageCallback.Stub; a listener implements onFormUsed.
 */
public abstract class FormUsageCallback extends IFormUsageCallback.Stub {
}
