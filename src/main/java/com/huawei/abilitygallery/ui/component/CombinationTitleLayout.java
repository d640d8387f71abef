/*
 * Title bar for a combined section, inflated from combination_title_layout. It holds a "more"
 * container and a DividerTabLayoutWidget sub tab bar, which callers reach through getSubTabWidget.
 * Each constructor calls initLayout, which widens the title container's start and end margins by
 * the ring safe distance and looks up the child views once. Unlike CategoryTitleLayout, it makes
 * no right-to-left gravity change.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.ui.view.DividerTabLayoutWidget;
import com.huawei.abilitygallery.util.ResourceUtil;

/**
 * Combination title layout
 */
public class CombinationTitleLayout extends LinearLayout {
    public LinearLayout titleContainer;
    public LinearLayout moreView;
    public DividerTabLayoutWidget subTabWidget;

    public CombinationTitleLayout(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public CombinationTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CombinationTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        LayoutInflater.from(context).inflate(LayoutResources.combination_title_layout, this);
        titleContainer = findViewById(ViewIds.combination_title_layout);
        // Margins change only when the container has LinearLayout params; other params are left as
        // inflated.
        if (titleContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
            int marginstart = context.getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_start);
            // For example, a start resource of 24 plus a ring safe distance of 10 gives a margin
            // of 34; the end side adds the same distance.
            params.setMarginStart(marginstart + ResourceUtil.getRingLeftSafeDistance());
            int marginEnd = context.getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_end);
            params.setMarginEnd(marginEnd + ResourceUtil.getRingLeftSafeDistance());
            // Setting the params again requests a layout so the new margins take effect.
            titleContainer.setLayoutParams(params);
        }
        moreView = findViewById(ViewIds.combination_more_tv);
        // findViewById returns null if the inflated layout has no sub_tab view, and
        // getSubTabWidget then returns null.
        subTabWidget = findViewById(ViewIds.sub_tab);
    }

    public void setMoreViewClickListener(OnClickListener listener) {
        // Needs initLayout to have found moreView; the listener goes on the more container, not on
        // this layout.
        moreView.setOnClickListener(listener);
    }

    public DividerTabLayoutWidget getSubTabWidget() {
        return subTabWidget;
    }
}
