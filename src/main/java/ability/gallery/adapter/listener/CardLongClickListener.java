/*
 * Handles a long press on a card in the service classification list. It reaches the owning view
 * through the adapter's touch callback and checks the card list, the position and that no pop-up
 * is already shown. It then packs the card's position, FaDetails, column name, page name and
 * column type into a Bundle. It looks up the live view holder at that position in the content
 * RecyclerView and, in PC mode, refuses cards that stick out past either horizontal screen edge.
 * Finally it passes everything to a ServiceClassificationScreenshotConsumer for the view's
 * activity. Whenever the adapter has a touch listener, the press is consumed and a vibration is
 * played, even if a check fails.
 */
package ability.gallery.adapter.listener;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.torrifen.pc.PcAdapterHolder;
import app.torrifen.pc.PcModeAdapterImpl;
import app.expose.report.ReportUtil;
import app.gallery.ui.callbacks.ServiceClassificationTouchCallback;
import app.gallery.ui.callbacks.ServiceClassificationScreenshotConsumer;
import app.popup.PopUtils;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.ServiceClassificationFaAdapter;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PhoneScreenUiUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.VibratorUtil;

/**
 * 卡片长按监听类
 *
 */
public final class CardLongClickListener implements View.OnLongClickListener {
    /**
     * 服务分类适配器
     */
    public final ServiceClassificationFaAdapter adapter;
    /**
     * 位置
     */
    public final int position;
    /**
     * 单项View持有者
     */
    public final ServiceClassificationFaAdapter.ItemViewHolder viewHolder;

    /**
     * 卡片长按监听类构造方法
     *
     * @param adapter 服务分类适配器
     * @param position 位置
     * @param viewHolder 单项View持有者
     */
    public CardLongClickListener(
            ServiceClassificationFaAdapter adapter,
            int position,
            ServiceClassificationFaAdapter.ItemViewHolder viewHolder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        ServiceClassificationFaAdapter adapter = this.adapter;
        int position = this.position;
        ServiceClassificationFaAdapter.ItemViewHolder viewHolder = this.viewHolder;
        // Stays false only when the adapter has no touch listener, so the press is not consumed
        // and default handling can proceed.
        boolean rst = false;
        ServiceClassificationFaAdapter.ItemTouchCallback listener = adapter.touchListener;
        if (listener != null) {
            View pView = viewHolder.itemView;
            // The listener is assumed to be a ServiceClassificationTouchCallback. Any other
            // ItemTouchCallback makes this cast throw ClassCastException.
            ServiceClassificationTouchCallback callback = (ServiceClassificationTouchCallback) listener;
            if (CollectionUtil.isEmpty(callback.view.mFaDetailsList)) {
                FaLog.error("ServiceClassificationView", "faDetailsList is null");
            } else if (position >= 0 && position < callback.view.mFaDetailsList.size()) {
                FaLog.info(
                        "ServiceClassificationView", "long click" + position);
                // While any pop-up reported by PopUtils is showing, no second one is started for
                // this press.
                if (PopUtils.isShow()) {
                    FaLog.info(
                            "ServiceClassificationView", "already had dialog");
                } else {
                    FaDetails curFaDetails = callback.view.mFaDetailsList.get(position);
                    if (curFaDetails == null) {
                        FaLog.error("ServiceClassificationView", "curFaDetails is null");
                    } else if (null == callback.view.mContentRv || null == callback.view.mServiceCategoryData) {
                        FaLog.error(
                                "ServiceClassificationView", "recyclerView or serviceCategoryData is null");
                    } else {
                        // The data source is copied from the view onto the FaDetails before that
                        // object is put in the bundle, so whoever reads the bundle sees it.
                        curFaDetails.setDataSource(callback.view.getDataSource());
                        ServiceClassificationView serviceClassificationView = callback.view;
                        String categoryName = serviceClassificationView.mServiceCategoryData.getCategoryName();
                        RecyclerView threadRecyclerView = callback.view.mContentRv;
                        Bundle bundle=new Bundle();
                        // These keys and values carry the card's context to the screenshot
                        // consumer together with the holder and details.
                        bundle.putInt("key_position", position);
                        bundle.putParcelable("key_faDetail", curFaDetails);
                        bundle.putString("key_column", categoryName);
                        bundle.putString(
                                "key_pagename",
                                ReportUtil.lookupActivityDisplayName(
                                        "ServiceClassificationView"));
                        bundle.putString(
                                "ColumnType", serviceClassificationView.mColumnType);
                        // The holder is fetched from the RecyclerView by position rather than
                        // taken from this.viewHolder. A null result, returned when the item is not
                        // currently laid out, fails the instanceof check and is logged as invalid.
                        RecyclerView.ViewHolder cardViewHolder = threadRecyclerView.findViewHolderForAdapterPosition(position);
                        if (!(cardViewHolder instanceof ServiceClassificationFaAdapter.ItemViewHolder)) {
                            FaLog.error("ServiceClassificationView", "viewHolder invalid");
                        } else {
                            ServiceClassificationFaAdapter.ItemViewHolder itemViewHolder =
                                    (ServiceClassificationFaAdapter.ItemViewHolder) cardViewHolder;
                            boolean isVisible = true;
                            if (DeviceManagerUtil.isPcMode()) {
                                FrameLayout cardView = itemViewHolder.cardView;
                                // getPcLocation fills index 0 with the card's x coordinate. The
                                // card counts as incomplete if its left edge is negative or its
                                // right edge passes the real screen width; for example, x 1800
                                // plus width 300 gives 2100, which is over 1920, so no pop-up is
                                // shown.
                                int[] positionLocation = new int[2];
                                ((PcModeAdapterImpl) PcAdapterHolder.ADAPTER)
                                        .getPcLocation(cardView, positionLocation);
                                if (positionLocation[0] < 0
                                        || cardView.getWidth() + positionLocation[0] > PhoneScreenUiUtil.getRealScreenWidth()) {
                                    isVisible = false;
                                    FaLog.info(
                                            "ServiceClassificationView", "No pop-up window is displayed for incomplete cards in PC mode");
                                }
                            }
                            if (isVisible) {
                                // The consumer runs only when an activity can be resolved from the
                                // view; otherwise nothing is shown and no error is logged.
                                PhoneViewUtils.getActivityFromView(serviceClassificationView)
                                        .ifPresent(new ServiceClassificationScreenshotConsumer(serviceClassificationView, itemViewHolder,
                                                bundle, categoryName, curFaDetails, position));
                            }
                        }
                    }
                }
            } else {
                FaLog.error("ServiceClassificationView", "position is not correct");
            }
            // Vibration and the true result happen on every path once a listener exists, including
            // after logged errors.
            VibratorUtil.doVibrateExLongPress();
            rst = true;
        }
        return rst;
    }
}
