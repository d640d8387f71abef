/*
 * Click handler for one banner slot. After throttle and range checks it sends visit info, then
 * picks one target in a fixed order: the lock screen section activity, a service link (FA link,
 * deep link or web page), or an FA start for ability type "5". Each branch reports the click
 * through the banner view, and the card's pocket is exposed at the end. The data list, context and
 * data source are all read from the FaBannerView; the listener itself only keeps what was captured
 * at construction.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.util.LogHelper;
import app.expose.report.ReportUtil;
import app.presenter.CloudPresenter;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.LinkTypeEnum;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.WebDetailActivity;
import com.huawei.abilitygallery.ui.component.AbilityCardView;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.BusinessReportUtils;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.Utils;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Handles a click on one banner. Fast clicks and out-of-range positions are dropped before any
 * visit info is sent.
 */
public final class FaBannerImageClickListener implements View.OnClickListener {
    public final FaBannerView bannerView;
    /**
     * May be null; the deep link, web and FA reports pass it on, and the final exposurePocket call
     * is then skipped.
     */
    public final AbilityCardView cardView;
    public final BannerData data;
    /**
     * Index into bannerView.mBannerDataList, checked against that list's size at click time; the
     * banner fields themselves come from data, not from the list.
     */
    public final int position;

    public FaBannerImageClickListener(FaBannerView faBannerView, int position, BannerData bannerData, AbilityCardView abilityCardView) {
        this.bannerView = faBannerView;
        this.position = position;
        this.data = bannerData;
        this.cardView = abilityCardView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaBannerView faBannerView = this.bannerView;
        int position = this.position;
        BannerData bannerData = this.data;
        AbilityCardView abilityCardView = this.cardView;
        // A null bannerView throws NullPointerException here, before the fast-click check.
        Objects.requireNonNull(faBannerView);
        // The fast-click check comes first, so a double tap neither reports nor starts anything.
        if (BusinessReportUtils.isFastClick()) {
            FaLog.error("FaBannerView", "click too often");
        } else if (CollectionUtil.isEmpty(faBannerView.mBannerDataList)) {
            FaLog.info("FaBannerView", "the mBannerDataList is empty");
        } else if (position < 0 || position >= faBannerView.mBannerDataList.size()) {
            FaLog.info("FaBannerView", "the position is illegal");
        } else {
            // One timestamp per accepted click, used when the visit info is built.
            long currentTimeMillis = System.currentTimeMillis();
            // Visit info is built and sent for every accepted click, before the target is chosen.
            JSONObject clickInfo = faBannerView.getBannerAwareData(position, AwarenessDataConvertUtil.buildClickServiceHeaderData(1));
            JSONObject visitInfo = LogHelper.logAndBuildVisitInfo("resultClickServiceInfoJSON = ", clickInfo, "FaBannerView", currentTimeMillis);
            FaLog.debug("FaBannerView",
                    "the isSendSuccess = " + LogHelper.logAndSendVisitInfo("serviceVisitInfoJSON = ", visitInfo, "FaBannerView", clickInfo, visitInfo));
            // The section activity opens only when an action type is set and the page type is
            // LOCK_SCREEN_SECTION. Everything else falls through to the service link, FA or error
            // branches.
            if (!(bannerData.getClickActionType() == null || !"LOCK_SCREEN_SECTION".equals(bannerData.getClickActionPageType()))) {
                FaLog.info("FaBannerView", "FaBannerView to TorriFenSectionActivity");
                // The section activity is started with NEW_TASK and the fixed enter type "service
                // discovery".
                Intent intent = new Intent();
                intent.putExtra("INTENT_ENTER_TYPE", "service discovery");
                intent.setClass(faBannerView.mContext, TorriFenSectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(faBannerView.mContext, intent);
                // Reported under the banner title with type detail_page, after the activity start.
                faBannerView.reportBannerH5Click(position, bannerData.getTitle(), "detail_page");
            } else {
                // Read here but only used if the banner has no service link.
                String abilityTye = bannerData.getAbilityTye();
                // A service link takes priority over the ability type. Inside it, the order is FA
                // link, then deep link, then web URL.
                if (bannerData.getServiceLink() != null) {
                    if (bannerData.getServiceLink() == null) {
                        FaLog.error("FaBannerView", "service link is null");
                    } else if (CheckUtils.isValidFaLink(bannerData.getServiceLink().getFaLink())) {
                        FaLog.info("FaBannerView", "start ability by fa link");
                        ServiceLink.FaLinkInteraction faLink = bannerData.getServiceLink().getFaLink();
                        // The FA link branch reports a key built from the link rather than a URL,
                        // and it sends no business click report.
                        String linkKey = ReportUtil.buildLinkKey(faLink);
                        faBannerView.reportBannerH5Click(position, linkKey, "faLink");
                        // The click is reported before the ability starts.
                        FaAbilityUtil.startAbilityByFaLink(faBannerView.mContext, faLink);
                    } else if (CheckUtils.isValidDeepLink(bannerData.getServiceLink().getDeepLink())) {
                        FaLog.info("FaBannerView", "start ability by DeepLink");
                        // Placeholders in the deep link are replaced before the same resolved
                        // string is reported and parsed into the VIEW intent.
                        String deepLinkUrl = CloudPresenter.getInstance().replacePlaceholders(bannerData.getServiceLink().getDeepLink().getUrl());
                        faBannerView.reportBannerH5Click(position, deepLinkUrl, "url");
                        // Typed DEEPLINK; the web branch uses H5 and the FA branch uses FA for the
                        // same report.
                        faBannerView.reportBusinessClick(position, LinkTypeEnum.DEEPLINK, abilityCardView);
                        // A deep link that fails validation never reaches this parse; it falls
                        // through to the web URL branch instead.
                        Uri uri = Uri.parse(deepLinkUrl);
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityCollector.startActivity(faBannerView.mContext, viewIntent);
                    } else {
                        FaLog.info("FaBannerView", "start ability by web url");
                        // Computed before the URL check and used only as the FORMAT extra.
                        String bannerType = faBannerView.getBannerType(bannerData);
                        String webURL = bannerData.getServiceLink().getWebURL();
                        // An illegal web URL is only logged; no activity starts and no click is
                        // reported.
                        if (Utils.isUrlLegal(webURL)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", webURL);
                            // INDEX is the 0-based banner position.
                            bundle.putInt("INDEX", position);
                            bundle.putString("PAGE_NAME", "ServiceDiscoveryView");
                            bundle.putString("COLUMN_NAME", "Banner");
                            // Advertise is 1 only for commercial type "PPS", otherwise 0.
                            int advertise = 1;
                            // Example: commercial type "PPS" sends 1; any other value, or null,
                            // sends 0.
                            if (!"PPS".equals(bannerData.getCommercialType())) {
                                advertise = 0;
                            }
                            bundle.putInt("ADVERTISE", advertise);
                            bundle.putString("FORMAT", bannerType);
                            // data_source comes from the banner view, not from the banner data.
                            bundle.putString("data_source", faBannerView.mDataSource);
                            Intent webIntent = new Intent(faBannerView.mContext, WebDetailActivity.class);
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            webIntent.putExtras(bundle);
                            // The bundle is put on the intent and also passed to startActivity.
                            ActivityCollector.startActivity(faBannerView.mContext, webIntent, bundle);
                            // Both click reports follow startActivity, so they are sent only for a
                            // legal URL.
                            faBannerView.reportBannerH5Click(position, webURL, "url");
                            faBannerView.reportBusinessClick(position, LinkTypeEnum.H5, abilityCardView);
                        } else {
                            FaLog.error("FaBannerView", "serviceLink url is illegal");
                        }
                    }
                } else if ("5".equals(abilityTye)) {
                    if (bannerData.getFaDetails() == null) {
                        FaLog.warn("FaBannerView", "setServiceClickEvent faDetails is null");
                        return;
                    }
                    // The ability is started before the reports, which use a key built from the
                    // same FaDetails.
                    FaAbilityUtil.startAbilityByNewTask(bannerData.getFaDetails(), faBannerView.mContext);
                    String abilityKey = ReportUtil.buildAbilityKey(bannerData.getFaDetails());
                    faBannerView.reportBannerH5Click(position, abilityKey, "FA");
                    faBannerView.reportBusinessClick(position, LinkTypeEnum.FA, abilityCardView);
                } else {
                    FaLog.error("FaBannerView", "no valid type");
                }
                // The exposure call runs after every branch here except the early return for
                // missing FA details, including when no valid type was found.
                if (abilityCardView != null) {
                    FaLog.info("FaBannerView", "click exposurePocket");
                    abilityCardView.exposurePocket();
                }
            }
        }
    }
}
