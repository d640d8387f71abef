/*
 * Feeds a RecyclerView grid of hot service entries from the items list of AbilityBasicInfo.
 * onCreateViewHolder picks one of four layouts from the PC flag and the font size.
 * onBindViewHolder hands each in-range entry to ViewHolder.bindData, which sizes the icon against
 * availableWidth, shows the shared default bitmap, then loads a rounded remote icon when a small
 * logo URL exists and wires click and long-click handlers. A long click builds an IndexableObject
 * and requests a screenshot of the current activity with a listener carrying that entry.
 * StartAbilityCallback launches the ability once preloading reports back.
 */
package com.huawei.ohos.melnenix.search.hotapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogHelper;
import ability.awareness.CommonUtil;
import app.pc.core.DimenRes;
import app.pc.core.DrawableIds;
import app.pc.core.PcConfigurationHelper;
import app.pc.core.LayoutIds;
import app.pc.core.ViewIds;
import app.ui.image.ImageLoaderContract;
import app.ui.image.ImageLoader;
import app.log.SearchLog;
import search.hot.HotAppBlurFinishListener;
import search.hot.HotAppClickListener;
import app.melnenix.util.LaunchOptionsHelper;
import app.melnenix.util.PcModeState;
import app.melnenix.util.UiUtil;
import app.melnenix.util.PcModeUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.utils.SearchPaUtil;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.ohos.melnenix.search.model.server.AbilityIconUrlDef;
import com.huawei.ohos.melnenix.search.model.server.ImageIcon;
import com.huawei.ohos.melnenix.search.view.ClickEffectImageView;
import com.huawei.ohos.melnenix.search.view.RecentUseAppItemView;
import com.huawei.ohos.melnenix.support.IPreloadSearchCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotServiceAdapter extends RecyclerView.Adapter {
    private static final String TAG = "HotServiceAdapter";

    /**
     * Copy-on-write, so binding can read the list while another thread replaces entries without a
     * ConcurrentModificationException.
     */
    public List<AbilityBasicInfo> items = new CopyOnWriteArrayList<>();

    /**
     * Loaded lazily on first bind and shared by every holder; it stays null if loading fails, so
     * later binds try again.
     */
    public Bitmap defaultIcon;

    public Context context;

    /**
     * Kept apart from getItemCount and set by callers; bindData compares position with itemCount -
     * 1 to treat an entry as the last one.
     */
    public int itemCount;

    /**
     * Upper bound in pixels for the icon width; bindData takes the smaller of this and the 49dp
     * maximum.
     */
    public int availableWidth;

    public HotServiceAdapter(Context context) {
        this.context = context;
    }

    public void loadDefaultIcon() {
        // Resources come from the provider context rather than the adapter's own context.
        Resources resources = CommonUtil.getProviderContext().getResources();
        if (resources == null) {
            SearchLog.error(TAG, "resources null");
            return;
        }
        Drawable defaultDrawable = resources.getDrawable(DrawableIds.defaultappicon, null);
        defaultIcon = PcModeUtil.drawableToBitmap(defaultDrawable);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        List<AbilityBasicInfo> abilityBasicInfos = items;
        if (abilityBasicInfos == null) {
            SearchLog.error(TAG, "onBindViewHolder mSources null");
            return;
        }
        // Guards against stale positions after the list shrinks; such binds leave the holder as it
        // was.
        if (position >= abilityBasicInfos.size() || position <= -1) {
            return;
        }
        AbilityBasicInfo abilityBasicInfo = abilityBasicInfos.get(position);
        viewHolder.bindData(abilityBasicInfo, availableWidth, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The PC check runs second, so in PC mode it overrides the phone layouts, and each branch
        // switches to its big variant under large fonts.
        int layoutId = LayoutIds.search_ia_grid_item_hot_app;
        if (UiUtil.isLargeFont()) {
            layoutId = LayoutIds.search_ia_grid_item_hot_app_big;
        }

        if (PcModeState.pcMode) {
            layoutId = LayoutIds.pc_ia_grid_item_hot_app;
            if (UiUtil.isLargeFont()) {
                layoutId = LayoutIds.pc_ia_grid_item_hot_app_big;
            }
        }

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final HotServiceAdapter adapter = HotServiceAdapter.this;


        public static final int IS_LAST_ITEM = 0;

        public ClickEffectImageView iconImage;

        public TextView textView;

        public LinearLayout parentLayout;

        public RecentUseAppItemView appItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(ViewIds.ll_parent);
            iconImage = itemView.findViewById(ViewIds.item_image);
            textView = itemView.findViewById(ViewIds.item_text);
            appItemView = itemView.findViewById(ViewIds.hot_app_item_view);
        }

        // Item height becomes the icon size plus the vertical padding for the current font size
        private void setItemPadding(int imageSize, TextView textView) {
            // Worked example: imageSize 150 px, text height 40 px and a 48 px step give padding
            // 110 + 96 = 206, so the height is 40 + 206 = 246, that is 150 + 2 × 48. Measuring
            // with exact width 0 and unspecified height yields the text's natural height.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int textHeight = textView.getMeasuredHeight();
            float textSizeScale = UiUtil.getFontScale();
            SearchLog.info(TAG, "getItemPadding=textSizeScale=" + textSizeScale);
            int padding = (imageSize - textHeight) + (2 * (
                    UiUtil.isExtraLargeFont() ? UiUtil.getDimensionPixelSize(
                            DimenRes.ui_24_dp)
                            : UiUtil.isMediumFont() ? UiUtil.getDimensionPixelSize(
                            DimenRes.ui_20_dp)
                            : UiUtil.getDimensionPixelSize(DimenRes.ui_16_dp)));
            ViewGroup.LayoutParams layoutParams = appItemView.getLayoutParams();
            layoutParams.height = textHeight + padding;
        }

        /**
         * Reads the adapter's defaultIcon and itemCount, sizes the icon, sets a placeholder,
         * starts the remote load, then sets the text, listeners, large-font padding and divider,
         * and finally passes the entry to the item view.
         */
        public void bindData(AbilityBasicInfo abilityBasicInfo, int availableWidth, int position) {
            SearchLog.info(TAG, "bindData 绑定数据了。");
            if (CommonUtil.getProviderContext() == null || abilityBasicInfo == null) {
                SearchLog.error(TAG, "bindData application or model null");
                return;
            }
            // 显示icon图标
            int maxSize = UiUtil.getDimensionPixelSize(DimenRes.ui_49_dp);

            int maxWidth = maxSize;
            // maxWidth ends up as the smaller of the 49dp maximum and availableWidth.
            if (availableWidth < maxSize) {
                maxWidth = availableWidth;
            }

            int imageSize = UiUtil.getDimensionPixelSize(DimenRes.ui_55_dp);
            int imageRadius = UiUtil.getDimensionPixelSize(DimenRes.ui_64_dp);
            // Example: with maxSize 147 px, availableWidth 120 px and imageRadius 192 px, maxWidth
            // is 120 and imageSize becomes 120 minus the 4dp inset.
            if (imageRadius > maxWidth) {
                imageSize = maxWidth - UiUtil.getDimensionPixelSize(DimenRes.ui_4_dp);
            }

            if (iconImage != null) {
                ViewGroup.LayoutParams iconImageAbility = iconImage.getLayoutParams();
                iconImageAbility.width = imageSize;
                iconImageAbility.height = imageSize;
            }
            // Show the default icon first
            if (defaultIcon == null) {
                loadDefaultIcon();
            }
            if (defaultIcon != null) {
                iconImage.setImageBitmap(defaultIcon);
            }
            // A null logo, null small icon or null URL each leave imageUrl null and lead to the
            // default-icon branch.
            String imageUrl = null;
            AbilityIconUrlDef abilityIconUrl = abilityBasicInfo.getLogoUrl();
            ImageIcon imageIcon = null;
            if (abilityIconUrl != null) {
                imageIcon = abilityIconUrl.getSmall();
            }
            if (imageIcon != null) {
                imageUrl = imageIcon.getUrl();
            }
            // A URL made only of whitespace counts as missing.
            if (imageUrl == null || imageUrl.trim().length() == 0) {
                // imageUrl为空优先检查defaultIcon是否缓存
                if (defaultIcon == null) {
                    loadDefaultIcon(); // defaultIcon为空加载之后显示
                }
                if (defaultIcon != null && iconImage != null) {
                    iconImage.setImageBitmap(defaultIcon);
                }
            } else {
                ImageLoaderContract imageLoader = PcConfigurationHelper.ActivityTracker.INSTANCE.getDisplayOptions();
                if (iconImage == null) {
                    SearchLog.error(TAG, "bindData imageLoader or mClickEffectImageView null");
                } else {
                    // The tag is true only on the view bound at position itemCount - 1.
                    itemView.setTag(position == (itemCount - 1));
                    int radiusSmall = UiUtil.getDimensionPixelSize(DimenRes.ui_10_dp);
                    // The corner radius drops by 2dp when the icon was drawn smaller than
                    // imageRadius.
                    if (imageRadius > imageSize) {
                        radiusSmall = radiusSmall
                                - UiUtil.getDimensionPixelSize(DimenRes.ui_2_dp);
                    }
                    RequestOptions requestOptions = RequestOptions
                            .bitmapTransform(new RoundedCorners(radiusSmall));
                    ((ImageLoader) imageLoader).loadWithOptions(iconImage, imageUrl, requestOptions);
                }
            }
            if (textView != null) {
                textView.setText(abilityBasicInfo.getAbilityName());
            }
            if (appItemView != null) {
                // Click handling goes to HotAppClickListener with this holder, the entry and its
                // position.
                appItemView.setOnClickListener(new HotAppClickListener(this, abilityBasicInfo,
                        position));
                appItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false during a fast double click leaves the long press
                        // unconsumed and starts no screenshot.
                        if (PcModeUtil.isFastDoubleClick() || v == null) {
                            SearchLog.error(TAG, "setModelData isFastDoubleClick or view is null.");
                            return false;
                        }
                        setModelData(ViewHolder.this, abilityBasicInfo,
                                position);
                        return true;
                    }
                });
            }
            // Extra padding applies only under large fonts, where the big layouts are used.
            if (UiUtil.isLargeFont() && textView != null && appItemView != null) {
                setItemPadding(imageSize, textView);
            }
            // Hides the divider under the last entry in the large-font layouts.
            if (UiUtil.isLargeFont() && position == itemCount - 1) {
                View horizontalLine = appItemView.findViewById(ViewIds.search_hot_app_divider);
                if (horizontalLine != null) {
                    horizontalLine.setVisibility(View.GONE);
                }
            }
            appItemView.setDataSource(abilityBasicInfo);
        }

        /**
         * Copies package, module and service names into the reserved fields of an IndexableObject,
         * plus the content id. It stops if any of the three names is empty, and otherwise requests
         * a screenshot of the current activity with a HotAppBlurFinishListener holding the holder,
         * object, position and raw entry.
         */
        private void setModelData(ViewHolder viewHolder, AbilityBasicInfo rawInfo, int position) {
            if (rawInfo == null) {
                return;
            }
            IndexableObject info = new IndexableObject();
            String packageName = rawInfo.getPackageName();
            String abilityName = rawInfo.getServiceName();
            String moduleName = rawInfo.getModuleName();
            info.setReserved1(rawInfo.getPackageName());
            info.setReserved2(rawInfo.getModuleName());
            info.setReserved3(rawInfo.getServiceName());
            info.setContentId(rawInfo.getContentId());
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(abilityName)
                    || TextUtils.isEmpty(moduleName)) {
                SearchLog.error(TAG, "packageName or abilityName or moduleName is null.");
                return;
            }
            Activity activity = PcModeState.getCurrentActivity();
            // Without a current activity the long press does nothing further.
            if (activity != null) {
                LaunchOptionsHelper.captureScreenshot(activity, 8,
                        new HotAppBlurFinishListener(viewHolder, info, position, rawInfo));
            }
        }

        /**
         * Starts the ability when preloading reports back; after a failed preload it asks for
         * installation on demand.
         */
        public class StartAbilityCallback extends IPreloadSearchCallback.Stub {
            /**
             * The entry whose package, module and service names are passed to
             * SearchPaUtil.startAbility.
             */
            private final AbilityBasicInfo app;

            public StartAbilityCallback(AbilityBasicInfo app) {
                this.app = app;
            }

            @Override
            public void onResult(int resultCode) throws RemoteException {
                LogHelper.logInfo("startAbility onResult: ", resultCode, TAG);
                if (resultCode == 0) {
                    SearchPaUtil.startAbility(context, app.getPackageName(), app.getModuleName(),
                            app.getServiceName(), null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
                    SearchPaUtil.startAbility(context, app.getPackageName(), app.getModuleName(),
                            app.getServiceName(), bundle);
                }
            }
        }
    }
}
