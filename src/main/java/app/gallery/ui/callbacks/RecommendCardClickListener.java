/*
 * Handles a click on a recommended card in the secondary view. After a fast-click guard, it sends
 * a click report, then checks the list and position, reports the click to the cloud presenter,
 * queues an expose report and starts the ability in a new task. When a first card view is given,
 * it also reports a promotion business click and its pocket exposure.
 */
package app.gallery.ui.callbacks;

import app.presenter.CloudPresenter;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.expose.entities.ReceiptTypeEnum;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.view.MelnenixCardView;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

/*
 * RecommendCardClickListener
 */
public class RecommendCardClickListener implements RecommendAdapter.CardClickListener {
    public final RecommendSecondaryView recommendSecondaryView;

    public RecommendCardClickListener(RecommendSecondaryView view) {
        recommendSecondaryView = view;
    }

    @Override
    public void cardViewClick(int position, MelnenixCardView firstCardView) {
        // add click report
        long clickTimestamp = System.currentTimeMillis();
        if (Utils.isFastClick()) {
            FaLog.error("RecommendSecondaryView", "click too often");
            return;
        }
        // The report is sent before the list and position checks, so even an empty list or bad
        // position yields a report attempt; its result is only logged.
        LogHelper.logResult("is RecommendSecondaryView send is ",
                recommendSecondaryView.reportClickService(position, clickTimestamp), "RecommendSecondaryView");

        if (CollectionUtil.isEmpty(recommendSecondaryView.faDetailsList)) {
            FaLog.error("RecommendSecondaryView", "setCardViewClickListener faDetailsList is null, return");
            return;
        }
        // Guards the get below: with three items, positions 0 to 2 pass while -1 or 3 return
        // early.
        if (position < 0 || position >= recommendSecondaryView.faDetailsList.size()) {
            FaLog.error("RecommendSecondaryView", "position is invalid");
            return;
        }
        /**
         * sub-fa jump to main ability
         */
        FaDetails curFaDetails = recommendSecondaryView.faDetailsList.get(position);
        if (curFaDetails == null) {
            FaLog.error("RecommendSecondaryView", "curFaDetails is empty");
            return;
        }
        FaDetails faDetails = new FaDetails();
        String moduleName = curFaDetails.getModuleName();
        faDetails.setPackageName(curFaDetails.getPackageName());
        faDetails.setAbilityName(moduleName);

        CloudPresenter.getInstance().reportClick(curFaDetails);

        // when card view is clicked, then jump to Ability and report hiAnalysis
        PriorityThreadPoolUtil.executor(new RecommendExposeReportTask(recommendSecondaryView, curFaDetails, position));
        // The ability is started from curFaDetails using the view's context.
        FaAbilityUtil.startAbilityByNewTask(curFaDetails, recommendSecondaryView.context);
        FaLog.debug("RecommendSecondaryView", "jump to ability");

        // firstCardView may be null; then no business click or pocket exposure is reported.
        if (firstCardView != null) {
            FaLog.info("RecommendSecondaryView", "reportRecommendSecondaryActivityCardBusinessClick");
            firstCardView.reportBusinessClick(ReceiptTypeEnum.PROMOTION.getType(), LinkTypeEnum.FA.getType());
            FaLog.info("RecommendSecondaryView", "click exposurePocket");
            firstCardView.exposurePocket();
        }
    }
}
