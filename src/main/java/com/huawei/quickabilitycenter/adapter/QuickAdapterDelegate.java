/*
 * Abstract base for delegates that each handle one kind of FaDetails row in a RecyclerView
 * adapter. It keeps the Context that subclasses inflate and report with, maps a form type to one
 * of four masking layouts, and sends a long-press report off the calling thread. onBindViewHolder
 * forwards straight to the abstract bindViewHolderData, so a subclass supplies its binding there,
 * along with setMainView. ItemViewHolder stores the root frame, bottom bar and item view, which a
 * subclass holder sets after looking them up.
 */
package com.huawei.quickabilitycenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ReportRecord;
import ability.resource.LayoutResources;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenModeUtil;
import com.huawei.quickabilitycenter.component.QuickAbilityItemView;
import com.huawei.quickabilitycenter.component.TorriFenMainView;

/**
 * QuickAdapterDelegate
 */
public abstract class QuickAdapterDelegate<T extends FaDetails, H extends RecyclerView.ViewHolder,
    F extends IQuickDelegateCallback> implements IDelegateAdapter<T, H, F> {
    private static final String TAG = "QuickAdapterDelegate";
    
    /**
     * mContext
     */
    public final Context mContext;
    
    /**
     * 构造函数
     *
     * @param context context
     */
    public QuickAdapterDelegate(Context context) {
        mContext = context;
    }
    
    /**
     * 根据卡片类型创建不同的Card形式
     *
     * @param viewType 卡片类型
     * @param parent 父容器
     * @return View
     */
    public View createViewByLayout(int viewType, ViewGroup parent) {
        // Types 1, 2 and 3 pick the one-by-two, two-by-two and two-by-four masking layouts; any
        // other value, including 0 or a negative one, falls to four-by-four, so type 7 also gets
        // the four-by-four layout.
        int layoutId;
        LogHelper.logInt("formType is ", viewType, TAG);
        if (viewType == 1) {
            layoutId = LayoutResources.quick_center_card_masking_item_one_by_two_layout;
            // The two-argument inflate attaches the new layout to parent and, when parent is
            // non-null, returns parent itself rather than the inflated child.
            return LayoutInflater.from(mContext).inflate(layoutId, parent);
        } else if (viewType == 2) {
            layoutId = LayoutResources.quick_center_card_masking_item_two_by_two_layout;
            return LayoutInflater.from(mContext).inflate(layoutId, parent);
        } else if (viewType == 3) {
            layoutId = LayoutResources.quick_center_card_masking_item_two_by_four_layout;
            return LayoutInflater.from(mContext).inflate(layoutId, parent);
        } else {
            layoutId = LayoutResources.quick_center_card_masking_item_four_by_four_layout;
            return LayoutInflater.from(mContext).inflate(layoutId, parent);
        }
    }
    
    /**
     * setMainView
     *
     * @param mainView mainView
     */
    public abstract void setMainView(TorriFenMainView mainView);
    
    /**
     * 上报服务卡片长按数据
     *
     * @param faDetails FaDetails
     * @param index 下标
     */
    public void reportLongClickFaService(final FaDetails faDetails, final int index) {
        // The report is queued as a task on the shared priority pool, so building and sending it
        // does not hold up the caller's thread; faDetails and index are captured as finals for the
        // task.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                // A null or empty content id is reported as "NA".
                String displayName = TextUtils.isEmpty(faDetails.getContentId())
                    ? "NA" : faDetails.getContentId();
                ReportRecord.Builder builder = new ReportRecord.Builder();
                IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.abilityId = "quick center main";
                builder.abilityName = "quick center main";
                // sourceName is one-based: index 0 is reported as "1".
                builder.sourceName = String.valueOf(index + 1);
                builder.owner = AbTestUtils.getAbInfo();
                builder.pageName = TorriFenModeUtil.hiAnalyticsLocationParaReport();
                builder.title = sessionId;
                builder.sortIndex = 991680015;
                builder.displayName = displayName;
                builder.source = "noCache";
                // The record here is built before subtitle is assigned, so the onServiceRemove
                // report carries no description while the click report below does; moving the
                // subtitle line up would change the first report.
                iHiViewReport.onServiceRemove(builder.build(), faDetails);
                builder.subtitle = ReportUtil.resolveFaDescription(mContext, faDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportClickPopDialogItem(
                    991680015, faDetails, new ReportRecord(builder));
            }
        });
    }
    
    @Override
    public void onBindViewHolder(H holder, int position, T faDetails) {
        // All binding is left to the subclass; the adapter passes the item it looked up for this
        // position.
        bindViewHolderData(holder, position, faDetails);
    }
    
    /**
     * bindViewHolderData
     *
     * @param holder holder
     * @param position position
     * @param faDetails faDetails
     */
    public abstract void bindViewHolderData(H holder, int position, T faDetails);
    
    /**
     * itemViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until a subclass constructor calls setRootFrameLayout, and likewise for the other
         * two fields.
         */
        private FrameLayout rootFrameLayout;
        
        private RelativeLayout bottomLayout;
        
        private QuickAbilityItemView abilityItemView;
        
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        
        public QuickAbilityItemView getAbilityItemView() {
            return abilityItemView;
        }
        
        public RelativeLayout getBottomLayout() {
            return bottomLayout;
        }
        
        public FrameLayout getRootFrameLayout() {
            return rootFrameLayout;
        }
        
        public void setAbilityItemView(QuickAbilityItemView quickAbilityItemView) {
            abilityItemView = quickAbilityItemView;
        }
        
        public void setBottomLayout(RelativeLayout layout) {
            bottomLayout = layout;
        }
        
        public void setRootFrameLayout(FrameLayout frameLayout) {
            rootFrameLayout = frameLayout;
        }
    }
}
