/*
 * Binds a list of ServiceFromAppItem entries to RecyclerView rows, each showing an app icon and
 * label, with a divider under every row except the last. Rows are inflated from
 * service_from_app_item in createItemViewHolder, which also installs a click listener and a touch
 * listener that both receive this adapter. bindViewHolderData fills a holder from mItems at the
 * given position. When the row container sits in a LinearLayout, it also applies one start and end
 * margin to that container. The list passed to the constructor is kept by reference and read again
 * on every bind.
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

import ability.gallery.adapter.listener.ServiceFromAppItemClickListener;
import ability.gallery.adapter.listener.ServiceFromAppPressListener;
import ability.resource.DimenRes;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;

/**
 * Service from app adapter
 */
public class ServiceFromAppAdapter extends BaseAdapter {
    public Context mContext;
    public boolean mSelectable = false;
    public List<ServiceFromAppItem> mItems;
    /**
     * Size of the list, taken once in the constructor; later changes to mItems do not update it.
     */
    public int mItemCount;
    public OnServiceFromAppItemListener mItemListener;

    /**
     * Holds the row's icon, label, divider and container views, looked up once per inflated row so
     * that binding does no further view searches.
     */
    public static class ServiceFromAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView mAppItemIcon;
        public TextView mAppItemName;
        public View mDivider;
        public RelativeLayout mContainerLayout;

        public ServiceFromAppViewHolder(View view) {
            super(view);
            mAppItemIcon = view.findViewById(ViewIds.app_icon);
            mAppItemName = view.findViewById(ViewIds.app_label);
            mDivider = view.findViewById(ViewIds.app_item_division);
            mContainerLayout = view.findViewById(ViewIds.app_item_rv_layout);
        }
    }

    public ServiceFromAppAdapter(Context context, List<ServiceFromAppItem> items, boolean selectable) {
        super(context, items);
        mSelectable = selectable;
        mContext = context;
        mItems = items;
        // Throws NullPointerException if items is null, since size() is called on it here.
        mItemCount = mItems.size();
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        ServiceFromAppViewHolder serviceFromAppViewHolder = (ServiceFromAppViewHolder) holder;
        // Rejects positions outside the current list: it logs and leaves the holder's views as
        // they were, rather than letting get() throw.
        if (position < 0 || position >= mItems.size()) {
            FaLog.error("ServiceFromAppAdapter", "postion is invalid");
            return;
        }
        ServiceFromAppItem item = mItems.get(position);
        serviceFromAppViewHolder.mAppItemIcon.setImageDrawable(item.getAppIcon());
        serviceFromAppViewHolder.mAppItemName.setText(item.getAppLabel());
        // Only the final row hides its divider; with 3 items, position 2 gets GONE while positions
        // 0 and 1 stay VISIBLE.
        serviceFromAppViewHolder.mDivider.setVisibility(position == mItems.size() - 1 ? View.GONE : View.VISIBLE);
        // The margin step below works only with LinearLayout.LayoutParams; missing or other params
        // end binding here, after the icon, label and divider are already set.
        if (serviceFromAppViewHolder.mContainerLayout.getLayoutParams() == null ||
                !(serviceFromAppViewHolder.mContainerLayout.getLayoutParams()
                        instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                serviceFromAppViewHolder.mContainerLayout.getLayoutParams();
        int layoutMargin = mContext.getResources().getDimensionPixelSize(
                DimenRes.secondary_service_from_app_item_start_end_margin);
        // Both margins are written into the existing params object in place.
        params.setMarginStart(layoutMargin);
        params.setMarginEnd(layoutMargin);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    public ServiceFromAppViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.service_from_app_item, parent, false);
        ServiceFromAppViewHolder holder = new ServiceFromAppViewHolder(view);
        // Both listeners are built around this adapter on every call, so each holder creation
        // installs new instances through the inherited setters.
        setItemClickListener(new ServiceFromAppItemClickListener(this));
        setItemTouchListener(new ServiceFromAppPressListener(this));
        return holder;
    }

    /**
     * Declares no methods; it only gives the mItemListener field its type.
     */
    public interface OnServiceFromAppItemListener {}
}
