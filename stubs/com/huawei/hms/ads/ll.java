/*
 * Stand-in for the ads SDK's result-extension type com.huawei.hms.ads.ll (an obfuscated name; a parameter of
 * the tree's dx).
 */
package com.huawei.hms.ads;

public class ll {
}
