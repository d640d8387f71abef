/*
 * Abstract base for user agreement screens. onCreate calls setLayout, which sets up the window and
 * inflates the shared agreement layout. setLayout also records whether the device is in OOBE
 * status and hides the system bars in that case. Subclasses can read mContext and isOobeStatus
 * once super.onCreate has returned, and the home item maps to onBackPressed.
 */
package com.huawei.abilitygallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import ability.resource.LayoutResources;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SystemBarHelperUtil;
import com.huawei.abilitygallery.util.Utils;

/**
 * user agreement base
 *
 */
public abstract class BaseUserAgreementActivity extends BaseActivity {
    public static final String TAG = "BaseUserAgreementActivity";

    public Context mContext;

    /**
     * judge afterboot status
     */
    public boolean isOobeStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This transition pair applies when the screen is left; setLayout sets a different pair on
        // entry.
        overridePendingTransition(34209803, 34209805);
    }

    /**
     * set layout
     */
    public void setLayout() {
        overridePendingTransition(34209800, 34209808);
        mContext = this;
        FaLog.info(TAG, "on Create");
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        setContentView(LayoutResources.fa_user_agreement_layout);
        // Read after setContentView, so the system bars are hidden on a window that already holds
        // the layout.
        isOobeStatus = OobeStatusUtil.isOobeStatus(getBaseContext());
        if (isOobeStatus) {
            SystemBarHelperUtil.hideSystemBars(getWindow());
        }
        // The action bar is set up with a null title.
        PhoneViewUtils.setActivityActionbar(this, null);
    }
}
