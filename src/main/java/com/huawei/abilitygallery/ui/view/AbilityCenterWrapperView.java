/*
 * Root container that inflates one of two ability center layouts depending on whether basic mode
 * is agreed to, then starts fully transparent along with its mask.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.ColorIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.BasicModeUtil;

public class AbilityCenterWrapperView extends FrameLayout {
    /**
     * Context saved by initView and used for inflation and the mode check.
     */
    public Context context;

    public LinearLayout maskView;

    public AbilityCenterWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbilityCenterWrapperView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AbilityCenterWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        if (BasicModeUtil.isAgreeBasicMode(this.context)) {
            LayoutInflater.from(this.context).inflate(LayoutResources.ability_center_basic_layout, this);
        } else {
            LayoutInflater.from(this.context).inflate(LayoutResources.ability_center_main_layout, this);
        }
        // Both layouts must contain ability_center_mask; otherwise findViewById returns null and
        // the next line throws.
        maskView = findViewById(ViewIds.ability_center_mask);
        maskView.setAlpha(0);
        // Background uses the app bar color, but the view and its mask both start at alpha 0, so
        // nothing is visible until their alpha is raised elsewhere.
        setBackground(new ColorDrawable(getResources().getColor(ColorIds.emui_appbar_bg, null)));
        setAlpha(0);
    }
}
