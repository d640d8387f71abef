/*
 * Holds two form manager helpers: a check on whether a form may enter the quick center, and an
 * add-to-my report that runs on the priority thread pool. The report builds one AddToMyExposeEvent
 * builder and sends an unexpose record to HiView. It then adds the source and display description
 * and sends a second event to HiAnalytics.
 */
package app.presenter;

import android.text.TextUtils;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * Keeps no fields; both methods work only from their arguments and static helpers.
 */
public class FormManagerPresenter {
    /**
     * Checks whether the form manager may enter the quick center
     *
     * @param formManagerData formManagerData
     * @return boolean
     */
    public boolean canEnterTorriFen(FormManagerData formManagerData) {
        if (formManagerData == null) {
            FaLog.error("FormManagerPresenter", "formManagerData is null");
            return false;
        }
        boolean isEnterTorriFenType = formManagerData.isEnterTorriFenType();
        boolean isClassicCard = FaDetailsDataUtil.isXiaoYiRecommenderFaDetails(
            formManagerData.getCurrentFaDetails());
        // True only when the data has the enter type flag and
        // FaDetailsDataUtil.isXiaoYiRecommenderFaDetails is false for its current FaDetails.
        return isEnterTorriFenType && !isClassicCard;
    }

    /**
     * reportAddToMyExpose
     *
     * @param operate operate
     * @param faDetails add faDetails
     * @param result result
     * @param formManagerData formManagerData
     */
    public void reportAddToMyExpose(String operate, FaDetails faDetails, boolean result, FormManagerData formManagerData) {
        FaLog.info("FormManagerPresenter", "reportAddToMyExpose operate:" + operate);
        // An empty operate returns before any task is queued, so nothing is reported.
        if (TextUtils.isEmpty(operate)) {
            FaLog.error("FormManagerPresenter", "reportAddToMyExpose operate is null");
            return;
        }
        // faDetails and formManagerData are read inside the task after this method returns, so the
        // report sees their state at run time.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String displayName = TextUtils.isEmpty(faDetails.getContentId()) ? "NA" : faDetails.getContentId();
                int sortIndex;
                AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
                // Only "addToMy" gets the first event id; any other operate string gets the
                // second.
                if ("addToMy".equals(operate)) {
                    sortIndex = 991680013;
                } else {
                    sortIndex = 991680014;
                }
                IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.format = String.valueOf(faDetails.getFormType());
                builder.result = result ? "success" : "failed";
                builder.appName = "NA";
                builder.pageName = "card manager";
                // The form index is 0-based, so index 0 reports item 1; unlike the enter report,
                // -1 becomes 0 here.
                builder.itemId = formManagerData.getFormIndex() + 1;
                builder.cardName = AbTestUtils.getAbInfo();
                builder.sessionId = sessionId;
                builder.sortIndex = sortIndex;
                builder.abilityName = displayName;
                builder.dataSrc = faDetails.getDataSource();
                iHiViewReport.onCardUnexpose(new AddToMyExposeEvent(builder), faDetails);
                // The source name and factor are set after the record for onCardUnexpose is built, so
                // only the analytics event carries them.
                builder.sourceName = formManagerData.getHaSource();
                builder.factor = ReportUtil.resolveDisplayDescription(
                    EnvironmentUtil.getPackageContext(), faDetails);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportFormAddToMy(
                    sortIndex, new AddToMyExposeEvent(builder), faDetails);
            }
        });
    }
}
