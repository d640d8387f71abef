/*
 * Builds an add-to-my-services expose event from one form's details and the entry that added it,
 * then sends it through the HiView report from ReportStrategyFactory when the runnable runs.
 */
package app.torrifen.task;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

/**
 * report Form task
 */
public class ReportFormTask extends PriorityRunnable {
    public final FaDetails mFormDetails;
    public final int mSourceType;
    public final String mSource;

    public ReportFormTask(FaDetails formDetails, int sourceType, String source) {
        mFormDetails = formDetails;
        mSourceType = sourceType;
        mSource = source;
    }

    @Override
    public void run() {
        // The current session id is read when the task runs, not when it is created, so it
        // reflects the session at the moment of reporting.
        String curSessionId = ReportUtil.getSessionId();
        AddToMyExposeEvent.AddToMyExposeEventBuilder addToMyExposeBuilder =
                new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        addToMyExposeBuilder.faType = "my services";
        // The numeric form type and source type are sent as their decimal strings; for example, a
        // source type of 3 becomes "3".
        addToMyExposeBuilder.formType = String.valueOf(mFormDetails.getFormType());
        addToMyExposeBuilder.faEntry = String.valueOf(mSourceType);
        addToMyExposeBuilder.faEvent = "NA";
        addToMyExposeBuilder.abInfo = AbTestUtils.getAbInfo();
        addToMyExposeBuilder.actionMark = curSessionId;
        addToMyExposeBuilder.pageId = 991680012;
        addToMyExposeBuilder.contentId = mSource;
        addToMyExposeBuilder.dataSource = mFormDetails.getDataSource();
        // The form details go to onCardUnexpose together with the built event.
        hiViewReport.onCardUnexpose(new AddToMyExposeEvent(addToMyExposeBuilder), mFormDetails);
    }
}
