/*
 * Handles a click on a recommended card's description by opening a form manager layer for that
 * card. Guards run in order (fast click, form manager already open, position range, null details);
 * it then reports the click, builds a Bundle from a deep copy of the card's details and the card
 * view's measured width, schedules a receipt report on the thread pool, and shows a
 * FormManagerLayer configured with that bundle, the card view and the secondary view's main view.
 */
package app.gallery.ui.callbacks;

import android.os.Bundle;
import android.view.ViewGroup;

import ability.myadded.FormManagerLayer;
import ability.resource.ViewIds;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerConfig;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

/**
 * 推荐点击回调
 *
 */
public final class OpenFormManagerClickListener implements RecommendAdapter.CardDescClickListener {
    public final RecommendSecondaryView secondaryView;

    public OpenFormManagerClickListener(RecommendSecondaryView secondaryView) {
        this.secondaryView = secondaryView;
    }

    @Override
    public final void cardDescClick(int position, MelnenixCardView view) {
        RecommendSecondaryView secondaryView = this.secondaryView;
        Objects.requireNonNull(secondaryView);
        // Each guard returns early after logging, so a rejected click neither reports nor opens
        // anything.
        if (Utils.isFastClick()) {
            FaLog.error("RecommendSecondaryView", "click too often");
            return;
        }
        // 判断Form Manager是否已经打开
        boolean hadOpenFormManager = ResourceUtil.getHadOpenFormManager();
        if (hadOpenFormManager) {
            FaLog.info("RecommendSecondaryView", "already open form manager");
            return;
        }
        // 参数校验
        if (position < 0 || position >= secondaryView.faDetailsList.size()) {
            FaLog.error("RecommendSecondaryView", "position invalid");
            return;
        }
        FaDetails curFaDetails = secondaryView.faDetailsList.get(position);
        if (curFaDetails == null) {
            FaLog.error("RecommendSecondaryView", "curFaDetails = null");
            return;
        }
        // 上报点击:
        boolean isSend = secondaryView.reportClickService(position, System.currentTimeMillis());
        FaLog.debug("RecommendSecondaryView", "is RecommendSecondaryView send is " + isSend);
        // The bundle gets a deep clone, while the receipt report task below receives the original
        // curFaDetails.
        FaDetails faDetails = CloneUtils.deepCloneExposure(curFaDetails);
        // 组装bundle
        Bundle bundle = new Bundle();
        bundle.putParcelable("form_manager_fa_details", faDetails);
        bundle.putString("form_manager_type", "1");
        bundle.putString("background_type", "0");
        bundle.putInt("form_index", position);
        bundle.putString("form_manager_source", "RecommendSecondaryView");
        // 附加卡片信息:
        ViewGroup cardView = view.findViewById(ViewIds.card_view);
        // The width is read as already measured, so the card must have been laid out; it becomes
        // the card's default size in the bundle.
        int cardViewDefaultWidth = cardView.getMeasuredWidth();
        bundle.putInt("form_manager_card_size_default", cardViewDefaultWidth);
        // 上报数据:
        bundle.putString("page_name", secondaryView.tabName);
        bundle.putString("column_name", "NA");
        bundle.putString("calling_package_name", "com.huawei.ohos.melnenix");
        bundle.putString("source", secondaryView.tabName);
        PriorityThreadPoolUtil.executor(
                new RecommendReceiptReportTask(secondaryView, curFaDetails, position));
        // config is assigned before show is called, and the title announcer passed to show is
        // bound to the same secondary view.
        FormManagerLayer layer = new FormManagerLayer(secondaryView.context);
        FormManagerConfig config = FormManagerConfig.build()
                .setBundle(bundle)
                .setCardView(cardView)
                .setMainView(secondaryView.mainView)
                .setColumnName(3)
                .setBelowDiscovery(false).create();
        layer.config = config;
        layer.show(new FormManagerTitleAnnouncer(secondaryView));
    }
}
