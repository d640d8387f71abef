/*
 * Item decoration for phones in portrait that are not in the expanded state: odd adapter positions
 * get a 6 dp top gap. In every other case the top and bottom offsets are forced to zero.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;

/**
 * 推荐组合样式
 */
public class RecommendCombinationViewDecoration extends RecyclerView.ItemDecoration {
    public Context context;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        context = parent.getContext();
        int position = parent.getChildAdapterPosition(view);
        if (PhoneScreenUiUtil.isCellPhonePortrait() && !DeviceManagerUtil.isTahitiExpand()) {
            // Positions 1, 3 and 5 get the gap; even positions keep whatever offsets the rect
            // already holds.
            if (position % 2 != 0) {
                outRect.top = context.getResources().getDimensionPixelSize(DimenRes.ui_6_dp);
            }
        } else {
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
