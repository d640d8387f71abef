/*
 * Listens to a native ad in the discovery banner. On a click it builds awareness click data from
 * header type 6, the content id, the banner's activity display name and "BANNER", then logs and
 * sends it as visit info. If the ad view exists, it also queues an AbBannerReportTask with the
 * banner view, content id and position. A load failure is only logged.
 */
package app.gallery.ui.callbacks;

import app.util.LogHelper;
import app.expose.report.ReportUtil;
import ability.awareness.AwarenessDataReporter;

import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.nativead.NativeView;

import java.util.Objects;

import org.json.JSONObject;

public class PpsAdClickListener extends AdListener {
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The time is taken at the start of the click and passed into the visit info, so it
        // reflects the click rather than the later send.
        long currentTimeMillis = System.currentTimeMillis();
        FaLog.info("FaBannerView", "PPS Add clicked in discovery banner");
        FaBannerView faBannerView = this.listener.faBannerView;
        // Throws if the adapter holds no banner view, before any click data is built.
        Objects.requireNonNull(faBannerView);
        JSONObject headerData = AwarenessDataConvertUtil.buildClickServiceHeaderData(6);
        JSONObject clickInfo = AwarenessDataReporter.getInstance().fillPpsAdClickData(headerData, contentId, ReportUtil.lookupActivityDisplayName("FaBannerView"), "BANNER");
        JSONObject resultClickServiceInfoJSON = LogHelper.logAndBuildVisitInfo("resultClickServiceInfoJSON = ", clickInfo, "FaBannerView", currentTimeMillis);
        LogHelper.logValue("the PpsAdView isSendSuccess = ",
                LogHelper.logAndSendVisitInfo("serviceVisitInfoJSON = ", resultClickServiceInfoJSON, "FaBannerView",
                        clickInfo, resultClickServiceInfoJSON), "FaBannerView");
        NativeView nativeView = this.adView;
        Objects.requireNonNull(faBannerView);
        // A null ad view skips only the queued report task; the awareness visit info has already
        // been sent above.
        if (nativeView == null) {
            FaLog.error("FaBannerView", "Banner PPS Ad appeared NULL while attempting to report to HiAnalytics");
        } else {
            PriorityThreadPoolUtil.executor(new AbBannerReportTask(faBannerView, contentId, position));
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        super.onAdFailed(errorCode);
        FaLog.info("FaBannerView", "PPS loading failed in discovery banner");
    }

    public final String contentId;

    public final NativeView adView;

    public final FaBannerView.BannerPagerAdapter listener;

    public final int position;

    public PpsAdClickListener(FaBannerView.BannerPagerAdapter bannerPagerAdapter, String contentId, NativeView nativeView, int position) {
        this.listener = bannerPagerAdapter;
        this.contentId = contentId;
        this.adView = nativeView;
        this.position = position;
    }
}
