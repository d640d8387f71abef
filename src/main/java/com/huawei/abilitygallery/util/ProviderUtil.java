/*
 * Calls a content provider method through ContentResolver.call. It first checks the package name,
 * method and extras, then checks the URI against the package through CheckUtils, and resolves
 * through the package context. Argument, state and security exceptions are logged, not thrown, so
 * callers must read an empty Bundle as rejection or failure.
 */
package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * provider tool class
 */
public class ProviderUtil {
    private static final String TAG = "ProviderUtil";

    /**
     * constructor
     */
    private ProviderUtil() {
    }

    /**
     * call provider method
     *
     * @param uri provider uri
     * @param pkgName package name of application
     * @param method method name
     * @param extras parameters
     * @return result
     */
    public static Bundle call(Uri uri, String pkgName, String method, Bundle extras) {
        // Created up front so that every early exit and each caught exception returns an empty
        // Bundle instead of null.
        Bundle result = new Bundle();
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(method) || extras == null) {
            FaLog.error(TAG, "pkgName or method or extras is invalid");
            return result;
        }
        if (!CheckUtils.isValid(uri, pkgName)) {
            FaLog.error(TAG, "uri is invalid");
            return result;
        }
        ContentResolver resolver = EnvironmentUtil.getPackageContext().getContentResolver();
        if (resolver == null) {
            FaLog.error(TAG, "resolver is null");
            return result;
        }
        try {
            // If this throws, result keeps the empty Bundle; a null returned by the provider is
            // passed back to the caller as is.
            result = resolver.call(uri, method, null, extras);
        } catch (IllegalArgumentException e) {
            FaLog.error(TAG, "occur IllegalArgumentException");
        } catch (IllegalStateException e) {
            FaLog.error(TAG, "occur IllegalStateException");
        } catch (SecurityException e) {
            FaLog.error(TAG, "occur SecurityException");
        }
        return result;
    }
}
