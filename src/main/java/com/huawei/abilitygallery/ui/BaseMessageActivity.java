/*
 * Base for message screens. After BaseActivity's setup, it styles the window, fixes orientation
 * and notch handling, gets the shared UserMsgHistoryManager, and then calls the subclass's
 * initViews and initData in that order. On a configuration change, the orientation and notch
 * settings are applied again before adaptDeviceType runs.
 */
package com.huawei.abilitygallery.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.presenter.UserMsgHistoryManager;

import com.huawei.abilitygallery.util.NotchUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

public abstract class BaseMessageActivity extends BaseActivity {
    public UserMsgHistoryManager mPresenter;

    private void setActivityProperties() {
        Utils.modifyWindowBackground(this);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ResourceUtil.disableOrientationType(this);
        NotchUtil.setNotchFlag(this);
        adaptDeviceType();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityProperties();
        mPresenter = UserMsgHistoryManager.getInstance();
        // Views are built before data is loaded, so initData can fill views that already exist.
        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back, and the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public abstract void adaptDeviceType();

    public abstract void initData();

    public abstract void initViews();
}
