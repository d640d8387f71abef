/*
 * Shows search results as a vertical RecyclerView list with a divider and chained scroll
 * animation, set up by init from every constructor. init stores its LinearLayoutManager so
 * getFirstVisiblePosition can query it, and picks a different divider drawable for PC mode or
 * tablets. getCount and getFirstVisiblePosition fall back to 0 when the adapter or layout manager
 * is absent.
 */
package com.huawei.ohos.melnenix.search.view.resultview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeState;

import com.huawei.uikit.hwrecyclerview.widget.HwChainAnimationHelper;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import app.log.SearchLog;

/**
 * Description search结果列表显示
 */
public class SearchResultList extends HwRecyclerView {

    /**
     * Stays null if init returned early on a null context; getFirstVisiblePosition then returns 0.
     */
    public LinearLayoutManager layoutManager;

    public SearchResultList(Context context) {
        super(context);
        init();
    }

    public SearchResultList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 得到search结果数
     *
     * @return 结果数
     */
    public int getCount() {
        RecyclerView.Adapter adapter = getAdapter();
        // Returns 0 both when no adapter is attached and when the adapter is empty, so callers
        // cannot tell these apart.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * 得到用户首次可见的item位置
     *
     * @return first visible item position
     */
    public int getFirstVisiblePosition() {
        // With a layout manager but no visible items, findFirstVisibleItemPosition returns
        // RecyclerView.NO_POSITION (-1), not 0.
        return layoutManager == null ? 0 : layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Final, so subclasses cannot override a method that every constructor calls.
     */
    public final void init() {
        Context context = getContext();
        if (context == null) {
            SearchLog.error("SRL", "init: context is null");
            return;
        }
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        DividerItemDecoration divider =
                new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // PC mode or a tablet selects the pc_divider_rv_10 drawable; otherwise divider_rv_8 is
        // used.
        Drawable drawable = ContextCompat.getDrawable(context,
                (PcModeState.pcMode || PcModeState.isTablet(context)) ? DrawableIds.pc_divider_rv_10 : DrawableIds.divider_rv_8);
        // Without a drawable the list keeps only its layout manager: no divider is added and no
        // chain animation is attached.
        if (drawable != null) {
            divider.setDrawable(drawable);
            addItemDecoration(divider);
            int dp = UiUtil.getDimensionPixelSize(getContext(), DimenRes.ui_2_dp);
            // The helper receives the divider's intrinsic height and the pixel size of the 2 dp
            // dimension.
            HwChainAnimationHelper animationHelper = new HwChainAnimationHelper(drawable.getIntrinsicHeight(), dp);
            animationHelper.attachToRecyclerView(this, layoutManager);
        }
    }

}
