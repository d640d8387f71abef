/*
 * Background task that reports the message bubble being shown twice: as a HiView page start and as
 * a HiAnalytics new-feature-guide dialog show. Both records come from one ThreeFieldRecord.Builder
 * that carries the session id, the page UUID and the same event id, so the two sinks get matching
 * values.
 */
package app.presenter;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ThreeFieldRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * 消息气泡埋点上报任务
 */
public class MessageBubbleEventTask extends PriorityRunnable {
    public MessageBubbleEventTask(NewMessageController newMessageController) {
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        ThreeFieldRecord.Builder builder = new ThreeFieldRecord.Builder();
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.title = "message_bubble";
        builder.name = sessionId;
        builder.extra = pageUuid;
        builder.sortIndex = 991680062;
        iHiViewReport.onPageStart(new ThreeFieldRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportNewFeatureGuideDialogShow(new ThreeFieldRecord(builder));
    }
}
