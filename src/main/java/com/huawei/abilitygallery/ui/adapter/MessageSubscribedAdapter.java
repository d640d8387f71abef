/*
 * Shows the list of subscribed abilities, one row per UserSubMsgFaData, each with a logo, an
 * ability name and a divider below every row but the last. BaseAdapter supplies mContext and
 * mItems. onCreateViewHolder inflates a row into an ItemViewHolder, bindViewHolderData fills it,
 * and onViewRecycled cancels the logo load before the holder is reused.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 展示订阅列表
 */
public class MessageSubscribedAdapter extends BaseAdapter {
    private static final String TAG = "MessageSubscribedAdapter";

    public MessageSubscribedAdapter(Context context, List items) {
        super(context, items);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view =
            LayoutInflater.from(mContext).inflate(LayoutResources.item_subscribe_msg_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        int index = itemViewHolder.getBindingAdapterPosition();
        // Stops when the holder has no valid binding position, such as NO_POSITION (-1), or one
        // past the end of the list.
        if (index < 0 || index > mItems.size() - 1) {
            FaLog.error(TAG, "index is invalid");
            return;
        }
        UserSubMsgFaData userSubMsgFaData = (UserSubMsgFaData) mItems.get(position);
        if (userSubMsgFaData == null) {
            FaLog.error(TAG, "userSubMsgFaData is null");
            return;
        } else {
            // The blank logo for the current dark or light mode shows while loading and when the
            // load fails; unlike the message list, no CenterCrop transform is applied.
            int logoId = Utils.isDarkMode(mContext) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light;
            RequestOptions options = new RequestOptions()
                .placeholder(logoId)
                .error(logoId);
            GlideUtil.loadImageByUrl(mContext, userSubMsgFaData.getLogoUrl(), options, itemViewHolder.faIcon,
                false, null);
            itemViewHolder.faName.setText(userSubMsgFaData.getAbilityName());
            // The divider separates rows, so it is hidden only on the final one; with four items,
            // positions 0 to 2 show it and position 3 does not. Setting visibility on both
            // branches keeps a reused holder from carrying an old state.
            if (position != mItems.size() - 1) {
                itemViewHolder.splitLine.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.splitLine.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Clears the pending Glide load and the bitmap so a reused row does not briefly show the
        // previous ability's logo; skipped when GlideUtil reports the context or view invalid.
        if (!GlideUtil.isContextAndViewInvalid(mContext, viewHolder.faIcon)) {
            Glide.with(mContext).clear(viewHolder.faIcon);
            viewHolder.faIcon.setImageBitmap(null);
        }
        super.onViewRecycled(viewHolder);
    }

    @Override
    public boolean hasClickAnimation() {
        return false;
    }


    /**
     * Caches the logo, name and divider views, looked up once at inflation.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView faIcon;
        public HwTextView faName;
        public View splitLine;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            faIcon = itemView.findViewById(ViewIds.fa_icon);
            faName = itemView.findViewById(ViewIds.fa_name);
            splitLine = itemView.findViewById(ViewIds.split_line_view);
        }
    }
}
