/*
 * Rearranges the main view's list, title bar and guide view by editing RelativeLayout parameters
 * and translations. adjustRecycleLayout and adjustTitleBarLayout both compare the list's content
 * height with the space left after the status bar, title bar, center grid and tool box. When the
 * content fits, the list wraps its content pinned to the bottom and the title is moved down toward
 * it. Otherwise the list fills its parent, the layout manager reserves top and bottom space, and
 * the title sits below the status bar. The helpers edit the views' existing params in place and
 * reapply them.
 */
package com.huawei.quickabilitycenter.utils.anim;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import ability.resource.DimenRes;
import ability.resource.ViewIds;

import torrifen.ui.actions.HideViewConsumer;
import torrifen.ui.actions.ShowViewConsumer;

import com.huawei.abilitygallery.ui.adapter.AbilityCenterLayoutManager;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.ScreenUiUtil;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Optional;

/**
 * 桌面布局调整能力类
 *
 */
public class QuickAdapterLayoutAbility {
    // 上下文对象
    private final Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public QuickAdapterLayoutAbility(Context context) {
        mContext = context;
    }

    /**
     * Reuses the view's own params so rules already on it survive; a non-RelativeLayout params
     * object is replaced by a new match-width, wrap-height one.
     */
    private RelativeLayout.LayoutParams getRelativeLayoutParams(View background) {
        if (background.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) background.getLayoutParams();
        } else {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The fallback height is the 56dp dimension resource, converted to pixels and truncated.
     */
    private RelativeLayout.LayoutParams getTitleBarLayoutParams(View title) {
        if (title.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) title.getLayoutParams();
        } else {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) mContext.getResources().getDimension(DimenRes.ui_56_dp));
        }
    }

    /**
     * 桌面布局调整
     *
     * @param gui 图形化指南用户界面
     * @param invalidBottomSize view
     * @param toolBoxHeight toolBoxHeight
     */
    public void adapterGuiOrEmptyLayout(View gui, View invalidBottomSize, int toolBoxHeight) {
        // 设置图像用户界面的布局
        RelativeLayout.LayoutParams layoutParams;
        if (gui.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) gui.getLayoutParams();
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // The height reads 0 before the view has been laid out. For example, a view 120 px high
        // and toolBoxHeight 300 give a bottom margin of 420.
        layoutParams.bottomMargin = invalidBottomSize.getHeight() + toolBoxHeight;
        gui.setLayoutParams(layoutParams);
    }

    /**
     * 桌面布局调整
     *
     * @param listView RecycleView
     * @param isSmallView 是否小布局
     */
    public void adapterRecycleViewLayout(HwRecyclerView listView, boolean isSmallView) {
        // A RelativeLayout parent is required because the alignment rule lives in the parent's
        // params type; with any other parent nothing changes.
        if (!(listView.getParent() instanceof RelativeLayout)) {
            return;
        }
        int bottom = RelativeLayout.ALIGN_PARENT_BOTTOM;
        RelativeLayout background = (RelativeLayout) listView.getParent();
        RelativeLayout.LayoutParams backgroundParams = getRelativeLayoutParams(background);
        RelativeLayout.LayoutParams recycleParams = getRelativeLayoutParams(listView);
        // Small: the parent is aligned to its own parent's bottom and both views wrap their
        // content, so the list hugs the bottom. Large: the rule is removed and both views fill
        // their parents.
        if (isSmallView) {
            backgroundParams.addRule(bottom);
            backgroundParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            recycleParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            backgroundParams.removeRule(bottom);
            backgroundParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            recycleParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        // setLayoutParams applies the edited params and requests a new layout.
        background.setLayoutParams(backgroundParams);
        listView.setLayoutParams(recycleParams);
    }

    /**
     * 桌面布局调整
     *
     * @param title 标题栏
     */
    public void adapterTitleBarLayout(View title) {
        // 重新设置标题栏的规则
        RelativeLayout.LayoutParams params = getTitleBarLayoutParams(title);
        // With the ABOVE rule gone, the title is placed by the translationY that
        // adjustTitleBarLayout sets.
        params.removeRule(RelativeLayout.ABOVE);
        title.setLayoutParams(params);
    }

    /**
     * RecycleView绘制调整
     *
     * @param rootView rootView
     * @param layoutCenterView 中间布局
     * @param toolBoxHeight toolBoxHeight
     * @param needRequestLayout needRequestLayout
     */
    public void adjustRecycleLayout(TorriFenMainView rootView,
                                    View layoutCenterView,
                                    int toolBoxHeight,
                                    boolean needRequestLayout) {
        // 计算当前的高度
        int recycleViewTotalHeight = rootView.getRecycleViewHeight();
        // 导航栏高度
        int navigationBarHeight = ScreenUiUtil.getNavigationHeight(mContext);
        // 屏幕高度
        int screenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        // 网格视图的高度
        int gridViewHeight = layoutCenterView.getHeight();
        // For example, screen 2400, status bar 100, title bar 168, grid 600 and tool box 300 leave
        // 1232. A content height of 900 takes the small branch, and 1500 takes the large one.
        // setPadding relayouts the small case by itself, so needRequestLayout only matters in the
        // large branch.
        if (recycleViewTotalHeight < screenHeight - ScreenUiUtil.getStatusBarHeight(mContext)
            - rootView.getTitleBarHeight() - gridViewHeight - toolBoxHeight) {
            // 回收视图调整(小布局*)
            adapterRecycleViewLayout(rootView.getRecycleView(), true);
            // 栅级视图后移

            rootView.getRecycleView().setPadding(rootView.getRecycleView().getPaddingLeft(),
                0, rootView.getRecycleView().getPaddingRight(),
                gridViewHeight + navigationBarHeight);
        } else {
            // 回收视图调整(大布局*)
            adapterRecycleViewLayout(rootView.getRecycleView(), false);
            // 栅格视图调整
            AbilityCenterLayoutManager layoutManager = rootView.getLayoutManger();
            // The top space keeps the first items below the title and status bar; the bottom space
            // keeps the last ones above the grid and navigation bar.
            layoutManager.setTopSpace(rootView.getTitleBarHeight() + ScreenUiUtil.getStatusBarHeight(mContext));
            rootView.getLayoutManger().setBottomSpace(gridViewHeight + navigationBarHeight);
            if (needRequestLayout) {
                rootView.getRecycleView().requestLayout();
            }
        }
    }

    /**
     * 标题栏绘制调整
     *
     * @param rootView rootView
     * @param layoutCenterView layoutCenterView
     * @param toolBoxHeight toolBoxHeight
     */
    public void adjustTitleBarLayout(TorriFenMainView rootView, View layoutCenterView, int toolBoxHeight) {
        // 计算当前的高度
        int totalHeight = rootView.getRecycleViewHeight();
        int navHeight = ScreenUiUtil.getNavigationHeight(mContext);
        int screenHeight = PhoneScreenUiUtil.getRealScreenHeight();
        // 网格视图的高度
        int gridHeight = layoutCenterView.getHeight();

        // 计算剩余可用高度
        int titleHeight = screenHeight - ScreenUiUtil.getStatusBarHeight(mContext) - rootView.getTitleBarHeight()
            - gridHeight - toolBoxHeight;
        View titleBar = rootView.getTitleBar();

        // 顶部模糊视图
        View autuBlurView = rootView.findViewById(ViewIds.top_blur);
        adapterTitleBarLayout(titleBar);
        if (totalHeight < titleHeight) {
            // 将标题向下移动到一个合适的位置
            int translationY = screenHeight - gridHeight - navHeight - totalHeight - rootView.getTitleBarHeight();
            // For example, screen 2400, grid 600, navigation 130, content 900 and title bar 168
            // give a translation of 602, so the title's bottom edge lands at 770.
            titleBar.setTranslationY(translationY);

            // 隐藏模糊背景
            Optional.ofNullable(autuBlurView).ifPresent(new HideViewConsumer(autuBlurView));
        } else {
            // Otherwise the title sits just below the status bar and the top blur view is shown; a
            // missing blur view is skipped in both branches.
            titleBar.setTranslationY(ScreenUiUtil.getStatusBarHeight(mContext));

            // 显示模糊背景
            Optional.ofNullable(autuBlurView).ifPresent(new ShowViewConsumer(autuBlurView));
        }
    }
}
