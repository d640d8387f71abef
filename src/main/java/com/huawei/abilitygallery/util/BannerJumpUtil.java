/*
 * Turns a click on a recommendation banner into a page launch plus a click report sent in the
 * background. bannerClickJump picks one route in a fixed order: a non-empty click action page type
 * goes to jumpClickAction, otherwise a service link goes to jumpServiceLink, otherwise ability
 * type "5" starts the banner's FA details. jumpServiceLink then prefers a valid FA link, then a
 * deep link URL, then a web URL. Routes that report call itemClickDot, whose background task
 * builds a BannerListRecord. The static mDataSource, set at the start of bannerClickJump, carries
 * the banner's data source into that record.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.LogHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.BannerListRecord;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.SpecialRecommendationData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.ui.ClassificationSecondaryActivity;
import com.huawei.abilitygallery.ui.JumpDeepLinkActivity;
import com.huawei.abilitygallery.ui.TorriFenSectionActivity;
import com.huawei.abilitygallery.ui.WebDetailActivity;

import java.util.ArrayList;

/**
 * Jump operation class on banner
 *
 * Jump the page according to the setting of bannerData
 */
public class BannerJumpUtil {
    /**
     * Log tag, also reused as the "source" query value in the BALI URI and as the key for the
     * reported ability display name.
     */
    private static final String TAG = "BannerServiceView";

    /**
     * Static state written by every bannerClickJump call and read by the report task in
     * itemClickDot when that task runs, so it holds the source of the most recent click.
     */
    private static String mDataSource;

    private BannerJumpUtil() {

    }

    /**
     * banner click jump
     *
     * @param context context
     * @param specialData the special recommendation data
     * @param itemPosition the id of banner item
     * @param bannerData jump info
     * @param dataSource the data source of banner
     */
    public static void bannerClickJump(Context context, SpecialRecommendationData specialData, int itemPosition,
        BannerData bannerData, String dataSource) {
        // Set before the null check, so even a rejected click replaces the stored source.
        mDataSource = dataSource;
        if (bannerData == null) {
            FaLog.error(TAG, "banner data or service link is null");
            return;
        }
        // A click action page type takes precedence over the service link
        String clickActionType = bannerData.getClickActionPageType();
        if (!TextUtils.isEmpty(clickActionType)) {
            jumpClickAction(context, specialData, bannerData, itemPosition);
            return;
        }
        // Reached only when no click action page type is set; jumpServiceLink chooses between FA
        // link, deep link and web URL by itself.
        if (bannerData.getServiceLink() != null) {
            jumpServiceLink(context, specialData, bannerData, itemPosition);
            return;
        }
        // Last fallback: only ability type "5" is handled here, and any other value without a
        // click action or service link ends in a log line with no jump and no report.
        if ("5".equals(bannerData.getAbilityTye())) {
            FaDetails details = bannerData.getFaDetails();
            if (details == null) {
                FaLog.error(TAG, "setServiceClickEvent faDetails is null");
                return;
            }
            FaAbilityUtil.startAbilityByNewTask(details, context);
            // The report names the service by its resource names joined with "|", and serviceId
            // "FA" also makes the report task pick up the banner item's service name.
            String serviceName = details.getResourceNameWithDelimiter("|");
            itemClickDot(specialData, itemPosition, "FA", serviceName);
        } else {
            FaLog.error(TAG, "no valid type");
        }
    }

    /**
     * Reports one banner click without blocking the caller: the record is built and sent on
     * PriorityThreadPoolUtil's pool. A null specialData skips the report only; the jump is not
     * affected.
     */
    private static void itemClickDot(SpecialRecommendationData specialData, int itemPosition,
        String serviceId, String serviceName) {
        if (specialData == null) {
            FaLog.error(TAG, "itemClickDot mSpecialData");
            return;
        }
        PriorityRunnable priorityRunnable = new PriorityRunnable() {
            @Override
            public void run() {
                String displayName = "NA";
                String detailText = "NA";
                ArrayList<BannerData> list = specialData.getBannerDataList();
                // Both values fall back to "NA" when the list is missing or itemPosition is past
                // its end, e.g. position 3 in a list of 3 items keeps "NA".
                if (list != null && itemPosition < list.size()) {
                    BannerData item = list.get(itemPosition);
                    displayName = item.getContentId();
                    // Only clicks reported with serviceId "FA" carry the item's service name;
                    // link, deep link and H5 clicks keep "NA".
                    detailText = TextUtils.equals("FA", serviceId) ? item.getServiceName() : detailText;
                }
                BannerListRecord.Builder builder = new BannerListRecord.Builder();
                builder.abilityName = ReportUtil.lookupActivityDisplayName(TAG);
                builder.abilityId = specialData.getCategoryName();
                builder.bundleName = specialData.getStyle();
                builder.source = AbTestUtils.getAbInfo();
                builder.count = itemPosition;
                builder.serviceId = serviceId;
                builder.serviceName = serviceName;
                builder.title = ReportUtil.getSessionId();
                builder.displayName = displayName;
                builder.sortIndex = 991680049;
                builder.type = mDataSource;
                builder.detailText = detailText;
                BannerListRecord bannerListRecord = new BannerListRecord(builder);
                // The same record is handed to both reporters.
                HiAnalyticsSyncOperationsStrategy.getInstance().reportBannerServiceItemClickEvent(bannerListRecord);
                ReportStrategyFactory.getHiViewReport().onBackClick(bannerListRecord);
            }
        };
        PriorityThreadPoolUtil.executor(priorityRunnable);
    }

    /**
     * Jumps according to the click action page type of the banner
     *
     * @param context context
     * @param specialData the special recommendation data
     * @param bannerData bannerData
     * @param itemPosition the id of banner item
     */
    public static void jumpClickAction(Context context, SpecialRecommendationData specialData, BannerData bannerData,
        int itemPosition) {
        // Checked again here because the method is public and may be called without
        // bannerClickJump's check; an empty type means no jump.
        String clickActionPageType = bannerData.getClickActionPageType();
        if (TextUtils.isEmpty(clickActionPageType)) {
            FaLog.error(TAG, "click action is null");
            return;
        }
        switch (clickActionPageType) {
            case "BALI":
                StringBuilder sb = new StringBuilder();
                sb.append("abilitygallery://com.huawei.ohos.melnenix/category?");
                sb.append("queryType=BY_PAGE_ID");
                FaLog.info(TAG, "bannerData.getClickActionPageId():" + bannerData.getClickActionPageId());
                if (!TextUtils.isEmpty(bannerData.getClickActionPageId())) {
                    sb.append("&&pageId=");
                    sb.append(bannerData.getClickActionPageId());
                }
                FaLog.info(TAG, "bannerData.getClickActionPageType():" + bannerData.getClickActionPageType());
                // The type was checked non-empty above, so pageType is always appended, and on
                // this branch its value is "BALI".
                if (!TextUtils.isEmpty(bannerData.getClickActionPageType())) {
                    sb.append("&&pageType=");
                    sb.append(bannerData.getClickActionPageType());
                }
                sb.append("&&layoutShape=circle");
                sb.append("&&callerPkgName=com.huawei.ohos.melnenix");
                sb.append("&&source=");
                sb.append(TAG);
                Uri uri = Uri.parse(sb.toString());
                Intent intent = new Intent(context, ClassificationSecondaryActivity.class);
                // This branch starts ClassificationSecondaryActivity but sends no click report.
                intent.putExtra("enter_bali_source_type", 0);
                intent.setData(uri);
                ActivityCollector.startActivity(context, intent);
                break;
            case "LOCK_SCREEN_SECTION":
                Intent torriFenIntent = new Intent();
                torriFenIntent.putExtra("INTENT_ENTER_TYPE", "service discovery");
                torriFenIntent.setClass(context, TorriFenSectionActivity.class);
                // Started in a new task; the click is reported afterwards with serviceId
                // "detail_page" and the banner title as the service name.
                torriFenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCollector.startActivity(context, torriFenIntent);
                itemClickDot(specialData, itemPosition, "detail_page", bannerData.getTitle());
                FaLog.info(TAG, "BannerJumpUtil to TorriFenSectionActivity");
                break;
            default:
                // Unknown page types are only logged; nothing is launched or reported.
                LogHelper.logConcatenated("the click action page type should handle: ", clickActionPageType, TAG);
                break;
        }
    }

    /**
     * Routes a deep link by its URI path alone: "/abilityspace" opens JumpDeepLinkActivity,
     * "/category" may open the calendar classification page, and any other path does nothing.
     * jumpServiceLink has already reported the click before this runs.
     */
    private static void jumpDeepLink(Context context, SpecialRecommendationData specialData, String deepLinkUrl,
        String postBackWebUrl, int itemPosition) {
        if (TextUtils.isEmpty(deepLinkUrl)) {
            FaLog.error(TAG, "deep link url is null");
            return;
        }
        Uri uri = Uri.parse(deepLinkUrl);
        String path = uri.getPath();
        if ("/abilityspace".equals(path)) {
            FaLog.info(TAG, "path is ability space");
            Intent intent = new Intent(context, JumpDeepLinkActivity.class);
            intent.setData(uri);
            // The service link's web URL travels along as the "webUrl" extra.
            intent.putExtra("webUrl", postBackWebUrl);
            ActivityCollector.startActivity(context, intent);
        } else if ("/category".equals(path)) {
            FaLog.info(TAG, "path is category");
            try {
                // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs such
                // as "mailto:" ones; the catch below turns that into a log line.
                String categoryTypeContent = uri.getQueryParameter("categoryTypeContent");
                // Only the calendar category is handled, and only when the calendar supports
                // adding services; any other categoryTypeContent opens nothing.
                if ("com.huawei.calendar".equals(categoryTypeContent)
                    && Utils.isCalendarSupportAddService(context)) {
                    Intent intent = new Intent(context, ClassificationSecondaryActivity.class);
                    intent.putExtra("enter_calendar_type", 4);
                    intent.putExtra("callerpkgname_intent_param", categoryTypeContent);
                    ActivityCollector.startActivity(context, intent);
                }
            } catch (UnsupportedOperationException e) {
                FaLog.error(TAG, "jumpDeepLink UnsupportedOperationException");
            }
        }
    }

    /**
     * Chooses one of three link targets in priority order. The FA link and deep link routes report
     * the click before launching, while the web route reports after starting the page.
     */
    private static void jumpServiceLink(Context context, SpecialRecommendationData specialData,
        BannerData bannerData, int itemPosition) {
        ServiceLink serviceLink = bannerData.getServiceLink();
        if (serviceLink == null) {
            FaLog.error(TAG, "service link is null");
            return;
        }
        // A valid FA link wins even when a deep link or web URL is also present; its report key
        // comes from ReportUtil.buildLinkKey.
        if (CheckUtils.isValidFaLink(serviceLink.getFaLink())) {
            FaLog.info(TAG, "jump to fa link");
            ServiceLink.FaLinkInteraction faLink = serviceLink.getFaLink();
            itemClickDot(specialData, itemPosition, "faLink", ReportUtil.buildLinkKey(faLink));
            FaAbilityUtil.startAbilityByFaLink(context, faLink);
        } else if (serviceLink.getDeepLink() != null
            && !TextUtils.isEmpty(serviceLink.getDeepLink().getUrl())) {
            // A deep link counts only with a non-null object and a non-empty URL; that URL itself
            // is reported as the service name.
            FaLog.info(TAG, "fa link is null, jump to deep link");
            String deepLinkUrl = serviceLink.getDeepLink().getUrl();
            String postBackWebUrl = serviceLink.getWebURL();
            itemClickDot(specialData, itemPosition, "deeplink", deepLinkUrl);
            jumpDeepLink(context, specialData, deepLinkUrl, postBackWebUrl, itemPosition);
        } else {
            FaLog.info(TAG, "deep link is null, jump to web url");
            // Also reached when the service link holds neither usable link; jumpWebUrl then
            // validates the web URL and may do nothing.
            jumpWebUrl(context, specialData, bannerData, itemPosition, serviceLink);
        }
    }

    /**
     * Opens the web URL in WebDetailActivity with position, page, column, advertising and image
     * format details in a Bundle, then reports the click as "H5". A missing or illegal URL stops
     * before both the launch and the report.
     */
    private static void jumpWebUrl(Context context, SpecialRecommendationData specialData,
        BannerData bannerData, int itemPosition, ServiceLink serviceLink) {
        if (serviceLink == null || !Utils.isUrlLegal(serviceLink.getWebURL())) {
            FaLog.error(TAG, "service link or web url is invalid");
            return;
        }
        // Category "GIF" marks the format as GIF; any other category, null included, counts as
        // "picture".
        String imgFormat = "GIF".equals(bannerData.getCategory())
            ? "GIF" : "picture";
        FaLog.info(TAG, "jump web url");
        String webUrl = serviceLink.getWebURL();
        Bundle bundle = new Bundle();
        bundle.putString("URL", webUrl);
        bundle.putInt("INDEX", itemPosition);
        bundle.putString("PAGE_NAME", "ServiceDiscoveryView");
        bundle.putString("COLUMN_NAME", "RecommendBanner");
        // 1 flags a "PPS" commercial banner, 0 every other commercial type.
        bundle.putInt("ADVERTISE",
            "PPS".equals(bannerData.getCommercialType()) ? 1 : 0);
        bundle.putString("FORMAT", imgFormat);
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        // The same Bundle is set as the intent's extras and also passed to
        // ActivityCollector.startActivity as its third argument.
        ActivityCollector.startActivity(context, intent, bundle);
        itemClickDot(specialData, itemPosition, "H5", webUrl);
    }
}
