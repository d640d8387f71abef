/*
 * Background task that reports a close of the message bubble twice: as a HiView top-banner click
 * and as a HiAnalytics new-feature-guide dialog click. Both records come from one
 * LabelRecord.Builder that carries the page UUID, the session id and the same event id, so the two
 * sinks get matching values.
 */
package app.presenter;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LabelRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * 消息气泡埋点上报任务
 */
public class MessageBubbleCloseEventTask extends PriorityRunnable {
    public MessageBubbleCloseEventTask(NewMessageController newMessageController) {
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        LabelRecord.Builder builder = new LabelRecord.Builder();
        IHiViewReport iHiViewReport = ReportStrategyFactory.getHiViewReport();
        builder.title = "message_bubble";
        builder.iconUrl = pageUuid;
        builder.subtitle = sessionId;
        builder.sortIndex = 991680063;
        iHiViewReport.onTopBannerClick(new LabelRecord(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportNewFeatureGuideDialogClick(new LabelRecord(builder));
    }
}
