/*
 * Reports exposure statistics for one banner page twice: as a top-banner expose record and as an
 * analytics event whose id the caller supplies. The index is first checked against the view's
 * banner list. The banner's fields and the view's data source, bundle name and expose type are
 * then loaded into an ActionRecord.Builder, whose fields are read back to build the event map.
 * After the event is stashed, the banner's area times, start time, total time and count are reset
 * so the next report starts from zero.
 */
package app.gallery.ui.callbacks;

import android.text.TextUtils;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.ActionRecord;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

public class BannerReportTask extends PriorityRunnable {
    public final FaBannerView bannerView;

    /**
     * Position in the banner view's mBannerDataList; run checks it before any lookup.
     */
    public final int index;

    /**
     * Id passed to stashEvent; ids 991680033 and 991680117 also add content fields to the payload.
     */
    public final int eventId;

    public BannerReportTask(FaBannerView faBannerView, int index, int eventId) {
        this.bannerView = faBannerView;
        this.index = index;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        // Guards against a null list and an index outside 0..size-1; for example, index 3 with a
        // list of size 3 logs an error and returns without reporting.
        if (this.bannerView.mBannerDataList == null || this.bannerView.mBannerDataList.size() <= this.index || this.index < 0) {
            FaLog.error("FaBannerView", "reportEvent mBannerDataList size < index");
            return;
        }
        BannerData bannerData = this.bannerView.mBannerDataList.get(this.index);
        String contentId = TextUtils.isEmpty(bannerData.getContentId()) ? "NA" : bannerData.getContentId();
        FaBannerView.applyAbilityAndInfo(this.bannerView, bannerData);
        ActionRecord.Builder builder = new ActionRecord.Builder();
        // The count field carries 0 when the banner needs a receipt and 1 otherwise, and is
        // reported under the "flag" key.
        int receiptFlag = 1;
        if (bannerData.isNeedReceipt()) {
            receiptFlag = 0;
        }
        String bannerType = this.bannerView.getBannerType(bannerData);
        IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
        // Builder fields are reused under their own names: abilityName holds the AB info, type the
        // title, versionCode the index, serviceId the banner type, title the session id and
        // displayName the content id. abilityId is set again below to the view's expose type, and
        // that value is the one read back.
        builder.abilityId = bannerData.getAbilityTye();
        builder.abilityName = AbTestUtils.getAbInfo();
        builder.type = bannerData.getTitle();
        builder.versionCode = this.index;
        builder.source = this.bannerView.mDataSource;
        builder.count = receiptFlag;
        builder.bundleName = this.bannerView.mBundleName;
        builder.serviceId = bannerType;
        // Set to 1 only for commercial type "PPS"; reported as "advertise".
        builder.flag = "PPS".equals(bannerData.getCommercialType()) ? 1 : 0;
        builder.abilityId = this.bannerView.mExposeType;
        builder.title = ReportUtil.getSessionId();
        builder.sortIndex = this.eventId;
        builder.displayName = contentId;
        hiViewReport.onTopBannerExpose(new ActionRecord(builder));
        HiAnalyticsSyncOperationsStrategy instance = HiAnalyticsSyncOperationsStrategy.getInstance();
        int eventId = this.eventId;
        String sessionId = builder.title;
        String reportContentId = builder.displayName;
        String exposeType = builder.abilityId;
        String abInfo = builder.abilityName;
        String info = builder.bundleName;
        int position = builder.versionCode;
        int flag = builder.count;
        String format = builder.serviceId;
        int advertise = builder.flag;
        String dataSource = builder.source;
        String serviceName = builder.type;
        // A null bundle name is sent as "NA" in the info field.
        if (info == null) {
            info = "NA";
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("session_id", sessionId);
        linkedHashMap.put("index", String.valueOf(position));
        linkedHashMap.put("type", exposeType);
        linkedHashMap.put("info", info);
        linkedHashMap.put("flag", String.valueOf(flag));
        linkedHashMap.put("ab_info", abInfo);
        linkedHashMap.put("page_stay_id", ReportUtil.getPageUuid());
        linkedHashMap.put("format", format);
        linkedHashMap.put("advertise", String.valueOf(advertise));
        linkedHashMap.put("expose_area", String.valueOf(bannerData.getExposeMaxArea()));
        linkedHashMap.put("expose_time", String.valueOf(bannerData.getExposeTotalTime()));
        linkedHashMap.put("expose_5_time", String.valueOf(bannerData.getFiveAreaTime()));
        linkedHashMap.put("expose_10_time", String.valueOf(bannerData.getTenAreaTime()));
        linkedHashMap.put("expose_20_time", String.valueOf(bannerData.getTwentyAreaTime()));
        linkedHashMap.put("expose_50_time", String.valueOf(bannerData.getFiftyAreaTime()));
        // Only these two ids get data_source, contentid and page_name, plus service_name when the
        // expose type is "FA"; other ids carry just the common keys above.
        if (eventId == 991680033 || eventId == 991680117) {
            if ("FA".equals(exposeType)) {
                linkedHashMap.put("service_name", serviceName);
            }
            linkedHashMap.put("data_source", dataSource);
            if (TextUtils.isEmpty(reportContentId)) {
                reportContentId = "NA";
            }
            linkedHashMap.put("contentid", reportContentId);
            linkedHashMap.put("page_name", "discovery page banner");
        }
        LogHelper.logMap(linkedHashMap, LogHelper.newBuilder("mapValue: "), "HiAnalyticsSyncOperationsStrategy");
        instance.stashEvent(0, eventId, linkedHashMap);
        // Reset the expose statistics after reporting
        bannerData.resetExposeAreaTime();
        bannerData.resetExposeStartTime();
        bannerData.setExposeTotalTime(0L);
        bannerData.setTotalCount(0);
    }
}
