/*
 * Adjusts the settings screen for PC after the base onCreate, unless that call has already
 * finished the activity. It removes the scroll view's focus highlight, clears focus from the About
 * card title, and hides the action bar if there is one.
 */
package com.huawei.abilitygallery.ui.pc;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.SettingsActivity;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * PC 设置界面
 *
 */
public class PcSettingsActivity extends SettingsActivity {
    private static final String TAG = "PcSettingsActivity";

    /**
     * 项目标准生命周期方法
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // without consent the settings page has opened the consent page and set no layout
        if (isFinishing()) {
            // Returning here keeps the lookups below from running against a layout that was never
            // set.
            return;
        }

        // 设置整个页面的外边距的焦点去掉
        ScrollView scrollView = findViewById(ViewIds.settings_scrollbar);
        scrollView.setDefaultFocusHighlightEnabled(false);

        // 清除关于卡片标题文本的焦点
        View aboutCardView = findViewById(ViewIds.settings_about);
        // The title is searched for inside the About card view, so only that card's title loses
        // focus.
        HwTextView title = aboutCardView.findViewById(ViewIds.card_view_title);
        title.clearFocus();

        ActionBar actionBar = getActionBar();
        // A missing action bar is only logged. Hiding it is the last step, so nothing else is
        // skipped.
        if (actionBar == null) {
            FaLog.error(TAG, "action bar is null");
            return;
        }
        actionBar.hide();
    }
}
