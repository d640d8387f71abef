/*
 * Title bar for a category section, inflated from category_title_layout into this LinearLayout. It
 * holds a title text and a "more" container that callers show, hide and give a click listener.
 * Every constructor runs initLayout, which widens the title row's start and end margins by the
 * ring safe distance and, in right-to-left mode, pins the more container to the right. The title
 * and more views are looked up only there, so every other method needs initLayout to have run.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

/**
 * Category title layout
 */
public class CategoryTitleLayout extends LinearLayout {
    public RelativeLayout layoutTitle;
    public TextView titleView;
    public LinearLayout moreView;

    public CategoryTitleLayout(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public CategoryTitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CategoryTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        LayoutInflater.from(context).inflate(LayoutResources.category_title_layout, this);
        layoutTitle = findViewById(ViewIds.category_title_layout);
        // Margins are adjusted only when the title row has LinearLayout params; otherwise the
        // inflated margins stay as they are.
        if (layoutTitle.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutTitle.getLayoutParams();
            int marginStart = context.getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_start);
            // The same ring safe distance is added on both sides; a resource margin of 24 plus a
            // distance of 10 gives 34 on start and on end.
            params.setMarginStart(marginStart + ResourceUtil.getRingLeftSafeDistance());
            int marginEnd = context.getResources().getDimensionPixelSize(DimenRes.fa_sub_title_margin_end);
            params.setMarginEnd(marginEnd + ResourceUtil.getRingLeftSafeDistance());
            // Assigning the params again makes the view request a layout with the changed margins.
            layoutTitle.setLayoutParams(params);
        }

        titleView = findViewById(ViewIds.category_title_tv);
        moreView = findViewById(ViewIds.category_more_tv);
        if (Utils.getIsRtl()) {
            LinearLayout moreViewParent = findViewById(ViewIds.category_more_tv_container);
            // Gravity.RIGHT is absolute, so the more container aligns to the physical right edge
            // whatever the layout direction.
            moreViewParent.setGravity(Gravity.RIGHT);
        }
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        titleView.setContentDescription(contentDescription);
    }

    public void showMoreView() {
        moreView.setVisibility(VISIBLE);
    }

    public void hideMoreView() {
        // GONE removes the more view from layout so it takes no space, unlike INVISIBLE.
        moreView.setVisibility(GONE);
    }

    public void setMoreViewClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a string resource id, which TextView.setText resolves.
     */
    public void setTitle(int title) {
        titleView.setText(title);
    }
}
