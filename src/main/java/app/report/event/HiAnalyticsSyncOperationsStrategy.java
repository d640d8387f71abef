/*
 * Turns user interactions and exposure data from the service-center screens into ordered string
 * maps and hands them to a tagged HiAnalytics instance. A lazily created singleton owns that
 * instance, and every getInstance call re-runs initHiAnalytics until user agreement and a
 * collection URL let it build the instance; after that the static initialized flag stops further
 * attempts. Each report method casts its BaseRecord to the record type it expects, sometimes
 * validates a FaDetails first, copies chosen fields into a LinkedHashMap, logs it and passes it to
 * stashEvent with event type 0. stashEvent drops the event when no instance exists under the tag,
 * and reportEventImmediately asks the instance to send what it holds.
 */
package app.report.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.LogHelper;
import app.expose.report.CardNumMapper;
import app.expose.report.ExposeMaxAreaMapper;
import app.expose.report.ExposeTotalTimeFunction;
import app.expose.report.FaCornerMarkNameMapper;
import app.expose.report.FiftyAreaTimeFunction;
import app.expose.report.FiveAreaTimeFunction;
import app.expose.report.FormTypeFunction;
import app.expose.report.NeedReceiptFunction;
import app.expose.report.PrivacySwitchFunction;
import app.expose.report.ReportUtil;
import app.expose.report.TenAreaTimeFunction;
import app.expose.report.TwentyAreaTimeFunction;
import app.expose.report.model.AddToMyExposeEvent;
import app.expose.report.model.BannerListRecord;
import app.expose.report.model.BaseRecord;
import app.expose.report.model.CardDetail;
import app.expose.report.model.CardInfo;
import app.expose.report.model.ClickRecord;
import app.expose.report.model.ContentRecord;
import app.expose.report.model.CountRecord;
import app.expose.report.model.DurationRecord;
import app.expose.report.model.EmptyRecord;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.LabelRecord;
import app.expose.report.model.LaunchReportEvent;
import app.expose.report.model.TorriFenEditRecord;
import app.expose.report.model.ReportRecord;
import app.expose.report.model.ServiceCenterRecord;
import app.expose.report.model.SubReportRecord;
import app.expose.report.model.TagRecord;
import app.expose.report.model.ThreeFieldRecord;
import app.expose.report.model.TimedExposeRecord;
import app.expose.report.model.UrlRecord;
import app.expose.report.model.UserMessageEvent;
import app.expose.report.model.XiaoyiChildAbilityClickRecord;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.GrsUtil;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.abilitygallery.util.UserCenterManager;
import com.huawei.abilitygallery.util.VersionUtil;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.util.HiAnalyticTools;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Report methods here keep nothing between calls, because each builds a fresh local map. The only
 * state this class shares is the static instance/initialized pair and the two instance fields,
 * context and userCenterManager.
 */
public class HiAnalyticsSyncOperationsStrategy extends ReportEventBase {
    /**
     * Key names of the outgoing map. Several fields of a record can land under any of these keys,
     * so the key alone doesn't tell which record field filled it; check the put in the method
     * concerned.
     */
    private static final String INFO = "info";

    private static final String LOCATION_TYPE = "location_type";

    private static final String INDEX = "index";

    private static final String EXPOSE_TIME = "expose_time";

    private static final String TOTAL_TIME = "total_time";

    private static final String EXPOSE_AREA = "expose_area";

    private static final String EXPOSE_5_TIME = "expose_5_time";

    private static final String EXPOSE_10_TIME = "expose_10_time";

    private static final String EXPOSE_20_TIME = "expose_20_time";

    private static final String EXPOSE_50_TIME = "expose_50_time";

    private static final String AB_INFO = "ab_info";

    private static final String DATA_SOURCE = "data_source";

    private static final String SOURCE = "source";

    private static final String SESSION_ID = "session_id";

    private static final String PAGE_STAY_ID = "page_stay_id";

    private static final String PAGE_NAME = "page_name";

    private static final String COLUMN_NAME = "column_name";

    private static final String ABILITY_ID = "ability_id";

    private static final String PACKAGE_NAME = "package_name";

    private static final String MODULE_NAME = "module_name";

    private static final String ABILITY_NAME = "ability_name";

    private static final String TITLE = "title";

    private static final String FORM_NAME = "form_name";

    private static final String FORM_DIMENSION = "form_dimension";

    private static final String FORM_DESCRIPTION = "form_description";

    private static final String POSITION = "position";

    private static final String MOTION = "motion";

    private static final String FORM_TYPE = "form_type";

    private static final String FORMAT = "format";

    private static final String JUMP_TYPE = "jump_type";

    private static final String STYLE = "style";

    private static final String ADVERTISE = "advertise";

    private static final String VERSION_CODE = "version_code";

    /**
     * Joins per-item values in every list-valued key. For example, three non-null items whose
     * mapped values are a, b and c give "a|b|c", and an empty stream gives "".
     */
    private static final String SEPARATOR = "|";

    private static final String EXPOSE_TIME_LIST = "expose_time_list";

    private static final String EXPOSE_AREA_LIST = "expose_area_list";

    private static final String EXPOSE_5_TIME_LIST = "expose_5_time_list";

    private static final String EXPOSE_10_TIME_LIST = "expose_10_time_list";

    private static final String EXPOSE_20_TIME_LIST = "expose_20_time_list";

    private static final String EXPOSE_50_TIME_LIST = "expose_50_time_list";

    private static final String STATES = "states";

    private static final String AGREE_TYPE = "agree_type";

    private static final String MODE = "mode";

    private static final String RESULT = "result";

    private static final String EXPOSE_COUNT_LIST = "expose_count_list";

    private static final String FORM_TYPE_LIST = "form_type_list";

    private static final String FORM_NAME_LIST = "form_name_list";

    private static final String VERSION_CODE_LIST = "version_code_list";

    private static final String TITLE_LIST = "title_list";

    private static final String PACKAGE_NAME_LIST = "package_name_list";

    private static final String MODULE_NAME_LIST = "module_name_list";

    private static final String ABILITY_NAME_LIST = "ability_name_list";

    private static final String SWITCH_LIST = "switch_list";

    private static final String SWITCH_OPTION_LIST = "switch_option_list";

    private static final String FA_INDEX = "fa_index";

    /**
     * Tag used by initHiAnalytics to create the instance, and by stashEvent and
     * reportEventImmediately to look it up again. All three must use the same tag or no event
     * reaches the instance.
     */
    private static final String TAG_NAME = "FAServiceCenterOperation";

    /**
     * Handed to setAppid on the instance right after it is created in initHiAnalytics.
     */
    private static final String APPID = "YOUR_APP_ID";

    private static final String FA_COUNT = "fa_count";

    private static final String FA_TYPE = "fa_type";

    private static final String CALL_APP = "call_app";

    private static final String LAUNCH_TIME = "launch_time";

    private static final String AREA = "area";

    private static final String PAGE_INFO = "page_info";

    private static final String RULE = "rule";

    private static final String WAY = "way";

    private static final String SCREEN = "screen";

    private static final String NAVIGATION = "navigation";

    private static final String FLAG_LIST = "flag_list";

    private static final String FLAG = "flag";

    private static final String CARD_NUM = "card_num";

    private static final String CARD_NUM_LIST = "card_num_list";

    private static final String CARD_EDGE = "card_edge";

    /**
     * Mode labels. The basic/intact pair is chosen through BasicModeUtil for log prefixes, and
     * intact mode also gates the login flag in reportPageStatusEvent. Locking mode and service
     * center are the two values the mode key can take in reportNoNetworkEvent, and locking mode
     * also switches reportDynamicExpose to per-item show modes.
     */
    private static final String AGREE_BASIC_MODE = "basic mode";

    private static final String AGREE_INTACT_MODE = "intact mode";

    private static final String AGREE_SERVICE_MODE = "service center";

    private static final String FA_CONSTANTS_LOCKING_MODE = "locking mode";

    private static final String CARD_EDGE_LIST = "card_edge_list";

    private static final String CONTENTID_LIST = "contentid_list";

    private static final String CONTENTID = "contentid";

    private static final String TYPE = "type";

    private static final String SERVICE_TYPE = "service_type";

    private static final String FA_CONSTANTS_NEED_DOWNLOAD = "needDownload";

    private static final String LOCATION = "location";

    private static final String DISTANCE = "distance";

    private static final String RECEIPT_FLAG = "receipt_flag";

    private static final String SHOW_MODE = "show_mode";

    private static final String SHOW_MODE_LIST = "show_mode_list";

    /**
     * Fallback "1" for show_mode and lock in reportCardClick when the record's extras are empty,
     * and for show_mode_list in reportDynamicExpose outside locking mode.
     */
    private static final String PRIVACY_MODE_DEFAULT_VALUE = "1";

    private static final String LOCK = "lock";

    private static final String LOGIN = "login";

    /**
     * Same key text as INFO. reportBannerServiceItemClickEvent writes through this name, so both
     * names reach the same map key.
     */
    private static final String INFO_KEY = "info";

    private static final String ABILITY_SPACE_NAME = "array_name";

    private static final String ABILITY_SPACE_ID = "array_id";

    private static final String ABILITY_SPACE_INDEX = "array_index";

    private static final String STYLE_LIST = "style_list";

    private static final String INDEX_LIST = "index_list";

    private static final String IMAGE_URL_LIST = "imageUrl_list";

    private static final String SERVICE_NAME = "service_name";

    private static final String SERVICE_NAME_LIST = "service_name_list";

    private static final String TARGET_TYPE = "target_type";

    private static final String OPTION = "option";

    private static final String ADD_TO_LOCK = "add_to_lock";

    private static final String CHECK_BOX = "checkbox";

    /**
     * Event ids compared against the id argument of a report method. Each one turns on extra keys
     * only for that event: the switch lists, the message-card position and type, the no-network
     * mode, and the login flag for the two page-status ids.
     */
    private static final int MESSAGE_MANAGER_SWITCH = 991680114;

    private static final int MESSAGE_MANAGER_CARD_CLICK = 991680079;

    private static final int NO_NETWORK_EVENT_ID = 991680006;

    private static final int RECENTLY_USED_PAGE_STATUS_ID = 991680000;

    private static final int ALL_FORMS_PAGE_STATUS_ID = 991680001;

    private static final String LOGTAG = "HiAnalyticsSyncOperationsStrategy";

    /**
     * Created by getInstance on first use. Because it is static and public, every caller in the
     * process shares the same strategy and its fields.
     */
    public static HiAnalyticsSyncOperationsStrategy instance;

    /**
     * Set true only at the end of initHiAnalytics, once a non-empty collection URL was found.
     * While it is false, every getInstance call retries the setup.
     */
    public static boolean initialized;

    /**
     * Package context captured when the singleton is constructed. It is used for the agreement
     * check, instance creation, enabling library logging, and the basic-mode and OOBE checks.
     */
    public Context context = EnvironmentUtil.getPackageContext();

    /**
     * Read only by reportPageStatusEvent, to fill the login key for the two page-status events.
     */
    public final UserCenterManager userCenterManager = new UserCenterManager();

    /**
     * Create the singleton instance
     *
     * @return singleton instance
     */
    public static synchronized HiAnalyticsSyncOperationsStrategy getInstance() {
        // The method is synchronized, so concurrent first calls build only one strategy object.
        if (instance == null) {
            instance = new HiAnalyticsSyncOperationsStrategy();
        }
        // Runs on every call, not only the first. A call made before the user agrees, or before a
        // collection URL exists, leaves analytics unset, and a later call tries again. Once
        // initialized is true, this returns at once.
        instance.initHiAnalytics();
        return instance;
    }

    /**
     * Builds a location-click event from a TagRecord. Session and page-stay ids come from
     * ReportUtil, and the page, column, index, info and A/B fields come from the record. Any other
     * record type throws ClassCastException at the cast.
     */
    public void reportLocationClick(int eventID, BaseRecord record, String locationType) {
        TagRecord tagRecord = (TagRecord) record;

        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, ReportUtil.getSessionId());
        mapValue.put(PAGE_NAME, tagRecord.key);
        mapValue.put(COLUMN_NAME, tagRecord.value);
        mapValue.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        mapValue.put(LOCATION_TYPE, locationType);
        // count is an int on the record, so it is stringified. For example, 3 becomes "3".
        mapValue.put(INDEX, String.valueOf(tagRecord.count));
        mapValue.put(INFO, tagRecord.tag);
        mapValue.put(AB_INFO, tagRecord.label);
        // tagRecord.extra reaches LogHelper.buildLogPrefix together with the DATA_SOURCE key, but
        // no put of data_source is made here.
        LogHelper.logMapValue(mapValue,
                LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, tagRecord.extra, "mapValue: "), LOGTAG);
        stashEvent(0, eventID, mapValue);
    }

    /**
     * Combines identity fields from a ReportRecord with exposure metrics from ppsBundle. Bundle
     * getters return defaults for absent keys: null for strings, 0 for int and long, and 0.0 for
     * float. A missing metric is therefore reported as "0" or "0.0" rather than failing, but
     * ppsBundle itself must not be null.
     */
    public void reportPpsAdExposure(int eventID, BaseRecord record, Bundle ppsBundle) {
        FaLog.info(LOGTAG, "reportPpsAdExposure: executing the report");
        ReportRecord reportRecord = (ReportRecord) record;

        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, reportRecord.title);
        mapValue.put(PAGE_STAY_ID, reportRecord.cardType);
        mapValue.put(PAGE_NAME, reportRecord.abilityId);
        mapValue.put(COLUMN_NAME, reportRecord.abilityName);
        mapValue.put(AB_INFO, reportRecord.owner);
        mapValue.put(INFO, ppsBundle.getString(INFO));
        mapValue.put(LOCATION_TYPE, ppsBundle.getString(LOCATION_TYPE));
        mapValue.put(INDEX, String.valueOf(ppsBundle.getInt(INDEX)));
        mapValue.put(EXPOSE_TIME, String.valueOf(ppsBundle.getLong(EXPOSE_TIME)));
        // The area is read as a float, so a ratio such as 0.5 is sent as "0.5". The four time
        // values below are longs, so 1200 becomes "1200".
        mapValue.put(EXPOSE_AREA, String.valueOf(ppsBundle.getFloat(EXPOSE_AREA)));
        mapValue.put(EXPOSE_5_TIME, String.valueOf(ppsBundle.getLong(EXPOSE_5_TIME)));
        mapValue.put(EXPOSE_10_TIME, String.valueOf(ppsBundle.getLong(EXPOSE_10_TIME)));
        mapValue.put(EXPOSE_20_TIME, String.valueOf(ppsBundle.getLong(EXPOSE_20_TIME)));
        mapValue.put(EXPOSE_50_TIME, String.valueOf(ppsBundle.getLong(EXPOSE_50_TIME)));

        // The debug line is built before data_source is added, so the logged map doesn't contain
        // that key.
        FaLog.debug(LOGTAG, LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, reportRecord.source, "reportPpsAdExposure mapValue: ") + mapValue.toString());
        if (mapValue.isEmpty()) {
            FaLog.error(LOGTAG, "reportPpsAdExposure: mapValue is empty");
            return;
        } else {
            // Because this put comes last, data_source is the last key in insertion order for this
            // event.
            mapValue.put(DATA_SOURCE, reportRecord.source);
        }
        stashEvent(0, eventID, mapValue);
    }

    /**
     * Reports an edit operation on one form. A null faDetails logs and returns. A missing package,
     * module or ability name returns silently. ability_id and page_name fall back to "NA" when
     * empty, so those two keys are never empty strings.
     */
    public void reportTorriFenEditOperate(int eventID, BaseRecord record, FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(LOGTAG, "reportTorriFenEditOperate faDetails null");
            return;
        }
        TorriFenEditRecord torriFenEditRecord = (TorriFenEditRecord) record;
        String abilityId = TextUtils.isEmpty(faDetails.getAbilityId()) ? "NA" : faDetails.getAbilityId();
        String moduleName = faDetails.getModuleName();
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String formName = faDetails.getFormName();
        String pageName = TextUtils.isEmpty(torriFenEditRecord.pageName) ? "NA" : torriFenEditRecord.pageName;
        String formType = String.valueOf(faDetails.getFormType());
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(formType)) {
            return;
        }
        FaLog.info(LOGTAG, "torriFenEditOperate report");
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, torriFenEditRecord.title);
        mapValue.put(ABILITY_ID, abilityId);
        mapValue.put(PAGE_NAME, pageName);
        mapValue.put(PACKAGE_NAME, packageName);
        mapValue.put(MODULE_NAME, moduleName);
        mapValue.put(ABILITY_NAME, abilityName);
        mapValue.put(TITLE, faDetails.getFaLabel());
        mapValue.put(AB_INFO, torriFenEditRecord.abInfo);
        mapValue.put(FORM_NAME, formName);
        mapValue.put(FORM_TYPE, formType);
        mapValue.put(FORM_DIMENSION, torriFenEditRecord.formDimension);
        // When faDetails holds -1 as its version code, the code is looked up through VersionUtil
        // by package name; any other value is sent as stored. For example, 42 gives "42", while -1
        // gives whatever VersionUtil returns for that package.
        String versionCode = faDetails.getVersionCode() == -1
                ? String.valueOf(VersionUtil.getVersionCode(faDetails.getPackageName()))
                : String.valueOf(faDetails.getVersionCode());
        mapValue.put(FORM_DESCRIPTION, torriFenEditRecord.formDescription);
        mapValue.put(VERSION_CODE, versionCode);
        mapValue.put(POSITION, String.valueOf(torriFenEditRecord.position));
        mapValue.put(MOTION, torriFenEditRecord.motion);
        mapValue.put(CONTENTID, torriFenEditRecord.getDisplayNameOrNa());
        // Logging happens after all puts, so the logged map matches the one sent.
        LogHelper.logMapValueWithPrefix(new StringBuilder(), "reportTorriFenEditOperate mapValue: ", mapValue, LOGTAG);
        stashEvent(0, eventID, mapValue);
    }

    /**
     * Reports personal card info for one event id.
     */
    public void dispatchReport(int eventID, CardInfo cardInfo) {
        // A null cardInfo leaves the Optional empty, so nothing is reported. Otherwise a
        // PersonalInfoConsumer built with this strategy, the card and the event id is invoked with
        // the card.
        Optional.ofNullable(cardInfo).ifPresent(new PersonalInfoConsumer(this, cardInfo, eventID));
    }

    public void reportStatusbarClick(int eventId, BaseRecord record) {
        FaLog.info(LOGTAG, "report statusbar clicked event");
        // Unlike most methods here, this checks the type before casting. A null or non-CardDetail
        // record therefore logs an error and returns instead of throwing.
        if (!(record instanceof CardDetail)) {
            FaLog.error(LOGTAG, "report statusbarClick event type error");
            return;
        }
        CardDetail statusbarClick = (CardDetail) record;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, statusbarClick.title4);
        mapValue.put(PAGE_STAY_ID, statusbarClick.subtitle4);
        mapValue.put(PAGE_NAME, statusbarClick.imageUrl);
        mapValue.put(COLUMN_NAME, statusbarClick.actionUrl);
        // priority is numeric on the record and becomes the result string. For example, 2 gives
        // "2".
        mapValue.put(RESULT, String.valueOf(statusbarClick.priority));
        LogHelper.logMapValue(mapValue, new StringBuilder().append("statusbar click event report mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports a click on one item of the Xiaoyi child ability list. Session and page-stay ids come
     * from ReportUtil, the rest from the XiaoyiChildAbilityClickRecord. Only position needs
     * conversion, because the other fields are put as they are.
     */
    public void reportXiaoyiChildAbilityItemClick(int eventId, BaseRecord record) {
        FaLog.info(LOGTAG, "reportXiaoyiChildAbilityItemClick");
        XiaoyiChildAbilityClickRecord itemClickRecord = (XiaoyiChildAbilityClickRecord) record;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, ReportUtil.getSessionId());
        mapValue.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        mapValue.put(PAGE_NAME, itemClickRecord.pageName);
        mapValue.put(LOCK, itemClickRecord.lock);
        mapValue.put(SERVICE_TYPE, itemClickRecord.serviceType);
        mapValue.put(PACKAGE_NAME, itemClickRecord.packageName);
        mapValue.put(MODULE_NAME, itemClickRecord.moduleName);
        mapValue.put(ABILITY_NAME, itemClickRecord.abilityName);
        mapValue.put(TITLE, itemClickRecord.itemTitle);
        mapValue.put(POSITION, String.valueOf(itemClickRecord.position));
        mapValue.put(FA_CONSTANTS_NEED_DOWNLOAD, itemClickRecord.needDownload);
        mapValue.put(FORM_TYPE, itemClickRecord.formType);
        mapValue.put(FORM_NAME, itemClickRecord.formName);
        // versionCode is handed to the log-prefix builder with the VERSION_CODE key; no
        // version_code put is made in this method.
        LogHelper.logMapValue(mapValue, LogHelper.buildLogPrefix(mapValue, VERSION_CODE, itemClickRecord.versionCode,
                "xiaoyiChildAbilityClickEvent mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Single exit for every report method in this class. It looks up the instance registered under
     * TAG_NAME and forwards the event type, the id as a decimal string, and the map. If the lookup
     * yields null, for example because initHiAnalytics has not yet created the instance, the event
     * is logged as an error and discarded, not kept for later.
     */
    public void stashEvent(int eventType, int eventId, LinkedHashMap<String, String> mapValue) {
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(TAG_NAME);
        if (instance == null) {
            FaLog.error(LOGTAG, "stashEvent HiAnalytics instance " + "is null.");
            return;
        }
        FaLog.debug(LOGTAG, LogHelper.buildLogPrefixWithId("[HiAnalytics][", eventId, "]mapValue: ")
                .append(mapValue.toString()).toString());
        // The id is sent as text, so 991680006 becomes "991680006". The map reaches the instance
        // in insertion order because it is a LinkedHashMap.
        instance.onEvent(eventType, String.valueOf(eventId), mapValue);
    }

    /**
     * stashEvent under the names the report tasks call it by.
     */
    public void reportEvent(int eventType, int eventId, LinkedHashMap<String, String> mapValue) {
        stashEvent(eventType, eventId, mapValue);
    }

    /**
     * Another alias that forwards its three arguments to stashEvent unchanged.
     */
    public void onEvent(int eventType, int eventId, LinkedHashMap<String, String> mapValue) {
        stashEvent(eventType, eventId, mapValue);
    }

    /**
     * Returns false, with an error log, when the details are null or have an empty ability-space
     * id. reportAbilitySpaceItemClick uses this as its only guard.
     */
    public final boolean checkAbilitySpaceParams(AbilitySpaceDetails abilitySpaceDetails) {
        if (abilitySpaceDetails == null || TextUtils.isEmpty(abilitySpaceDetails.getAbilitySpaceId())) {
            FaLog.error(LOGTAG, "report ability params error");
            return false;
        }
        return true;
    }

    /**
     * Maps a DurationRecord onto the exposure keys: startTime goes under total_time, ratio under
     * expose_area, and durationMillis, visibleMillis, firstShowTime and lastShowTime under the 5,
     * 10, 20 and 50 time keys in that order. Numeric fields are stringified with String.valueOf.
     * The record must be a DurationRecord.
     */
    public void reportDynamicExposeEvent(int eventId, BaseRecord item, boolean isReported) {
        DurationRecord record = (DurationRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, record.title);
        mapValue.put(PAGE_NAME, record.abilityId);
        mapValue.put(COLUMN_NAME, record.abilityName);
        mapValue.put(AB_INFO, record.cardId);
        mapValue.put(SOURCE, record.bundleName);
        mapValue.put(DATA_SOURCE, record.cardName);
        mapValue.put(TOTAL_TIME, String.valueOf(record.startTime));
        mapValue.put(EXPOSE_AREA, String.valueOf(record.ratio));
        mapValue.put(EXPOSE_5_TIME, String.valueOf(record.durationMillis));
        mapValue.put(EXPOSE_10_TIME, String.valueOf(record.visibleMillis));
        mapValue.put(EXPOSE_20_TIME, String.valueOf(record.firstShowTime));
        mapValue.put(EXPOSE_50_TIME, String.valueOf(record.lastShowTime));
        LogHelper.logMapValue(mapValue,
                LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, record.cardName, "reportDynamicExpose mapValue: "),
                LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Adds five pipe-joined lists to the caller's map, one per metric mapper. Each list streams
     * resultList afresh, skips null items and applies its mapper, so all five share the same item
     * order and count. A null list logs and adds nothing, and an empty list adds five empty
     * strings. For example, items A, null, B give the ExposeMaxAreaMapper results for A and B
     * joined by "|".
     */
    public final void putExposeLists(LinkedHashMap<String, String> mapValue, List<? extends ExposeReportItem> resultList) {
        if (resultList == null) {
            FaLog.error(LOGTAG, "resultList  is null");
            return;
        }
        String reportTag = ReportUtil.TAG;
        mapValue.put(EXPOSE_AREA_LIST, (String) resultList.stream().filter(Objects::nonNull)
                .map(ExposeMaxAreaMapper.INSTANCE).collect(Collectors.joining(SEPARATOR)));
        mapValue.put(EXPOSE_5_TIME_LIST, (String) resultList.stream().filter(Objects::nonNull)
                .map(FiveAreaTimeFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
        mapValue.put(EXPOSE_10_TIME_LIST, (String) resultList.stream().filter(Objects::nonNull)
                .map(TenAreaTimeFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
        mapValue.put(EXPOSE_20_TIME_LIST, (String) resultList.stream().filter(Objects::nonNull)
                .map(TwentyAreaTimeFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
        mapValue.put(EXPOSE_50_TIME_LIST, (String) resultList.stream().filter(Objects::nonNull)
                .map(FiftyAreaTimeFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
    }

    @NonNull
    public final LinkedHashMap<String, String> getMapValue(AddToMyExposeEvent addToMyExposeEvent, FaDetails formInfo) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, addToMyExposeEvent.title);
        mapValue.put(PAGE_NAME, addToMyExposeEvent.abilityId);
        mapValue.put(COLUMN_NAME, addToMyExposeEvent.abilityName);
        // The event's pageName is its page (HiView's page_name); the position is its own member.
        mapValue.put(POSITION, String.valueOf(addToMyExposeEvent.position));
        mapValue.put(PACKAGE_NAME, formInfo.getPackageName());
        mapValue.put(MODULE_NAME, formInfo.getModuleName());
        mapValue.put(ABILITY_NAME, formInfo.getAbilityName());
        mapValue.put(TITLE, formInfo.getFaLabel());
        mapValue.put(FORM_NAME, formInfo.getFormName());
        // form_type, result and ab_info are taken from the event's owner, recordType and cardType,
        // not from formInfo.
        mapValue.put(FORM_TYPE, addToMyExposeEvent.owner);
        mapValue.put(RESULT, addToMyExposeEvent.recordType);
        mapValue.put(AB_INFO, addToMyExposeEvent.cardType);
        mapValue.put(CONTENTID, addToMyExposeEvent.getDisplayNameOrNa());
        LogHelper.logMapValueWithPrefix(new StringBuilder(), "getMapValue mapValue: ", mapValue, LOGTAG);
        return mapValue;
    }

    /**
     * Sets up the tagged analytics instance. It skips when already initialized or when the user
     * hasn't agreed, then fetches the collection URL from GrsUtil and skips if that is empty.
     * Otherwise it builds the config, creates the instance under TAG_NAME, sets its app and device
     * identity, enables library logging, and marks itself initialized.
     */
    public final void initHiAnalytics() {
        if (initialized || !ReportUtil.isUserAgreed(context)) {
            return;
        }
        String grsUrl = GrsUtil.getHiAnalyticsGrsUrl();
        // An empty URL returns before initialized is set, so the next getInstance call tries
        // again.
        if (TextUtils.isEmpty(grsUrl)) {
            return;
        }
        // Overseas builds send an empty udid; other builds send the device id from TerminalUtil.
        String udid = VersionUtil.isOversea() ? "" : TerminalUtil.getRealUdId();
        HiAnalyticsConfig config = new HiAnalyticsConfig.Builder().setUdid(udid).setCollectURL(grsUrl).build();

        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(config).create(TAG_NAME);
        FaLog.info(LOGTAG, "[HiAnalytics]tag: FAServiceCenterOperation");
        // When create returns null, the three setters are skipped. initialized is still set below,
        // so later getInstance calls don't try again, and stashEvent finds no instance.
        if (instance != null) {
            instance.setAppid(APPID);
            instance.setHandsetManufacturer(TerminalUtil.getManufacturer());
            instance.setHansetBrandId(TerminalUtil.getBrand());
        }
        HiAnalyticTools.enableLog(context);
        initialized = true;
    }

    /**
     * Checks that faDetails is non-null and has a non-empty package, module and ability name and
     * form type string. This is the same test reportTorriFenEditOperate writes inline, and
     * reportFormAddToMy relies on it before touching faDetails.
     */
    public final boolean isFormDetailsValid(FaDetails formDetails) {
        if (formDetails == null) {
            FaLog.error(LOGTAG, "reportFormAddToExteralOuterScreen faDetails null");
            return false;
        }
        String packageName = formDetails.getPackageName();
        String abilityName = formDetails.getAbilityName();
        String moduleName = formDetails.getModuleName();
        String formType = String.valueOf(formDetails.getFormType());
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(formType)) {
            return false;
        }
        return true;
    }

    /**
     * Reports a click on an item inside an ability space. The event id is taken from
     * timedExposeRecord.sortIndex rather than from an argument, and timedExposeRecord must not be
     * null.
     */
    public void reportAbilitySpaceItemClick(AbilitySpaceDetails abilitySpaceDetails, TimedExposeRecord timedExposeRecord) {
        boolean isEmptyParams = !checkAbilitySpaceParams(abilitySpaceDetails);
        if (isEmptyParams) {
            return;
        }
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put(SESSION_ID, timedExposeRecord.title);
        reportMap.put(PAGE_NAME, timedExposeRecord.abilityId);
        reportMap.put(COLUMN_NAME, timedExposeRecord.abilityName);
        // The ability-space name and id are put only when details exist; checkAbilitySpaceParams
        // has already returned false for null.
        if (abilitySpaceDetails != null) {
            reportMap.put(ABILITY_SPACE_NAME, abilitySpaceDetails.getName());
            reportMap.put(ABILITY_SPACE_ID, abilitySpaceDetails.getAbilitySpaceId());
        }
        reportMap.put(FORM_DESCRIPTION, timedExposeRecord.subtitle);
        reportMap.put(AB_INFO, timedExposeRecord.cardId);
        // array_index keeps the zero-based position, and position is shifted to one-based. For
        // example, position 0 gives array_index "0" and position "1".
        reportMap.put(ABILITY_SPACE_INDEX, String.valueOf(timedExposeRecord.position));
        reportMap.put(POSITION, String.valueOf(timedExposeRecord.position + 1));
        reportMap.put(CONTENTID, timedExposeRecord.getDisplayNameOrNa());
        LogHelper.logMapValue(reportMap, LogHelper.buildLogPrefix(reportMap, DATA_SOURCE, timedExposeRecord.source,
                "reportAbilitySpaceItemClick mapValue: "), LOGTAG);
        int sortIndex = timedExposeRecord.sortIndex;
        stashEvent(0, sortIndex, reportMap);
    }

    /**
     * Reports exposure of a banner list from a BannerListRecord. The event id is expose.sortIndex.
     * Style, index, image-URL and service-name lists are copied as ready-made strings from the
     * record.
     */
    public void reportBannerServiceDynamicDataExposeEvent(BaseRecord item, boolean isReported) {
        FaLog.info(LOGTAG, "reportBannerServiceDynamicDataExposeEvent");
        BannerListRecord expose = (BannerListRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, expose.title);
        mapValue.put(AB_INFO, expose.source2);
        mapValue.put(PAGE_NAME, expose.abilityName);
        mapValue.put(COLUMN_NAME, expose.abilityId);
        mapValue.put(PAGE_STAY_ID, expose.appId);
        mapValue.put(STYLE_LIST, expose.bannerKeys);
        mapValue.put(INDEX_LIST, expose.indexes);
        mapValue.put(IMAGE_URL_LIST, expose.imageUrls);
        mapValue.put(CONTENTID_LIST, expose.getDisplayNameOrNa());
        mapValue.put(DATA_SOURCE, expose.type);

        List banners = expose.banners;
        String reportTag = ReportUtil.TAG;
        String exposeTimeList;
        // With banners null, expose_time_list becomes "NA" and putExposeLists below adds none of
        // its five lists. Otherwise every list is built from the same non-null banners in the same
        // order.
        if (banners == null) {
            FaLog.error("ReportUtil", "getFormTypeList null");
            exposeTimeList = "NA";
        } else {
            exposeTimeList = (String) banners.stream().filter(Objects::nonNull)
                    .map(ExposeTotalTimeFunction.INSTANCE).collect(Collectors.joining(SEPARATOR));
        }
        mapValue.put(EXPOSE_TIME_LIST, exposeTimeList);
        mapValue.put(SERVICE_NAME_LIST, expose.serviceNames);
        putExposeLists(mapValue, expose.banners);
        // The id is appended to the debug prefix so the log line shows which sortIndex the event
        // is sent under.
        FaLog.debug(LOGTAG, LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, expose.type,
                "reportBannerServiceDynamicDataExposeEvent eventID is: ").append(expose.sortIndex).toString());
        LogHelper.logMapValue(mapValue, new StringBuilder().append("reportBannerServiceDynamicDataExposeEvent mapValue: "),
                LOGTAG);
        stashEvent(0, expose.sortIndex, mapValue);
    }

    /**
     * Reports a click on one banner service, using the record's sortIndex as event id. style takes
     * bundleName, jump_type takes serviceId, and info takes serviceName.
     */
    public void reportBannerServiceItemClickEvent(BaseRecord record) {
        FaLog.info(LOGTAG, "reportBannerServiceItemClickEvent");
        BannerListRecord itemClickRecord = (BannerListRecord) record;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, itemClickRecord.title);
        mapValue.put(PAGE_NAME, itemClickRecord.abilityName);
        mapValue.put(COLUMN_NAME, itemClickRecord.abilityId);
        mapValue.put(STYLE, itemClickRecord.bundleName);
        mapValue.put(INDEX, String.valueOf(itemClickRecord.count));
        mapValue.put(JUMP_TYPE, itemClickRecord.serviceId);
        mapValue.put(INFO_KEY, itemClickRecord.serviceName);
        // format is stored with a null value, which LinkedHashMap accepts. advertise is always
        // "0".
        mapValue.put(FORMAT, null);
        mapValue.put(AB_INFO, itemClickRecord.source2);
        mapValue.put(ADVERTISE, String.valueOf((0)));
        mapValue.put(CONTENTID, itemClickRecord.getDisplayNameOrNa());
        mapValue.put(DATA_SOURCE, itemClickRecord.type);

        // detailText is handed to the debug-prefix builder with the SERVICE_NAME key; no
        // service_name put is made here.
        FaLog.debug(LOGTAG, LogHelper.buildLogPrefix(mapValue, SERVICE_NAME,
                itemClickRecord.detailText, "reportBannerServiceItemClickEvent " +
                        "eventID is: ").append(itemClickRecord.sortIndex).toString());
        LogHelper.logMapValue(mapValue, new StringBuilder().append("reportBannerServiceItemClickEvent mapValue: "),
                LOGTAG);
        stashEvent(0, itemClickRecord.sortIndex, mapValue);
    }

    /**
     * Reports a card click. posian is the caller's index and is sent unchanged as fa_index. A null
     * faDetails logs an error. A missing package, module or ability name logs a warning and
     * returns. The record must be an ExtendedRecord.
     */
    public void reportCardClick(int eventId, BaseRecord record, FaDetails faDetails, int posian) {
        if (faDetails == null) {
            FaLog.error(LOGTAG, "reportCardClick faDetails null");
            return;
        }
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        // A form type of -1 becomes "NA", which is non-empty, so such cards still pass the
        // validity check below. For example, 2 gives "2".
        String formType = faDetails.getFormType() == -1
                ? "NA" : String.valueOf(faDetails.getFormType());
        String cardNum = String.valueOf(faDetails.getFaCardNum());
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType)) {
            FaLog.warn(LOGTAG, "fa details is invalid");
            return;
        }
        FaLog.info(LOGTAG, "CardClickEvent report");
        ExtendedRecord cardClickRecord = (ExtendedRecord) record;
        // Cards without corner-mark data report "NA" under card_edge instead of dereferencing
        // null.
        String cornerMarkName = faDetails.getCornerMarkData() == null
                ? "NA" : faDetails.getCornerMarkData().getName();
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, cardClickRecord.title);
        mapValue.put(PAGE_NAME, cardClickRecord.abilityId);
        mapValue.put(COLUMN_NAME, cardClickRecord.abilityName);
        mapValue.put(FORM_DESCRIPTION, cardClickRecord.subtitle);
        mapValue.put(PACKAGE_NAME, packageName);
        mapValue.put(MODULE_NAME, moduleName);
        mapValue.put(ABILITY_NAME, abilityName);
        mapValue.put(TITLE, faDetails.getFaLabel());
        mapValue.put(AB_INFO, cardClickRecord.owner);
        mapValue.put(FORM_TYPE, formType);
        mapValue.put(FA_INDEX, String.valueOf(posian));
        mapValue.put(POSITION, cardClickRecord.recordType);
        mapValue.put(FA_TYPE, cardClickRecord.sourceName);
        mapValue.put(FORM_NAME, faDetails.getFormName());
        mapValue.put(VERSION_CODE, String.valueOf(faDetails.getVersionCode()));
        mapValue.put(CARD_NUM, cardNum);
        mapValue.put(CARD_EDGE, cornerMarkName);
        // The flag is inverted from the receipt need: true gives "0" and false gives "1".
        mapValue.put(FLAG, faDetails.isNeedReceipt() ? "0" : "1");
        mapValue.put(LOCATION, cardClickRecord.pageId);
        mapValue.put(DISTANCE, cardClickRecord.pageName);
        mapValue.put(MODE, cardClickRecord.category);
        // Empty extras fall back to PRIVACY_MODE_DEFAULT_VALUE. For example, extraKey "" and
        // extraValue "0" give show_mode "1" and lock "0".
        String key = TextUtils.isEmpty(cardClickRecord.extraKey)
                ? PRIVACY_MODE_DEFAULT_VALUE
                : cardClickRecord.extraKey;
        String defaultLock = TextUtils.isEmpty(cardClickRecord.extraValue)
                ? PRIVACY_MODE_DEFAULT_VALUE
                : cardClickRecord.extraValue;
        mapValue.put(SHOW_MODE, key);
        mapValue.put(LOCK, defaultLock);
        mapValue.put(CONTENTID, cardClickRecord.getDisplayNameOrNa());
        // The log shows the raw extraKey and extraValue, so an empty extra appears blank here
        // while the map carries "1".
        FaLog.info(LOGTAG, LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, cardClickRecord.source,
                "ShowMode: ").append(cardClickRecord.extraKey).append(", Lock: ")
                .append(cardClickRecord.extraValue).toString());
        LogHelper.logMapValue(mapValue, new StringBuilder().append("reportCardClick mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports a card drag. It uses the same faDetails guard as reportCardClick, including "NA" for
     * form type -1. The record must be a CountRecord.
     */
    public void reportCardDrag(int eventId, BaseRecord record, FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error(LOGTAG, "reportCardDrag faDetails null");
            return;
        }
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formType = faDetails.getFormType() == -1
                ? "NA" : String.valueOf(faDetails.getFormType());
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType)) {
            FaLog.warn(LOGTAG, "fa details is invalid");
            return;
        }
        FaLog.info(LOGTAG, "CardDragEvent report");
        CountRecord countRecord = (CountRecord) record;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, countRecord.title);
        mapValue.put(PAGE_NAME, countRecord.abilityId);
        mapValue.put(COLUMN_NAME, countRecord.abilityName);
        mapValue.put(FORM_DESCRIPTION, countRecord.subtitle);
        mapValue.put(PACKAGE_NAME, packageName);
        mapValue.put(MODULE_NAME, moduleName);
        mapValue.put(ABILITY_NAME, abilityName);
        mapValue.put(FORM_NAME, faDetails.getFormName());
        mapValue.put(VERSION_CODE, String.valueOf(faDetails.getVersionCode()));
        mapValue.put(TITLE, faDetails.getFaLabel());
        mapValue.put(FORM_TYPE, formType);
        // The drag position is the record's count. For example, count 4 gives position "4".
        mapValue.put(POSITION, String.valueOf(countRecord.count));
        LogHelper.logMapValue(mapValue,
                LogHelper.buildLogPrefix(mapValue, MODE, countRecord.category, "reportCardDrag mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports a click on a card icon. It uses the same guard and receipt flag as reportCardClick,
     * but page_stay_id comes from cardType, data_source is put into the map, and there are no
     * form_type, form_name, mode, show_mode or lock keys.
     */
    public void reportCardIconClick(int eventId, BaseRecord record, FaDetails faDetails, int posian) {
        if (faDetails == null) {
            FaLog.error(LOGTAG, "reportCardIconClick faDetails null");
            return;
        }
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formType = faDetails.getFormType() == -1
                ? "NA" : String.valueOf(faDetails.getFormType());
        String formName = faDetails.getFormName();
        String versionCode = String.valueOf(faDetails.getVersionCode());
        String cardNum = String.valueOf(faDetails.getFaCardNum());
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType)) {
            FaLog.warn(LOGTAG, "fa details is invalid");
            return;
        }
        FaLog.info(LOGTAG, "CardClickEvent report");
        ExtendedRecord cardClickRecord = (ExtendedRecord) record;
        String cornerMarkName = faDetails.getCornerMarkData() == null
                ? "NA" : faDetails.getCornerMarkData().getName();
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, cardClickRecord.title);
        mapValue.put(PAGE_STAY_ID, cardClickRecord.cardType);
        mapValue.put(PAGE_NAME, cardClickRecord.abilityId);
        mapValue.put(COLUMN_NAME, cardClickRecord.abilityName);
        mapValue.put(PACKAGE_NAME, packageName);
        mapValue.put(MODULE_NAME, moduleName);
        mapValue.put(ABILITY_NAME, abilityName);
        mapValue.put(TITLE, faDetails.getFaLabel());
        mapValue.put(FORM_DESCRIPTION, cardClickRecord.subtitle);
        mapValue.put(AB_INFO, cardClickRecord.owner);
        mapValue.put(FA_INDEX, String.valueOf(posian));
        // fa_index keeps posian, and position is one-based. For example, posian 2 gives fa_index
        // "2" and position "3".
        mapValue.put(POSITION, String.valueOf(posian + 1));
        mapValue.put(VERSION_CODE, versionCode);
        mapValue.put(CARD_NUM, cardNum);
        mapValue.put(CARD_EDGE, cornerMarkName);
        mapValue.put(LOCATION, cardClickRecord.pageId);
        mapValue.put(DISTANCE, cardClickRecord.pageName);
        mapValue.put(CONTENTID, cardClickRecord.getDisplayNameOrNa());
        mapValue.put(DATA_SOURCE, cardClickRecord.source);
        mapValue.put(FLAG, faDetails.isNeedReceipt() ? "0" : "1");
        LogHelper.logMapValue(mapValue, new StringBuilder().append("reportCardIconClick mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports a tap on the search box with only a session id and the current page-stay id. The
     * basic or intact mode label is chosen through BasicModeUtil and is given only to the
     * log-prefix builder.
     */
    public void reportClickHiSearchBox(int eventId, BaseRecord record) {
        FaLog.info(LOGTAG, "reportClickHiSearchBox");
        EmptyRecord emptyRecord = (EmptyRecord) record;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, emptyRecord.title);
        mapValue.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        LogHelper.logMapValue(mapValue, LogHelper.buildLogPrefix(mapValue, MODE, BasicModeUtil.isAgreeBasicMode(context)
                ? AGREE_BASIC_MODE : AGREE_INTACT_MODE, "mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports a tap on a pop-up dialog item. The FaDetails argument comes before the record here,
     * unlike the card methods. Events with a missing package, module or ability name return
     * without logging.
     */
    public void reportClickPopDialogItem(int eventId, FaDetails formInfo, BaseRecord record) {
        if (formInfo == null) {
            FaLog.error(LOGTAG, "reportClickPopDialogItem faDetails null");
            return;
        }
        String packageName = formInfo.getPackageName();
        String abilityName = formInfo.getAbilityName();
        String moduleName = formInfo.getModuleName();
        String formName = formInfo.getFormName();
        String versionCode = String.valueOf(formInfo.getVersionCode());
        String faLabel = formInfo.getFaLabel();
        // Form type is stringified without the -1 mapping used by the card methods, so -1 is sent
        // as "-1" rather than "NA".
        String formType = String.valueOf(formInfo.getFormType());
        String cardNum = String.valueOf(formInfo.getFaCardNum());
        String cornerMarkName = formInfo.getCornerMarkData() == null
                ? "NA" : formInfo.getCornerMarkData().getName();
        String flag = formInfo.isNeedReceipt() ? "0" : "1";
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(formType)) {
            return;
        }
        ReportRecord reportRecord = (ReportRecord) record;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, reportRecord.title);
        mapValue.put(PAGE_NAME, reportRecord.abilityId);
        mapValue.put(PACKAGE_NAME, packageName);
        mapValue.put(MODULE_NAME, moduleName);
        mapValue.put(FORM_DESCRIPTION, reportRecord.subtitle);
        mapValue.put(ABILITY_NAME, abilityName);
        mapValue.put(COLUMN_NAME, reportRecord.abilityName);
        mapValue.put(TITLE, faLabel);
        mapValue.put(AB_INFO, reportRecord.owner);
        mapValue.put(FORM_TYPE, formType);
        mapValue.put(FORM_NAME, formName);
        mapValue.put(VERSION_CODE, versionCode);
        mapValue.put(CARD_NUM, cardNum);
        mapValue.put(CARD_EDGE, cornerMarkName);
        // position takes the record's getRecordType() value as it is.
        mapValue.put(POSITION, reportRecord.getRecordType());
        mapValue.put(LOCATION, reportRecord.pageId);
        mapValue.put(DISTANCE, reportRecord.pageName);
        mapValue.put(FLAG, flag);
        mapValue.put(CONTENTID, reportRecord.getDisplayNameOrNa());
        LogHelper.logMapValue(mapValue,
                LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, reportRecord.source, "mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports a tap on a consent or feature switch from a ContentRecord. page_name gets
     * contentName, states gets contentUrl, page_stay_id gets contentId, and agree_type gets the
     * int contentType as text.
     */
    public void reportClickSwitchEvent(int eventId, BaseRecord item) {
        FaLog.info(LOGTAG, "reportClickSwitchEvent report");
        ContentRecord expose = (ContentRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, expose.title);
        mapValue.put(PAGE_NAME, expose.contentName);
        mapValue.put(STATES, expose.contentUrl);
        mapValue.put(PAGE_STAY_ID, expose.contentId);
        mapValue.put(AGREE_TYPE, Integer.toString(expose.contentType));
        LogHelper.logMapValue(mapValue, LogHelper.buildLogPrefix(mapValue, MODE, BasicModeUtil.isAgreeBasicMode(context)
                ? AGREE_BASIC_MODE : AGREE_INTACT_MODE, "reportClickSwitchEvent mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
        // This summary is logged after the event was stashed, so it still prints even when
        // stashEvent found no instance.
        LogHelper.logBuilderWithInt(new StringBuilder().append("reportClickSwitchEvent page_name: ")
                .append(expose.contentName).append(", agree_type: "), expose.contentType, LOGTAG);
    }

    /**
     * Reports a tab switch from a ClickRecord, using its sortIndex as event id. The name, type,
     * url and iconUrl fields go to page_stay_id, page_name, target_type and mode. Nothing is
     * logged besides the entry line.
     */
    public void reportSwitchTabEvent(BaseRecord item) {
        FaLog.info(LOGTAG, "reportSwitchTabEvent");
        ClickRecord clickRecord = (ClickRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, clickRecord.title);
        mapValue.put(PAGE_STAY_ID, clickRecord.name);
        mapValue.put(PAGE_NAME, clickRecord.type);
        mapValue.put(TARGET_TYPE, clickRecord.url);
        mapValue.put(MODE, clickRecord.iconUrl);
        stashEvent(0, clickRecord.sortIndex, mapValue);
    }

    /**
     * Reports one exposure of a list of forms. An empty or null list logs and returns. The map is
     * built only when the joined package-name list is non-empty and the record is non-null;
     * otherwise the Optional stays empty and no event is sent. isReported doesn't affect the
     * outcome.
     */
    public void reportDynamicExpose(int eventId, BaseRecord item, List<FaDetails> faDetails, boolean isReported) {
        if (CollectionUtil.isEmpty(faDetails)) {
            FaLog.error(LOGTAG, "reportDynamicExpose faDetails is empty");
            return;
        }
        // These three joins run before the checks below, and the two debug lines print the
        // form-type joins even when the event is later skipped.
        String packageNameList = ReportUtil.joinPackageNames(faDetails);
        String exposeCountList = ReportUtil.joinFormTypes(faDetails);
        FaLog.debug(LOGTAG, "reportDynamicExpose exposeCountList is " + exposeCountList);
        String exposeTimeList = ReportUtil.joinFormTypeIds(faDetails);
        FaLog.debug(LOGTAG, "reportDynamicExpose exposeTimeList is " + exposeTimeList);
        Optional<LinkedHashMap<String, String>> optionalMapValue;
        if (TextUtils.isEmpty(packageNameList)) {
            FaLog.info(LOGTAG, "reportDynamicExpose params error");
            optionalMapValue = Optional.empty();
        } else {
            // item must be a SubReportRecord or null; the cast of null succeeds, and the null
            // check just below handles it.
            SubReportRecord exposesEvent = (SubReportRecord) item;
            if (exposesEvent == null) {
                FaLog.info(LOGTAG, "exposesEvent is null");
                optionalMapValue = Optional.empty();
            } else {
                LinkedHashMap<String, String> mapValue1 = new LinkedHashMap<>();
                mapValue1.put(SESSION_ID, exposesEvent.title);
                mapValue1.put(PAGE_STAY_ID, exposesEvent.cardType);
                mapValue1.put(PAGE_NAME, exposesEvent.abilityId);
                mapValue1.put(FORM_DESCRIPTION, exposesEvent.subtitle);
                mapValue1.put(COLUMN_NAME, exposesEvent.abilityName);
                mapValue1.put(PACKAGE_NAME_LIST, packageNameList);
                mapValue1.put(MODULE_NAME_LIST, ReportUtil.joinModuleNames(faDetails));
                mapValue1.put(ABILITY_NAME_LIST, ReportUtil.joinAbilityNames(faDetails));
                mapValue1.put(TITLE_LIST, ReportUtil.joinTitles(faDetails));
                mapValue1.put(AB_INFO, exposesEvent.owner);
                // fa_count is faDetails.size(), nulls included, while the streamed lists skip null
                // entries. For example, three entries with one null give fa_count "3" but two
                // values in form_type_list.
                mapValue1.put(FA_COUNT, String.valueOf(faDetails.size()));
                mapValue1.put(FORM_TYPE_LIST, (String) faDetails.stream().filter(Objects::nonNull)
                        .map(FormTypeFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
                mapValue1.put(EXPOSE_COUNT_LIST, exposeCountList);
                mapValue1.put(EXPOSE_TIME_LIST, exposeTimeList);
                mapValue1.put(FORM_NAME_LIST, ReportUtil.joinFormNames(faDetails));
                mapValue1.put(VERSION_CODE_LIST, ReportUtil.joinFaDetails(faDetails));
                mapValue1.put(POSITION, exposesEvent.subType2);
                mapValue1.put(FA_TYPE, exposesEvent.sourceName);
                mapValue1.put(CARD_NUM_LIST, (String) faDetails.stream().filter(Objects::nonNull)
                        .map(CardNumMapper.INSTANCE).collect(Collectors.joining(SEPARATOR)));
                mapValue1.put(CARD_EDGE_LIST, (String) faDetails.stream().filter(Objects::nonNull)
                        .map(FaCornerMarkNameMapper.INSTANCE).collect(Collectors.joining(SEPARATOR)));
                mapValue1.put(FLAG_LIST, (String) faDetails.stream().filter(Objects::nonNull)
                        .map(NeedReceiptFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
                mapValue1.put(LOCATION, exposesEvent.pageId);
                mapValue1.put(DISTANCE, exposesEvent.pageName);
                mapValue1.put(CONTENTID_LIST, ReportUtil.joinFaContentIds(faDetails));
                putExposeLists(mapValue1, faDetails);
                // In locking mode each form's privacy switch value is joined per item. In any
                // other category show_mode_list is the single default "1".
                if (FA_CONSTANTS_LOCKING_MODE.equals(exposesEvent.category)) {
                    String reportTag = ReportUtil.TAG;
                    mapValue1.put(SHOW_MODE_LIST, (String) faDetails.stream().filter(Objects::nonNull)
                            .map(PrivacySwitchFunction.INSTANCE).collect(Collectors.joining(SEPARATOR)));
                } else {
                    mapValue1.put(SHOW_MODE_LIST, PRIVACY_MODE_DEFAULT_VALUE);
                }
                mapValue1.put(LOCK, exposesEvent.label);
                mapValue1.put(MODE, exposesEvent.category);
                mapValue1.put(RECEIPT_FLAG, exposesEvent.extraInfo);
                FaLog.debug(LOGTAG, LogHelper.buildLogPrefix(mapValue1, DATA_SOURCE, exposesEvent.source,
                        "reportDynamicExpose mapValue: ")
                        .append(mapValue1.toString()).toString());
                optionalMapValue = Optional.of(mapValue1);
            }
        }
        // Both failure branches end here with an empty Optional, which becomes null and stops the
        // report.
        LinkedHashMap<String, String> mapValue = optionalMapValue.orElse(null);
        if (mapValue == null) {
            FaLog.error(LOGTAG, "reportDynamicExpose mapvalue is empty");
            return;
        }
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Asks the tagged instance to send what it holds for the given type;
     * reportNewFeatureGuideDialogShow passes 0, the same type stashEvent uses. A missing instance
     * logs and returns.
     */
    public void reportEventImmediately(int eventID) {
        FaLog.debug(LOGTAG, "[HiAnalytics] reportEvent immediately");
        HiAnalyticsInstance instance = HiAnalyticsManager.getInstanceByTag(TAG_NAME);
        if (instance == null) {
            FaLog.error(LOGTAG, "reportEvent HiAnalytics instance " + "is null.");
            return;
        }
        instance.onReport(eventID);
    }

    /**
     * Reports adding a form to the My page. isFormDetailsValid must pass before faDetails is read,
     * and item must be an AddToMyExposeEvent.
     */
    public void reportFormAddToMy(int eventId, BaseRecord item, FaDetails faDetails) {
        if (!isFormDetailsValid(faDetails)) {
            return;
        }
        AddToMyExposeEvent addToMyExposeEvent = (AddToMyExposeEvent) item;
        FaLog.info(LOGTAG, "reportFormAddToMy report");
        LinkedHashMap<String, String> mapValue = getMapValue(addToMyExposeEvent, faDetails);
        mapValue.put(FA_INDEX, TextUtils.isEmpty(addToMyExposeEvent.subType)
                ? "NA" : addToMyExposeEvent.subType);
        mapValue.put(VERSION_CODE, String.valueOf(faDetails.getVersionCode()));
        mapValue.put(FLAG, faDetails.isNeedReceipt() ? "0" : "1");
        // getMapValue already put position and contentid from the same expressions, so these puts
        // leave both the value and the key order unchanged.
        mapValue.put(POSITION, String.valueOf(addToMyExposeEvent.position));
        mapValue.put(CONTENTID, addToMyExposeEvent.getDisplayNameOrNa());
        LogHelper.logMapValue(mapValue, LogHelper.buildLogPrefix(mapValue, DATA_SOURCE, addToMyExposeEvent.source,
                "reportFormAddToMy " + "mapValue: "), LOGTAG);
        // form_description and source are added after the log call, so they are sent but not
        // logged.
        mapValue.put(FORM_DESCRIPTION, addToMyExposeEvent.subtitle);
        mapValue.put(SOURCE, addToMyExposeEvent.sourceName);
        stashEvent(0, eventId, mapValue);
    }

    /**
     * Reports entry into the message manager. The event type doubles as the event id. abilityId
     * and abilityName are placed under package_name and module_name, and ability_name and
     * version_code are sent as null values.
     */
    public void reportIntoMessageManager(int eventReportType, BaseRecord item) {
        FaLog.info(LOGTAG, "reportIntoMessageManager");
        UserMessageEvent messageEvent = (UserMessageEvent) item;
        LinkedHashMap<String, String> intoMsgMgrMap = new LinkedHashMap<>();
        intoMsgMgrMap.put(SESSION_ID, ReportUtil.getSessionId());
        intoMsgMgrMap.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        intoMsgMgrMap.put(PACKAGE_NAME, messageEvent.abilityId);
        intoMsgMgrMap.put(MODULE_NAME, messageEvent.abilityName);
        intoMsgMgrMap.put(ABILITY_NAME, null);
        intoMsgMgrMap.put(TITLE, messageEvent.cardId);
        intoMsgMgrMap.put(FORM_DESCRIPTION, messageEvent.cardName);
        intoMsgMgrMap.put(FORM_NAME, messageEvent.appName);
        intoMsgMgrMap.put(VERSION_CODE, null);
        intoMsgMgrMap.put(SOURCE, messageEvent.extraInfo);
        // Only the switch event (MESSAGE_MANAGER_SWITCH) carries the two switch lists, taken from
        // the record's pageId and pageName.
        if (eventReportType == MESSAGE_MANAGER_SWITCH) {
            intoMsgMgrMap.put(SWITCH_LIST, messageEvent.pageId);
            intoMsgMgrMap.put(SWITCH_OPTION_LIST, messageEvent.pageName);
        }
        LogHelper.logMapValue(intoMsgMgrMap, LogHelper.newLogPrefix("reportIntoMessageManager mapValue: "),
                LOGTAG);
        stashEvent(0, eventReportType, intoMsgMgrMap);
    }

    /**
     * Reports how the app was launched, from a LaunchReportEvent. Each record field is moved under
     * a launch-specific key; recordType is given only to the log prefix under the navigation key.
     */
    public void reportLaunchTypeEvent(int eventReportID, BaseRecord item) {
        FaLog.info(LOGTAG, "reportLaunchTypeEvent");
        LaunchReportEvent reportEvent = (LaunchReportEvent) item;
        LinkedHashMap<String, String> launchTypeMap = new LinkedHashMap<>();
        launchTypeMap.put(SESSION_ID, reportEvent.title);
        // String.valueOf turns a null object field into the text "null" rather than a null value.
        launchTypeMap.put(CALL_APP, String.valueOf(reportEvent.abilityId));
        launchTypeMap.put(LAUNCH_TIME, reportEvent.abilityName);
        launchTypeMap.put(SOURCE, reportEvent.bundleName);
        launchTypeMap.put(PAGE_NAME, reportEvent.sourceName);
        launchTypeMap.put(AREA, reportEvent.appName);
        launchTypeMap.put(INFO, reportEvent.cardId);
        launchTypeMap.put(PAGE_INFO, reportEvent.cardName);
        launchTypeMap.put(RULE, reportEvent.cardType);
        launchTypeMap.put(WAY, reportEvent.owner);
        launchTypeMap.put(SCREEN, reportEvent.subType);
        LogHelper.logMapValue(launchTypeMap,
                LogHelper.buildLogPrefix(launchTypeMap, NAVIGATION, reportEvent.recordType, "mapValue: "), LOGTAG);
        stashEvent(0, eventReportID, launchTypeMap);
    }

    /**
     * Reports a tap on a message card. The key layout matches reportIntoMessageManager, except
     * that ab_info takes bundleName and there is no source key.
     */
    public void reportMessageCardClick(int eventReportType, BaseRecord item) {
        FaLog.info(LOGTAG, "reportMessageCardClick");
        UserMessageEvent messageEvent = (UserMessageEvent) item;
        LinkedHashMap<String, String> messageCardClickMap = new LinkedHashMap<>();
        messageCardClickMap.put(SESSION_ID, ReportUtil.getSessionId());
        messageCardClickMap.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        messageCardClickMap.put(MODULE_NAME, messageEvent.abilityName);
        messageCardClickMap.put(PACKAGE_NAME, messageEvent.abilityId);
        messageCardClickMap.put(ABILITY_NAME, null);
        messageCardClickMap.put(TITLE, messageEvent.cardId);
        messageCardClickMap.put(FORM_DESCRIPTION, messageEvent.cardName);
        messageCardClickMap.put(FORM_NAME, messageEvent.appName);
        messageCardClickMap.put(VERSION_CODE, null);
        messageCardClickMap.put(AB_INFO, messageEvent.bundleName);
        // Only MESSAGE_MANAGER_CARD_CLICK adds position, from cardType, and type, from label.
        if (eventReportType == MESSAGE_MANAGER_CARD_CLICK) {
            messageCardClickMap.put(POSITION, String.valueOf(messageEvent.cardType));
            messageCardClickMap.put(TYPE, messageEvent.label);
        }
        LogHelper.logMapValue(messageCardClickMap, LogHelper.newLogPrefix("reportMessageCardClick " +
                "mapValue: "), LOGTAG);
        stashEvent(0, eventReportType, messageCardClickMap);
    }

    /**
     * Reports a tap in the new-feature guide dialog, using the LabelRecord's sortIndex as event
     * id. option and add_to_lock come from option and url, and label is given only to the debug
     * prefix under the checkbox key.
     */
    public void reportNewFeatureGuideDialogClick(BaseRecord item) {
        FaLog.info(LOGTAG, "reportNewFeatureGuideDialogClick");
        LabelRecord reportEvent = (LabelRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, reportEvent.title);
        mapValue.put(PAGE_NAME, reportEvent.pageName);
        mapValue.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        mapValue.put(OPTION, reportEvent.option);
        mapValue.put(ADD_TO_LOCK, reportEvent.url);
        FaLog.debug(LOGTAG, LogHelper.buildLogPrefix(mapValue, CHECK_BOX,
                reportEvent.label, "reportNewFeatureGuideDialogClick eventID is: ").append(reportEvent.sortIndex)
                .toString());
        LogHelper.logMapValue(mapValue, new StringBuilder().append("reportNewFeatureGuideDialogClick mapValue: "),
                LOGTAG);
        int listIndex = reportEvent.sortIndex;
        stashEvent(0, listIndex, mapValue);
    }

    /**
     * Reports that the new-feature guide dialog was shown, then forces delivery. The event is
     * stashed first, so it is already held by the instance when the immediate report runs.
     */
    public void reportNewFeatureGuideDialogShow(BaseRecord item) {
        FaLog.info(LOGTAG, "reportNewFeatureGuideDialogShow");
        ThreeFieldRecord showRecord = (ThreeFieldRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, showRecord.title);
        mapValue.put(PAGE_NAME, showRecord.value);
        mapValue.put(PAGE_STAY_ID, ReportUtil.getPageUuid());
        FaLog.debug(LOGTAG, LogHelper.buildLogPrefix(mapValue, TYPE,
                showRecord.name, "reportNewFeatureGuideDialogShow eventID is: ").append(showRecord.sortIndex)
                .append(", reportNewFeatureGuideDialogShow mapValue:").append(mapValue.toString()).toString());
        int listindex = showRecord.sortIndex;
        stashEvent(0, listindex, mapValue);
        // MaintenanceReportStrategy is also asked to report immediately, with argument 1, before
        // this strategy sends its own type 0 data through getInstance, which also re-runs the
        // initHiAnalytics check.
        MaintenanceReportStrategy.getInstance().reportImmediately(1);
        //force to report
        HiAnalyticsSyncOperationsStrategy.getInstance().reportEventImmediately(0);
    }

    /**
     * Reports a no-network screen from a ServiceCenterRecord, with page_stay_id from name and
     * page_name from address.
     */
    public void reportNoNetworkEvent(int eventID, BaseRecord item) {
        FaLog.info(LOGTAG, "reportNoNetworkEvent");
        ServiceCenterRecord reportEvent = (ServiceCenterRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, reportEvent.title);
        mapValue.put(PAGE_STAY_ID, reportEvent.name);
        mapValue.put(PAGE_NAME, reportEvent.address);
        // Only NO_NETWORK_EVENT_ID gets the mode key. A centerType equal to "locking mode" keeps
        // that label, and anything else, including null, gives "service center".
        if (eventID == NO_NETWORK_EVENT_ID) {
            mapValue.put(MODE, FA_CONSTANTS_LOCKING_MODE.equals(reportEvent.centerType) ?
                    FA_CONSTANTS_LOCKING_MODE : AGREE_SERVICE_MODE);
        }
        LogHelper.logMapValue(mapValue, LogHelper.newLogPrefix("mapValue: "), LOGTAG);
        stashEvent(0, eventID, mapValue);
    }

    /**
     * Reports a page-status event from a UrlRecord. mode takes category and lock takes url.
     */
    public void reportPageStatusEvent(int eventId, BaseRecord item) {
        FaLog.info(LOGTAG, "PageStatusEvent report");
        UrlRecord expose = (UrlRecord) item;
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put(SESSION_ID, expose.title);
        mapValue.put(PAGE_STAY_ID, expose.name);
        mapValue.put(PAGE_NAME, expose.type);
        mapValue.put(MODE, expose.category);
        mapValue.put(LOCK, expose.url);
        // The login key is added only when three conditions all hold: the category is intact mode,
        // OobeStatusUtil reports agreement with a matching version, and the id is one of the two
        // page-status ids. For example, id 991680001 in intact mode with a logged-in user gives
        // login "1".
        if (AGREE_INTACT_MODE.equals(expose.category) && OobeStatusUtil.isOobeAgreeAndVersionEqual(context)
                && (eventId == RECENTLY_USED_PAGE_STATUS_ID || eventId == ALL_FORMS_PAGE_STATUS_ID)) {
            mapValue.put(LOGIN, userCenterManager.getUserLoginStatus() ? "1" : "0");
        }
        LogHelper.logMapValue(mapValue, LogHelper.buildLogPrefixWithId("eventId：", eventId,
                " ，mapValue: "), LOGTAG);
        stashEvent(0, eventId, mapValue);
    }
}
