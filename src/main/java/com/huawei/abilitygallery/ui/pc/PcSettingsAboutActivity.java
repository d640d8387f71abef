/*
 * Adjusts the About screen for PC after the base onCreate. It disables the scroll view's focus
 * highlight, sets the stop-service button width from a grid column count, and centres the upper
 * content block.
 */
package com.huawei.abilitygallery.ui.pc;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import ability.resource.GridConfigIds;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.SettingsAboutActivity;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * PC 关于界面
 *
 */
public class PcSettingsAboutActivity extends SettingsAboutActivity {
    /**
     * 项目标准生命周期
     *
     * @param savedInstanceState 重建值
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置整个页面的外边距的焦点去掉
        ScrollView scrollView = findViewById(ViewIds.settings_about_scrollbar);
        scrollView.setDefaultFocusHighlightEnabled(false);

        // 按栅格列数设置停止使用服务中心按钮宽度
        HwButton button = findViewById(ViewIds.stop_service_center_btn);
        int spanSize = getResources().getInteger(GridConfigIds.pc_button_column_size_count);
        // The width is computed by ResourceUtil.getColumnSize from 1 and the column count read
        // from resources. All three views must exist in the layout, since none of them is
        // null-checked.
        int buttonWidth = ResourceUtil.getColumnSize(this, 1, spanSize);
        button.setWidth(buttonWidth);

        // 设置上部内容在页面居中
        LinearLayout linearLayout = findViewById(ViewIds.settings_about_upper_content);
        // Both gravity flags are combined, so the content is centred horizontally and vertically
        // within the layout.
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
}
