/*
 * Records the outcome of one banner image load through Glide's request callbacks and reports it as
 * a maintenance event. Both callbacks fill the same caller-supplied load record with the end time,
 * the current page id, a result flag ("1" failed, "0" ready) and a tab title built from the
 * position. Both then report the record under the same event id. When a GIF banner's resource is
 * ready but its request is not running, the request is begun again. Each callback returns false so
 * Glide still performs its normal target handling.
 */
package app.gallery.ui.callbacks;

import androidx.annotation.Nullable;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.expose.report.ReportUtil;

import app.util.LogHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.FaLog;

/**
 * Glide图片加载使用Listener
 * 上报加载结果，GIF图片未运行时重新开始请求
 */
public class BannerLoadListener implements RequestListener {
    public final FaBannerView.BannerPagerAdapter bannerHolder;
    public final int position;
    /**
     * Owned by the caller and changed in place by both callbacks, so a listener reused for a
     * second load overwrites the first load's fields.
     */
    public final ReportEventData.BannerInfo2 loadRecord;
    public final BannerData bannerData;

    public BannerLoadListener(FaBannerView.BannerPagerAdapter bannerPagerAdapter,
                              int position, ReportEventData.BannerInfo2 loadRecord, BannerData bannerData) {
        this.bannerHolder = bannerPagerAdapter;
        this.position = position;
        this.loadRecord = loadRecord;
        this.bannerData = bannerData;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        FaLog.error("FaBannerView", "onLoadFailed pos is " + position);
        FaLog.debug("FaBannerView", "onLoadFailed GlideException is "
                + (e != null ? e.getMessage() : null));
        // The reported failure detail is only the exception class name, so every failure cause
        // reports the same text, and the exception message goes only to the debug log.
        String reason = GlideException.class.getName();
        loadRecord.endTime = System.currentTimeMillis();
        loadRecord.pageStayId = ReportUtil.getPageUuid();
        loadRecord.loadBannerResult = "1";
        loadRecord.bannerFailDetails = reason;
        loadRecord.tabTitle = "loadBanner" + position;
        MaintenanceReportStrategy.getInstance().reportEvent(790002,
                1, new ReportEventData(loadRecord));
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   DataSource dataSource, boolean isFirstResource) {
        loadRecord.endTime = System.currentTimeMillis();
        loadRecord.pageStayId = ReportUtil.getPageUuid();
        loadRecord.loadBannerResult = "0";
        loadRecord.tabTitle = "loadBanner" + position;
        MaintenanceReportStrategy.getInstance().reportEvent(790002,
                1, new ReportEventData(loadRecord));
        // The literal is the receiver, so a null category simply fails the case-sensitive match.
        if ("GIF".equals(bannerData.getCategory())) {
            // The running state is logged before any restart, so the log shows the state that
            // triggered the restart.
            boolean running = target.getRequest().isRunning();
            LogHelper.logBoolean("gif image play status: ", running, "FaBannerView");
            if (!running) {
                target.getRequest().begin();
            }
        }
        return false;
    }
}
