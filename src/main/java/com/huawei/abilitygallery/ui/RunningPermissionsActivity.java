/*
 * Bridge activity that asks for the app's required permissions and then returns to the gallery.
 * Each onResume requests whatever AbilityCenterConstants.REQUIRED_PERMISSIONS still lacks. When a
 * result comes back for request code 100 with any entries, granted or denied, it finishes and
 * starts AbilityGalleryActivity with "require_permission" set to "NEEDLESS". ActivityCollector's
 * on-show flag is true from onCreate to onDestroy. The show-in-phone flag is only ever set to true
 * here.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.LayoutResources;

import com.huawei.abilitygallery.util.AbilityCenterConstants;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.PermissionUtils;
import com.huawei.abilitygallery.util.ScreenUtil;

/**
 * permission middle bridge activity
 */
public class RunningPermissionsActivity extends Activity {
    private static final String TAG = "RunningPermissionsActivity";
    private static final int RUNNING_PERMISSION_REQUEST_CODE = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.initWindow(this, false);
        NotchUtil.setNotchFlag(this);
        ActivityCollector.setRunningPermissionsActivityOnShow(true);
        ActivityCollector.setRunningPermissionsActivityShowInPhone(true);
        setContentView(LayoutResources.permission_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.setRunningPermissionsActivityOnShow(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        FaLog.info(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case RUNNING_PERMISSION_REQUEST_CODE:
                // Only a non-empty result counts; whether the permissions were granted is not
                // checked.
                if (grantResults.length > 0) {
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(this, AbilityGalleryActivity.class);
                    intent.putExtra("require_permission", "NEEDLESS");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "onResume requestPermissions");
        requestPermissions();
    }

    private void requestPermissions() {
        FaLog.info(TAG, "requestPermissions");
        // An empty Optional becomes null. When nothing needs granting, only an error is logged and
        // the activity stays open.
        String[] needPerm = PermissionUtils.getNeedGrantedPermissions(this,
                AbilityCenterConstants.REQUIRED_PERMISSIONS).orElse(null);
        if (needPerm != null && needPerm.length > 0) {
            PermissionUtils.requestPermissions(this, needPerm, RUNNING_PERMISSION_REQUEST_CODE);
        } else {
            FaLog.error(TAG, "needGrantedPermissions is invalid");
        }
    }
}
