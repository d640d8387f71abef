/*
 * Static helpers that build the values carried by report events. Session and page ids are random
 * UUIDs created on first use and replaced on demand. The expose start and end pairs flip an item's
 * last visible status between 0 and 1, so each visible stretch is counted once and its time is
 * accumulated. Many join helpers turn lists of cards, banners, services or ability spaces into
 * "|"-separated strings through mapper objects, and where guarded they return "NA" for a null
 * list. reportClickMore sends one event both to the IHiViewReport from ReportStrategyFactory and
 * to the HiAnalytics stash.
 */
package app.expose.report;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogHelper;
import app.expose.report.model.GenericRecord;
import app.presenter.FormPresenter;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;
import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ProcessUtil;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ReportUtil {
    public static final String TAG = "ReportUtil";

    /**
     * Maps simple class names of activities, views and adapters to the page names used in reports.
     * Several keys share one value: MyAddedView and RecentlyUseView both give "my services".
     * Double-brace initialisation fills the map in an anonymous HashMap subclass when the class
     * loads.
     */
    public static final HashMap<String, String> ACTIVITY_NAME_MAP = new HashMap<String, String>() {
        {
            put("AbilityGalleryActivity", "famager");
            put("ClassificationSecondaryActivity", "classification");
            put("DeviceDialogActivity", "divice dialog");
            put("FormManagerActivity", "card manager");
            put("OpenSourceActivity", "open source");
            put("PrivacyActivity", "privacy");
            put("PrivacyConfirmActivity", "privacy confirm");
            put("ServiceFromAppActivity", "service from apps");
            put("RecentlyUseActivity", "recently used");
            put("ServiceFromAppAdapter", "service from apps");
            put("DiscoveryServiceFromAppAdapter", "services discovery");
            put("SettingsAboutActivity", "setting about");
            put("SettingsActivity", "setting");
            put("PersonalInfoListActivity", "personal information");
            put("SharedInfoListActivity", "sharing list");
            put("UserAgreementActivity", "user agreemnt");
            put("WebDetailActivity", "web");
            put("MyAddedView", "my services");
            put("RecentlyUseView", "my services");
            put("UserCenterActivity", "user center");
            put("ServiceFromAppView", "services discovery");
            put("ServiceClassificationView", "services discovery");
            put("RunningPermissionsActivity", "running permissions");
            put("AbilitySpaceView", "services discovery");
            put("AbilitySpaceDetailsActivity", "service ability detail space");
            put("AbilitySpaceSecondaryActivity", "service ability space more");
            put("RecommendCombinationView", "services discovery");
            put("RecommendSecondaryView", "recommend");
            put("FormManagerContainer", "card manager");
            put("PpsAdView", "services discovery");
            put("BannerServiceView", "services discovery");
            put("AccessibilitySettingsActivity", "accessibility");
            put("PersonalizedSettingsActivity", "personalized settings");
            put("RecommendSecondaryActivity", "operation zone");
            put("BannerServiceSecondaryActivity", "banner service secondary");
            put("ServiceModeSettingsActivity", "service mode settings");
            put("ServiceModeSwitchesActivity", "service mode switches");
            put("ProblemAndSuggestionActivity", "problem and suggestion");
            put("SearchServiceActivity", "fasearch");
            put("TorriFenSectionActivity", "quick center section");
            put("TorriFenMainActivity", "quick center main");
            put("TorriFenEditActivity", "quick center edit");
            put("ExperienceImprovementActivity", "servicecenter upgrade plan");
        }
    };
    /**
     * The session id and the page stay id (uuid below) are independent: each is created lazily by
     * its own getter and replaced only by its own update method.
     */
    public static String sessionId;
    public static boolean sSwitchHiAnalytics = true;
    public static String uuid;

    /**
     * Lazily creates the session id. The first call, or any call made while it is null or empty,
     * generates a random UUID, and later calls return the same string until updateSessionUuid
     * replaces it.
     */
    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * Unconditionally replaces the session id with a fresh random UUID, so every later
     * getSessionId call, and every report that uses it, carries the new value; the new id is
     * logged.
     */
    public static void updateSessionUuid() {
        sessionId = UUID.randomUUID().toString();
        LogHelper.appendAndLog(new StringBuilder("update session Uuid: "), sessionId, "ReportUtil");
    }

    /**
     * Uses the same lazy scheme as getSessionId, but for the page stay id, which reportClickMore
     * attaches as page_stay_id.
     */
    public static String getPageUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Starts a new page stay id; reports built afterwards carry it, while reports built earlier
     * keep the old one.
     */
    public static void updatePageUuid() {
        uuid = UUID.randomUUID().toString();
        LogHelper.appendAndLog(new StringBuilder("update page Uuid: "), uuid, "ReportUtil");
    }

    /**
     * Opens an exposure window for a card. The guard on last visible status 0 makes the call
     * idempotent: a second start while the card is already visible (status 1) changes nothing, so
     * repeated starts during one visible stretch count once. A null card is ignored.
     */
    public static void reportExposeStart(FaDetails faDetails) {
        if (faDetails != null && faDetails.getLastVisibleStatus() == 0) {
            FaLog.debug("ReportUtil", "Expose Start Item: " + faDetails.getFaLabel() + ("is visiable = " + faDetails.getLastVisibleStatus()));
            faDetails.addExposeCount();
            // The start time is stamped here; reportExposeEnd later passes the end time to
            // addExposeTotalTime.
            faDetails.setExposeStartTime(System.currentTimeMillis());
            faDetails.setLastVisibleStatus(1);
        }
    }

    /**
     * Closes an exposure window. Only a card whose last visible status is 1 is updated: the
     * current time goes to addExposeTotalTime and the status returns to 0. An end without a
     * matching start, or a second end, therefore does nothing, and a null card is ignored.
     */
    public static void reportExposeEnd(FaDetails faDetails) {
        if (faDetails != null && faDetails.getLastVisibleStatus() == 1) {
            FaLog.debug("ReportUtil", "Expose End Item:" + faDetails.getFaLabel() + ("is invisible =" + faDetails.getLastVisibleStatus()));
            faDetails.addExposeTotalTime(System.currentTimeMillis());
            faDetails.setLastVisibleStatus(0);
        }
    }

    /**
     * Generic form of reportExposeStart for any ExposeReportItem; itemName appears only in the log
     * line. Unlike the card version there is no null check, so the item must be non-null.
     */
    public static void reportExposeStartItem(String itemName, ExposeReportItem exposeReportItem) {
        if (exposeReportItem.getLastVisibleStatus() == 0) {
            FaLog.debug("ReportUtil", "Expose Start Item: = " + itemName + (" is invisible =" + exposeReportItem.getLastVisibleStatus()));
            exposeReportItem.addExposeCount();
            exposeReportItem.setExposeStartTime(System.currentTimeMillis());
            exposeReportItem.setLastVisibleStatus(1);
        }
    }

    /**
     * Generic form of reportExposeEnd, with the same 1-to-0 guard; the item must be non-null.
     */
    public static void reportExposeEndItem(String itemName, ExposeReportItem exposeReportItem) {
        if (exposeReportItem.getLastVisibleStatus() == 1) {
            FaLog.debug("ReportUtil", "Expose End Item: = " + itemName + (" is invisible =" + exposeReportItem.getLastVisibleStatus()));
            exposeReportItem.addExposeTotalTime(System.currentTimeMillis());
            exposeReportItem.setLastVisibleStatus(0);
        }
    }

    /**
     * Banner version of the start step, with the same 0-to-1 guard. The count is logged after it
     * is incremented, so the second log line shows the updated value.
     */
    public static void reportBannerExposeStart(BannerData bannerData) {
        if (bannerData != null && bannerData.getLastVisibleStatus() == 0) {
            FaLog.debug("ReportUtil", "BannerData ImageUrl " + bannerData.getBannerImageUrl() + (" is visible = " + bannerData.getLastVisibleStatus()));
            bannerData.addExposeCount();
            bannerData.setExposeStartTime(System.currentTimeMillis());
            bannerData.setLastVisibleStatus(1);
            FaLog.debug("ReportUtil", "BannerData ImageUrl " + bannerData.getBannerImageUrl() + " exposeCount is " + bannerData.getExposeCount());
        }
    }

    /**
     * Banner version of the end step, with the same 1-to-0 guard. The count logged is unchanged,
     * because ending a window only adds time.
     */
    public static void reportBannerExposeEnd(BannerData bannerData) {
        if (bannerData != null && bannerData.getLastVisibleStatus() == 1) {
            FaLog.debug("ReportUtil", "BannerData ImageUrl " + bannerData.getBannerImageUrl() + (" is visible = " + bannerData.getLastVisibleStatus()));
            bannerData.addExposeTotalTime(System.currentTimeMillis());
            bannerData.setLastVisibleStatus(0);
            FaLog.debug("ReportUtil", "BannerData ImageUrl " + bannerData.getBannerImageUrl() + " exposeCount is " + bannerData.getExposeCount());
        }
    }

    /**
     * Hands the work to PriorityThreadPoolUtil.executor as a PriorityRunnable. The ids are read
     * inside run, so the values reported are the ones current when the task runs, not when
     * reportClickMore was called.
     */
    public static void reportClickMore(final String pageName, final String columnName) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                GenericRecord.Builder builder = new GenericRecord.Builder();
                IHiViewReport hiViewReport = ReportStrategyFactory.getHiViewReport();
                builder.pageName = pageName;
                builder.columnName = columnName;
                builder.pageStayId = ReportUtil.getPageUuid();
                builder.sessionId = ReportUtil.getSessionId();
                // The same event id is used for the IHiViewReport record and for the HiAnalytics
                // stash below, so both channels describe one click.
                builder.eventId = 991680011;
                hiViewReport.onClickMore(new GenericRecord(builder));
                HiAnalyticsSyncOperationsStrategy instance = HiAnalyticsSyncOperationsStrategy.getInstance();
                // The values are copied from the builder, so the stash matches the record exactly;
                // LinkedHashMap keeps the keys in insertion order: session_id, page_stay_id,
                // page_name, column_name.
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("session_id", builder.sessionId);
                linkedHashMap.put("page_stay_id", builder.pageStayId);
                linkedHashMap.put("page_name", builder.pageName);
                linkedHashMap.put("column_name", builder.columnName);
                FaLog.debug("HiAnalyticsSyncOperationsStrategy", "reportClickMore eventID is: 991680011");
                LogHelper.appendMapAndLog(linkedHashMap, new StringBuilder().append("reportClickMore mapValue: "),
                        "HiAnalyticsSyncOperationsStrategy");
                instance.stashEvent(0, 991680011, linkedHashMap);
            }
        });
    }

    /**
     * Returns "basic mode" when the package context has agreed to basic mode, and "intact mode"
     * otherwise.
     */
    public static String getModeName() {
        return BasicModeUtil.isAgreeBasicMode(EnvironmentUtil.getPackageContext()) ? "basic mode" : "intact mode";
    }

    /**
     * Inside the quick center process, both consent flags come from TorriFenKvUtil; elsewhere
     * they come from the context. Either consent alone is enough.
     */
    public static boolean isUserAgreed(Context context) {
        boolean oobeAgreed;
        boolean basicModeAgreed;
        if (ProcessUtil.isTorriFenProcess()) {
            oobeAgreed = TorriFenKvUtil.isOobeStatusOn();
        } else {
            oobeAgreed = OobeStatusUtil.isOobeAgreeAndVersionEqual(context);
        }
        if (ProcessUtil.isTorriFenProcess()) {
            basicModeAgreed = TorriFenKvUtil.isBasicModeAgree();
        } else {
            basicModeAgreed = BasicModeUtil.isAgreeBasicMode(context);
        }
        if (oobeAgreed || basicModeAgreed) {
            return true;
        }
        return false;
    }

    /**
     * Joins the FaLengthUnitMapper value of each non-null card with "|". A null list gives "NA",
     * while an empty list gives an empty string.
     */
    public static String joinDataLists(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "dataLists null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaLengthUnitMapper.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Same pattern, with FaDetailsExposeCountFunction. Null entries are skipped rather than
     * filled, so the output can have fewer slots than the list has entries.
     */
    public static String joinFormTypes(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getFormTypeList null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetailsExposeCountFunction.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Same pattern, with FaDetailsTotalTimeMapper: a null list gives "NA" and an empty list gives
     * an empty string.
     */
    public static String joinFormTypeIds(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getFormTypeList null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetailsTotalTimeMapper.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Joins one description per non-null card, produced by a FaDescriptionMapper built from
     * context and type. The list is copied first, so the stream runs over a snapshot and later
     * changes to the caller's list do not reach it.
     */
    public static String joinFaDescriptions(Context context, List<FaDetails> list, int type) {
        if (list == null) {
            FaLog.error("ReportUtil", "getFaDescriptionList null");
            return "NA";
        }
        return (String) new ArrayList<>(list).stream().filter(Objects::nonNull).map(new FaDescriptionMapper(context, type)).collect(Collectors.joining("|"));
    }

    /**
     * Uses the item's own description first, then falls back to resolveDisplayDescription. faDetails
     * must be non-null.
     */
    public static String resolveFaDescription(Context context, FaDetails faDetails) {
        String faDescription = faDetails.getFaDescription();
        if (!TextUtils.isEmpty(faDescription)) {
            return faDescription;
        }
        return resolveDisplayDescription(context, faDetails);
    }

    /**
     * Resolves a display description in three steps: the description of the first main-dimension
     * snapshot, then FormPresenter's form description, then "NA". A null card skips both lookups
     * and gives "NA". For example, a snapshot without the main dimension followed by a main one
     * described "Weather today" gives "Weather today". If that main snapshot's description is
     * empty, the loop still stops there and the presenter is asked.
     */
    public static String resolveDisplayDescription(Context context, FaDetails faDetails) {
        String presenterDescription = "";
        String description = "";
        if (faDetails != null) {
            ArrayList<SnapshotData> snapshotDataList = faDetails.getSnapshotDataArrayList();
            if (snapshotDataList != null && snapshotDataList.size() != 0) {
                // the description of the first snapshot with the main form dimension wins
                for (SnapshotData snapshotData : snapshotDataList) {
                    if (snapshotData.isMainFormDimension()) {
                        description = snapshotData.getDescription();
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(description)) {
            return description;
        }
        if (faDetails != null) {
            // Reached only when the snapshot step found nothing, so FormPresenter is asked at most
            // once per call.
            presenterDescription = FormPresenter.getInstance().getFormDescription(context, faDetails);
        }
        if (!TextUtils.isEmpty(presenterDescription)) {
            return presenterDescription;
        }
        return "NA";
    }

    /**
     * Falls back from the form description to the label and then to "NA". faDetails must be
     * non-null, because both getters are called without a check.
     */
    public static String resolveFormDescOrLabel(FaDetails faDetails) {
        String formDesc = faDetails.getFormDesc();
        if (!TextUtils.isEmpty(formDesc)) {
            return formDesc;
        }
        String faLabel = faDetails.getFaLabel();
        if (!TextUtils.isEmpty(faLabel)) {
            return faLabel;
        }
        return "NA";
    }

    /**
     * Like resolveFaDescription but without the snapshot step: the card's own description, then
     * FormPresenter, then "NA". faDetails must be non-null.
     */
    public static String resolveFaDescriptionOnly(Context context, FaDetails faDetails) {
        String faDescription = faDetails.getFaDescription();
        if (!TextUtils.isEmpty(faDescription)) {
            return faDescription;
        }
        String presenterDescription = FormPresenter.getInstance().getFormDescription(context, faDetails);
        if (!TextUtils.isEmpty(presenterDescription)) {
            return presenterDescription;
        }
        return "NA";
    }

    /**
     * Builds 1-based positions for the list instead of reading any card field: a list of three
     * gives "1|2|3". Null entries still take a position. A null or empty list gives "NA" here,
     * unlike the other joins, which return an empty string for an empty list.
     */
    public static String joinFaPositions(List<FaDetails> list) {
        if (CollectionUtil.isEmpty(list)) {
            FaLog.error("ReportUtil", "getFaPosition null");
            return "NA";
        }
        return IntStream.range(1, list.size() + 1).mapToObj(String::valueOf).collect(Collectors.joining("|"));
    }

    /**
     * Joins the FaDetailsContentIdFunction value of each non-null card; a null list is logged and
     * gives "NA".
     */
    public static String joinFaContentIds(List<FaDetails> list) {
        FaLog.info("ReportUtil", "enter getContentIdList");
        if (list == null) {
            FaLog.error("ReportUtil", "getContentIdList is null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetailsContentIdFunction.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Joins the form name of what CheckUtils.anonymizeFA returns for each non-null card. A
     * separator follows every entry except the one at the last index, so form names "a", "b", "c"
     * give "a|b|c".
     */
    public static String joinFormNames(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getFormNameList null");
            return "NA";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                sb.append(CheckUtils.anonymizeFA(list.get(i)).getFormName());
                if (i != list.size() - 1) {
                    sb.append("|");
                } else {
                    sb.append("");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Drops null cards, maps each remaining card to its ability name and keeps only the names that
     * pass NonEmptyStringPredicate before joining. The result can therefore be shorter than the
     * list, and its slots need not line up with card positions.
     */
    public static String joinAbilityNames(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getAbilityNameList null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetails::getAbilityName).filter(NonEmptyStringPredicate.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Module names are filtered with NonEmptyStringFilter, which drops null and empty names, so
     * modules "a", "", "b" give "a|b".
     */
    public static String joinModuleNames(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getModuleNameList null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetails::getModuleName).filter(NonEmptyStringFilter.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Same shape, with package names filtered by NonEmptyPackageNamePredicate.
     */
    public static String joinPackageNames(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getPackageNameList null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetails::getPackageName).filter(NonEmptyPackageNamePredicate.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Maps each non-null card's label through ContentStringFunction without filtering, so every
     * non-null card keeps a slot.
     */
    public static String joinTitles(List<FaDetails> list) {
        if (list == null) {
            FaLog.error("ReportUtil", "getTitleList null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(FaDetails::getFaLabel).map(ContentStringFunction.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Banner version of joinFaContentIds: each non-null banner is mapped with
     * BannerContentIdFunction, and the log texts are the same as that method's.
     */
    public static String joinBannerContentIds(List<BannerData> list) {
        FaLog.info("ReportUtil", "enter getContentIdList");
        if (list == null) {
            FaLog.error("ReportUtil", "getContentIdList is null");
            return "NA";
        }
        return (String) list.stream().filter(Objects::nonNull).map(BannerContentIdFunction.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Unlike the other joins this one has no null guard, so the list must be non-null; each
     * non-null card is mapped by FaVersionCodeMapper.
     */
    public static String joinFaDetails(List<FaDetails> list) {
        return (String) list.stream().filter(Objects::nonNull).map(FaVersionCodeMapper.INSTANCE).collect(Collectors.joining("|"));
    }

    /**
     * Builds a key of the form package|module|ability, for example "pkg|entry|MainAbility". String
     * concatenation writes any null part as "null".
     */
    public static String buildAbilityKey(FaDetails faDetails) {
        return faDetails.getPackageName() + "|" + faDetails.getModuleName() + "|" + faDetails.getAbilityName();
    }

    /**
     * Builds the same three-part key from a link interaction, with the service name in the third
     * slot, so a link and a card whose names match produce equal keys.
     */
    public static String buildLinkKey(ServiceLink.FaLinkInteraction faLinkInteraction) {
        return faLinkInteraction.getPackageName() + "|" + faLinkInteraction.getModuleName() + "|" + faLinkInteraction.getServiceName();
    }

    /**
     * The list must be non-null; type is passed to FaDetailsJoinFunction.
     */
    public static String joinServiceFromAppsByType(List<ServiceFromAppItem> list, int type) {
        return "" + ((String) list.stream().filter(Objects::nonNull).map(new FaDetailsJoinFunction(type)).collect(Collectors.joining("|")));
    }

    /**
     * Joins each non-null service item mapped by ServiceFromAppNaFunction; the list must be
     * non-null.
     */
    public static String joinServiceFromAppItems(List<ServiceFromAppItem> list) {
        return "" + ((String) list.stream().filter(Objects::nonNull).map(ServiceFromAppNaFunction.INSTANCE).collect(Collectors.joining("|")));
    }

    /**
     * The list must be non-null. type follows AbilitySpaceFieldMapper: 1 for id, 2 for name,
     * anything else for "".
     */
    public static String joinAbilitySpaceFields(List<AbilitySpaceDetails> list, int type) {
        return (String) list.stream().filter(Objects::nonNull).map(new AbilitySpaceFieldMapper(type)).collect(Collectors.joining("|"));
    }

    /**
     * Scans ACTIVITY_NAME_MAP linearly and compares with name.equals, so name must be non-null. An
     * unknown name such as "MainActivity" gives "NA", while "SettingsActivity" gives "setting".
     */
    public static String lookupActivityDisplayName(String name) {
        for (Map.Entry<String, String> entry : ACTIVITY_NAME_MAP.entrySet()) {
            if (name.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "NA";
    }

    /**
     * Service types of the children of a suggestion card, in the layout of the other child lists:
     * one "FA" per child ability, then "|" and one "APP" per app. For example, two abilities and
     * one app give "FA|FA|APP". A null card gives "NA".
     */
    public static String getServiceTypeList(RecommendComposedInputInfo info) {
        if (info == null) {
            FaLog.error(TAG, "getServiceTypeList info is null");
            return "NA";
        }
        StringBuilder serviceTypes = new StringBuilder();
        List<RecommendChildAbilityInputInfo> abilityList = info.getChildAbilityInputInfoList();
        // Null children are skipped, so two abilities of which one is null give a single "FA".
        if (CollectionUtil.isNotEmpty(abilityList)) {
            serviceTypes.append(abilityList.stream().filter(Objects::nonNull).map(ability -> "FA")
                    .collect(Collectors.joining("|")));
        }
        List<RecommendAppInputInfo> appList = info.getAppInputInfoList();
        if (CollectionUtil.isNotEmpty(appList)) {
            serviceTypes.append("|");
            serviceTypes.append(appList.stream().filter(Objects::nonNull).map(app -> "APP")
                    .collect(Collectors.joining("|")));
        }
        return serviceTypes.toString();
    }

    /**
     * Grid positions ("x_y") of the children of a suggestion card, child abilities first, then
     * "|" and the apps, e.g. "0_0|1_0|0_1". A null card gives "NA".
     */
    public static String getXiaoyiChildExposePositionList(RecommendComposedInputInfo info) {
        if (info == null) {
            FaLog.error(TAG, "getXiaoyiChildExposePositionList info is null");
            return "NA";
        }
        StringBuilder positions = new StringBuilder();
        List<RecommendChildAbilityInputInfo> abilityList = info.getChildAbilityInputInfoList();
        if (CollectionUtil.isNotEmpty(abilityList)) {
            positions.append(abilityList.stream().filter(Objects::nonNull)
                    .map(RecommendChildAbilityInputInfo::getPosition).collect(Collectors.joining("|")));
        }
        List<RecommendAppInputInfo> appList = info.getAppInputInfoList();
        if (CollectionUtil.isNotEmpty(appList)) {
            positions.append("|");
            positions.append(appList.stream().filter(Objects::nonNull)
                    .map(RecommendAppInputInfo::getPosition).collect(Collectors.joining("|")));
        }
        return positions.toString();
    }
}
