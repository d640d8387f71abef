/*
 * Priority task that reports one display of the ability space guide to two reporting channels,
 * with the current session id and page UUID.
 */
package app.gallery.ui.callbacks;

public class GuideReportTask extends com.huawei.abilitygallery.util.PriorityRunnable
{
    public GuideReportTask(com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView view)
{
}
    @Override
public void run()
{
String sessionId = app.expose.report.ReportUtil.getSessionId();
String pageUuid = app.expose.report.ReportUtil.getPageUuid();

app.expose.report.model.ThreeFieldRecord.Builder builder = new app.expose.report.model.ThreeFieldRecord.Builder();
app.expose.report.IHiViewReport hiViewReport = app.expose.report.ReportStrategyFactory.getHiViewReport();

builder.name = "guide_1.0_ability_space";
builder.value = "1";
builder.extra = pageUuid;
builder.title = sessionId;
builder.sortIndex = 991680062;
// The same builder feeds both records, so the two reports carry identical name, value, extra,
// title and sort index.
hiViewReport.onPageStart(new app.expose.report.model.ThreeFieldRecord(builder));
app.report.event.HiAnalyticsSyncOperationsStrategy.getInstance().reportNewFeatureGuideDialogShow(new app.expose.report.model.ThreeFieldRecord(builder));
}
}
