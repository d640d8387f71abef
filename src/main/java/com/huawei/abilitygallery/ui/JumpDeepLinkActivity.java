/*
 * Routes an incoming deep-link intent to a page chosen from the device's state. onCreate first
 * applies an entrance check and, on overseas builds, a country-code update. processIntentData then
 * takes one of three routes. If basic mode is agreed, it opens the basic-mode gallery page. If the
 * OOBE check passes, it dispatches a bundle through DeepLinkController. Otherwise it starts the
 * privacy confirmation page for a result, and onActivityResult resumes the link after agreement.
 * The activity finishes itself when the intent or URI is null, and on those two page routes when
 * the URI path is empty.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.presenter.DeepLinkController;

import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsConfigUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.SystemSettingUtil;
import com.huawei.abilitygallery.util.VersionUtil;

/**
 * app unify deep link activity
 */
public class JumpDeepLinkActivity extends BaseActivity {
    private static final String TAG = "JumpDeepLinkActivity";

    /**
     * Each branch returns, so exactly one route runs. Basic mode is tested first and wins even
     * when the OOBE check would also pass.
     */
    private void processIntentData(Intent intent) {
        FaLog.error(TAG, "processIntentData");
        if (intent == null) {
            FaLog.error(TAG, "intent is empty");
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            FaLog.error(TAG, "uri is empty");
            finish();
            return;
        }
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            startActivityOfBasicMode(uri);
            return;
        }
        if (OobeStatusUtil.isOobeAgreeAndVersionEqual(this)) {
            // getStringExtra gives null when the launching intent has no "webUrl" extra, so the
            // bundle may carry a null webUrl.
            Bundle deepLinkBundleData = DeepLinkController.uriToBundle(uri);
            deepLinkBundleData.putInt("enter_calendar_type", 3);
            deepLinkBundleData.putString("data_source", "noCache");
            // a banner's page for a launcher without ability spaces (BannerJumpUtil)
            deepLinkBundleData.putString("webUrl", intent.getStringExtra("webUrl"));
            new DeepLinkController(this).dispatchBundle(deepLinkBundleData);
            return;
        }
        // Reached only when neither basic mode is agreed nor the OOBE check passes.
        startActivityOfPrivacyConfirm(uri);
    }

    /**
     * The intent is built before the path check, so an empty path drops it and finishes without
     * starting anything.
     */
    private void startActivityOfBasicMode(Uri uri) {
        FaLog.info(TAG, "open basic mode page to intact mode");
        Intent basicModeIntent = new Intent(this, AbilityGalleryActivity.class);
        basicModeIntent.putExtra("SOURCE_ENTER_TYPE", "ENTER_INTACT_DEEPLINK_FLAG");
        basicModeIntent.setData(uri);
        if (TextUtils.isEmpty(uri.getPath())) {
            FaLog.info(TAG, "path is empty, finish");
            finish();
            return;
        }
        startActivity(basicModeIntent);
    }

    /**
     * Same empty-path rule as the basic-mode route, applied before any request code is derived.
     */
    private void startActivityOfPrivacyConfirm(Uri uri) {
        Intent privacyIntent = new Intent(this, PrivacyConfirmActivity.class);
        privacyIntent.putExtra("SOURCE_ENTER_TYPE", "ENTER_PRIVACY_FLAG");
        privacyIntent.setData(uri);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            FaLog.info(TAG, "path is empty, finish");
            finish();
            return;
        }
        // The request code is the page type taken from the path, and onActivityResult switches on
        // it. 2 and 3 open their pages here; the others go the way of a link given after agreement.
        startActivityForResult(privacyIntent, DeepLinkController.pathToPageType(path));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed confirmation returns here without finishing or dispatching.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A result without the agreement flag counts as declined and closes this activity.
        if (!data.getBooleanExtra("RESULT_TYPE_IS_AGREEMENT", false)) {
            finish();
            return;
        }
        // The URI comes from the returned intent, while webUrl still comes from the intent that
        // launched this activity.
        Uri uri = data.getData();
        Bundle deepLinkBundleData = DeepLinkController.uriToBundle(uri);
        deepLinkBundleData.putString("webUrl", getIntent().getStringExtra("webUrl"));
        DeepLinkController deepLinkController = new DeepLinkController(this);
        switch (requestCode) {
            // Case 2 adds the same calendar marker as the direct route; case 3 ignores the bundle
            // and works from the raw URI.
            case 2:
                deepLinkBundleData.putInt("enter_calendar_type", 3);
                deepLinkController.openClassificationPage(deepLinkBundleData);
                break;
            case 3:
                deepLinkController.openFormManagerByUri(uri);
                break;
            default:
                deepLinkController.dispatchBundle(deepLinkBundleData);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "onCreate");
        // Failing this check finishes the activity before the intent is read at all.
        if (!SystemSettingUtil.checkValidEntranceOfMelnenix()) {
            finish();
            return;
        }

        if (VersionUtil.isOversea()) {
            FaLog.info(TAG, "updateOverseaCountryCode");
            GrsConfigUtil.updateOverseaCountryCode();
        }

        processIntentData(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
    }
}
