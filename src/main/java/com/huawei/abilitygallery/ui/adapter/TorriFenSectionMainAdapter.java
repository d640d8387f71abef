/*
 * Drives the main section RecyclerView. Each DiscoveryMainPageData becomes one row, and its type
 * string selects a banner, placeholder-app or info holder. One extra trailing slot shows either a
 * loading footer or a blank spacer, depending on footerVisible. onCreateViewHolder inflates a
 * layout per view type, then hides the section view's built-in title and adds a top margin.
 * onBindViewHolder copies the column name and style onto the section view before delegating to the
 * holder's bindData. The most recently created info and footer holders are kept in public fields,
 * and setFooterVisible refreshes only the trailing slot.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.ui.component.CategoryTitleLayout;
import com.huawei.abilitygallery.ui.view.QuickInfoView;
import com.huawei.abilitygallery.ui.view.QuickSectionItemView;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * quick center section main adapter.
 */

public class TorriFenSectionMainAdapter extends RecyclerView.Adapter {
    /**
     * Section type strings that getItemViewType maps to view types. Any other string gets the
     * blank holder.
     */
    private static final String TYPE_LOCK_SCREEN = "LOCK_SCREEN";

    private static final String TYPE_BANNER = "BANNER";

    private static final String TYPE_PLACEHOLDER = "PLACEHOLDER_APP";

    private static final String TAG = "TorriFenSectionMainAdapter";

    public final Context context;

    public final List<DiscoveryMainPageData> dataList;

    /**
     * View type ids. getItemViewType returns 0, which matches none of these, for an empty list or
     * an out-of-range position.
     */
    private static final int BANNER_VIEW_HOLDER = 1;

    private static final int PLACEHOLDER_APP_VIEW_HOLDER = 2;

    private static final int INFO_VIEW_HOLDER = 3;

    private static final int FOOT_VIEW_HOLDER = 4;

    private static final int BLANK_VIEW_HOLDER = 24;

    /**
     * Last footer holder created, kept so outside code can reach the loading footer.
     */
    public FootViewHolder footViewHolder;

    /**
     * True selects the loading footer for the trailing slot, false selects the blank spacer.
     */
    public boolean footerVisible = true;

    /**
     * Set back to true each time the footer is hidden.
     */
    public boolean footerNeedsReset = true;

    public InfoViewHolder infoViewHolder;

    public TorriFenSectionMainAdapter(Context context, List<DiscoveryMainPageData> dataContent) {
        this.context = context;
        dataList = dataContent;
    }

    /**
     * set footer visible.
     *
     * @param visible visible
     */
    public void setFooterVisible(boolean visible) {
        // Returns early when nothing changes, which avoids a needless rebind of the footer.
        if (footerVisible == visible) {
            return;
        }
        footerVisible = visible;
        if (!visible) {
            footerNeedsReset = true;
        }
        // The trailing slot sits at index dataList.size(). Notifying it makes RecyclerView ask
        // getItemViewType again, which swaps between the footer and the blank holder.
        notifyItemRangeChanged(dataList.size(), 1);
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even a footer. Otherwise there is one row per
        // section plus the trailing slot.
        return CollectionUtil.isEmpty(dataList) ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtil.isEmpty(dataList)) {
            return 0;
        }

        if (position < 0 || position > dataList.size()) {
            FaLog.error(TAG, "getItemViewType, position = " + position + " is not correct");
            return 0;
        }

        // Example: with 3 sections, position 3 is the trailing slot. It gets FOOT_VIEW_HOLDER when
        // footerVisible is true and BLANK_VIEW_HOLDER when it is false.
        if (position == dataList.size() && footerVisible) {
            return FOOT_VIEW_HOLDER;
        } else if (position == dataList.size()) {
            return BLANK_VIEW_HOLDER;
        }

        String type = dataList.get(position).getType();
        switch (type) {
            case TYPE_LOCK_SCREEN:
                return INFO_VIEW_HOLDER;
            case TYPE_PLACEHOLDER:
                return PLACEHOLDER_APP_VIEW_HOLDER;
            case TYPE_BANNER:
                return BANNER_VIEW_HOLDER;
            // Unknown types map to the blank slot, so the section is skipped.
            default:
                LogHelper.logStringValue("ItemViewType : ", type, TAG);
                return BLANK_VIEW_HOLDER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder onCreateViewHolder creates extends
        // QuickSectionViewHolder.
        QuickSectionViewHolder holder = (QuickSectionViewHolder) viewHolder;
        // The trailing slot has no data behind it. Returning here is why FootViewHolder.bindData
        // can stay empty.
        boolean empty = position >= dataList.size();
        if (empty) {
            return;
        }

        DiscoveryMainPageData quickSectionData = dataList.get(position);
        if (holder.contentView == null) {
            FaLog.info(TAG, "quickSectionItemView is null, use view in each");
        } else {
            // pass column name and style to the section view
            String style = quickSectionData.getStyle();
            String bannerColumnName = quickSectionData.getColumnName();
            FaLog.info(TAG, "style = " + style + ", mBannerColumnName = " + bannerColumnName);
            // These are set before bindData so the section view already has its title and section
            // id when it refreshes.
            holder.contentView.mTitle = bannerColumnName;
            holder.contentView.mSectionId = style;
        }
        holder.bindData(quickSectionData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogHelper.logIntValue("View Type is: ", viewType, TAG);
        View view;
        QuickSectionViewHolder viewHolder;
        switch (viewType) {
            case BANNER_VIEW_HOLDER:
                view = LayoutInflater.from(context)
                    .inflate(LayoutResources.item_quick_banner_view, parent, false);
                viewHolder = new BannerViewHolder(view);
                break;
            case PLACEHOLDER_APP_VIEW_HOLDER:
                view = LayoutInflater.from(context)
                    .inflate(LayoutResources.item_quick_app_view, parent, false);
                viewHolder = new AppViewHolder(view);
                break;
            case INFO_VIEW_HOLDER:
                view = LayoutInflater.from(context)
                    .inflate(LayoutResources.item_quick_info_view, parent, false);
                InfoViewHolder infoViewHolder = new InfoViewHolder(view);
                viewHolder = infoViewHolder;
                // Keeps the latest info holder. An earlier one is replaced if RecyclerView creates
                // another.
                this.infoViewHolder = infoViewHolder;
                break;
            case FOOT_VIEW_HOLDER:
                view = LayoutInflater.from(context)
                    .inflate(LayoutResources.listview_footer, parent, false);
                TextView moreView = view.findViewById(ViewIds.loadingmore_tv);
                // Caps the loading text at a 1.5 font scale, as the list adapter does for its
                // rows.
                ResourceUtil.setMaxFontSize(context, 1.5f, moreView);
                FootViewHolder footViewHolder = new FootViewHolder(view);
                viewHolder = footViewHolder;
                this.footViewHolder = footViewHolder;
                break;
            case BLANK_VIEW_HOLDER:
                view = LayoutInflater.from(context)
                    .inflate(LayoutResources.listview_footer_empty, parent, false);
                // The blank spacer reuses FootViewHolder with an empty footer layout. It is not
                // stored in footViewHolder.
                viewHolder = new FootViewHolder(view);
                break;
            default:
                throw new Resources.NotFoundException("TorriFenSectionMainAdapter: view type is not found.");
        }

        // Runs only at creation, so the hidden title and the margin stay in place when holders are
        // reused.
        adaptQuickSectionItemView(viewType, view, viewHolder);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        QuickSectionViewHolder viewHolder = (QuickSectionViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Stops any running animation so a reused view does not carry it into its new position.
        viewHolder.itemView.clearAnimation();
    }

    private void adaptQuickSectionItemView(int viewType, View view, QuickSectionViewHolder viewHolder) {
        // set layoutParams for the item view, hide the default titleLayout of quickSectionItemView
        QuickSectionItemView quickSectionItemView = viewHolder.contentView;
        // Without a content view or a title layout, the method returns before the margin step as
        // well.
        if (quickSectionItemView == null) {
            FaLog.error(TAG, "adaptQuickSectionItemView quickSectionItemView is null");
            return;
        }

        LinearLayout titleLayout = quickSectionItemView.getTitleLayout();
        if (titleLayout == null) {
            FaLog.info(TAG, "adaptQuickSectionItemView titleLayout is null");
            return;
        }
        titleLayout.setVisibility(View.GONE);

        // Placeholder, info and blank rows get a 24dp top margin. Banner and loading-footer rows
        // keep the margins from their layouts.
        if (viewType != BANNER_VIEW_HOLDER && viewType != FOOT_VIEW_HOLDER) {
            // marginTop = 24dp for items other than banner and footer
            int margin = context.getResources().getDimensionPixelSize(DimenRes.ui_24_dp);
            ViewGroup.LayoutParams itemViewLayoutParams = view.getLayoutParams();
            // Only RecyclerView.LayoutParams are adjusted. Any other params type leaves the
            // margins unchanged.
            if (!(itemViewLayoutParams instanceof RecyclerView.LayoutParams)) {
                return;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemViewLayoutParams;
            layoutParams.setMargins(0, margin, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public abstract static class QuickSectionViewHolder extends RecyclerView.ViewHolder {
        public QuickSectionItemView contentView;

        public QuickSectionViewHolder(View view) {
            super(view);
            // Each holder layout is expected to hold its section view under the shared
            // content_view id. findViewById gives null when the layout has no such view.
            contentView = itemView.findViewById(ViewIds.content_view);
        }

        public abstract void bindData(DiscoveryMainPageData data);
    }

    public class BannerViewHolder extends QuickSectionViewHolder {
        public BannerViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindData(DiscoveryMainPageData data) {
            QuickSectionItemView quickSectionItemView = contentView;
            if (quickSectionItemView == null) {
                FaLog.error(TAG, "QuickBannerView is null");
                return;
            }

            ArrayList dataList = data.getContent().getBannerDataList();

            // An empty banner list hides the section. When data is present, visibility is set
            // back, so a recycled view that was hidden shows again.
            if (CollectionUtil.isEmpty(dataList)) {
                FaLog.info(TAG, "bannerList size is empty");
                contentView.setVisibility(View.GONE);
            } else {
                LogHelper.appendAndLog(dataList, LogHelper.newBuilder("bannerList = "), TAG);
                contentView.setVisibility(View.VISIBLE);
                quickSectionItemView.notifyItemsChanged(dataList, 0);
            }
        }
    }

    public class AppViewHolder extends QuickSectionViewHolder {
        public AppViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindData(DiscoveryMainPageData data) {
            if (contentView == null) {
                FaLog.info(TAG, "serviceFromAppView is null");
                // Creates a ServiceFromAppView from the adapter's context when the layout provided
                // none, so setFromTorriFen always has a target.
                contentView = new ServiceFromAppView(context);
            }
            contentView.setFromTorriFen(true);
        }
    }

    public class InfoViewHolder extends QuickSectionViewHolder {
        public InfoViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindData(DiscoveryMainPageData data) {
            // Without category data the method returns, leaving the view's visibility as the last
            // bind set it.
            if (data.getContent().getServiceCategoryData() == null) {
                return;
            }
            ArrayList defaultLockScreenList = data.getContent()
                .getServiceCategoryData().getFaDetailsArrayList();
            if (CollectionUtil.isEmpty(defaultLockScreenList)) {
                FaLog.info(TAG, "bannerList size is empty");
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.notifyItemsChanged(defaultLockScreenList, 0);
            }
        }

        public QuickInfoView getInfoView() {
            // When the content view is not a QuickInfoView, a new one from the adapter's context
            // is returned, so callers always get a non-null view.
            if (contentView instanceof QuickInfoView) {
                return (QuickInfoView) contentView;
            } else {
                FaLog.error(TAG, "error infoView type");
                return new QuickInfoView(context);
            }
        }
    }

    public class FootViewHolder extends QuickSectionViewHolder {
        public FootViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindData(DiscoveryMainPageData data) {
        }
    }
}
