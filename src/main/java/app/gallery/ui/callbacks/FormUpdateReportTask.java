/*
 * Priority task that reports a form update event. The record name is the container's report source
 * and the subtitle is the given report type.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

public class FormUpdateReportTask extends com.huawei.abilitygallery.util.PriorityRunnable
{
    public final FormManagerContainer container;
public final String reportType;
public FormUpdateReportTask(FormManagerContainer container, String reportType)
{
this.container = container;
this.reportType = reportType;
}
    @Override
public void run()
{
String sessionId = app.expose.report.ReportUtil.getSessionId();
String pageUuid = app.expose.report.ReportUtil.getPageUuid();
app.expose.report.model.LabelRecord.Builder builder = new app.expose.report.model.LabelRecord.Builder();
app.expose.report.IHiViewReport hiViewReport = app.expose.report.ReportStrategyFactory.getHiViewReport();

builder.name = this.container.reportSource;
String subtitle = "0";

// For old_version_FA_update the subtitle stays "0" and reportType is ignored; any other source
// uses reportType.
if(("old_version_FA_update".equals(builder.name)))
{
}
else
{
subtitle = this.reportType;
}

builder.subtitle = subtitle;
builder.iconUrl = pageUuid;
builder.title = sessionId;
builder.sortIndex = 991680063;
// Two records are built from the same builder, one per reporting channel, so both carry identical
// fields.
hiViewReport.onTopBannerClick(new app.expose.report.model.LabelRecord(builder));
app.report.event.HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogClick(new app.expose.report.model.LabelRecord(builder));
}
}
