/*
 * Renders permission groups as cards: each PermissionData becomes one row with a group title and
 * icon, plus a stack of entry rows built by hand inside the card's container. The adapter only
 * picks the item for a position and hands it to CellHolder.bind, which fills the holder's views. A
 * null list yields no rows at all.
 */
package com.huawei.abilitygallery.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ability.resource.DrawableIds;
import ability.resource.LayoutResources;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.PermissionData;
import com.huawei.abilitygallery.support.expose.entities.PermissionEntry;
import com.huawei.abilitygallery.util.AbilityGalleryConstants;
import com.huawei.abilitygallery.util.CollectionUtil;

import java.util.List;

public class DetailPermissionsAdapter extends RecyclerView.Adapter {
    /**
     * May be null; both getItemCount and onBindViewHolder check for that before reading it.
     */
    public final List<PermissionData> permissions;

    public DetailPermissionsAdapter(List<PermissionData> permissions) {
        this.permissions = permissions;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.cell_detail_permissions_layout, parent, false);
        // viewType is passed on as the holder's index; getItemViewType returns 0 for every row,
        // which equals DEFAULT_INDEX, so each holder looks up its views.
        return new CellHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CellHolder cellHolder = (CellHolder) holder;
        // A position past the end of the list skips binding and leaves the holder as it was.
        if (permissions != null && position < permissions.size()) {
            cellHolder.bind(permissions.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (permissions == null) {
            return 0;
        }
        return permissions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class CellHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_INDEX = 0;
        public LinearLayout subViewContainer;
        public TextView titleView;
        public ImageView iconView;

        public CellHolder(@NonNull View itemView, int index) {
            super(itemView);
            // Only the default index finds the views; with index 0 all three fields are set and
            // the container starts empty.
            if (index == DEFAULT_INDEX) {
                subViewContainer = itemView.findViewById(ViewIds.permissions_sub_view);
                subViewContainer.removeAllViews();
                titleView = itemView.findViewById(ViewIds.detail_permission_title);
                iconView = itemView.findViewById(ViewIds.detail_permission_icon);
            }
        }

        void bind(PermissionData data) {
            if (data == null) {
                return;
            }
            String title = data.getParentPermissionName();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            // The icon comes from the constants map keyed by parent permission id; an id absent
            // from the map falls back to the default icon.
            Integer icon = AbilityGalleryConstants.getPermissionsIconMap()
                .get(data.getParentPermissionId());
            if (icon != null) {
                iconView.setImageResource(icon);
            } else {
                iconView.setImageResource(DrawableIds.icon_fa_default);
            }

            // Holders are reused, so entries built for an earlier row must be removed here or they
            // would pile up under the new group.
            subViewContainer.removeAllViews();
            // A group with no entries hides the container so no empty block is left under the
            // title.
            if (CollectionUtil.isEmpty(data.getPermissionNameList())) {
                subViewContainer.setVisibility(View.GONE);
                return;
            }

            subViewContainer.setVisibility(View.VISIBLE);
            int key = data.getPermissionNameList().size();
            for (int index = 0; index < key; index++) {
                View view = LayoutInflater.from(subViewContainer.getContext())
                    .inflate(LayoutResources.item_detail_info_layout, subViewContainer, false);
                TextView entryTitle = view.findViewById(ViewIds.title);
                TextView subtitle = view.findViewById(ViewIds.subtitle);
                List<PermissionEntry> listInfo = data.getPermissionNameList();
                if (listInfo != null && index < listInfo.size()) {
                    PermissionEntry permissionEntry = listInfo.get(index);
                    // An entry with no name of its own shows the group name instead.
                    entryTitle.setText(TextUtils.isEmpty(
                            permissionEntry.getPermissionName())
                            ? data.getParentPermissionName() : permissionEntry.getPermissionName());
                    // Each entry view is freshly inflated, so hiding the subtitle here never has
                    // to be undone for a later row.
                    if (TextUtils.isEmpty(permissionEntry.getPermissionDesc())) {
                        subtitle.setVisibility(View.GONE);
                    }
                    subtitle.setText(permissionEntry.getPermissionDesc());
                }

                subViewContainer.addView(view);
                // Divider lines go between entries, not after the last one.
                if (index == key - 1) {
                    break;
                }

                // With three entries the container ends up as entry, line, entry, line, entry.
                subViewContainer.addView(LayoutInflater.from(subViewContainer.getContext())
                    .inflate(LayoutResources.cell_detail_permissions_line, subViewContainer, false));
            }
        }
    }
}
