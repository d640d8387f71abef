/*
 * Sends one drag event for the my-favorites list to the HiView reporter, and then to the analytics
 * strategy with a description subtitle added. Both records are built from one CountRecord.Builder,
 * so only the second one carries the subtitle.
 */
package ability.myadded;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.CountRecord;

import com.huawei.abilitygallery.util.PriorityRunnable;

// Reports the card that was dragged once dragging ends.
public class DragReportTask extends PriorityRunnable {

    public final DragCallBackHelper owner;

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String activityName = ReportUtil.lookupActivityDisplayName("MyAddedView");
        CountRecord.Builder builder = new CountRecord.Builder();
        IHiViewReport hiViewCall = ReportStrategyFactory.getHiViewReport();
        builder.abilityId = activityName;
        builder.abilityName = "my favorites";
        // The position and card are read from the owner when the task runs, so a drag that starts
        // before the task runs changes what is sent.
        builder.count = owner.absolutePosition;
        builder.title = sessionId;
        builder.sortIndex = 991680030;
        builder.category = "intact mode";
        hiViewCall.onServiceAdd(new CountRecord(builder), owner.currentDragFa);

        builder.subtitle = ReportUtil.resolveFaDescriptionOnly(owner.context, owner.currentDragFa);
        HiAnalyticsSyncOperationsStrategy.getInstance().reportCardDrag(991680030, new CountRecord(builder),
                owner.currentDragFa);
    }

    public DragReportTask(DragCallBackHelper owner) {
        this.owner = owner;
    }
}
