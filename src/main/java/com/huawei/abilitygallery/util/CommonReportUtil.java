/*
 * Turns on-screen exposure and click activity into analytics events. calculateItemVisibility runs
 * on the caller's thread and marks each list item as starting or ending exposure, based on its
 * position in a LinearLayoutManager. The dynamic*Expose methods later read the counters and times
 * gathered on those items. They post a PriorityRunnable that builds a record or key/value map and
 * sends it through the HiAnalyticsSyncOperationsStrategy singleton, often also through the HiView
 * reporter from ReportStrategyFactory. The same item objects are then zeroed inside that task, so
 * exposure must be accumulated before a report call and restarts from zero after the task runs.
 */
package com.huawei.abilitygallery.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.data.FaTableHelper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.ServiceFromAppFaDetailsFunction;
import app.expose.report.model.BannerListRecord;
import app.expose.report.model.DurationRecord;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.LaunchReportEvent;
import app.expose.report.model.ServiceCenterRecord;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Common Report Related Utils
 *
 */
public class CommonReportUtil {
    /**
     * Tag for FaLog calls made under this class's name; the service-from-app and quick-center
     * tasks log under the literal "HiAnalyticsSyncOperationsStrategy" instead.
     */
    private static final String TAG = "CommonReportUtil";

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private CommonReportUtil() {
    }

    /**
     * calculate the item visibility in the hwRecyclerView
     *
     * @param hwRecyclerView during calculating item visibility
     * @param faDetailsList card data list
     */
    public static <T extends ExposeReportItem> void calculateItemVisibility(HwRecyclerView hwRecyclerView,
            List<T> faDetailsList) {
        // Returns before the recycler view is touched, so an empty list reports nothing; per its
        // log text, the check also covers a null list.
        if (CollectionUtil.isEmpty(faDetailsList)) {
            FaLog.error(TAG, "faDetailsList is null or has no element");
            return;
        }
        int dataSize = faDetailsList.size();
        // A null layout manager also fails the instanceof test below and ends the pass.
        RecyclerView.LayoutManager layoutManager = hwRecyclerView.getLayoutManager();
        // Only LinearLayoutManager offers the find*VisibleItemPosition calls used below, so grid
        // or custom managers get no exposure tracking here.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.error(TAG, "layoutManager is not LinearLayoutManager");
            return;
        }
        FaLog.info(TAG, "BannerServiceData_count = " + dataSize);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Both bounds come from findFirstVisibleItemPosition and findLastVisibleItemPosition,
        // which count partly visible items; with nothing laid out both are -1 (NO_POSITION), no
        // index passes the range test, and every item takes the end branch.
        int firstCompleteVisibleItemPosition;
        int lastCompleteVisibleItemPosition;
        // A NullPointerException from the framework abandons the whole pass rather than leaving
        // some items updated with wrong bounds.
        try {
            firstCompleteVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastCompleteVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } catch (NullPointerException exception) {
            FaLog.error(TAG, "NullPointerException from android api");
            return;
        }
        // The list index is used directly as the adapter position, so the list must be in the same
        // order as the adapter's items.
        for (int i = 0; i < dataSize; i++) {
            ExposeReportItem faDetails = faDetailsList.get(i);
            // Null entries are skipped on their own, without stopping the other items.
            if (faDetails == null) {
                FaLog.error(TAG, "faDetails is null");
                continue;
            }
            boolean isVisibleView;
            try {
                // For a position with no attached view, findViewByPosition returns null, and
                // ViewExposeUtil.isViewVisible decides the result; a framework
                // NullPointerException skips only this item.
                isVisibleView = ViewExposeUtil.isViewVisible(layoutManager.findViewByPosition(i));
            } catch (NullPointerException exception) {
                FaLog.error(TAG, "NullPointerException from android api");
                continue;
            }
            // Both the position range and the view test must pass: with bounds 2..5, item 3 with a
            // visible view starts exposure, while item 6, or item 3 failing the view check, ends
            // it.
            if (i >= firstCompleteVisibleItemPosition
                    && i <= lastCompleteVisibleItemPosition && isVisibleView) {
                // getSoleTag gives ReportUtil the key for the item: the ability name for
                // FaDetails, the title for BannerData.
                ReportUtil.reportExposeStartItem(getSoleTag(faDetails), faDetails);
                // Looks the view up again and records its exposed area on the item, for the
                // area-time fields read by the module report.
                ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetails, layoutManager.findViewByPosition(i));
            } else {
                // Items outside the range get an end report and close their running exposure
                // period on the item itself.
                ReportUtil.reportExposeEndItem(getSoleTag(faDetails), faDetails);
                faDetails.endExpose();
            }
        }
    }

    /**
     * report banner service expose item
     *
     * @param bannerDataList banner item data list
     * @param pageName page name
     * @param abilityId ability id
     * @param mStyle mStyle
     * @param dataSource data Source
     */
    public static void dynamicBannerServiceDataExpose(final List<BannerData> bannerDataList, final String pageName,
            final String abilityId,
            final String mStyle, final String dataSource) {
        // Collects what CloneUtils.deepCloneExposure returns for each exposed banner; the loop
        // index i is passed along with each banner.
        List<BannerData> reportList = new ArrayList<>();
        for (int i = 0; i < bannerDataList.size(); i++) {
            BannerData bannerData = bannerDataList.get(i);
            // Banners never counted as exposed are left out of the report, but the reset at the
            // end of the task still covers them.
            if (bannerData.getExposeCount() == 0) {
                FaLog.error(TAG, "filter no expose banner data");
                continue;
            }
            // Closes the running exposure before cloning, so the clone is made from the item with
            // its current period already counted.
            bannerData.endExpose();
            BannerData bannerItemDataExposure = CloneUtils.deepCloneExposure(bannerData,
                    i);
            reportList.add(bannerItemDataExposure);
        }
        // When no banner was exposed, no task is posted, and the counters in bannerDataList are
        // left untouched.
        if (CollectionUtil.isEmpty(reportList)) {
            FaLog.error(TAG, "reportList has no expose data");
            return;
        }
        // Logs at error level, even though this is not an error case.
        FaLog.error(TAG, "dynamicBannerServiceDataExpose mStyle = " + mStyle);
        // Posts the event build and send to the priority pool; the final parameters and reportList
        // are captured by the task.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                BannerListRecord.Builder builder = new BannerListRecord.Builder();
                builder.abilityName = pageName;
                builder.abilityId = abilityId;
                builder.appId = ReportUtil.getPageUuid();
                builder.source = AbTestUtils.getAbInfo();
                builder.bundleName = mStyle;
                builder.setBanners(reportList);
                builder.sessionId = ReportUtil.getSessionId();
                // contentId is joined over the full bannerDataList, including unexposed banners,
                // while setBanners receives only the exposed entries in reportList.
                builder.contentId = ReportUtil.joinBannerContentIds(bannerDataList);
                builder.eventId = 991680048;
                builder.dataSource = dataSource;
                BannerListRecord record = new BannerListRecord(builder);
                // Sends the built record; the second argument is passed as false here.
                HiAnalyticsSyncOperationsStrategy.getInstance().reportBannerServiceDynamicDataExposeEvent(record,
                        false);
                // Hands the caller's original list, not reportList, to
                // FaTableHelper.resetBannerExposure after the report call, on the worker thread.
                FaTableHelper.resetBannerExposure(bannerDataList);
            }
        });
    }

    /**
     * report column module expose item
     *
     * @param exposeReportItem module expose item
     * @param pageName page name
     * @param cardId column Id
     */
    public static void dynamicColumnModuleExpose(final ExposeReportItem exposeReportItem, final String pageName,
            final String cardId) {
        // Posts the report with no check that the item was exposed, so a zero total time is still
        // sent.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                DurationRecord.Builder builder = new DurationRecord.Builder();
                // The builder fields are reused with other meanings: startTime carries the total
                // exposure time, abilityName the card id, and bundleName the AB info.
                builder.startTime = exposeReportItem.getExposeTotalTime();
                builder.abilityId = pageName;
                builder.source = "cloud";
                builder.abilityName = cardId;
                builder.bundleName = AbTestUtils.getAbInfo();
                builder.sessionId = ReportUtil.getSessionId();
                builder.eventId = 991680032;
                DurationRecord record = new DurationRecord(builder);
                // The event id is passed both as an argument and inside the record via the
                // builder.
                HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(
                        991680032, record, true);
                // Zeroes total time, start time and visible status only after the event is sent.
                // The area times are not reset here, unlike in dynamicServiceAppModuleExpose.
                exposeReportItem.setExposeTotalTime(0);
                exposeReportItem.setExposeStartTime(0);
                exposeReportItem.setLastVisibleStatus(0);
            }
        });
    }

    /**
     * report service from app expose item
     *
     * @param showItemList service item list
     * @param dataSource data Source
     * @param pageName page name
     */
    public static void dynamicServiceAppExpose(List<ServiceFromAppItem> showItemList, String dataSource,
            String pageName) {
        // A null or empty list posts no task, so there is nothing to report or reset.
        if (showItemList == null || showItemList.isEmpty()) {
            return;
        }
        List<ServiceFromAppItem> reportList = new ArrayList<>();
        for (int i = 0; i < showItemList.size(); i++) {
            ServiceFromAppItem item  = showItemList.get(i);
            // Unexposed items are not cloned or reported, but the reset loop at the end still
            // zeroes them.
            if (item.getExposeCount() == 0) {
                continue;
            }
            // Ends exposure before cloning, so the clone is made after the item's current period
            // is closed.
            item.endExpose();
            ServiceFromAppItem serviceFromAppItem = CloneUtils.deepCloneExposure(item);
            reportList.add(serviceFromAppItem);
        }
        // The task is posted even if reportList is empty, so the reset loop over showItemList
        // still runs.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                String abInfo = AbTestUtils.getAbInfo();
                // An empty location is sent as "NA"; LocationUtil.getReportLocation is called a
                // second time to supply a non-empty value.
                String reportLocation = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA"
                        : LocationUtil.getReportLocation();
                String pageUuid = ReportUtil.getPageUuid();
                String type = dataSource;
                HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
                // With no exposed items, only a log line is written and no event is sent.
                if (CollectionUtil.isEmpty(reportList)) {
                    FaLog.error("HiAnalyticsSyncOperationsStrategy",
                            "reportDynamicExpose ServiceFromAppItem is empty");
                } else {
                    // A fresh list of the same entries that feeds all the joined strings below.
                    List<ServiceFromAppItem> itemList = new ArrayList<>(reportList);
                    FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportDynamicExpose report");
                    // The type selectors 0, 4 and 5 choose which field joinServiceFromAppsByType
                    // joins for package_name_list, form_name_list and version_code_list.
                    String packageNames = ReportUtil.joinServiceFromAppsByType(itemList, 0);
                    // Null entries are dropped and counts joined with '|': items with counts 3 and
                    // 1 give "3|1".
                    String exposeCounts = itemList.stream().filter(Objects::nonNull)
                            .map(serviceItem -> String.valueOf(serviceItem.getExposeCount()))
                            .collect(Collectors.joining("|"));
                    FaLog.debug("HiAnalyticsSyncOperationsStrategy",
                            "reportDynamicExpose exposeCountList is " + exposeCounts);
                    // Same joining for total exposure time: 1200 and 0 give "1200|0", in the same
                    // order as the count list.
                    String exposeTimes = itemList.stream().filter(Objects::nonNull)
                            .map(serviceItem -> String.valueOf(serviceItem.getExposeTotalTime()))
                            .collect(Collectors.joining("|"));
                    FaLog.debug("HiAnalyticsSyncOperationsStrategy",
                            "reportDynamicExpose exposeTimeList is " + exposeTimes);
                    String formNames = ReportUtil.joinServiceFromAppsByType(itemList, 4);
                    String versionCodes = ReportUtil.joinServiceFromAppsByType(itemList, 5);
                    Optional<LinkedHashMap<String, String>> optional;
                    // An empty package list means no event at all; the other lists are not checked
                    // in this branch.
                    if (TextUtils.isEmpty(packageNames)) {
                        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportDynamicExpose params error");
                        optional = Optional.empty();
                    } else {
                        // The same joinServiceFromAppItems call feeds both module_name_list and
                        // ability_name_list.
                        String moduleNames = ReportUtil.joinServiceFromAppItems(itemList);
                        String abilityNames = ReportUtil.joinServiceFromAppItems(itemList);
                        if (!TextUtils.isEmpty(packageNames) && !TextUtils.isEmpty(moduleNames)
                                && !TextUtils.isEmpty(abilityNames)) {
                            // LinkedHashMap keeps insertion order, so the keys are logged and
                            // reported in the order they are put.
                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                            map.put("session_id", sessionId);
                            map.put("page_stay_id", pageUuid);
                            map.put("form_description", "NA");
                            map.put("page_name", pageName);
                            map.put("column_name", "service from apps");
                            map.put("package_name_list", packageNames);
                            map.put("module_name_list", moduleNames);
                            map.put("ability_name_list", abilityNames);
                            map.put("form_name_list", formNames);
                            map.put("version_code_list", versionCodes);
                            map.put("title_list", itemList.stream().filter(Objects::nonNull)
                                    .map(ServiceFromAppItem::getAppLabel).collect(Collectors.joining("|")));
                            map.put("ab_info", abInfo);
                            // fa_count counts only exposed items, not all of showItemList: with 5
                            // shown and 2 exposed it is "2".
                            map.put("fa_count", String.valueOf(reportList.size()));
                            map.put("form_type_list", "NA");
                            map.put("expose_count_list", exposeCounts);
                            map.put("expose_time_list", exposeTimes);
                            map.put("distance", "NA");
                            map.put("location", reportLocation);
                            map.put("data_source", type);
                            // Each item is mapped through
                            // ServiceFromAppFaDetailsFunction.INSTANCE, and the joined result is
                            // cast to String.
                            map.put("contentid", (String) itemList.stream().filter(Objects::nonNull)
                                    .map(ServiceFromAppFaDetailsFunction.INSTANCE).collect(Collectors.joining("|")));
                            // putExposeLists receives the map together with the items before the
                            // map is logged and returned.
                            strategy.putExposeLists(map, itemList);
                            FaLog.debug("HiAnalyticsSyncOperationsStrategy",
                                    "reportFromAppDynamicExpose mapValue: " + map.toString());
                            optional = Optional.of(map);
                        } else {
                            FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportDynamicExpose params error");
                            optional = Optional.empty();
                        }
                    }
                    // An empty Optional from either parameter check becomes null here and is only
                    // logged.
                    LinkedHashMap<String, String> mapValue = optional.orElse(null);
                    if (mapValue == null) {
                        FaLog.error("HiAnalyticsSyncOperationsStrategy", "reportDynamicExpose mapvalue is empty");
                    } else {
                        // The map is sent under event 991680031 with a first argument of 0.
                        strategy.reportEvent(0, 991680031, mapValue);
                    }
                }
                if (showItemList == null) {
                    return;
                }
                // Zeroes every shown item, including those skipped as unexposed, whether or not an
                // event was sent; this runs on the worker thread after reporting.
                for (int i = 0; i < showItemList.size(); i++) {
                    showItemList.get(i).setExposeStartTime(0);
                    showItemList.get(i).setExposeTotalTime(0);
                    showItemList.get(i).setExposeCount(0);
                    showItemList.get(i).setLastVisibleStatus(0);
                    showItemList.get(i).resetExposeAreaTime();
                }
            }
        });
    }

    /**
     * report service from app Module expose item
     *
     * @param exposeReportItem module expose item
     * @param dataSource datastore source
     * @param pageName page name
     */
    public static void dynamicServiceAppModuleExpose(final ExposeReportItem exposeReportItem, final String dataSource,
            final String pageName) {
        // Posts a single module-level duration event for the service-from-apps column, with no
        // check that the item was exposed.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                String sessionId = ReportUtil.getSessionId();
                DurationRecord.Builder builder = new DurationRecord.Builder();
                // The item's area statistics are stored in builder fields with other names. ratio
                // gets the max area, durationMillis the five-area time, visibleMillis the ten-area
                // time, and firstShowTime and lastShowTime the twenty- and fifty-area times.
                builder.startTime = exposeReportItem.getExposeTotalTime();
                builder.abilityId = pageName;
                builder.ratio = exposeReportItem.getExposeMaxArea();
                builder.durationMillis = exposeReportItem.getFiveAreaTime();
                builder.visibleMillis = exposeReportItem.getTenAreaTime();
                builder.firstShowTime = exposeReportItem.getTwentyAreaTime();
                builder.lastShowTime = exposeReportItem.getFiftyAreaTime();
                builder.source = dataSource;
                builder.abilityName = "service from apps";
                builder.bundleName = AbTestUtils.getAbInfo();
                builder.cardId = "NA";
                builder.sessionId = sessionId;
                builder.eventId = 991680032;
                DurationRecord record = new DurationRecord(builder);
                HiAnalyticsSyncOperationsStrategy.getInstance().reportDynamicExposeEvent(
                        991680032, record, true);

                // Resets the item only after the event is sent; it clears the area times too, so
                // the next report starts from zero on every field.
                exposeReportItem.setExposeTotalTime(0);
                exposeReportItem.setExposeStartTime(0);
                exposeReportItem.setLastVisibleStatus(0);
                exposeReportItem.resetExposeAreaTime();
            }
        });
    }

    /**
     * Returns "" for types other than FaDetails and BannerData; when both tests match, the
     * BannerData title wins because that check runs second.
     */
    private static <T extends ExposeReportItem> String getSoleTag(T exposeReportItem) {
        String soleTag = "";
        if (exposeReportItem instanceof FaDetails) {
            FaDetails faDetails = (FaDetails) exposeReportItem;
            soleTag = faDetails.getAbilityName();
        }
        if (exposeReportItem instanceof BannerData) {
            BannerData bannerData = (BannerData) exposeReportItem;
            soleTag = bannerData.getTitle();
        }
        return soleTag;
    }

    /**
     * Report Banner Item Click Event.
     *
     * @param pageName PageName
     * @param abilityId AbilityId
     * @param mStyle BundleName
     * @param position position
     * @param bannerData item data
     */
    public static void reportBannerItemClick(final String pageName, final String abilityId, final String mStyle,
            final int position, final BannerData bannerData) {
        // Logged at error level although nothing failed.
        FaLog.error(TAG, "reportBannerItemClick mStyle = " + mStyle);
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                BannerListRecord.Builder builder = new BannerListRecord.Builder();
                builder.abilityName = pageName;
                builder.abilityId = abilityId;
                builder.bundleName = mStyle;
                builder.source = AbTestUtils.getAbInfo();
                // count carries the raw zero-based position that was clicked.
                builder.count = position;
                builder.type = "detail_page";
                builder.serviceName = bannerData.getTitle();
                builder.sessionId = ReportUtil.getSessionId();
                // An empty content id is sent as "NA".
                builder.contentId = TextUtils.isEmpty(bannerData.getContentId())
                        ? "NA" : bannerData.getContentId();
                builder.eventId = 991680049;
                builder.dataSource = bannerData.getDataSource();
                // TextUtils.equals compares two different fixed strings, so the result is false
                // and detailText is always "NA".
                builder.detailText = TextUtils
                        .equals("FA", "detail_page")
                        ? bannerData.getServiceName() : "NA";
                BannerListRecord bannerItemClickRecord = new BannerListRecord(builder);
                // The same record goes to the analytics strategy and then to the HiView reporter's
                // onBackClick.
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportBannerServiceItemClickEvent(bannerItemClickRecord);
                ReportStrategyFactory.getHiViewReport().onBackClick(bannerItemClickRecord);
            }
        });
    }

    /**
     * Report enter quick center event
     *
     * @param enterSource enter type
     */
    public static void reportEnterTorriFen(String enterSource) {
        // Builds one BannerListRecord for the HiView reporter, then reads its fields back to build
        // the analytics map.
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                                            @Override
                                            public void run() {
                                                BannerListRecord.Builder builder = new BannerListRecord.Builder();
                                                builder.abilityName = "quick center section";
                                                builder.dataSource = enterSource;
                                                builder.sessionId = ReportUtil.getSessionId();
                                                builder.eventId = 991680078;
                                                BannerListRecord bannerItemClickRecord = new BannerListRecord(builder);
                                                ReportStrategyFactory.getHiViewReport()
                                                        .onBackClick(bannerItemClickRecord);
                                                HiAnalyticsSyncOperationsStrategy strategy =
                                                        HiAnalyticsSyncOperationsStrategy.getInstance();
                                                FaLog.info("HiAnalyticsSyncOperationsStrategy",
                                                        "reportBannerServiceItemClickEvent");
                                                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                                // The map values are read from the record, so
                                                // page_name is the fixed "quick center section" and
                                                // source is enterSource.
                                                map.put("session_id", bannerItemClickRecord.sessionId);
                                                map.put("page_name", bannerItemClickRecord.abilityName);
                                                map.put("page_stay_id", ReportUtil.getPageUuid());
                                                map.put("source", bannerItemClickRecord.dataSource);
                                                FaLog.debug("HiAnalyticsSyncOperationsStrategy",
                                                        "reportEnterTorriFenEvent eventID is: "
                                                                + bannerItemClickRecord.eventId);
                                                FaLog.debug("HiAnalyticsSyncOperationsStrategy",
                                                        "reportEnterTorriFenEvent mapValue: " + map.toString());
                                                // Reports with a first argument of 0 and the
                                                // record's event id, 991680078.
                                                strategy.reportEvent(0, bannerItemClickRecord.eventId, map);
                                            }
                                        }
        );
    }

    /**
     * Report Launch Type DeepLink
     *
     * @param intent DeepLink jump
     */
    public static void reportLaunchTypeDeepLink(Intent intent) {
        // A null intent returns before any task is posted.
        if (intent == null) {
            FaLog.error(TAG, "reportLaunchTypeDeepLink: intent is null");
            return;
        }
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                                            @Override
                                            public void run() {
                                                // getStringExtra returns null when an extra is
                                                // missing, so source and callerPackage may be null
                                                // in the event.
                                                String source = intent
                                                        .getStringExtra("source_intent_param");
                                                String callerPackage = intent
                                                        .getStringExtra("callerpkgname_intent_param");
                                                LaunchReportEvent.ReportEventBuilder builder = new LaunchReportEvent.ReportEventBuilder();
                                                IHiViewReport reporter = ReportStrategyFactory.getHiViewReport();
                                                // launchType is fixed at 2 for deep-link launches.
                                                builder.launchType = 2;
                                                builder.source = source;
                                                // The timestamp is taken when the task runs, not
                                                // when the method was called.
                                                builder.timestamp = String.valueOf(System.currentTimeMillis());
                                                builder.pageName = "quick center section";
                                                builder.callerPackage = callerPackage;
                                                builder.sessionId = ReportUtil.getSessionId();
                                                builder.eventId = 991680024;
                                                // Two separate LaunchReportEvent objects are built
                                                // from the same builder, one for HiView and one for
                                                // analytics, with identical fields.
                                                reporter.onSearchStart(new LaunchReportEvent(builder));
                                                HiAnalyticsSyncOperationsStrategy.getInstance().reportLaunchTypeEvent(
                                                        991680024, new LaunchReportEvent(builder));
                                            }
                                        }
        );
    }

    /**
     * report list item click event
     *
     * @param pageName pageName
     * @param abilityId abilityId
     * @param position position
     * @param faDetails faDetails
     */
    public static void reportListItemClick(final String pageName, final String abilityId, final int position,
            final FaDetails faDetails) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                faDetails.getFormType();
                // Only appType "OHOS_APP" maps to "app"; any other value, including null, gives
                // "service", because the literal is the receiver of equals.
                String type = "OHOS_APP".equals(faDetails.getAppType())
                        ? "app" : "service";
                String sessionId = ReportUtil.getSessionId();
                String contentId = TextUtils.isEmpty(faDetails.getContentId())
                        ? "NA" : faDetails.getContentId();
                ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
                IHiViewReport reporter = ReportStrategyFactory.getHiViewReport();
                builder.pageName = pageName;
                builder.columnName = abilityId;
                // The index is sent one-based: position 0 becomes "1".
                builder.index = String.valueOf(position + 1);
                builder.abTestInfo = AbTestUtils.getAbInfo();
                builder.location = TextUtils
                        .isEmpty(LocationUtil.getReportLocation()) ? "NA"
                        : LocationUtil.getReportLocation();
                builder.distance = "NA";
                builder.formType = String.valueOf(faDetails.getFormType());
                builder.category = "intact mode";
                builder.sessionId = sessionId;
                builder.contentId = contentId;
                builder.dataSource = faDetails.getDataSource();
                // The HiView record is built before appName and appType are set, so only the later
                // analytics record carries them.
                reporter.onCardPosition(new ExtendedRecord(builder), faDetails, position);
                builder.appName = ReportUtil.resolveFaDescription(EnvironmentUtil.getPackageContext(), faDetails);
                // appType is filled in only on the quick center page; elsewhere it stays unset.
                if ("quick center section".equals(pageName)) {
                    builder.appType = type;
                }
                HiAnalyticsSyncOperationsStrategy.getInstance()
                        .reportCardClick(991680009, new ExtendedRecord(builder), faDetails, position);
            }
        });
    }

    /**
     * report no network event
     *
     * @param pageName page of no network
     */
    public static void reportNoNetworkDataToHiView(String pageName) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                                            @Override
                                            public void run() {
                                                // centerType carries the page name, and name carries
                                                // the page uuid.
                                                ServiceCenterRecord.Builder builder = new ServiceCenterRecord.Builder();
                                                IHiViewReport reporter = ReportStrategyFactory.getHiViewReport();
                                                builder.centerType = pageName;
                                                builder.name = ReportUtil.getPageUuid();
                                                builder.eventId = 991680006;
                                                builder.sessionId = ReportUtil.getSessionId();
                                                // Two separate records with the same fields go to
                                                // HiView onPageEnd and to the analytics no-network
                                                // event.
                                                reporter.onPageEnd(new ServiceCenterRecord(builder));
                                                HiAnalyticsSyncOperationsStrategy.getInstance()
                                                        .reportNoNetworkEvent(991680006,
                                                                new ServiceCenterRecord(builder));
                                            }
                                        }
        );
    }

    /**
     * report service from app card click
     *
     * @param position position
     * @param faDetail card details
     * @param serviceFromAppItemList ServiceFromApp
     * @param pageName pageName
     * @param abilityId abilityId
     */
    public static void reportServiceFromAppCardClick(final int position, final FaDetails faDetail,
            final List<ServiceFromAppItem> serviceFromAppItemList, final String pageName, final String abilityId) {
        // The session id is read on the caller's thread here, unlike the other methods, which read
        // it inside the task.
        String sessionId = ReportUtil.getSessionId();

        // Mutates the caller's faDetail before posting. position must be a valid index into
        // serviceFromAppItemList, otherwise get throws on the caller's thread and nothing is
        // reported.
        faDetail.setModuleName("NA");
        faDetail.setAbilityName("NA");
        faDetail.setFaLabel(serviceFromAppItemList.get(position).getAppLabel());
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
                                            @Override
                                            public void run() {
                                                ExtendedRecord.Builder builder = new ExtendedRecord.Builder();
                                                IHiViewReport reporter = ReportStrategyFactory.getHiViewReport();

                                                builder.pageName = pageName;
                                                builder.columnName = abilityId;
                                                // The column index is fixed at "-1" rather than
                                                // taken from position, which is passed only to the
                                                // reporters.
                                                builder.index = String.valueOf(-1);
                                                builder.abTestInfo = AbTestUtils.getAbInfo();
                                                builder.location = TextUtils.isEmpty(LocationUtil.getReportLocation())
                                                        ? "NA" : LocationUtil.getReportLocation();
                                                builder.distance = "NA";
                                                builder.category = "intact mode";
                                                builder.sessionId = sessionId;
                                                builder.dataSource = faDetail.getDataSource();
                                                // HiView receives its record before appName is set
                                                // to "NA"; the analytics record is built afterwards
                                                // and includes it.
                                                reporter.onCardPosition(new ExtendedRecord(builder), faDetail,
                                                        position);
                                                builder.appName = "NA";
                                                HiAnalyticsSyncOperationsStrategy.getInstance()
                                                        .reportCardClick(991680009, new ExtendedRecord(builder),
                                                                faDetail, position);
                                            }
                                        }
        );
    }
}
