/*
 * Builds a BannerListRecord from the banner view's special data plus the page and session IDs,
 * copies selected record fields into an ordered map, logs it, and sends it both as an analytics
 * event and to the HiView reporter through onPageCreate. It reads bannerView.mSpecialData when it
 * runs, so that data must be set before the task executes.
 */
package app.gallery.ui.callbacks;

import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.BannerListRecord;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import app.util.LogHelper;

import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

/**
 * 上报更多动作
 *
 */
public class BannerMoreClickReportRunnable extends PriorityRunnable {
    public final BannerServiceView bannerView;

    /**
     * PriorityRunnable's no-argument constructor is called implicitly, so the task takes whatever
     * default priority that sets.
     */
    public BannerMoreClickReportRunnable(BannerServiceView view) {
        this.bannerView = view;
    }

    @Override
    public void run() {
        BannerListRecord.Builder builder = new BannerListRecord.Builder();
        builder.abilityName = ReportUtil.lookupActivityDisplayName("BannerServiceView");
        builder.abilityId = this.bannerView.mSpecialData.getCategoryName();
        builder.source = AbTestUtils.getAbInfo();
        builder.appId = ReportUtil.getPageUuid();
        builder.bundleName = this.bannerView.mSpecialData.getStyle();
        builder.setBanners(this.bannerView.mSpecialData.getBannerDataList());
        builder.title = ReportUtil.getSessionId();
        // The builder takes the fixed value 991680051 as sortIndex; record.eventId, used as the
        // event ID below, is read from the built record.
        builder.sortIndex = 991680051;
        BannerListRecord record = new BannerListRecord(builder);
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportBannerServiceMoreClickEvent");
        // 组装上报数据
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("session_id", record.sessionId);
        map.put("page_name", record.pageName);
        map.put("column_name", record.columnName);
        // page_stay_id calls ReportUtil.getPageUuid again instead of reading a record field, so it
        // holds the page UUID at this moment.
        map.put("page_stay_id", ReportUtil.getPageUuid());
        map.put("style_list", record.styleList);
        map.put("index_list", record.indexList);
        map.put("imageUrl_list", record.imageUrlList);
        FaLog.debug("HiAnalyticsSyncOperationsStrategy",
                LogHelper.putAndStartBuilder(map, "ab_info", record.abInfo,
                        "reportBannerServiceMoreClickEvent eventID is: ").append(record.eventId).toString());
        LogHelper.logMapValue(map, new StringBuilder().append("reportBannerServiceMoreClickEvent mapValue: "),
                "HiAnalyticsSyncOperationsStrategy");
        // The map goes to the analytics strategy first, then the same record to the HiView report;
        // the LinkedHashMap keeps keys in insertion order for both the log and the event.
        strategy.reportEvent(0, record.eventId, map);
        ReportStrategyFactory.getHiViewReport().onPageCreate(record);
    }
}
