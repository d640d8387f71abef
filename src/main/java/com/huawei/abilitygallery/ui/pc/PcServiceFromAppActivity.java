/*
 * Adapts the app-services screen for PC. The toolbar becomes the action bar with an up button and
 * a finishing listener, the background view is handed to a shared consumer when present, and the
 * title is set in onPostCreate. setTheme replaces every requested theme with the PC no-action-bar
 * style.
 */
package com.huawei.abilitygallery.ui.pc;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.pc.listeners.ServiceFromAppFinishListener;
import app.pc.listeners.ServiceFromAppHideViewConsumer;
import ability.resource.ColorIds;
import ability.resource.StringResources;
import ability.resource.StyleRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.ServiceFromAppActivity;

import huawei.android.widget.HwToolbar;

import java.util.Optional;

/**
 * PcServiceFromAppActivity，实现PC中应用服务界面
 *
 */
public class PcServiceFromAppActivity extends ServiceFromAppActivity {
    /**
     * Assigned in onCreate and read in onPostCreate, so it is set only once onCreate has run.
     */
    public HwToolbar toolBar;

    private void setActionBar() {
        toolBar = findViewById(ViewIds.hwToolBar);
        toolBar.setTitleTextColor(getResources().getColor(ColorIds.second_service_from_app_item_text_color));
        setActionBar(toolBar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new ServiceFromAppFinishListener(this));
    }

    /**
     * 项目标准生命周期
     *
     * @param savedInstanceState 重建值
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        // Optional.ofNullable lets the layout omit the background view; the consumer runs only
        // when the view is found.
        Optional.ofNullable(findViewById(ViewIds.backGroundView)).ifPresent(ServiceFromAppHideViewConsumer.INSTANCE);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toolBar.setTitle(StringResources.app_service);
    }

    /**
     * 项目标准父类方法重写
     *
     * @param resId 主题id
     */
    @Override
    public void setTheme(int resId) {
        super.setTheme(StyleRes.PcNoActionBarActivityStyle);
    }
}
