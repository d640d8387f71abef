/*
 * Stand-in for the ads SDK's callback marker interface com.huawei.hms.ads.gm (an obfuscated name; the app's
 * AdCallbackExtension extends it).
 */
package com.huawei.hms.ads;

public interface gm {
}
