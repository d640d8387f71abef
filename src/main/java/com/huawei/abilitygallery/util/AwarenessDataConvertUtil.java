/*
 * Builds the JSON parts of awareness "serviceVisit" event reports for clicks, dislikes and
 * exposures. buildExposureServiceInfoData walks the visible page views and, for each known card
 * view type, asks that view to fill one JSON entry per on-screen item, each seeded with a header
 * from buildClickServiceHeaderData. The visit info, getCommonEventInfo and the click or dislike
 * and exposure objects are packed by getContentData or getDisLikeContentData into a ContentData,
 * which getContent wraps in a MessageContent, while getSessionData makes the matching Session.
 * JSON errors are logged and a partly filled object is returned instead of throwing.
 */
package com.huawei.abilitygallery.util;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expose.report.ReportUtil;
import ability.awareness.AwarenessDataReporter;
import awareness.message.ContentData;
import awareness.message.MessageContent;
import awareness.message.Session;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter;
import com.huawei.abilitygallery.ui.view.AbilitySpaceView;
import com.huawei.abilitygallery.ui.view.BannerServiceView;
import com.huawei.abilitygallery.ui.view.FaBannerView;
import com.huawei.abilitygallery.ui.view.PpsAdContainerView;
import com.huawei.abilitygallery.ui.view.RecommendCombinationView;
import com.huawei.abilitygallery.ui.view.ServiceClassificationView;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used To Convert Awareness Data.
 *
 */
public class AwarenessDataConvertUtil {
    private static final String TAG = "AwarenessDataConvertUtil";

    /**
     *  Build Click ServiceData Json Object
     *
     * @param serviceType service type code
     * @return ServiceData
     */
    public static JSONObject buildClickServiceHeaderData(int serviceType) {
        JSONObject servicesObject = new JSONObject();
        // Maps the caller's code to one of two reported values: 1, 4 and 6 become 5, and every
        // other code, including 0, 3 and 5 as passed by the exposure builders below, becomes 1.
        // For example buildClickServiceHeaderData(4) yields {"serviceType":5}.
        int serviceTypeNew = 1;
        if ((serviceType == 1) || (serviceType == 4) || (serviceType == 6)) {
            serviceTypeNew = 5;
        }
        try {
            servicesObject.put("serviceType", serviceTypeNew);
        } catch (JSONException e) {
            // On failure the object is returned without the key rather than throwing.
            FaLog.error(TAG, "buildClickServiceHeaderData JSONException occurred");
        }
        return servicesObject;
    }

    /**
     * Build Display ServiceInfoData Json Object
     *
     * @param visibleViewList visible view list
     * @return List
     */
    public static List<JSONObject> buildExposureServiceInfoData(List<View> visibleViewList) {
        // A new list is returned even for null or empty input, so callers can always iterate it;
        // each view may add zero, one or several entries, appended in the order of the views.
        List<JSONObject> exposureServiceInfoData = new ArrayList<>();
        if (CollectionUtil.isEmpty(visibleViewList)) {
            FaLog.info(TAG, "the viewList is null");
            return exposureServiceInfoData;
        }
        for (View view : visibleViewList) {
            buildExposureServiceTreeMapData(view, exposureServiceInfoData);
        }
        return exposureServiceInfoData;
    }

    /**
     * parse view to ServiceTreeMapData.
     *
     * @param view view
     * @param exposureServiceInfoData exposureServiceInfoData
     */
    private static void buildExposureServiceTreeMapData(View view, List<JSONObject> exposureServiceInfoData) {
        /*
         * if it is not found the view, do nothing.
         */
        if (view == null) {
            // A null entry is skipped so the remaining views in the list are still processed.
            FaLog.error(TAG, "the view is not exist");
            return;
        }
        // Each branch handles one card view type; a view that matches none of them adds nothing.
        if (view instanceof ServiceFromAppView) {
            ServiceFromAppView fromAppView = (ServiceFromAppView) view;
            // Entries are collected locally and appended only at the end, so items found before a
            // NullPointerException are still reported.
            List<JSONObject> servicesBody = new ArrayList<>();
            RecyclerView contentRecyclerView = fromAppView.contentRecyclerView;
            if (contentRecyclerView == null) {
                FaLog.error(ServiceFromAppView.class.getSimpleName(), "mContentRv is null");
            } else if (contentRecyclerView.getAdapter() == null) {
                // do nothing, return empty services body.
            } else {
                // The loop bound is the size of the view's showItemList, not the adapter's item
                // count, so positions beyond that list are never reported.
                int showCardTotalNum = fromAppView.showItemList.size();
                RecyclerView.LayoutManager layoutManager = fromAppView.contentRecyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    FaLog.error(ServiceFromAppView.class.getSimpleName(), "layoutManager is not LinearLayoutManager");
                } else {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    try {
                        // findFirstVisibleItemPosition and findLastVisibleItemPosition include
                        // items that are only partly on screen and return RecyclerView.NO_POSITION
                        // (-1) when nothing is laid out, in which case every index fails the range
                        // check below.
                        int firstCompletelyVisibleItemPosition = linearLayoutManager.
                                findFirstVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = linearLayoutManager.
                                findLastVisibleItemPosition();
                        for (int i = 0; i < showCardTotalNum; i++) {
                            // Only positions inside the laid-out range are checked: with first 2,
                            // last 4 and 10 items, just 2, 3 and 4 reach isViewVisible, which
                            // decides whether each one is reported.
                            if (i < firstCompletelyVisibleItemPosition || i > lastCompletelyVisibleItemPosition) {
                                continue;
                            }
                            View findView = layoutManager.findViewByPosition(i);
                            if (ViewExposeUtil.isViewVisible(findView)) {
                                // Header code 0 maps to serviceType 1; the view builds the entry
                                // for index i from that header.
                                servicesBody.add(fromAppView.fillExposeJson(i,
                                        buildClickServiceHeaderData(0)));
                            }
                        }
                    } catch (NullPointerException e) {
                        // The loop stops at the exception, but entries already collected are kept
                        // and appended below.
                        FaLog.error(ServiceFromAppView.class.getSimpleName(),
                                "NullPointerException from android api");
                    }
                }
            }
            exposureServiceInfoData.addAll(servicesBody);
        } else if (view instanceof FaBannerView) {
            FaBannerView faBannerView = (FaBannerView) view;
            // Exactly one entry is added per banner view, even an empty JSON object when the pager
            // is missing or its current page has no data.
            JSONObject recommendationExposeData = new JSONObject();
            HwViewPager hwViewPager = faBannerView.mBannerViewPage;
            if (hwViewPager == null) {
                FaLog.error(FaBannerView.class.getSimpleName(), "mBannerViewPage is null");
            } else {
                int currentItem = hwViewPager.getCurrentItem();
                // The bounds check keeps getBannerAwareData inside the list: with 3 banners,
                // currentItem 3 is rejected and the empty object is reported instead. Header code
                // 1 maps to serviceType 5.
                if (faBannerView.mBannerDataList != null && faBannerView.mBannerDataList.size() > currentItem) {
                    recommendationExposeData = faBannerView.getBannerAwareData(currentItem,
                            buildClickServiceHeaderData(1));
                } else {
                    FaLog.error(FaBannerView.class.getSimpleName(), "no correct data");
                }
            }
            exposureServiceInfoData.add(recommendationExposeData);
        } else if (view instanceof RecommendCombinationView) {
            RecommendCombinationView recommendCombinationView = (RecommendCombinationView) view;
            // The combination view builds its whole list of entries itself; no visibility or
            // position check is done here.
            List<JSONObject> servicesBody = recommendCombinationView.buildRecommendCombinationAwareExposeData();
            exposureServiceInfoData.addAll(servicesBody);
        } else if (view instanceof ServiceClassificationView) {
            ServiceClassificationView serviceClassificationRecyclerView = (ServiceClassificationView) view;
            List<JSONObject> servicesBody = new ArrayList<>();
            RecyclerView contentRecyclerView = serviceClassificationRecyclerView.mContentRv;
            if (contentRecyclerView == null) {
                FaLog.error(ServiceClassificationView.class.getSimpleName(),
                        "mContentRv is null");
            } else if (contentRecyclerView.getAdapter() == null) {
                // do nothing, return empty services body
            } else {
                // The loop bound is the size of mFaDetailsList; header code 3 maps to serviceType
                // 1 for every visible item.
                int showCardTotalNum = serviceClassificationRecyclerView.mFaDetailsList.size();
                RecyclerView.LayoutManager layoutManager = serviceClassificationRecyclerView.mContentRv.
                        getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    FaLog.error(ServiceClassificationView.class.getSimpleName(),
                            "layoutManager is not LinearLayoutManager");
                } else {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    try {
                        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        for (int i = 0; i < showCardTotalNum; i++) {
                            if (i < firstCompletelyVisibleItemPosition || i > lastCompletelyVisibleItemPosition) {
                                continue;
                            }
                            View findView = layoutManager.findViewByPosition(i);
                            if (ViewExposeUtil.isViewVisible(findView)) {
                                JSONObject headerInfo = serviceClassificationRecyclerView.buildServiceJson(i,
                                        buildClickServiceHeaderData(3));
                                servicesBody.add(headerInfo);
                            }
                        }
                    } catch (NullPointerException e) {
                        FaLog.error(ServiceClassificationView.class.getSimpleName(),
                                "NullPointerException from android api");
                    }
                }
            }
            exposureServiceInfoData.addAll(servicesBody);
        } else if (view instanceof AbilitySpaceView) {
            AbilitySpaceView abilitySpaceView = (AbilitySpaceView) view;
            List<JSONObject> servicesBody = new ArrayList<>();
            RecyclerView contentRecyclerView = abilitySpaceView.contentRv;
            // Unlike the branches above, a null RecyclerView here is not logged and simply yields
            // no entries.
            if (contentRecyclerView != null) {
                RecyclerView.Adapter<?> adapter = contentRecyclerView.getAdapter();
                if (adapter == null) {
                    FaLog.error(AbilitySpaceView.class.getSimpleName(), "adapter is not null");
                } else {
                    // Here the loop bound is the adapter's own item count, and only an
                    // AbilitySpaceAdapter is processed; any other adapter yields no entries.
                    int allCardCount = adapter.getItemCount();
                    if (!(adapter instanceof AbilitySpaceAdapter)) {
                        // do nothing
                    } else {
                        RecyclerView.LayoutManager layoutManager = abilitySpaceView.contentRv.
                                getLayoutManager();
                        if (!(layoutManager instanceof LinearLayoutManager)) {
                            FaLog.error(AbilitySpaceView.class.getSimpleName(),
                                    "layoutManager is not LinearLayoutManager");
                        } else {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            try {
                                int firstCompletelyVisibleItemPosition = linearLayoutManager.
                                        findFirstVisibleItemPosition();
                                int lastCompletelyVisibleItemPosition = linearLayoutManager.
                                        findLastVisibleItemPosition();
                                for (int i = 0; i < allCardCount; i++) {
                                    if (i < firstCompletelyVisibleItemPosition || i > lastCompletelyVisibleItemPosition) {
                                        continue;
                                    }
                                    View findView = layoutManager.findViewByPosition(i);
                                    if (ViewExposeUtil.isViewVisible(findView)) {
                                        // Header code 4 maps to serviceType 5.
                                        JSONObject mergeCardJson = abilitySpaceView.buildExposeObject(i,
                                                buildClickServiceHeaderData(4));
                                        servicesBody.add(mergeCardJson);
                                    }
                                }
                            } catch (NullPointerException e) {
                                FaLog.error(AbilitySpaceView.class.getSimpleName(),
                                        "NullPointerException from android api");
                            }
                        }
                    }
                }
            }
            exposureServiceInfoData.addAll(servicesBody);
        } else if (view instanceof BannerServiceView) {
            BannerServiceView bannerServiceView = (BannerServiceView) view;
            List<JSONObject> servicesBody = new ArrayList<>();
            RecyclerView contentRecyclerView = bannerServiceView.mContentRecyclerView;
            // The RecyclerView, its adapter and the special data must all be present before the
            // banner list is read.
            if ((contentRecyclerView == null) || (contentRecyclerView.getAdapter() == null)
                    || (bannerServiceView.mSpecialData == null)) {
                FaLog.error(BannerServiceView.class.getSimpleName(),
                        "mContentRv or adapter or mSpecialRecommendationData is null");
            } else {
                List<BannerData> bannerDataList = bannerServiceView.mSpecialData.getBannerDataList();
                if (CollectionUtil.isEmpty(bannerDataList)) {
                    FaLog.error(BannerServiceView.class.getSimpleName(),
                            "bannerDataList is null or has no element");
                } else {
                    RecyclerView.LayoutManager layoutManager = bannerServiceView.mContentRecyclerView.
                            getLayoutManager();
                    if (!(layoutManager instanceof LinearLayoutManager)) {
                        FaLog.error(BannerServiceView.class.getSimpleName(),
                                "layoutManager is not LinearLayoutManager");
                    } else {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        try {
                            int firstCompletelyVisibleItemPosition = linearLayoutManager.
                                    findFirstVisibleItemPosition();
                            int lastCompletelyVisibleItemPosition = linearLayoutManager.
                                    findLastVisibleItemPosition();
                            // The loop runs over the banner data list, so positions beyond its
                            // size are never reported even if the RecyclerView shows more items;
                            // header code 5 maps to serviceType 1.
                            for (int i = 0; i < bannerDataList.size(); i++) {
                                if (i < firstCompletelyVisibleItemPosition || i > lastCompletelyVisibleItemPosition) {
                                    continue;
                                }
                                View findView = layoutManager.findViewByPosition(i);
                                if (ViewExposeUtil.isViewVisible(findView)) {
                                    JSONObject bannerExposureJson = bannerServiceView.buildExposeJson(i,
                                            buildClickServiceHeaderData(5));
                                    servicesBody.add(bannerExposureJson);
                                }
                            }
                        } catch (NullPointerException e) {
                            FaLog.error(BannerServiceView.class.getSimpleName(),
                                    "NullPointerException from android api");
                        }
                    }
                }
            }
            exposureServiceInfoData.addAll(servicesBody);
        } else if (view instanceof PpsAdContainerView) {
            PpsAdContainerView ppsAdContainerView = (PpsAdContainerView) view;
            // Each ad container adds one entry without any visibility or position check; code 6
            // maps to serviceType 5, and AwarenessDataReporter fills the entry with the ad id, the
            // display name looked up for "PpsAdView" and the fixed "PROMOTION" label.
            JSONObject serviceHearInfo = buildClickServiceHeaderData(6);
            JSONObject adExposureData = AwarenessDataReporter.getInstance().fillPpsAdClickData(serviceHearInfo,
                    ppsAdContainerView.adId, ReportUtil.lookupActivityDisplayName("PpsAdView"),
                    "PROMOTION");
            exposureServiceInfoData.add(adExposureData);
        }
    }

    /**
     * Create awareness content
     *
     * @return MessageContent
     */
    public static MessageContent getContent(ContentData dataData) {
        // Wraps exactly one ContentData; Collections.singletonList gives an immutable list, so
        // adding to datas later throws UnsupportedOperationException. The content version is a
        // fixed string.
        MessageContent messageContent = new MessageContent();
        messageContent.contentVersion = "2.1";
        messageContent.datas = Collections.singletonList(dataData);
        return messageContent;
    }

    /**
     * Create awareness session
     *
     * @return Session
     */
    public static Session getSessionData() {
        Session session = new Session();
        session.messageName = "serviceVisit";
        // Each call draws the next id from Session.nextId.
        session.messageId = Session.nextId();
        session.deviceModel = Build.MODEL;
        // Devices for which isCellPhone or isTahiti is true are both reported as PHONE, tablets as
        // PAD, and anything else gets an empty category rather than null.
        if (DeviceManagerUtil.isCellPhone() || DeviceManagerUtil.isTahiti()) {
            session.deviceCategory = "PHONE";
        } else if (DeviceManagerUtil.isTablet()) {
            session.deviceCategory = "PAD";
        } else {
            session.deviceCategory = "";
        }
        return session;
    }

    /**
     * Build Awareness ContentData
     *
     * @param clickInfo clickInfo
     * @return ContentData
     */
    public static ContentData getContentData(JSONObject clickInfo, JSONObject exposureServiceInfoData,
            JSONObject visitInfo) {
        ContentData contentData = new ContentData();
        // Header name and namespace match getDisLikeContentData; the two differ only in carrying
        // the caller's object under clickServiceInfo instead of dislikeServiceInfo. The common
        // event info is taken when this is called, while any earlier timestamp must come in
        // through visitInfo.
        contentData.header.put("name", "serviceVisit");
        contentData.header.put("namespace", "event");
        contentData.addPart("eventCommonInfo", getCommonEventInfo());
        contentData.addPart("serviceVisitInfo", visitInfo);
        contentData.addPart("clickServiceInfo", clickInfo);
        contentData.addPart("exposureServiceInfo", exposureServiceInfoData);
        return contentData;
    }

    /**
     * Build Awareness DisLikeContentData
     *
     * @param disLikeInfo     disLikeInfo
     * @param exposureService exposureService
     * @return ContentData
     */

    public static ContentData getDisLikeContentData(JSONObject disLikeInfo, JSONObject exposureService,
        JSONObject visitInfo) {
        // Same layout as getContentData, with the dislike object under dislikeServiceInfo in place
        // of clickServiceInfo.
        ContentData contentData = new ContentData();
        contentData.header.put("name", "serviceVisit");
        contentData.header.put("namespace", "event");
        contentData.addPart("eventCommonInfo", getCommonEventInfo());
        contentData.addPart("serviceVisitInfo", visitInfo);
        contentData.addPart("dislikeServiceInfo", disLikeInfo);
        contentData.addPart("exposureServiceInfo", exposureService);
        return contentData;
    }

    /**
     * Get the public event information, including time zone and timestamp
     *
     * @return public event
     */
    public static JSONObject getCommonEventInfo() {
        JSONObject eventInfo = new JSONObject();
        try {
            // getDisplayName(false, TimeZone.SHORT) gives the short standard-time name of the
            // default zone, so the value does not switch with daylight saving; createTime is epoch
            // milliseconds from the device clock.
            eventInfo.put("timeZone",
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            eventInfo.put("createTime", System.currentTimeMillis());
        } catch (JSONException e) {
            // A failure leaves the object with whatever keys were already set.
            FaLog.error(TAG, "getCommonEventInfo JSONException occurred");
        }
        return eventInfo;
    }

    /**
     * getServiceVisitInfo
     *
     * @param timeStamp time stamp
     * @return JSONObject
     */
    public static JSONObject getServiceVisitInfo(long timeStamp) {
        JSONObject serviceVisitJson = new JSONObject();
        try {
            serviceVisitJson.put("visitType", "click");
            // The session id is read from ReportUtil at call time, not stored here.
            serviceVisitJson.put("sessionId", ReportUtil.getSessionId());
            // timeStamp is stored as a string, not a number: 12345L becomes "12345".
            serviceVisitJson.put("timeStamp", String.valueOf(timeStamp));
        } catch (JSONException e) {
            FaLog.error(TAG, "getServiceVisitInfo JSONException occurred");
        }
        return serviceVisitJson;
    }

    /**
     * Same fields as getServiceVisitInfo except that visitType is "dislike"; timeStamp is again a
     * decimal string and the session id is read at call time.
     */
    public static JSONObject getDislikeServiceVisitInfo(long timeStamp) {
        JSONObject serviceVisitJson = new JSONObject();
        try {
            serviceVisitJson.put("visitType", "dislike");
            serviceVisitJson.put("sessionId", ReportUtil.getSessionId());
            serviceVisitJson.put("timeStamp", String.valueOf(timeStamp));
        } catch (JSONException e) {
            FaLog.error(TAG, "getDislikeServiceVisitInfo JSONException occurred");
        }
        return serviceVisitJson;
    }

}
