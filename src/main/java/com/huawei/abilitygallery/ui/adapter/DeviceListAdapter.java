/*
 * Shows a list of devices, one row each with a type icon, a name and a radio button that is not
 * clickable, and hides the divider on the first row only. BaseAdapter supplies the context and
 * item list; this class creates DeviceViewHolder rows and fills them in bindViewHolderData. A
 * device's type is turned into a string through a constants map, and getIconResource turns that
 * string into an icon.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.util.AbilityCenterConstants;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.systemserver.dmaccessservice.common.DeviceBasicInfo;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter<DeviceBasicInfo, RecyclerView.ViewHolder> {
    private static final String TAG = "DeviceListAdapter";

    public DeviceListAdapter(Context context, List<DeviceBasicInfo> items) {
        super(context, items);
        FaLog.info(TAG, "DeviceListAdapter");
    }

    @NonNull
    public DeviceViewHolder createDeviceViewHolder(@NonNull ViewGroup parent) {
        FaLog.info(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(mContext).inflate(LayoutResources.device_item_layout, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position) {
        // Holders here come from onCreateViewHolder, which only makes DeviceViewHolder, so the
        // cast holds; the call then goes to the typed overload below.
        bindViewHolderData((DeviceViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent);
    }

    public void bindViewHolderData(DeviceViewHolder holder, int position) {
        FaLog.info(TAG, "bindViewHolderData");
        // A null or empty list or a position at or beyond the item count logs an error and leaves
        // the holder untouched.
        if (mItems == null || mItems.isEmpty() || position >= getItemCount()) {
            FaLog.error(TAG, "mItems is null");
            return;
        }

        // Both branches set the visibility because holders are reused; a row that once sat at
        // position 0 would otherwise keep its divider hidden.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // A type missing from the constants map, or mapped to an empty string, falls back to the
        // phone icon.
        String typeValue = AbilityCenterConstants.getDeviceMap().get(mItems.get(position).getDeviceType());
        if (TextUtils.isEmpty(typeValue)) {
            FaLog.info(TAG, "typeValue is null");
            holder.iconView.setImageResource(DrawableIds.ic_phone_device);
        } else {
            holder.iconView.setImageResource(getIconResource(typeValue));
        }

        holder.nameView.setText(mItems.get(position).getDeviceName());
    }

    /**
     * WATCH, TV and PAD get their own icons; null or any other string, including an unknown type
     * name, gets the phone icon.
     */
    private int getIconResource(String type) {
        FaLog.info(TAG, "getIconResource");

        int resourceId;
        if (type == null) {
            FaLog.error(TAG, "type is null");
            return DrawableIds.ic_phone_device;
        }

        switch (type) {
            case "WATCH":
                resourceId = DrawableIds.ic_watch_device;
                break;
            case "TV":
                resourceId = DrawableIds.ic_tv_device;
                break;
            case "PAD":
                resourceId = DrawableIds.ic_pad_device;
                break;
            default:
                resourceId = DrawableIds.ic_phone_device;
                break;
        }
        return resourceId;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public RadioButton radioButton;
        public RelativeLayout dividerView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.device_type_icon);
            nameView = itemView.findViewById(ViewIds.device_name);
            radioButton = itemView.findViewById(ViewIds.button);
            dividerView = itemView.findViewById(ViewIds.list_divider);

            // The radio button only shows the state; taps are not handled by it.
            radioButton.setClickable(false);
        }
    }
}
