/*
 * Reports the exposure of the ability space column: run fills an exposure statistics builder from
 * the view and shared report state, then hands the builder and the view's spaceDetails to
 * FaTableHelper.
 */
package app.gallery.ui.callbacks;

import app.common.data.FaTableHelper;
import app.expose.report.ReportUtil;
import app.expose.report.model.ExposestatisticsInfo;
import ability.resource.StringResources;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class AbilitySpaceReportTask extends PriorityRunnable {

    public final AbilitySpaceView view;

    public AbilitySpaceReportTask(AbilitySpaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        final String description = ReportUtil.lookupActivityDisplayName("AbilitySpaceView");
        ExposestatisticsInfo.Builder builder = new ExposestatisticsInfo.Builder();
        builder.activity = description;
        builder.columnName = view.mContext.getString(StringResources.ability_space_title);
        // The view's position is zero-based while the reported order starts at one, so position 0
        // is sent as "1".
        builder.order = String.valueOf(view.mPosition + 1);
        builder.pageId = ReportUtil.getPageUuid();
        builder.abInfo = AbTestUtils.getAbInfo();
        builder.dataSource = view.mDataSource;
        builder.sessionId = ReportUtil.getSessionId();
        builder.viewDesc = 991680036;
        FaTableHelper.reportDynamicAbilitySpaceExposes(view.spaceDetails, builder, true);
    }
}
