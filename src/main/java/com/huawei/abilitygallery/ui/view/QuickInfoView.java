/*
 * Shows a vertical list of FaDetails items under a section title, hides the "more" entry, and
 * shows a guide bubble the first time data arrives and the conditions are met. The constructor
 * inflates the layout and builds a TorriFenSectionListAdapter over an empty list. It also adds a
 * QuickInfoItemClickListener built with that same list, and a QuickSectionScrollListener.
 * notifyItemsChanged refills the adapter, reapplies side margins through adaptDeviceType and may
 * call showBubble. showBubble prepares the bubble view and hands its display to a
 * BubbleIdleHandler. mBubblePopupWindow is the popup this class dismisses or re-shows.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.gallery.ui.callbacks.BubbleIdleHandler;
import app.gallery.ui.callbacks.QuickInfoItemClickListener;
import app.gallery.ui.callbacks.QuickSectionScrollListener;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionListAdapter;
import com.huawei.abilitygallery.ui.component.TorriFenSectionLayoutManager;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

import java.util.ArrayList;
import java.util.List;

public class QuickInfoView extends QuickSectionItemView {
    private static final String TAG = "QuickInfoView";

    /**
     * Public, so code outside this class can set and read it. Here it is only read: showBubble
     * dismisses it, adaptDeviceType rebuilds the bubble while it is showing, and
     * getBubblePopupWindow returns it. It is null until assigned.
     */
    public PopupWindow mBubblePopupWindow;

    public QuickInfoView(@NonNull Context context) {
        this(context, null);
    }

    public QuickInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors delegate to the three-argument one, so every instance gets
        // mContext and mFromTorriFen set.
        this(context, attrs, 0);
    }

    public QuickInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The base class default is false; this subclass always sets it to true.
        mFromTorriFen = true;
        LayoutInflater.from(context).inflate(LayoutResources.quick_section_info_layout, this);
        mRecyclerView = findViewById(ViewIds.content_rv);
        mTitleLayout = findViewById(ViewIds.titleLayout);
        mTitleLayout.setTitle(mTitle);
        mMoreLayout = findViewById(ViewIds.category_more_tv);
        // This section never shows its "more" entry.
        mMoreLayout.setVisibility(View.GONE);
        TorriFenSectionLayoutManager
                layoutManager = new TorriFenSectionLayoutManager(mContext, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.enableOverScroll(false);
        // Nested scrolling and overscroll are both switched off for this inner list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ArrayList<FaDetails> faDetailsList = new ArrayList<>();
        mAdapter = new TorriFenSectionListAdapter(mContext, faDetailsList);
        mRecyclerView.setAdapter(mAdapter);
        // The click listener receives the same list object the adapter was built with, so both
        // start from one shared, empty list.
        setListItemClick(faDetailsList);
        if (mRecyclerView == null) {
            FaLog.error("QuickSectionItemView", "addScrollListenerForExpose recyclerView is null");
        } else {
            mRecyclerView.addOnScrollListener(new QuickSectionScrollListener(this));
        }
        FaLog.info(TAG, "faDetailsList size = " + faDetailsList.size());
    }

    private void setListItemClick(List<FaDetails> faDetailsList) {
        mAdapter.setItemClickListener(new QuickInfoItemClickListener(this, faDetailsList));
    }

    /**
     * Does nothing here, and setPriority below does nothing either, matching the empty base
     * versions.
     */
    @Override
    public void setDataSource(String key) {

    }

    @Override
    public void setPriority(Priority priority) {

    }

    @Override
    public <T extends ExposeReportItem> void notifyItemsChanged(List<T> exposeReportIems, int selectedIndex) {
        // The base version only writes a log line.
        super.notifyItemsChanged(exposeReportIems, selectedIndex);
        if (CollectionUtil.isEmpty(exposeReportIems)) {
            FaLog.error(TAG, "list is empty");
            // Null or empty input stops here, so neither the margins nor the bubble are touched.
            return;
        }
        // Only the first element's type is checked before the whole list is cast to
        // List<FaDetails>. Lists of other types leave the adapter unchanged but still reach
        // adaptDeviceType and the bubble check.
        if (exposeReportIems.get(0) instanceof FaDetails) {
            if (mAdapter != null && mAdapter instanceof TorriFenSectionListAdapter) {
                TorriFenSectionListAdapter torriFenSectionListAdapter = (TorriFenSectionListAdapter) mAdapter;
                // selectedIndex works as the change marker. If the adapter holds 2 and the call
                // passes 2, the current rows stay. If the call passes 3, the adapter's list is
                // cleared and refilled, 3 is stored, and every row is rebound.
                if (selectedIndex == torriFenSectionListAdapter.selectedIndex) {
                    FaLog.info("TorriFenSectionListAdapter", "notifyFaDetailsListChanged list remains the same");
                } else {
                    torriFenSectionListAdapter.faDetailsList.clear();
                    torriFenSectionListAdapter.faDetailsList.addAll((List<FaDetails>) exposeReportIems);
                    torriFenSectionListAdapter.selectedIndex = selectedIndex;
                    torriFenSectionListAdapter.notifyDataSetChanged();
                }
            }
        }
        adaptDeviceType();
        // The bubble is only considered when OOBE is agreed for the current version and basic mode
        // is not agreed.
        if (OobeStatusUtil.isOobeAgreeAndVersionEqual(mContext) && !BasicModeUtil.isAgreeBasicMode(mContext)) {
            int isFirstEnter = SharedPrefsUtil.getPreferenceInt(mContext,
                    "first_enter_quick_center", 0);
            FaLog.info(TAG, "handBubblesShow isFirstEnter = " + isFirstEnter);
            // The preference defaults to 0. After the bubble is first shown it is stored as 1, so
            // later calls skip the bubble while that value stays.
            if (isFirstEnter == 0 && mRecyclerView != null) {
                showBubble(mRecyclerView);
                SharedPrefsUtil.storePreferenceInt(mContext,
                        "first_enter_quick_center", 1);
            }
        } else {
            FaLog.info(TAG, "oobe status not agree");
        }
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        // The same margin goes on both sides: the grid start margin plus the ring-screen left safe
        // distance. For example, 24 px + 8 px gives 32 px on the left and 32 px on the right.
        int margin = mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_layout_margin_start)
                + ResourceUtil.getRingLeftSafeDistance();
        // Margins change only when the list's params are LinearLayout params; any other parent
        // keeps its params as they are.
        if (mRecyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            FaLog.info(TAG, "HwRecyclerView = " + ResourceUtil.getRingLeftSafeDistance());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            mRecyclerView.setLayoutParams(params);
        }
        // A bubble that is already on screen is built again, so it is placed against the list's
        // new margins.
        if (mBubblePopupWindow != null && mBubblePopupWindow.isShowing() && mRecyclerView != null) {
            showBubble(mRecyclerView);
        }
    }

    /**
     * The parameter hides the field of the same name, so the bubble is anchored to whichever view
     * is passed in.
     */
    public final void showBubble(View mRecyclerView) {
        if (mBubblePopupWindow != null) {
            // The tracked earlier bubble, if any, is closed before a new one is prepared.
            mBubblePopupWindow.dismiss();
        }
        View popView = LayoutInflater.from(mContext).inflate(LayoutResources.quick_center_bubble_layout, null);
        HwBubbleLayout hwBubbleLayout = popView.findViewById(ViewIds.Bubble_Pop);
        hwBubbleLayout.setShadowEnabled(false);
        hwBubbleLayout.setArrowPositionCenter(true);
        hwBubbleLayout.setArrowPosition(3);
        // Showing is deferred to a BubbleIdleHandler on the calling thread's message queue, so it
        // runs once that queue goes idle. The calling thread must have a Looper.
        Looper.myQueue().addIdleHandler(new BubbleIdleHandler(this, popView, mRecyclerView));
    }

    public PopupWindow getBubblePopupWindow() {
        return mBubblePopupWindow;
    }
}
