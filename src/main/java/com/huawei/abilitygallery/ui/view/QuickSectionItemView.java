/*
 * Abstract base for a section view made of a title and a recycler list. It holds the shared views,
 * adapter and exposure state that subclasses fill in. Exposure runs in two steps through
 * ExposeCallback. addExposeTime adds visible time and works out which list items are visible.
 * reportExposeItem then sends a module report, plus an item report chosen by the type of the first
 * adapter item. setFromTorriFen triggers adaptDeviceType for per-device layout.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.callbacks.ExposeCallback;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.CommonReportUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

public abstract class QuickSectionItemView extends LinearLayout implements ExposeCallback {
    private static final String TAG = "QuickSectionItemView";

    /**
     * Sent as the section title in the exposure reports.
     */
    public String mTitle;

    /**
     * Read here only by the banner exposure report.
     */
    public String mSectionId;

    public CategoryTitleLayout mTitleLayout;

    public Context mContext;

    public LinearLayout mMoreLayout;

    public HwRecyclerView mRecyclerView;

    public BaseAdapter<?, ? extends RecyclerView.ViewHolder> mAdapter;

    /**
     * Created with the view, so the exposure methods never see it null; it accumulates the total
     * visible time.
     */
    public ExposeReportItem mExposeReportItem = new ExposeReportItem();

    /**
     * Default is false; setFromTorriFen changes it and re-adapts the layout.
     */
    public boolean mFromTorriFen = false;

    /**
     * Only the three-argument constructor assigns mContext. The one- and two-argument forms leave
     * it null, so a subclass that uses them must set it itself.
     */
    public QuickSectionItemView(@NonNull Context context) {
        super(context);
    }

    public QuickSectionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSectionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Empty hooks; subclasses may override them.
     */
    public void setDataSource(String key) {
    }

    public void setPriority(Priority priority) {
    }

    /**
     * The default only logs; subclasses override it to load the items into their adapter.
     */
    public <T extends ExposeReportItem> void notifyItemsChanged(List<T> faDetailsInfos, int selectedIndex) {
        FaLog.info(TAG, "notifyDataSetChanged");
    }

    @Override
    public void addExposeTime(long durationMillis) {
        // Time is added before the adapter check, so it still counts when there is no adapter yet.
        mExposeReportItem.addExposeTotalTimeForScan(durationMillis);
        if (mAdapter == null) {
            FaLog.error(TAG, "calculateItemVisibility mQuickSectionListAdapter is null");
            return;
        }
        List items = mAdapter.getItems();
        CommonReportUtil.calculateItemVisibility(mRecyclerView, items);
    }

    public BaseAdapter<?, ? extends RecyclerView.ViewHolder> getAdapter() {
        return mAdapter;
    }

    public CategoryTitleLayout getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    public void reportExposeItem() {
        // Nothing is reported until addExposeTime has added a nonzero total.
        if (mExposeReportItem.getExposeTotalTime() == 0) {
            FaLog.debug(TAG, "reportExposeItem exposeTotalTime is 0");
            return;
        }
        if (mAdapter == null || CollectionUtil.isEmpty(mAdapter.getItems())) {
            FaLog.error(TAG, "adapter or adapter items is null");
            return;
        }
        List items = mAdapter.getItems();
        // The module report is sent before the type check, so it goes out even when the item type
        // is not recognised.
        CommonReportUtil.dynamicColumnModuleExpose(mExposeReportItem,
                "quick center section", mTitle);
        // The path is chosen by the first item only. FaDetails items go to the item exposure
        // together with whether the screen is unlocked. BannerData items go to the banner report
        // with the title, the section id and "noCache". Any other type just logs.
        if (items.get(0) instanceof FaDetails) {
            TorriFenUtils.dynamicItemExpose("quick center section",
                    items, TorriFenUtils.isScreenUnlock(mContext));
        } else if (items.get(0) instanceof BannerData) {
            CommonReportUtil.dynamicBannerServiceDataExpose(items,
                    "quick center section", mTitle, mSectionId, "noCache");
        } else {
            FaLog.info(TAG, "unknown exposeReportIem type");
        }
    }

    public void setFromTorriFen(boolean fromTorriFen) {
        mFromTorriFen = fromTorriFen;
        // Changing the flag re-runs layout adaptation straight away.
        adaptDeviceType();
    }
}
