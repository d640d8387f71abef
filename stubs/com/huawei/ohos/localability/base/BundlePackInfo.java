package com.huawei.ohos.localability.base;

import java.util.Arrays;

/**
 * Stand-in for the local-ability host SDK's BundlePackInfo: how a bundle is packed, here its
 * version and its package files (base and splits).
 */
public class BundlePackInfo {
    private final String bundleName;
    private final long versionCode;
    private final String[] packFiles;

    public BundlePackInfo(String bundleName, long versionCode, String[] packFiles) {
        this.bundleName = bundleName;
        this.versionCode = versionCode;
        this.packFiles = packFiles;
    }

    @Override
    public String toString() {
        return bundleName + " " + versionCode + " " + Arrays.toString(packFiles);
    }
}
