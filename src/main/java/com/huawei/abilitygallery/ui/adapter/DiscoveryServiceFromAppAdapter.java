/*
 * Lays out app service cards in groups of three: the filtered list is padded to a multiple of
 * three, and each position gets margins, a width and a card background chosen by its place in its
 * group. The constructor filters the items through AppWhitelistUtil, and initItems stores a padded
 * copy in items, which getItemCount and bindViewHolderData read instead of the list handed to
 * BaseAdapter. itemCount keeps the real count so binding can tell data from padding. quickStyle,
 * fixed at construction, switches the start margin, the drawable set and the label font cap.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.DiscoveryPressListener;
import ability.gallery.adapter.listener.DiscoveryItemClickListener;
import ability.resource.DimenRes;
import ability.resource.DrawableIds;
import ability.resource.GridConfigIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.AppWhitelistUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryServiceFromAppAdapter extends BaseAdapter {
    private static final String TAG = "DiscoveryServiceFromAppAdapter";
    /**
     * Vertical gap in pixels added above the first and below the last card of a group; initItems
     * sets it to 4 dp converted to px.
     */
    public int itemSpacing;

    /**
     * Pixel width for every item, from ResourceUtil.getElementSize with the configured column
     * count and the outer and internal margins.
     */
    public int itemWidth;

    public Context context;

    /**
     * Maps a position to the backgroundLayout first bound there; an existing entry is never
     * replaced by a later bind.
     */
    public Map<Integer, View> viewCache = new HashMap<>();

    public List<ServiceFromAppItem> items;

    /**
     * Number of real items after filtering and before padding; positions at or beyond it are blank
     * padding.
     */
    public int itemCount;

    public boolean quickStyle = false;

    public ServiceFromAppView serviceView;

    public DiscoveryServiceFromAppAdapter(
            Context context, List<ServiceFromAppItem> mItems,
            ServiceFromAppView serviceView, boolean quickStyle) {
        super(context, mItems);
        this.quickStyle = quickStyle;
        this.context = context;
        this.serviceView = serviceView;
        // BaseAdapter receives the unfiltered list, while items holds the filtered and padded copy
        // used for counting and binding.
        initItems(AppWhitelistUtil.filterWhitelistData(mItems, quickStyle));
    }

    public final void initItems(List<ServiceFromAppItem> mItems) {
        itemSpacing = (int) ResourceUtil.dpToPx(context, 4.0F);
        int columnCount = context.getResources().getInteger(GridConfigIds.service_from_app_column_count);
        itemWidth = ResourceUtil.getElementSize(context, columnCount,
            context.getResources().getDimensionPixelSize(DimenRes.service_from_app_item_start_end_margin),
            context.getResources().getDimensionPixelSize(DimenRes.service_from_app_item_internal_margin));
        // Taken before padding, so it excludes the blank items added below.
        itemCount = mItems.size();
        items = new ArrayList<>(mItems);
        // Three or fewer items are kept as they are, with no padding.
        if (items.size() <= 3) {
            return;
        }
        // Pad with empty items so that the count is a multiple of three.
        int row = 0;
        // Example: 5 items give row = 2 and grow to 6; 7 items give row = 3 and grow to 9; 6 items
        // leave row at 0, so the loop adds nothing.
        if (items.size() % 3 != 0) {
            row = items.size() / 3 + 1;
        }
        while (items.size() < row * 3) {
            items.add(new ServiceFromAppItem());
        }
        viewCache.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // Checked against the padded list, so padding positions are bound too.
        if (position < 0 || position >= items.size()) {
            FaLog.error(TAG, "postion is invalid");
            return;
        }

        if (!viewCache.containsKey(position)) {
            viewCache.put(position, holder.backgroundLayout);
        }

        ServiceFromAppItem serviceFromAppItem = items.get(position);
        holder.appIcon.setImageDrawable(serviceFromAppItem.getAppIcon());
        holder.appLabel.setText(serviceFromAppItem.getAppLabel());
        // Runs before the position rules below, which may hide the divider or drop the background.
        applyCardBackground(holder);

        ViewGroup.LayoutParams item = holder.backgroundLayout.getLayoutParams();
        if (!(item instanceof RecyclerView.LayoutParams)) {
            FaLog.error(TAG, "view params type is not RecyclerView");
        } else {
            boolean quickStyle = this.quickStyle;
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) item;
            int startEndEmpty;
            if (quickStyle) {
                startEndEmpty = context.getResources().getDimensionPixelSize(DimenRes.fa_grid_layout_margin_start);
            } else {
                startEndEmpty = context.getResources().getDimensionPixelSize(
                    DimenRes.service_from_app_item_start_end_margin);
            }
            // The outer margin also includes the value from
            // ResourceUtil.getRingLeftSafeDistance().
            startEndEmpty += ResourceUtil.getRingLeftSafeDistance();
            // Half the internal margin goes on each side, so two neighbouring items together leave
            // the full internal gap.
            int internalEmpty = context.getResources().getDimensionPixelSize(
                DimenRes.service_from_app_item_internal_margin) / 2;
            // With three or fewer items, each one gets the outer margin on both sides.
            if (items.size() <= 3) {
                param.setMarginStart(startEndEmpty);
                param.setMarginEnd(startEndEmpty);
                holder.backgroundLayout.setLayoutParams(param);
            } else {
                // Positions 0 to 2 get the outer margin at the start and the last three get it at
                // the end; with 6 items, 0 to 2 are start and 3 to 5 are end, while with 9 items,
                // 3 to 5 get half gaps on both sides.
                if (position < 3) {
                    param.setMarginStart(startEndEmpty);
                    param.setMarginEnd(internalEmpty);
                } else if (position >= items.size() - 3) {
                    param.setMarginStart(internalEmpty);
                    param.setMarginEnd(startEndEmpty);
                } else {
                    param.setMarginStart(internalEmpty);
                    param.setMarginEnd(internalEmpty);
                }
                holder.backgroundLayout.setLayoutParams(param);
            }
        }

        ViewGroup.LayoutParams layoutParams = holder.backgroundLayout.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            FaLog.error(TAG, "view params type is not RecyclerView");
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            // Width is applied on every bind from the value computed once in initItems.
            params.width = itemWidth;
            holder.backgroundLayout.setLayoutParams(params);
        }

        // Padding items beyond the real data show no card.
        if (position < 0 || position > itemCount - 1) {
            // Example: 5 real items padded to 6, so position 5 loses its inner background and
            // arrow; its backgroundLayout still gets a group drawable below.
            holder.contentLayout.setBackground(null);
            holder.arrowRight.setVisibility(View.GONE);
        }
        // Both branches apply the same position rules; quickStyle only swaps in the _quick
        // drawables.
        if (quickStyle) {
            ViewGroup.LayoutParams views = holder.contentLayout.getLayoutParams();
            if (!(views instanceof LinearLayout.LayoutParams)) {
                FaLog.error(TAG, "view params type is not LinearLayout");
            } else {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) views;
                // One real item: a fully rounded card with gaps above and below and no divider.
                if (itemCount == 1) {
                    holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_full_corner_quick);
                    param.setMargins(0, itemSpacing, 0, itemSpacing);
                    holder.divider.setVisibility(View.GONE);
                    holder.contentLayout.setLayoutParams(param);
                } else if (itemCount == 2) {
                    if (position == 0) {
                        holder.backgroundLayout.setBackgroundResource(
                            DrawableIds.card_background_first_quick);
                        param.setMargins(0, itemSpacing, 0, 0);
                    }
                    if (position == 1) {
                        holder.backgroundLayout.setBackgroundResource(
                            DrawableIds.card_background_third_quick);
                        param.setMargins(0, 0, 0, itemSpacing);
                        holder.divider.setVisibility(View.GONE);
                    }
                    holder.contentLayout.setLayoutParams(param);
                } else {
                    // Hides the divider on the last card of each group of three and on the last
                    // real item; with itemCount 5, positions 2, 4 and 5 hide it.
                    if ((position + 1) % 3 == 0
                        || position >= itemCount - 1) {
                        holder.divider.setVisibility(View.GONE);
                    }
                    // Position modulo 3 picks the top, middle or bottom card piece; only the top
                    // and bottom pieces get the spacing gap.
                    if (position % 3 == 0) {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_first_quick);
                        param.setMargins(0, itemSpacing, 0, 0);
                    } else if (position % 3 == 1) {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_second_quick);
                        param.setMargins(0, 0, 0, 0);
                    } else {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_third_quick);
                        param.setMargins(0, 0, 0, itemSpacing);
                    }
                    holder.contentLayout.setLayoutParams(param);
                }
            }
        } else {
            ViewGroup.LayoutParams view = holder.contentLayout.getLayoutParams();
            if (!(view instanceof LinearLayout.LayoutParams)) {
                FaLog.error(TAG, "view params type is not LinearLayout");
            } else {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view;
                if (itemCount == 1) {
                    holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_full_corner);
                    param.setMargins(0, itemSpacing, 0, itemSpacing);
                    holder.divider.setVisibility(View.GONE);
                    holder.contentLayout.setLayoutParams(param);
                } else if (itemCount == 2) {
                    if (position == 0) {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_first);
                        param.setMargins(0, itemSpacing, 0, 0);
                    }
                    if (position == 1) {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_third);
                        param.setMargins(0, 0, 0, itemSpacing);
                        holder.divider.setVisibility(View.GONE);
                    }
                    holder.contentLayout.setLayoutParams(param);
                } else {
                    if ((position + 1) % 3 == 0
                        || position >= itemCount - 1) {
                        holder.divider.setVisibility(View.GONE);
                    }
                    if (position % 3 == 0) {
                        holder.backgroundLayout.setBackgroundResource(
                            DrawableIds.card_background_first);
                        param.setMargins(0, itemSpacing, 0, 0);
                    } else if (position % 3 == 1) {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_second);
                        param.setMargins(0, 0, 0, 0);
                    } else {
                        holder.backgroundLayout.setBackgroundResource(DrawableIds.card_background_third);
                        param.setMargins(0, 0, 0, itemSpacing);
                    }
                    holder.contentLayout.setLayoutParams(param);
                }
            }
        }
    }

    /**
     * Each holder creation also sets the adapter's click listener, a new
     * DiscoveryItemClickListener on this adapter, and its touch listener, the shared
     * DiscoveryPressListener.instance, again. With quickStyle, the label gets 2.0 passed as its
     * cap to ResourceUtil.setMaxFontSize.
     */
    public AppViewHolder createAppViewHolder(@NonNull ViewGroup parent) {
        FaLog.info(TAG, "onCreateViewHolder " + itemCount);
        View view = LayoutInflater.from(parent.getContext())
            .inflate(LayoutResources.discovery_service_from_app_item, parent, false);
        AppViewHolder holder = new AppViewHolder(view);
        if (quickStyle) {
            ResourceUtil.setMaxFontSize(context, 2.0F, holder.appLabel);
        }
        setItemClickListener(new DiscoveryItemClickListener(this));
        setItemTouchListener(DiscoveryPressListener.instance);
        return holder;
    }

    /**
     * Holders are reused, so the inner card, arrow and divider are restored here each time before
     * a padding position or a group end hides them again.
     */
    public final void applyCardBackground(AppViewHolder holderView) {
        holderView.contentLayout.setBackgroundResource(DrawableIds.hwlistdrawable_round_rectangle_card_bg);
        holderView.arrowRight.setVisibility(View.VISIBLE);
        holderView.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAppViewHolder(parent);
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appLabel;
        public LinearLayout backgroundLayout;
        public RelativeLayout contentLayout;
        public ImageView arrowRight;
        public View divider;
        public AppViewHolder(View itemView) {
            super(itemView);
            // backgroundLayout takes the margins, width and group drawable; contentLayout takes
            // the inner card background and the vertical gaps.
            backgroundLayout = itemView.findViewById(ViewIds.app_item_background);
            contentLayout = itemView.findViewById(ViewIds.app_item_rv_layout);
            appIcon = itemView.findViewById(ViewIds.app_icon);
            appLabel = itemView.findViewById(ViewIds.app_label);
            arrowRight = itemView.findViewById(ViewIds.arrow_right);
            divider = itemView.findViewById(ViewIds.app_item_division);
        }
    }
}
