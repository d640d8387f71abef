/*
 * Shows quick-center banners as a horizontal list inside a section view whose title is hidden. The
 * constructor wires a RecyclerView to a horizontal layout manager, to an adapter created over an
 * empty list with an element size from the current column layout, to a click listener and to an
 * exposure scroll listener. notifyItemsChanged replaces the adapter's banners when the first item
 * is BannerData, refreshes the element size through adaptDeviceType and sets the list's start, top
 * and end margins. The element size depends on the device: non-phones and expanded screens use a
 * custom column size, and phones use a column width computed from margins, gutter and the current
 * column count.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.LogHelper;
import app.gallery.ui.callbacks.QuickSectionScrollListener;
import app.gallery.ui.callbacks.QuickBannerItemClickListener;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.Priority;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.ui.adapter.TorriFenSectionBannerAdapter;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.ColumnCountUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class defines banner view for quick center
 */
public class QuickBannerView extends QuickSectionItemView {
    private static final String TAG = "QuickBannerView";

    public TorriFenSectionBannerAdapter bannerAdapter;

    public QuickBannerView(@NonNull Context context) {
        this(context, null);
    }

    public QuickBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These inherited fields are set before inflation and before getElementSize, which reads
        // this.mContext.
        this.mContext = context;
        this.mFromTorriFen = true;

        LayoutInflater.from(context).inflate(LayoutResources.quick_section_banner_layout, this);
        mRecyclerView = findViewById(ViewIds.content_rv);
        mTitleLayout = findViewById(ViewIds.titleLayout);
        mTitleLayout.setVisibility(GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The same list reference is handed to both the adapter and the click listener.
        List<BannerData> bannerList = new ArrayList<>();
        bannerAdapter = new TorriFenSectionBannerAdapter(this.mContext, bannerList, getElementSize());
        mRecyclerView.setAdapter(bannerAdapter);
        setBannerItemClick(bannerList);

        if (mRecyclerView == null) {
            FaLog.error("QuickSectionItemView", "addScrollListenerForExpose mRecyclerView is null");
        } else {
            // The scroll listener receives this section view for exposure tracking.
            mRecyclerView.addOnScrollListener(new QuickSectionScrollListener(this));
        }
        LogHelper.logListSize(bannerList, LogHelper.newBuilder("bannerList size = "), TAG);
        // Keeps the horizontal list out of nested scrolling with any scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public <T extends ExposeReportItem> void notifyItemsChanged(List<T> list, int style) {
        // The superclass is notified first, before the empty check, so it sees every update,
        // including empty ones.
        super.notifyItemsChanged(list, style);
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error(TAG, "list is empty");
            return;
        }

        // Only the first element's type is checked; lists of any other type leave the banners
        // untouched.
        if (list.get(0) instanceof BannerData) {
            if (bannerAdapter != null) {
                // Clearing and then adding replaces the adapter's contents in place, and
                // notifyDataSetChanged rebinds every item.
                bannerAdapter.banners.clear();
                bannerAdapter.banners.addAll((List<BannerData>) list);
                bannerAdapter.notifyDataSetChanged();
                adaptDeviceType();
                ArrayList<BannerData> bannerList = (ArrayList<BannerData>) list;
                // Start and end margins are the grid start margin plus the ring left safe
                // distance; the top margin is the 24 dp dimension.
                int startValue = mContext.getResources().getDimensionPixelSize(DimenRes.fa_grid_layout_margin_start);
                startValue += ResourceUtil.getRingLeftSafeDistance();
                // Margins are applied only when the RecyclerView sits in a LinearLayout and so has
                // LinearLayout params.
                if (mRecyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    if (bannerList.size() > 0) {
                        layoutParams.setMargins(startValue, mContext.getResources().getDimensionPixelSize(DimenRes.ui_24_dp),
                            startValue, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void adaptDeviceType() {
        FaLog.info(TAG, "adaptDeviceType");
        if (bannerAdapter != null) {
            // Only the field is updated; no adapter refresh is requested here.
            bannerAdapter.elementSize = getElementSize();
        }
    }

    private void setBannerItemClick(List<BannerData> bannerList) {
        bannerAdapter.setItemClickListener(new QuickBannerItemClickListener(this, bannerList));
    }

    @Override
    public void setDataSource(String dataSource) {
    }

    @Override
    public void setPriority(Priority priority) {
    }

    /**
     * QuickSection banner size changes with column numbers
     *
     * @return size of element
     */
    private int getElementSize() {
        // The padding is the main layout start margin plus the ring left safe distance, and the
        // gutter comes from getColumnGutter with 3; both feed only the phone branch.
        int paddingStart = this.mContext.getResources()
            .getDimensionPixelSize(DimenRes.fa_main_layout_margin_start);
        paddingStart += ResourceUtil.getRingLeftSafeDistance();
        int gutter = ResourceUtil.getColumnGutter(this.mContext, 3);
        int elementSize;
        // The custom size is chosen when the device is not a phone or is an expanded screen; a
        // phone that is not expanded takes the margin, gutter and column-count width.
        if (!DeviceManagerUtil.isCellPhone() || DeviceManagerUtil.isTahitiExpand()) {
            elementSize = ResourceUtil.getCustomColumnSize(this.mContext, 3, 2);
        } else {
            elementSize = ResourceUtil.getColumnWidthWithMarginAndGutter(this.mContext, paddingStart, gutter,
                ColumnCountUtil.getColumnCount(this.mContext));
        }
        return elementSize;
    }
}
