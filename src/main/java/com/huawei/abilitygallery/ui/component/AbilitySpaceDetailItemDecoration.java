/*
 * Item decoration for a horizontal row of detail cards that adds start, end and between-card gaps.
 * A lone card is instead centred across the device width, less the ring safe distance on both
 * sides. Offsets are worked out as left and right, then swapped for right-to-left locales.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.Locale;

/**
 * Ability space item decoration
 */
public class AbilitySpaceDetailItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Card width in pixels, used only to centre a single card.
     */
    public float itemWidth;
    public Context context;

    public AbilitySpaceDetailItemDecoration(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        context = parent.getContext();
        // Example: device width 1080, safe distance 20 and itemWidth 600 give allWidth 1040 and
        // fullScreenStart (1040 - 600) / 2 = 220.
        float allWidth = ResourceUtil.getDeviceWidth(context) - ResourceUtil.getRingLeftSafeDistance() * 2;
        // Requires an adapter on the parent; a null adapter throws here.
        int itemCount = parent.getAdapter().getItemCount();
        int fullScreenStart = (int) ((allWidth - itemWidth) / 2);

        // Only a list of exactly one card takes the centring path, and only its left offset is set
        // there.
        if (itemCount == 1 && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = fullScreenStart;
            mirrorOffsetsForRtl(outRect);
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = context.getResources().getDimensionPixelSize(DimenRes.maxPaddingStart);
        } else if (position == itemCount - 1) {
            outRect.right = context.getResources().getDimensionPixelSize(DimenRes.maxPaddingStart);
            outRect.left = context.getResources().getDimensionPixelSize(DimenRes.ui_12_dp);
        } else {
            outRect.left = context.getResources().getDimensionPixelSize(DimenRes.ui_12_dp);
        }
        mirrorOffsetsForRtl(outRect);
    }

    public final void mirrorOffsetsForRtl(@NonNull Rect outRect) {
        // XOR swap of left and right without a temporary; left 30, right 0 becomes left 0, right
        // 30.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            outRect.left = outRect.left ^ outRect.right;
            outRect.right = outRect.left ^ outRect.right;
            outRect.left = outRect.left ^ outRect.right;
        }
    }
}
