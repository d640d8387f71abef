/*
 * Consumer that reports a query maintenance event for a service discovery presenter and then
 * requests the presenter's next page.
 */
package app.gallery.ui.callbacks;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import ability.awareness.ServiceDiscoveryPresenter;

import app.util.LogHelper;

import java.util.function.Consumer;

public final class QueryReportConsumer implements Consumer {
    public static final QueryReportConsumer INSTANCE = new QueryReportConsumer();

    @Override
    public final void accept(Object o) {
        ServiceDiscoveryPresenter presenter = (ServiceDiscoveryPresenter) o;
        ReportEventData.ServiceTypeInfo builder = new ReportEventData.ServiceTypeInfo();
        // askTimes records the page number before it is advanced. For example, pageNum 2 is
        // reported as "2", and then page 3 is requested.
        builder.askTimes = String.valueOf(presenter.pageNum);
        builder.serviceType = "/pages/query";
        builder.result = "123";
        builder.startTime = LogHelper.currentTimestamp();
        MaintenanceReportStrategy.getInstance().reportEvent(790003, 1, new ReportEventData(builder));
        // Move on to the next page and request it
        presenter.pageNum++;
        // The presenter's stored requestParam is passed unchanged; only pageNum differs between
        // requests.
        presenter.requestData(presenter.requestParam);
    }
}
