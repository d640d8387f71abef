/*
 * Maps negative free-install result codes to user-facing strings on a TextView, and classifies a
 * subset of those codes as recoverable.
 */
package com.huawei.abilitygallery.util;

import android.widget.TextView;

import ability.resource.StringResources;

/**
 * Processing return code
 */
public class DisplayResultUtil {
    private static final String TAG = "DisplayResultUtil";

    private DisplayResultUtil() {

    }

    /**
     * Display processing result
     *
     * @param textView        The text view that shows the result
     * @param freeInstallResult ResultCode return code
     */
    public static void displayResult(TextView textView, int freeInstallResult) {
        if (textView == null) {
            FaLog.error(TAG, "view or freeInstallResult is null");
            return;
        }
        FaLog.debug(TAG, "displayResult code: " + freeInstallResult);
        // Several codes share one message: -1, -3 and -4 all show the query failure text. Any code
        // not listed, including zero or positive values, leaves the view's text unchanged.
        switch (freeInstallResult) {
            case -5:
                textView.setText(StringResources.install_error);
                break;
            case -4:
            case -3:
            case -1:
                textView.setText(StringResources.toast_query_fail);
                break;
            case -2:
                textView.setText(StringResources.network_error);
                break;
            case -9:
                textView.setText(StringResources.download_error);
                break;
            case -6:
                textView.setText(StringResources.toast_system_busy);
                break;
            case -20:
                textView.setText(StringResources.form_manager_view_get_form_failed_to_service_center);
                break;
            case -11:
                textView.setText(StringResources.form_manager_view_get_form_failed);
                break;
            case -10:
                textView.setText(StringResources.no_support_free_install_context);
                break;
            default:
        }
    }

    /**
     * Check whether the result code is a recoverable error
     *
     * @param freeInstallResult ResultCode return code
     * @return whether the error is recoverable
     */
    public static boolean isRecoverableError(int freeInstallResult) {
        FaLog.debug(TAG, "isRecoverableError code: " + freeInstallResult);
        // The recoverable codes are the ones shown as download error (-9), network error (-2) and
        // one of the query failure codes (-4).
        return freeInstallResult == -9
                || freeInstallResult == -4
                || freeInstallResult == -2;
    }
}
