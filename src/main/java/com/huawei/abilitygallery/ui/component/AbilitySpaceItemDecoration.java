/*
 * Item decoration that gives each card a left and right margin. The first and last cards use the
 * page layout margin on their outer side, and the grid card margins apply everywhere else. The two
 * sides are then swapped for right-to-left locales.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;

import java.util.Locale;

/**
 * Ability space item decoration
 */
public class AbilitySpaceItemDecoration extends RecyclerView.ItemDecoration {
    public Context context;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        context = parent.getContext();
        // Requires an adapter on the parent; a null adapter throws here.
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // The first-position check runs first, so a single-item list gets the page start margin
        // and the card end margin, never the page end margin.
        if (position == 0) {
            outRect.left = context.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_start);
            outRect.right = context.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end);
        } else if (position == itemCount - 1) {
            outRect.left = context.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start);
            outRect.right = context.getResources().getDimensionPixelSize(DimenRes.fa_main_layout_margin_end);
        } else {
            outRect.left = context.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_start);
            outRect.right = context.getResources().getDimensionPixelSize(DimenRes.fa_grid_card_margin_end);
        }

        // XOR swap mirrors the margins for right-to-left text; left 16, right 8 becomes left 8,
        // right 16.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            outRect.left = outRect.left ^ outRect.right;
            outRect.right = outRect.left ^ outRect.right;
            outRect.left = outRect.left ^ outRect.right;
        }
    }
}
