/*
 * Adjusts the privacy-confirmation screen for PC. After the base onCreate builds the layout,
 * adapterIconPc resizes the page icon to a square whose side comes from a dimension resource and
 * removes the scroll view's padding.
 */
package com.huawei.abilitygallery.ui.pc;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import ability.resource.DimenRes;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.PrivacyConfirmActivity;
import com.huawei.abilitygallery.util.FaLog;

/**
 * PcPrivacyConfirmActivity，实现PC中隐私确认界面
 *
 */
public class PcPrivacyConfirmActivity extends PrivacyConfirmActivity {
    private static final String TAG = "PcPrivacyConfirmActivity";

    private void adapterIconPc() {
        ImageView imageView = findViewById(ViewIds.privacy_confirm_page_icon);
        // If the icon view is missing, the whole adjustment is skipped, including the scroll view
        // padding.
        if (imageView == null) {
            FaLog.error(TAG, "Invalid view !!!");
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Height and width receive the same pixel value, so the icon becomes square.
        layoutParams.height
                = layoutParams.width = getResources().getDimensionPixelSize(DimenRes.privacy_server_center_image_size);
        imageView.setLayoutParams(layoutParams);

        ScrollView scrollView = findViewById(ViewIds.privacy_confirm_scrollbar);
        scrollView.setPadding(0, 0, 0, 0);
    }

    /**
     * onCreate生命周期
     *
     * @param savedInstanceState 重建值
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because the views it looks up must already exist.
        adapterIconPc();
    }
}
