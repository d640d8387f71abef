/*
 * Receives deep-link intents and routes them by consent and mode state. onCreate finishes at once
 * when the entrance check fails, and on overseas builds refreshes the country code before routing.
 * In basic mode the URI goes to AbilityGalleryActivity; when the privacy agreement is accepted and
 * the versions match, DeepLinkController dispatches it directly. Otherwise PrivacyConfirmActivity
 * starts for a result, with a request code derived from the URI path. onActivityResult then reruns
 * the decision and opens the page that matches that code.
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
 * Dispatches incoming deep links.
 */
public class OpenDeepLinkActivity extends BaseActivity {
    private static final String TAG = "OpenDeepLinkActivity";

    public static final String FA_MANAGER_PATH = "/melnenix";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "onCreate");
        // Verify entrance and update grs cache if it's a overseas version.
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
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "onDestroy");
    }

    /**
     * A null intent or an intent without a data URI ends the activity without routing.
     */
    private void processIntentData(Intent intent) {
        if (intent == null) {
            FaLog.error(TAG, "intent is null");
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            FaLog.error(TAG, "uri is null");
            finish();
            return;
        }
        FaLog.info(TAG, "processIntentData uri str: " + uri.toString());
        // 基础模式
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            startActivityOfBasicMode(uri);
            // 同意隐私协议并且全版本已安装
        } else if (OobeStatusUtil.isOobeAgreeAndVersionEqual(this)) {
            Bundle bundle = DeepLinkController.uriToBundle(uri);
            // Marks the bundle as coming from this direct path; the post-consent route in
            // onActivityResult does not add it.
            bundle.putString("data_source", "noCache");
            new DeepLinkController(this).dispatchBundle(bundle);
        } else {
            // 尚未同意隐私协议
            startActivityOfPrivacyConfirm(uri);
        }
    }

    /**
     * A URI with an empty path finishes without starting the gallery. A valid path starts it, and
     * this activity stays open.
     */
    private void startActivityOfBasicMode(Uri uri) {
        FaLog.info(TAG, "open basic mode page to intact mode");
        Intent intent = new Intent(this, AbilityGalleryActivity.class);
        intent.putExtra("SOURCE_ENTER_TYPE", "ENTER_INTACT_DEEPLINK_FLAG");
        intent.setData(uri);
        if (TextUtils.isEmpty(uri.getPath())) {
            FaLog.info(TAG, "path is empty, finish");
            finish();
            return;
        }
        startActivity(intent);
    }

    private void startActivityOfPrivacyConfirm(Uri uri) {
        Intent intent = new Intent(this, PrivacyConfirmActivity.class);
        intent.putExtra("SOURCE_ENTER_TYPE", "ENTER_PRIVACY_FLAG");
        intent.setData(uri);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            FaLog.info(TAG, "path is empty, finish");
            finish();
            return;
        }
        // The page type returned for the path is the request code, and onActivityResult switches
        // on it: 2, 3, 4, 7 and 10 open pages, and any other code finishes.
        int requestId = DeepLinkController.pathToPageType(path);
        startActivityForResult(intent, requestId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, ends the activity.
        if (resultCode != RESULT_OK) {
            FaLog.warn(TAG, "get privacy confirm activity result failed");
            finish();
            return;
        }
        Uri uri = data.getData();
        // 同意隐私协议
        // 基础模式
        if (BasicModeUtil.isAgreeBasicMode(this)) {
            startActivityOfBasicMode(uri);
            return;
        }
        boolean isAgreeProtocol =
            data.getBooleanExtra("RESULT_TYPE_IS_AGREEMENT", false);
        if (!isAgreeProtocol) {
            finish();
            return;
        }
        Bundle bundle = DeepLinkController.uriToBundle(uri);
        DeepLinkController controller = new DeepLinkController(this);
        switch (requestCode) {
            case 2:
                controller.openClassificationPage(bundle);
                break;
            case 3:
                // Code 3 passes the raw URI; the other cases pass the bundle built from it.
                controller.openFormManagerByUri(uri);
                break;
            case 4:
                controller.openAbilitySpaceDetail(bundle);
                break;
            case 7:
                controller.openTorriFen(bundle);
                break;
            case 10:
                controller.openH5Page(bundle);
                break;
            default:
                finish();
                break;
        }
    }
}
