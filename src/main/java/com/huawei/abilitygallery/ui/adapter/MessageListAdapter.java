/*
 * Renders a RecyclerView list of user messages. Each item is either a preset message shown as a
 * single banner image, or a regular message with an icon, name, formatted time, template title and
 * a variable number of title/content rows. BaseAdapter supplies mContext and mItems.
 * onCreateViewHolder inflates a row and caches its views in ItemViewHolder, and bindViewHolderData
 * fills that holder from the UserMessageData at the given position. Images load through GlideUtil,
 * and onViewRecycled clears those loads before a holder is reused.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.gallery.adapter.listener.MessageMoreClickListener;
import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.MessageInfo;
import com.huawei.abilitygallery.ui.MessageListActivity;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DateTimeUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.bumptech.glide.Glide;
import com.huawei.abilitygallery.util.GlideUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示消息列表
 */
public class MessageListAdapter extends BaseAdapter {

    private static final String TAG = "MessageListAdapter";
    /**
     * Holds the constructor's context cast to MessageListActivity; it is public, so any code
     * holding the adapter can reach the activity.
     */
    public MessageListActivity activity;

    public MessageListAdapter(Context context, List items) {
        super(context, items);
        // The cast throws ClassCastException if the adapter is built with any other kind of
        // Context.
        activity = (MessageListActivity) context;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view =
            LayoutInflater.from(mContext).inflate(LayoutResources.item_msg_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
        // bound, so out-of-range values stop binding early; with three items only 0, 1 and 2 pass.
        int index = itemViewHolder.getBindingAdapterPosition();
        if (index < 0 || index > mItems.size() - 1) {
            FaLog.error(TAG, "index is invalid");
            return;
        }
        UserMessageData userMessageData = (UserMessageData) mItems.get(position);
        if (userMessageData == null) {
            FaLog.error(TAG, "messageData is null");
            return;
        }

        // 预置消息
        if (TextUtils.equals(userMessageData.getSubMsgId(), "0")) {
            // For preset rows the time text is set but then hidden, leaving only the banner image
            // visible.
            itemViewHolder.msgTime.setText(
                DateTimeUtils.getMessageFormatTime(mContext, userMessageData.getCreateTime()));
            itemViewHolder.presetMessageLayout.setVisibility(View.VISIBLE);
            itemViewHolder.messageLayout.setVisibility(View.GONE);
            itemViewHolder.msgTime.setVisibility(View.GONE);

            // Preset rows show the blank banner both while the image loads and when the load
            // fails.
            RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.blank_banner)
                .error(DrawableIds.blank_banner);
            GlideUtil.loadImageByUrl(mContext, userMessageData.getLogoUrl(), options,
                itemViewHolder.presetImage,true, null);
        } else {
            // Visibility is set on both branches because holders are reused: a holder last bound
            // to a preset row must have its preset layout hidden again.
            itemViewHolder.presetMessageLayout.setVisibility(View.GONE);
            itemViewHolder.messageLayout.setVisibility(View.VISIBLE);
            itemViewHolder.msgTime.setVisibility(View.VISIBLE);
            // The placeholder and error icon follow the current dark or light mode; CenterCrop
            // scales the logo to fill the icon bounds and trims the overflow.
            int logoId = Utils.isDarkMode(mContext) ? DrawableIds.ic_blank_dark : DrawableIds.ic_blank_light;
            RequestOptions options = new RequestOptions()
                .placeholder(logoId)
                .error(logoId)
                .transform(new CenterCrop());
            GlideUtil.loadImageByUrl(mContext, userMessageData.getLogoUrl(), options,
                itemViewHolder.faIcon,false, null);
            itemViewHolder.faName.setText(userMessageData.getAbilityName());
            itemViewHolder.msgTime.setText(
                DateTimeUtils.getMessageFormatTime(mContext, userMessageData.getCreateTime()));
            ArrayList<MessageInfo> messageInfoList = userMessageData.getData();
            itemViewHolder.msgTypeTitle.setText(userMessageData.getTemplateTitle());
            // The info container is emptied before refilling because a reused holder may still
            // carry rows from an earlier binding; without this, rows would pile up on each rebind.
            itemViewHolder.msgInfoContent.removeAllViews();
            if (!CollectionUtil.isEmpty(messageInfoList)) {
                itemViewHolder.msgInfoContent.removeAllViews();
                // Each non-null MessageInfo adds one inflated title/content row in list order,
                // while null entries are logged and skipped; a list of five with one null shows
                // four rows.
                for (MessageInfo messageInfo : messageInfoList) {
                    if (messageInfo == null) {
                        FaLog.error(TAG, "messageInfo is null");
                        continue;
                    }
                    View view = LayoutInflater.from(mContext).inflate(
                        LayoutResources.item_msg_info_list, null);
                    HwTextView title = view.findViewById(ViewIds.msg_title);
                    HwTextView content = view.findViewById(ViewIds.msg_content);
                    title.setText(messageInfo.getTitle());
                    content.setText(messageInfo.getContent());
                    itemViewHolder.msgInfoContent.addView(view);
                }
            } else {
                // A null or empty list leaves the container empty, because it was already cleared
                // above.
                FaLog.error(TAG,"list is empty");
            }

            // 更多信息
            itemViewHolder.moreIcon.setOnClickListener(new MessageMoreClickListener(this, userMessageData));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancels pending Glide requests and drops the bitmaps of both image views before reuse,
        // so a late load for an old item cannot appear in a new row; each clear is skipped when
        // GlideUtil reports the context or view invalid.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if (!GlideUtil.isContextAndViewInvalid(mContext, viewHolder.faIcon)) {
            Glide.with(mContext).clear(viewHolder.faIcon);
            viewHolder.faIcon.setImageBitmap(null);
        }
        if (!GlideUtil.isContextAndViewInvalid(mContext, viewHolder.presetImage)) {
            Glide.with(mContext).clear(viewHolder.presetImage);
            viewHolder.presetImage.setImageBitmap(null);
        }
        super.onViewRecycled(viewHolder);
    }


    /**
     * Looks up every child view once, when the row is inflated, so binding only sets values; the
     * preset and regular layouts share one row, and binding toggles between them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout messageLayout;
        public ImageView presetImage;
        public LinearLayout presetMessageLayout;
        public HwTextView msgTypeTitle;
        public HwImageView moreIcon;
        public ImageView faIcon;
        public HwTextView faName;
        public HwTextView msgTime;
        public LinearLayout msgInfoContent;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            messageLayout = itemView.findViewById(ViewIds.message_layout);
            presetImage = itemView.findViewById(ViewIds.preset_image);
            presetMessageLayout = itemView.findViewById(ViewIds.preset_message_layout);
            msgTypeTitle = itemView.findViewById(ViewIds.msg_type_title);
            moreIcon = itemView.findViewById(ViewIds.more_icon);
            faIcon = itemView.findViewById(ViewIds.fa_icon);
            faName = itemView.findViewById(ViewIds.fa_name);
            msgTime = itemView.findViewById(ViewIds.msg_time);
            msgInfoContent = itemView.findViewById(ViewIds.msg_info_content);
            RelativeLayout enterFaLayout = itemView.findViewById(ViewIds.enter_fa_layout);
        }
    }
}
