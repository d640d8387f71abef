/*
 * Background task that sends one status-bar click event, id 991680075, for the my services page.
 * The event is a CardDetail built from the session id, the page uuid, and the source string and
 * position captured at construction.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.MyAddedView;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportUtil;
import app.expose.report.model.CardDetail;

/**
 * Report service click
 */
public class MyAddedScrollReportTask extends PriorityRunnable {
    /**
     * Captured when the task is created, so later changes by the caller do not affect the report.
     */
    public final String source;
    public final int position;

    /**
     * The view argument is not stored.
     */
    public MyAddedScrollReportTask(MyAddedView view, String source, int position) {
        super();
        this.source = source;
        this.position = position;
    }

    @Override
    public void run() {
        // Session id goes into title, page uuid into subtitle, source into actionUrl and position
        // into priority.
        CardDetail.CardDetailBuilder cardDetailBuilder = new CardDetail.CardDetailBuilder();
        cardDetailBuilder.title = ReportUtil.getSessionId();
        cardDetailBuilder.subtitle = ReportUtil.getPageUuid();
        // imageUrl carries the fixed page name, not an image address.
        cardDetailBuilder.imageUrl = "my services";
        cardDetailBuilder.actionUrl = source;
        // The position is sent exactly as passed in, with no offset.
        cardDetailBuilder.priority = position;
        HiAnalyticsSyncOperationsStrategy.getInstance().reportStatusbarClick(
                991680075, new CardDetail((cardDetailBuilder)));
    }
}
