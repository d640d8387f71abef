/*
 * Item decoration that sets card spacing for a service discovery list from two theme dimensions
 * read once in the constructor. getItemOffsets picks the offset by position and view holder type.
 * The last item gets only a bottom padding, and gone views get nothing. Recommendation and ad
 * holders get no top gap, while banners and other cards get one of the two theme values.
 */
package com.huawei.abilitygallery.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DimenRes;

import com.huawei.abilitygallery.ui.adapter.ServiceDiscoveryAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

/**
 * RecyclerView的item的偏移量
 */
public class ServiceDiscoveryItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "ServiceDiscoveryItemDecoration";
    public Context context;
    public int defaultPaddingTop;
    public int cardMarginMiddle;

    public ServiceDiscoveryItemDecoration(Context context) {
        this.context = context;
        // Both values come from theme attributes looked up by id and stay fixed for the
        // decoration's lifetime.
        defaultPaddingTop = Utils.getHwThemeAttrDimension(context, 33620171);
        cardMarginMiddle = Utils.getHwThemeAttrDimension(this.context, 33620176);
        FaLog.info(TAG, "defaultPaddingTop :" + defaultPaddingTop + " ,cardMarginMiddle :" + cardMarginMiddle);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return;
        }
        FaLog.info(TAG, "set item offset, the current view is :" + view);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // This is checked before visibility and holder type, so the last item never gets a top
        // offset. For example, with 5 items, position 4 gets only the bottom padding.
        if (position == itemCount - 1) {
            // 最后一个item的底部预留出空间
            outRect.bottom = context.getResources().getDimensionPixelOffset(DimenRes.defaultPaddingBottomFixed);
            return;
        }
        if (view.getVisibility() == View.GONE) {
            // 对显示为GONE的视图主动返回
            FaLog.info(TAG, "the current view is gone.");
            return;
        }
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // 推荐组合
        if ((viewHolder instanceof ServiceDiscoveryAdapter.RecommendViewHolder)
            || (viewHolder instanceof ServiceDiscoveryAdapter.PpsAdViewHolder)) {
            outRect.top = 0;
            // 其他
        } else if (viewHolder instanceof ServiceDiscoveryAdapter.AutoPlayBannerViewHolder) {
            // A banner at position 0 uses the middle card spacing; a banner further down uses the
            // default top padding instead.
            if (position == 0) {
                // 第一个轮播图卡片上边偏移量为卡片中间间距
                outRect.top = cardMarginMiddle;
            } else {
                // 非第一个轮播图卡片使用默认上边距
                outRect.top = defaultPaddingTop;
            }
        } else {
            // 其他卡片距上边偏移量为卡片中间间距
            outRect.top = cardMarginMiddle;
        }
    }
}
