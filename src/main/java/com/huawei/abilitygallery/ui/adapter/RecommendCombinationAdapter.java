/*
 * Extends the recommend card adapter to give each card horizontal margins by its position, so the
 * cards at the outer edges get the main layout margin plus ResourceUtil's ring safe distance. By
 * default only the first and last cards are edges. With alternateLayout the first two positions
 * are left edges, and the last position, plus the one before it when the count is even, are right
 * edges.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.util.ResourceUtil;

/**
 * RecommendCombinationAdapter
 *
 */
public class RecommendCombinationAdapter extends RecommendAdapter {
    /**
     * Example with 6 items: positions 0 and 1 are left, 4 and 5 are right, 2 and 3 are middle.
     * With 5 items, only position 4 is right, because both checks then name the last position.
     */
    public boolean alternateLayout = false;

    public RecommendCombinationAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItemLayoutSize(RecommendHolder holder, int position) {
        // The base sizing runs first, so elementSize is current before the margins change.
        super.setItemLayoutSize(holder, position);
        if (alternateLayout) {
            if (position <= 1) {
                setLeftEdgeMargins(holder);
                return;
            }
            if (position == getLastPosition() || position == (getItemCount() % 2 == 0 ? getItemCount() - 2 : getLastPosition())) {
                setRightEdgeMargins(holder);
                return;
            }
            setMiddleMargins(holder);
            return;
        }

        if (position == 0) {
            setLeftEdgeMargins(holder);
        } else if (position == getLastPosition()) {
            setRightEdgeMargins(holder);
        } else {
            setMiddleMargins(holder);
        }
    }

    /**
     * Changes nothing unless the card layout's params are RecyclerView.LayoutParams. Start margin
     * is the safe distance plus the main start margin; end margin is the normal grid gap.
     */
    public final void setLeftEdgeMargins(RecommendHolder holder) {
        if (holder.cardLayout.getLayoutParams() == null ||
                !(holder.cardLayout.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.cardLayout.getLayoutParams();
        int layoutMargin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start);
        layoutParams.setMarginStart(ResourceUtil.getRingLeftSafeDistance() + layoutMargin);
        layoutParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end));
        holder.cardLayout.setLayoutParams(layoutParams);
    }

    //设置布局右边缘边距
    public final void setRightEdgeMargins(RecommendHolder holder) {
        // Mirrors the left edge: the normal grid gap at the start, and the same
        // getRingLeftSafeDistance value plus the main end margin at the end.
        if (holder.cardLayout.getLayoutParams() == null ||
                !(holder.cardLayout.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.cardLayout.getLayoutParams();
        layoutParams.setMarginStart(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start));
        int layoutMargin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_end);
        layoutParams.setMarginEnd(ResourceUtil.getRingLeftSafeDistance() + layoutMargin);
        holder.cardLayout.setLayoutParams(layoutParams);
    }

    public final void setMiddleMargins(RecommendHolder holder) {
        // The instanceof test also rejects null params, so no separate null check is needed.
        if (!(holder.cardLayout.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.cardLayout.getLayoutParams();
        layoutParams.setMarginStart(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start));
        layoutParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end));
        holder.cardLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns -1 for an empty list, so no position matches it.
     */
    public final int getLastPosition() {
        return getItemCount() - 1;
    }
}
