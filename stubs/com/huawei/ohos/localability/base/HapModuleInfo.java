package com.huawei.ohos.localability.base;

/**
 * Stand-in for the local-ability host SDK's HapModuleInfo: one module of a bundle.
 */
public class HapModuleInfo {
    private final String moduleName;

    public HapModuleInfo(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
