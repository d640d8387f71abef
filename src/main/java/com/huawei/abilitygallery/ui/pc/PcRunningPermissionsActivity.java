/*
 * Runs the background-permissions screen in PC mode through the shared PC mode adapter. onCreate
 * requests window transition features and applies the adapter's theme before super.onCreate, then
 * clears the shown-in-phone flag in ActivityCollector. The first onResume adapts the window
 * appearance and enables the shadow shape once, and onDestroy disables the shadow again.
 * startActivity lets the adapter handle a launch first and falls back to the normal start
 * otherwise.
 */
package com.huawei.abilitygallery.ui.pc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;

import com.huawei.abilitygallery.ui.RunningPermissionsActivity;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PcShadowUtil;

/**
 * PC 后台权限管理界面
 *
 */
public class PcRunningPermissionsActivity extends RunningPermissionsActivity {
    private static final String TAG = "PcRunningPermissionsActivity";

    /**
     * Guards the window-appearance and shadow adaptation so it runs only on the first onResume of
     * this instance.
     */
    private boolean hasAdaptWindowAppearance = false;

    private void requestTranslationFeature() {
        // Window features must be requested before any content is added, which is why this is the
        // first call in onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    }

    /**
     * onCreate生命周期
     *
     * @param savedInstanceState 状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestTranslationFeature();
        ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).getThemeForActivity(this.getClass().getName())
                .ifPresent(this::setTheme);
        hasAdaptWindowAppearance = false;
        super.onCreate(savedInstanceState);
        ActivityCollector.setRunningPermissionsActivityShowInPhone(false);
    }

    /**
     * onDestroy生命周期
     */
    @Override
    public void onDestroy() {
        FaLog.info(TAG, "BaseActivity onDestroy");
        super.onDestroy();
        // Passing false here, after super.onDestroy, undoes the shadow that onResume enabled.
        PcShadowUtil.updateShadowShape(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FaLog.info(TAG, "onResume");
        if (!hasAdaptWindowAppearance) {
            ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).adaptWindowAppearance(this.getClass().getName(),
                    getWindow());
            PcShadowUtil.updateShadowShape(this, true);
            hasAdaptWindowAppearance = true;
        }
    }

    /**
     * 启动Activity，优先使用PC适配方式启动
     *
     * @param intent 启动的Intent
     * @param options 启动参数
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // A true result means the adapter started the activity itself, so the default start is
        // skipped. A null intent goes straight to the default path.
        if (intent != null && ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER).adaptStartActivity(intent, options,
                this)) {
            return;
        }
        FaLog.debug(TAG, "not adapt start activity for this intent, use origin.");
        super.startActivity(intent, options);
    }
}
