/*
 * Handles the end of the background blur on a hot-service card. It takes the card's icon out of
 * its layout, shows a popup dialog built from the card's data, reports an exposure event and binds
 * a touch delegate. The constructor captures the view holder, item, position and ability info that
 * onBlurFinished reads later, so all four must be set before the blur finishes.
 */
package search.hot;

import android.os.Bundle;
import android.view.ViewGroup;

import app.melnenix.util.BlurListener;
import app.melnenix.util.HiAnalyticsReporter;
import app.melnenix.util.HiViewReportUtil;
import app.melnenix.util.TouchDelegateHelper;
import app.melnenix.util.SearchVibratorUtil;
import app.search.model.SearchResultItem;
import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.hotapp.HotServiceAdapter;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;
import com.huawei.ohos.melnenix.search.view.dialog.FaPopDialog;

/**
 * 热门服务模糊背景完成监听
 *
 */
public final class HotAppBlurFinishListener implements BlurListener {
    /**
     * Supplies the icon, parent layout, item view and adapter context used when the blur finishes.
     */
    public final HotServiceAdapter.ViewHolder viewHolder;

    public final IndexableObject item;

    public final int position;

    public final AbilityBasicInfo abilityInfo;

    /**
     * HotAppBlurFinishListener
     *
     * @param holder       ViewHolder
     * @param indexable IndexableObject
     * @param position     位置
     * @param abilityInfo  AbilityBasicInfo
     */
    public HotAppBlurFinishListener(HotServiceAdapter.ViewHolder holder, IndexableObject indexable, int position, AbilityBasicInfo abilityInfo) {
        this.viewHolder = holder;
        this.item = indexable;
        this.position = position;
        this.abilityInfo = abilityInfo;
    }

    /**
     * 模糊完成处理
     */
    @Override
    public void onBlurFinished() {
        // Without an icon view nothing happens: there is no vibration, no dialog and no report.
        if (viewHolder.iconImage != null) {
            SearchVibratorUtil.vibrateLongPress();
            // The size is measured before the icon is removed and is set as the parent's minimum
            // size, so the parent keeps its footprint while the icon is handed to the dialog.
            int height = viewHolder.iconImage.getMeasuredHeight();
            int width = viewHolder.iconImage.getMeasuredWidth();
            viewHolder.parentLayout.setMinimumHeight(height);
            viewHolder.parentLayout.setMinimumWidth(width);
            viewHolder.parentLayout.removeView(viewHolder.iconImage);
            Bundle bundle = new Bundle();
            // The bundle passes the menu types, the item and the position as text to the dialog;
            // search type 7 is the same value used as the source type of the reported item below.
            bundle.putIntegerArrayList("itemMenu", PopUtils.buildMenuTypes(false, false));
            bundle.putSerializable("index_object_data", item);
            bundle.putBoolean("servicePa", true);
            bundle.putString("search_type", String.valueOf(7));
            bundle.putString("position", String.valueOf(position));
            bundle.putString("contentid", abilityInfo.getContentId());
            FaPopDialog downloadDialog =
                new FaPopDialog(viewHolder.adapter.context, viewHolder.iconImage, viewHolder.parentLayout, bundle, position);
            // The dialog is shown in the layout held by PopUtils, or with null when PopUtils holds
            // none.
            downloadDialog.show(PopUtils.getLayout().isPresent() ? (ViewGroup) PopUtils.getLayout().get() : null);

            // The exposure is reported with source type 7, an empty query word and the card's
            // position.
            SearchResultItem searchResultItem = new SearchResultItem(item);
            searchResultItem.sourceType = 7;
            searchResultItem.queryWord = "";
            HiViewReportUtil.reportIndexableObject(item, "1");
            HiAnalyticsReporter.InstanceHolder.INSTANCE
                .reportSearchExpose(item, "1", position, searchResultItem, 100);
            // This runs last, after the icon has been passed to the dialog.
            TouchDelegateHelper.InstanceHolder.INSTANCE
                .bindTouchDelegate(viewHolder.appItemView, viewHolder.appItemView, viewHolder.iconImage);
        }
    }
}
