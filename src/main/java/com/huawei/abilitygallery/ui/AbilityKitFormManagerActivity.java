/*
 * Transparent host activity whose only visible content is an AbilityKitAddHomeDialog. onCreate
 * sets the layout, makes the window draw behind the system bars, registers on the default
 * EventBus, picks fullscreen or not from the device type and orientation, and then shows the
 * dialog. After that, two main-thread subscriptions drive the dialog: UpdateAddHomeUiEvent
 * forwards result data into it, and HomeKeyBroadcastReceiverEvent closes it. onDestroy unregisters
 * from the bus, dismisses a showing dialog and drops the reference.
 */
package com.huawei.abilitygallery.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.ColorIds;
import ability.resource.LayoutResources;

import com.huawei.abilitygallery.support.expose.entities.abilitykit.UpdateAddHomeUiEvent;
import com.huawei.abilitygallery.support.expose.entities.event.HomeKeyBroadcastReceiverEvent;
import com.huawei.abilitygallery.ui.dialog.AbilityKitAddHomeDialog;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ability Kit FormManager Activity
 */
public class AbilityKitFormManagerActivity extends Activity {
    private static final String TAG = "FormManagerDialogActivity";

    private AbilityKitAddHomeDialog mAbilityKitAddHomeDialog;

    /**
     * Clears translucent status, lets the window paint the bar backgrounds itself, and sets a
     * transparent status bar. The decor view flags then let the content lay out under the status
     * bar while the insets stay stable.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
          FaLog.error(TAG, "AbilityKitFormManagerActivity initWindow window is null");
          return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(getColor(ColorIds.emui_color_subbg));

        View view = window.getDecorView();
        if (view == null) {
          FaLog.error(TAG, "AbilityKitFormManagerActivity initWindow view is null");
          return;
        }
        view.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        Window window = getWindow();
        if (window == null) {
            FaLog.error(TAG, "setStatusBar: window is null");
            return;
        }

        // A phone in portrait shows the status bar, a phone in landscape goes fullscreen, and a
        // tablet always shows it. This runs only from onCreate. onConfigurationChanged does not
        // call it, so a later rotation leaves the flag as it was set at creation.
        if (!DeviceManagerUtil.isTablet()) {
            // for Phone in landscape, need not statusBar
            if (PhoneScreenUiUtil.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FaLog.info(TAG, "for Pad, all need statusBar");
        }
    }

    private void showAbilityKitFormManagerDialog() {
      // The dialog is created with this activity as its context, and the field keeps it for the
      // event handlers and onDestroy.
      mAbilityKitAddHomeDialog = new AbilityKitAddHomeDialog(this);
      mAbilityKitAddHomeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeKeyRegisterResponse(HomeKeyBroadcastReceiverEvent homeKeyBroadcastReceiverEvent) {
      FaLog.info(TAG, "homeKeyRegisterResponse");
      // If the dialog exists, exit type 1 marks it as a home-key exit before dismissing. If there
      // is no dialog, onDestroy is called directly, which unregisters the subscriber and runs the
      // superclass teardown.
      if (mAbilityKitAddHomeDialog != null) {
        // 按下Home键退出
        mAbilityKitAddHomeDialog.setExitDialogType(1);
        mAbilityKitAddHomeDialog.dismiss();
      } else {
        onDestroy();
      }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FaLog.info(TAG, "AbilityKitFormManagerActivity onConfigurationChanged");
        // The configuration change is forwarded so the dialog can adjust itself. It is skipped
        // when no dialog exists.
        if (mAbilityKitAddHomeDialog != null) {
          mAbilityKitAddHomeDialog.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "onCreate");
        overridePendingTransition(0, 0);
        setContentView(LayoutResources.ability_kit_privacy_confirm_layout);
        initWindow();
        registerEventBus();
        setStatusBar();
        showAbilityKitFormManagerDialog();
    }

    @Override
    public void onDestroy() {
        FaLog.info(TAG, "AbilityKitFormManagerActivity onDestroy");
        // Unregistering first stops further events from arriving during teardown. Both handlers
        // also null-check the dialog field.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only a dialog that is still showing is dismissed. The reference is cleared either way.
        if (mAbilityKitAddHomeDialog != null) {
            if (mAbilityKitAddHomeDialog.isShowing()) {
              mAbilityKitAddHomeDialog.dismiss();
            }
            mAbilityKitAddHomeDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAddHomeUiEvent updateAddHomeUIEvent) {
        FaLog.info(TAG, "AbilityKitFormManagerActivity onEvent");
        // Both the dialog and the event must be non-null. The four event values go to updatePageUi
        // unchanged.
        if (mAbilityKitAddHomeDialog != null && updateAddHomeUIEvent != null) {
          mAbilityKitAddHomeDialog.updatePageUi(updateAddHomeUIEvent.getRetCode(),
              updateAddHomeUIEvent.getRetMsg(), updateAddHomeUIEvent.getDatajson(), updateAddHomeUIEvent.getCallerJson());
        }
    }
}
