/*
 * Builds a launch event tagged with ACTION_ID_CARD_ADD_TO_MY from one form's bundle, module and
 * ability names. It sends the event both to the IHiViewReport from ReportStrategyFactory and to
 * HiAnalyticsSyncOperationsStrategy.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.LaunchReportEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

/**
 * 操作分析的任务处理类
 *
 */
public class FormAnalyticsTask extends PriorityRunnable {
    private static final int ITEM_LAUNCH = 4;

    private static final String NA = "NA";

    private static final int ACTION_ID_CARD_ADD_TO_MY = 991680024;

    public final FormManagerData formData;

    public FormAnalyticsTask(FormManagerPresenter presenter, FormManagerData formData) {
        this.formData = formData;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // The ability key joins bundle, module and ability with "|", so bundle "b", module "m" and
        // ability "a" give "b|m|a". Fields with no value here are filled with "NA", and the start
        // time is the moment run() began.
        builder.setServiceType(ITEM_LAUNCH).setStartTime(String.valueOf(startTime))
            .setAbilityKey(formData.getFaBundle() + "|" + formData.getFaModule() + "|" + formData.getFaAbility())
            .setMethodName(NA).setResult(NA).setDetailResult(NA).setServiceAPI(NA)
            .setAction(ACTION_ID_CARD_ADD_TO_MY).setSessionId(ReportUtil.getSessionId());
        // Each receiver gets its own LaunchReportEvent built from the same builder.
        hiViewReport.onSearchStart(new LaunchReportEvent(builder));
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportLaunchTypeEvent(ACTION_ID_CARD_ADD_TO_MY, new LaunchReportEvent(builder));
    }
}
