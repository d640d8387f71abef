/*
 * Stand-in for the ads SDK's ad-processor interface com.huawei.hms.ads.gl (an obfuscated name; the tree's
 * dx extends it).
 */
package com.huawei.hms.ads;

public interface gl<T> {
}
