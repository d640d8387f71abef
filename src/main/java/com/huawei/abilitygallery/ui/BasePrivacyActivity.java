/*
 * Base for privacy screens. onCreate runs BaseActivity's setup and then setLayout, which sets the
 * transition, window background, orientation and notch handling, inflates the shared privacy
 * layout and sets up the action bar. While the out-of-box setup flow is active, the system bars
 * are hidden.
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

public abstract class BasePrivacyActivity extends BaseActivity {
    public static final String TAG = "BasePrivacyActivity";
    public Context mContext;
    public boolean isOobeStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FaLog.info(TAG, "BasePrivacyActivity onCreate");
        super.onCreate(savedInstanceState);
        setLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(34209803, 34209805);
    }

    public void setLayout() {
        overridePendingTransition(34209800, 34209808);
        FaLog.info(TAG, "on Create");
        // Kept so subclasses can use the activity as a context.
        mContext = this;
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        // Inflated after BaseActivity.onCreate has requested the transition window features, which
        // must come before any content is added.
        setContentView(LayoutResources.fa_privacy_layout);
        // Read once here; this class never refreshes it later.
        isOobeStatus = OobeStatusUtil.isOobeStatus(getBaseContext());
        if (isOobeStatus) {
            SystemBarHelperUtil.hideSystemBars(this.getWindow());
        }
        PhoneViewUtils.setActivityActionbar(this, null);
    }
}
