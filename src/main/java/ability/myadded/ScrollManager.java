package ability.myadded;

import app.expose.report.ReportUtil;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.model.BaseRecord;
import app.expose.report.model.CardDetail;
import app.expose.report.model.CardDetail.CardDetailBuilder;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * ScrollManager that handle scroll and report
 *
 */
public abstract class ScrollManager {
    private static final String TAG = "ScrollManager";

    public int beginPosition;
    public int endPosition;
    /**
     * Holds the code written by computeScrollState, or 2 when already at the top. It is sent as
     * the report priority.
     */
    public int scrollState;

    /**
     * create the report card data based on the cardDetails params
     *
     * @param cardDetails the card data fields
     * @return base report entity containing detailed card fields
     */
    public BaseRecord createReportData(CardDetailBuilder cardDetails) {
        // add session id and page uuid to card details
        cardDetails.title = ReportUtil.getSessionId();
        cardDetails.subtitle = ReportUtil.getPageUuid();
        // The scroll state must be computed before this call, because the builder passed in is
        // overwritten in place.
        cardDetails.priority = scrollState;
        return new CardDetail(cardDetails);
    }

    /**
     * scroll reach top and report manager.
     *
     * @param cardDetails the card data fields
     */
    public abstract void scrollToTopAndReport(CardDetailBuilder cardDetails);

    /**
     * compute scroll state.
     *
     * @param begin begin position
     * @param end end position
     * @return scrollState
     */
    public int computeScrollState(int begin, int end) {
        // Worked examples: begin 0 gives 2; begin 300, end 300 gives 4; begin 300, end 0 gives 1;
        // begin 300, end 120 gives 3.
        if (begin == 0) {
            scrollState = 2;
            return 2;
        } else if (begin > 0 && begin == end) {
            scrollState = 4;
            return 4;
        } else if (begin > 0 && end == 0) {
            scrollState = 1;
            return 1;
        } else if (begin > 0 && end > 0) {
            scrollState = 3;
            return 3;
        }
        // A negative begin matches no branch and keeps the previous state.
        return scrollState;
    }

    /**
     * report status bar event
     *
     * @param report report data
     */
    public void reportStatus(BaseRecord report) {
        // Reporting runs on the priority pool, off the UI thread. It uses the record captured
        // here.
        PriorityThreadPoolUtil.executor(
                new PriorityRunnable() {
                    @Override
                    public void run() {
                        FaLog.info(TAG, "reportStatusBarClick");
                        HiAnalyticsSyncOperationsStrategy.getInstance()
                                .reportStatusbarClick(
                                        991680075, report);
                    }
                });
    }
}
