/*
 * Turns each IHiViewReport callback into one HiViewEx analytics event. Each callback casts the
 * BaseRecord to the record class it expects, copies chosen fields under fixed keys into a
 * HiEventEx, and passes the event to HiViewEx.report. Callbacks that also take FaDetails read
 * package, ability and module names from the result of CheckUtils.anonymizeFA and other card
 * values from faTemp. Most of them return without reporting when a name is empty. The class keeps
 * no state besides its log tag, so callbacks may come in any order. A record of the wrong class
 * throws ClassCastException at the cast, except in the two callbacks that test with instanceof
 * first.
 */
package app.expose.report;

import android.text.TextUtils;

import app.expose.report.model.AddToMyExposeEvent;
import app.expose.report.model.ActionRecord;
import app.expose.report.model.BannerListRecord;
import app.expose.report.model.BaseRecord;
import app.expose.report.model.ClickRecord;
import app.expose.report.model.ContentRecord;
import app.expose.report.model.CountRecord;
import app.expose.report.model.EmptyRecord;
import app.expose.report.model.ExtendedRecord;
import app.expose.report.model.GenericRecord;
import app.expose.report.model.IndexedRecord;
import app.expose.report.model.ItemRecord;
import app.expose.report.model.LabelRecord;
import app.expose.report.model.LaunchReportEvent;
import app.expose.report.model.NumberedRecord;
import app.expose.report.model.PositionRecord;
import app.expose.report.model.ReceiptRecord;
import app.expose.report.model.ReportRecord;
import app.expose.report.model.ServiceCenterRecord;
import app.expose.report.model.ThreeFieldRecord;
import app.expose.report.model.TimestampRecord;
import app.expose.report.model.UrlRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;

/**
 * It is a hiViewEx report strategy
 */
public class HiViewExReportStrategy implements IHiViewReport {
    /**
     * The log tag is the only field. Nothing is carried from one callback to the next, so each
     * event depends only on the arguments of its own call.
     */
    private static final String TAG = "HiViewExReportStrategy";

    /**
     * Builds a page event from a ThreeFieldRecord: value fills page_name, extra fills page_stay_id
     * and name fills type. Unlike most callbacks here, it attaches no app info. Any record that is
     * not a ThreeFieldRecord fails at the cast before anything is reported.
     */
    @Override
    public void onPageStart(BaseRecord record) {
        FaLog.info(TAG, "reportNewFeatureGuideDialogShow");
        ThreeFieldRecord reportRecord = (ThreeFieldRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.value)
                .putString("page_stay_id", reportRecord.extra)
                .putString("type", reportRecord.name));
    }

    /**
     * Builds a card event from an AddToMyExposeEvent plus the card's FaDetails. There is no null
     * check on faTemp, so callers must pass a real card. Its getters are called directly a few
     * lines down.
     */
    @Override
    public void onCardClick(BaseRecord record, FaDetails faTemp) {
        // Package, ability and module names come from the anonymized result, so the event carries
        // those values rather than the raw ones on faTemp.
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        // Form name, description, type, version code and label are read from faTemp itself, not
        // from the anonymized result.
        String formName = faTemp.getFormName();
        String formDesc = faTemp.getFormDesc();
        String formType = String.valueOf(faTemp.getFormType());
        String versionCode = String.valueOf(faTemp.getVersionCode());
        String title = faTemp.getFaLabel();
        // The local formType only decides whether to report. The form_type key sent below is
        // reportRecord.formType, not this value.
        if (!TextUtils.isEmpty(formType)) {
            FaLog.info(TAG, "reportFormAddToExternalScreen formAddCommonEvent report");
            // The cast happens inside the branch, so a record of the wrong class throws only when
            // the branch runs.
            AddToMyExposeEvent reportRecord = (AddToMyExposeEvent) record;
            // position is sent as its String.valueOf text. contentid comes from the record's
            // getContentId(), and putAppInfo adds details taken from EnvironmentUtil's package
            // context.
            HiViewEx.report(new HiEventEx(reportRecord.eventId)
                    .putString("session_id", reportRecord.sessionId)
                    .putString("page_name", reportRecord.pageName)
                    .putString("position", String.valueOf(reportRecord.position))
                    .putString("package_name", packageName)
                    .putString("form_description", formDesc)
                    .putString("module_name", moduleName)
                    .putString("ability_name", abilityName)
                    .putString("form_name", formName)
                    .putString("title", title)
                    .putString("source", reportRecord.source)
                    .putString("form_type", reportRecord.formType)
                    .putString("result", reportRecord.result)
                    .putString("ab_info", reportRecord.abInfo)
                    .putString("show_mode", reportRecord.showMode)
                    .putString("version_code", versionCode)
                    .putString("contentid", reportRecord.getContentId())
                    .putAppInfo(EnvironmentUtil.getPackageContext()));
        }
    }

    /**
     * Reports a card exposure from a NumberedRecord. Record fields are remapped: abilityId fills
     * page_name, abilityName fills column_name, cardName fills callingPkgName, cardType fills
     * ab_info and count fills position. form_type is sent as null here.
     */
    @Override
    public void onCardExpose(BaseRecord record, FaDetails faTemp) {
        // A null card is logged as an error and produces no event. This check runs before
        // anonymizeFA, so that call never sees null here.
        if (faTemp == null) {
            FaLog.error(TAG, "reportEnterFormManager faDetails null");
            return;
        }
        // Names come from the anonymized result. The form description and version code come from
        // faTemp, and the title comes from the anonymized result.
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formDesc = faTemp.getFormDesc();
        String versionCode = String.valueOf(faTemp.getVersionCode());
        String title = faDetails.getFaLabel();
        String formType = String.valueOf(faTemp.getFormType());
        // TextUtils.isEmpty treats null and "" the same. Any missing name ends the call silently,
        // with no log line and no event.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(formType)) {
            return;
        }
        FaLog.info(TAG, "enterFormManager report");
        // The record is cast only after all guards pass, so skipped cards never reach the cast.
        NumberedRecord reportRecord = (NumberedRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.abilityId)
                .putString("column_name", reportRecord.abilityName)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("form_description", formDesc)
                .putString("title", title)
                .putString("callingPkgName", reportRecord.cardName)
                .putString("version_code", versionCode)
                .putString("ab_info", reportRecord.cardType)
                .putString("form_type", null)
                .putString("position", String.valueOf(reportRecord.count))
                .putString("contentid", reportRecord.getContentId())
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Reports a card as an AddToMyExposeEvent. It keeps the same null and empty-name guards as
     * onCardExpose and adds an int flag and an fa_index field taken from the record.
     */
    @Override
    public void onCardUnexpose(BaseRecord record, FaDetails faTemp) {
        if (faTemp == null) {
            FaLog.error(TAG, "reportFormAddToMy faDetails null");
            return;
        }
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formName = faTemp.getFormName();
        String versionCode = String.valueOf(faTemp.getVersionCode());
        String title = faDetails.getFaLabel();
        String formType = String.valueOf(faTemp.getFormType());
        // flag inverts isNeedReceipt: a card that needs a receipt gives 0, otherwise 1. The same
        // rule is used in onCardLoad, onCardPosition and onServiceRemove.
        int flag = faTemp.isNeedReceipt() ? 0 : 1;
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(formType)) {
            return;
        }
        FaLog.info(TAG, "formAddCommonEvent report");
        AddToMyExposeEvent reportRecord = (AddToMyExposeEvent) record;
        // faIndex fills fa_index, with null or "" replaced by "NA"; for example "" gives "NA" and
        // "7" stays "7". The separate contentid key still comes from getContentId().
        String contentId = reportRecord.faIndex;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.pageName)
                .putString("column_name", reportRecord.columnName)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("form_name", formName)
                .putString("fa_index", TextUtils.isEmpty(contentId) ? "NA" : contentId)
                .putString("version_code", versionCode)
                .putString("ab_info", reportRecord.abInfo)
                .putString("form_type", reportRecord.formType)
                .putString("result", reportRecord.result)
                .putString("position", String.valueOf(reportRecord.position))
                .putInt("flag", flag)
                .putString("contentid", reportRecord.getContentId())
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a page-end event from a ServiceCenterRecord: name fills page_stay_id and address fills
     * page_name. No FaDetails is involved.
     */
    @Override
    public void onPageEnd(BaseRecord record) {
        FaLog.info(TAG, "reportNoNetworkEvent");
        ServiceCenterRecord reportRecord = (ServiceCenterRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_stay_id", reportRecord.name)
                .putString("page_name", reportRecord.address)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Reports a smaller card event. It has the null check and name guard but no form-type check,
     * and it sends only session, page, column, the three names and title. There is no position,
     * form data or content id.
     */
    @Override
    public void onCardShow(BaseRecord record, FaDetails faTemp) {
        if (faTemp == null) {
            FaLog.error(TAG, "reportFormAddToMy faDetails null");
            return;
        }
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String title = faDetails.getFaLabel();
        // Only the three anonymized names are checked here. The title may be empty and is still
        // sent.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)) {
            return;
        }
        FaLog.info(TAG, "formAddCommonEvent report");
        AddToMyExposeEvent reportRecord = (AddToMyExposeEvent) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.pageName)
                .putString("column_name", reportRecord.columnName)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("title", title)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Like onCardClick, this has no null check on faTemp, so the card must be non-null. The event
     * adds column_name, and title is always the literal "NA" rather than the card label.
     */
    @Override
    public void onCardHide(BaseRecord record, FaDetails faTemp) {
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formName = faTemp.getFormName();
        String formType = String.valueOf(faTemp.getFormType());
        // As in onCardClick, the local formType only gates the report. The form_type sent is
        // reportRecord.formType.
        if (!TextUtils.isEmpty(formType)) {
            FaLog.info(TAG, "reportFormAddToExternalScreen formAddCommonEvent report");
            AddToMyExposeEvent reportRecord = (AddToMyExposeEvent) record;
            HiViewEx.report(new HiEventEx(reportRecord.eventId)
                    .putString("session_id", reportRecord.sessionId)
                    .putString("page_name", reportRecord.pageName)
                    .putString("column_name", reportRecord.columnName)
                    .putString("position", String.valueOf(reportRecord.position))
                    .putString("package_name", packageName)
                    .putString("module_name", moduleName)
                    .putString("ability_name", abilityName)
                    .putString("form_name", formName)
                    .putString("title", "NA")
                    .putString("form_type", reportRecord.formType)
                    .putString("result", reportRecord.result)
                    .putString("ab_info", reportRecord.abInfo)
                    .putString("contentid", reportRecord.getContentId())
                    .putAppInfo(EnvironmentUtil.getPackageContext()));
        }
    }

    /**
     * Reports card details from an ItemRecord. itemId fills page_name, name fills column_name,
     * extra fills ab_info, formDescription fills form_description, type fills position and url
     * fills form_type. The version code and flag come from faTemp.
     */
    @Override
    public void onCardLoad(BaseRecord record, FaDetails faTemp) {
        if (faTemp == null) {
            FaLog.error(TAG, "reportServiceDetails faDetails null");
            return;
        }
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String versionCode = String.valueOf(faTemp.getVersionCode());
        String title = faDetails.getFaLabel();
        String formType = String.valueOf(faTemp.getFormType());
        // Receipt-needing cards report flag 0 and others report 1, computed before the guard but
        // used only if reporting goes ahead.
        int flag = faTemp.isNeedReceipt() ? 0 : 1;
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(formType)) {
            return;
        }
        FaLog.info(TAG, "reportServiceDetails report");
        ItemRecord reportRecord = (ItemRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.itemId)
                .putString("column_name", reportRecord.name)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("title", title)
                .putString("ab_info", reportRecord.extra)
                .putString("form_description", reportRecord.formDescription)
                .putString("position", reportRecord.type)
                .putString("form_type", reportRecord.url)
                .putString("version_code", versionCode)
                .putString("contentid", reportRecord.getContentId())
                .putInt("flag", flag)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a banner event from an ActionRecord with no guards. versionCode goes out as the int
     * index, abilityId as type, bundleName as info, abilityName as ab_info, serviceId as format,
     * and flag as the int advertise.
     */
    @Override
    public void onPageResume(BaseRecord record) {
        FaLog.info(TAG, "BannerViewEvent report");
        ActionRecord reportRecord = (ActionRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putInt("index", reportRecord.versionCode)
                .putString("type", reportRecord.abilityId)
                .putString("info", reportRecord.bundleName)
                .putString("ab_info", reportRecord.abilityName)
                .putString("format", reportRecord.serviceId)
                .putInt("advertise", reportRecord.flag)
                .putString("contentid", reportRecord.getContentId())
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends only the session id and app info, so an EmptyRecord needs no other fields set.
     */
    @Override
    public void onPagePause(BaseRecord record) {
        FaLog.info(TAG, "jump to search report");
        EmptyRecord reportRecord = (EmptyRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Reports a card click under a fixed event id. The check below builds the form type,
     * corner-mark name and distance before anything is sent, and returns with a warning if a name
     * is empty.
     */
    @Override
    public void onCardPosition(BaseRecord record, FaDetails faTemp, int pos) {
        FaLog.info(TAG, "report card click");
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        // 0 when the card needs a receipt, 1 otherwise.
        int flag = faTemp.isNeedReceipt() ? 0 : 1;
        // A form type of -1 becomes "NA" and any other value becomes its decimal text, for example
        // 2 gives "2". So formType is never empty, and the guard below turns only on the three
        // names.
        String formType = faTemp.getFormType() == -1 ? "NA" : String.valueOf(faTemp.getFormType());
        // card_edge is the corner mark's name, or "NA" when the card has no corner mark data.
        String cardNum = faTemp.getCornerMarkData() == null ? "NA" : faTemp.getCornerMarkData().getName();
        boolean isParamCheckError = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType);
        if (isParamCheckError) {
            FaLog.warn(TAG, "faDetails is null");
            return;
        }
        // Length and unit are read only after the guard, so a skipped card never reaches these
        // getters.
        Float length = faTemp.getLength();
        String realUnit = faTemp.getUnit();
        // Both parts must be non-null. A Float concatenated with a String gives text such as 1.5f
        // and "km" becoming "1.5km". If either part is null the value is "NA".
        String distance = length != null && realUnit != null ? length + realUnit : "NA";
        FaLog.info(TAG, "CardClickEvent report");
        ExtendedRecord reportRecord = (ExtendedRecord) record;
        // The event id is fixed here and the record's eventId is not used. pos is sent unchanged
        // as the int "fa_index". The location is read twice, and an empty or null value is sent as
        // "NA".
        // The page is the record's abilityId: its pageName is the distance, as the analytics click
        // report reads it.
        HiViewEx.report(new HiEventEx(991680009)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.abilityId)
                .putString("column_name", reportRecord.columnName)
                .putString("location", TextUtils.isEmpty(LocationUtil.getReportLocation())
                        ? "NA" : LocationUtil.getReportLocation())
                .putString("distance", distance)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("form_name", faDetails.getFormName())
                .putString("version_code", String.valueOf(faDetails.getVersionCode()))
                .putString("title", faDetails.getFaLabel())
                .putString("ab_info", reportRecord.abInfo)
                .putString("form_type", formType)
                .putString("position", reportRecord.position)
                .putInt("fa_index", pos)
                .putInt("flag", flag)
                .putInt("card_num", faTemp.getFaCardNum())
                .putString("card_edge", cardNum)
                .putString("contentid", reportRecord.getContentId())
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a banner-list event from a BannerListRecord. source2 fills ab_info, abilityName fills
     * page_name, abilityId fills column_name, appId fills page_stay_id, and bannerKeys, indexes
     * and imageUrls fill the three list keys. No app info is attached.
     */
    @Override
    public void onPageCreate(BaseRecord record) {
        FaLog.info(TAG, "reportBannerServiceMoreClick");
        BannerListRecord reportRecord = (BannerListRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("ab_info", reportRecord.source2)
                .putString("page_name", reportRecord.abilityName)
                .putString("column_name", reportRecord.abilityId)
                .putString("page_stay_id", reportRecord.appId)
                .putString("style_list", reportRecord.bannerKeys)
                .putString("index_list", reportRecord.indexes)
                .putString("imageUrl_list", reportRecord.imageUrls));
    }

    /**
     * Sends a ClickRecord event: name fills page_stay_id, type fills page_name and url fills
     * target_type.
     */
    @Override
    public void onListScroll(BaseRecord record) {
        FaLog.info(TAG, "reportSwitchTabEvent");
        ClickRecord reportRecord = (ClickRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_stay_id", reportRecord.name)
                .putString("page_name", reportRecord.type)
                .putString("target_type", reportRecord.url)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a LaunchReportEvent: callApp goes out as the int call_app, with launchTime and
     * launchSource as strings under launch_time and source.
     */
    @Override
    public void onSearchStart(BaseRecord record) {
        FaLog.info(TAG, "reportLaunchTypeEvent");
        LaunchReportEvent reportRecord = (LaunchReportEvent) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putInt("call_app", reportRecord.callApp)
                .putString("launch_time", reportRecord.launchTime)
                .putString("source", reportRecord.launchSource)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * time is endTime minus startTime, in whatever unit the record holds; for example 1000 and
     * 4500 give 3500. Nothing checks the order, so an end before the start sends a negative value.
     */
    @Override
    public void onSearchEnd(BaseRecord record) {
        FaLog.info(TAG, "reportUseTimeEvent");
        TimestampRecord reportRecord = (TimestampRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putLong("time", reportRecord.endTime - reportRecord.startTime)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a UrlRecord event with name as page_stay_id and type as page_name. Any other UrlRecord
     * fields are ignored.
     */
    @Override
    public void onSettingChange(BaseRecord record) {
        FaLog.info(TAG, "PageStatusEvent report");
        UrlRecord reportRecord = (UrlRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_stay_id", reportRecord.name)
                .putString("page_name", reportRecord.type)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a ReceiptRecord event: name fills page_stay_id, type fills page_name, label fills
     * ability_name, extra fills package_name, state fills module_name, url fills devices_type_list
     * and iconUrl fills target_type.
     */
    @Override
    public void onShareClick(BaseRecord record) {
        FaLog.info(TAG, "reportCrossDeviceUse");
        ReceiptRecord reportRecord = (ReceiptRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_stay_id", reportRecord.name)
                .putString("page_name", reportRecord.type)
                .putString("ability_name", reportRecord.label)
                .putString("package_name", reportRecord.extra)
                .putString("module_name", reportRecord.state)
                .putString("devices_type_list", reportRecord.url)
                .putString("target_type", reportRecord.iconUrl)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Uses the key "sessionid" without the underscore that most events here use, and sends the
     * record's position as the int "pattern".
     */
    @Override
    public void onMoreClick(BaseRecord record) {
        FaLog.info(TAG, "reportExitGuideEvent");
        PositionRecord reportRecord = (PositionRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("sessionid", reportRecord.sessionId)
                .putInt("pattern", reportRecord.position)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a single-item BannerListRecord event: bundleName fills style, count goes out as the
     * int index, serviceId fills jump_type, source2 fills ab_info and serviceName fills info. Like
     * onPageCreate, it attaches no app info.
     */
    @Override
    public void onBackClick(BaseRecord record) {
        FaLog.info(TAG, "reportBannerServiceItemClick");
        BannerListRecord reportRecord = (BannerListRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.abilityName)
                .putString("column_name", reportRecord.abilityId)
                .putString("style", reportRecord.bundleName)
                .putInt("index", reportRecord.count)
                .putString("jump_type", reportRecord.serviceId)
                .putString("ab_info", reportRecord.source2)
                .putString("info", reportRecord.serviceName));
    }

    /**
     * Also uses the key "sessionid". name fills state, and index goes out as the int "time".
     */
    @Override
    public void onDialogShow(BaseRecord record) {
        FaLog.info(TAG, "reportOpenGuideDialogEvent");
        IndexedRecord reportRecord = (IndexedRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("sessionid", reportRecord.sessionId)
                .putString("state", reportRecord.name)
                .putInt("time", reportRecord.index)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Only this callback and onServiceRemove test the record class before casting. Any other
     * class, or null, for which instanceof is false, is ignored without a log line or event.
     */
    @Override
    public void onDialogDismiss(BaseRecord record) {
        if (record instanceof ContentRecord) {
            FaLog.info(TAG, "SwitchButtonClickEvent report");
            ContentRecord reportRecord = (ContentRecord) record;
            // contentId fills page_stay_id, contentName fills page_name, contentUrl fills states,
            // and contentType goes out as the int agree_type.
            HiViewEx.report(
                    new HiEventEx(reportRecord.eventId)
                            .putString("session_id", reportRecord.sessionId)
                            .putString("page_stay_id", reportRecord.contentId)
                            .putString("page_name", reportRecord.contentName)
                            .putString("states", reportRecord.contentUrl)
                            .putInt("agree_type", reportRecord.contentType)
                            .putAppInfo(EnvironmentUtil.getPackageContext()));
        }
    }

    /**
     * Takes no FaDetails: package, module and ability names come straight from the record, and
     * CheckUtils.anonymizeFA is not involved. columnName fills callerpkgname and formType fills
     * defaultform. There is no guard and no app info.
     */
    @Override
    public void onRefresh(BaseRecord record) {
        FaLog.info(TAG, "reportOpenDeepLinkToFormManager");
        AddToMyExposeEvent reportRecord = (AddToMyExposeEvent) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("package_name", reportRecord.packageName)
                .putString("module_name", reportRecord.moduleName)
                .putString("ability_name", reportRecord.abilityName)
                .putString("app_type", reportRecord.appType)
                .putString("callerpkgname", reportRecord.columnName)
                .putString("defaultform", reportRecord.formType)
                .putString("result", reportRecord.result)
                .putString("title", reportRecord.title));
    }

    /**
     * Sends a GenericRecord event with no log line: label fills page_stay_id, value fills
     * page_name and key fills column_name.
     */
    @Override
    public void onClickMore(BaseRecord record) {
        GenericRecord reportRecord = (GenericRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_stay_id", reportRecord.label)
                .putString("page_name", reportRecord.value)
                .putString("column_name", reportRecord.key)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends the same banner fields as onPageResume, minus format and advertise. It adds a page id
     * and sets page_name and the three monitor keys to null.
     */
    @Override
    public void onTopBannerExpose(BaseRecord record) {
        FaLog.info(TAG, "BannerViewEvent report");
        ActionRecord reportRecord = (ActionRecord) record;
        // A null bundleName is sent as "NA". An empty string is kept as it is, since only null is
        // tested.
        String info = reportRecord.bundleName == null ? "NA" : reportRecord.bundleName;
        // The url part of this debug line is always the literal "NA"; only info changes.
        FaLog.debug(TAG, "url is " + "NA" + "info is " + info);
        // page_stay_id is read from ReportUtil.getPageUuid() at the moment of reporting, not taken
        // from the record.
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putInt("index", reportRecord.versionCode)
                .putString("type", reportRecord.abilityId)
                .putString("info", info)
                .putString("ab_info", reportRecord.abilityName)
                .putString("page_stay_id", ReportUtil.getPageUuid())
                .putString("page_name", null)
                .putString("contentid", reportRecord.getContentId())
                .putString("clickMonitorLink", null)
                .putString("exposureMonitorLink", null)
                .putString("monitorType", null)
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Sends a LabelRecord event with the session id and three record fields. Any other record
     * class fails at the cast.
     */
    @Override
    public void onTopBannerClick(BaseRecord record) {
        FaLog.info(TAG, "reportNewFeatureGuideDialogClick");
        // pageName, iconUrl and option fill page_name, page_stay_id and option. No app info is
        // attached.
        LabelRecord reportRecord = (LabelRecord) record;
        HiViewEx.report(new HiEventEx(reportRecord.eventId)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.pageName)
                .putString("page_stay_id", reportRecord.iconUrl)
                .putString("option", reportRecord.option));
    }

    /**
     * Reports a card add under a fixed event id rather than the record's eventId. The page, column
     * and position come from a CountRecord; position is count as text, for example 4 gives "4". No
     * content id or flag is sent.
     */
    @Override
    public void onServiceAdd(BaseRecord record, FaDetails faTemp) {
        FaLog.info(TAG, "report card drag");
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String formName = faTemp.getFormName();
        String versionCode = String.valueOf(faTemp.getVersionCode());
        String title = faDetails.getFaLabel();
        // A form type of -1 becomes "NA", so formType is never empty and the guard depends on the
        // names alone.
        String formType = faTemp.getFormType() == -1 ? "NA" : String.valueOf(faTemp.getFormType());
        boolean isParamCheckError = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType);
        if (isParamCheckError) {
            FaLog.warn(TAG, "fa details is null");
            return;
        }
        FaLog.info(TAG, "CardClickEvent report");
        CountRecord reportRecord = (CountRecord) record;
        HiViewEx.report(new HiEventEx(991680030)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_name", reportRecord.abilityId)
                .putString("column_name", reportRecord.abilityName)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("form_name", formName)
                .putString("version_code", versionCode)
                .putString("title", title)
                .putString("form_type", formType)
                .putString("position", String.valueOf(reportRecord.count))
                .putAppInfo(EnvironmentUtil.getPackageContext()));
    }

    /**
     * Reports a card icon action. count is the zero-based position passed by the caller. The card
     * number, corner-mark name and content id come from faTemp, and the version code and title
     * come from the anonymized result.
     */
    @Override
    public void onServiceMove(BaseRecord record, FaDetails faTemp, int count) {
        FaLog.info(TAG, "report card icon click");
        FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
        String packageName = faDetails.getPackageName();
        String abilityName = faDetails.getAbilityName();
        String moduleName = faDetails.getModuleName();
        String versionCode = String.valueOf(faDetails.getVersionCode());
        String title = faDetails.getFaLabel();
        int cardNum = faTemp.getFaCardNum();
        String formType = faTemp.getFormType() == -1 ? "NA" : String.valueOf(faTemp.getFormType());
        // "NA" stands in when the card has no corner mark data; otherwise the mark's name is used.
        String cardEdge = faTemp.getCornerMarkData() == null ? "NA" : faTemp.getCornerMarkData().getName();
        // Starts as "NA" and is replaced only by a non-empty faTemp.getContentId(). Unlike most
        // callbacks, the record's getContentId() is not used here.
        String contentId = "NA";
        if (!TextUtils.isEmpty(faTemp.getContentId())) {
            contentId = faTemp.getContentId();
        }
        // All card values are read before this guard, but none is sent if a name is empty; the
        // call only logs a warning and returns.
        boolean isParamCheckError = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(formType);
        if (isParamCheckError) {
            FaLog.warn(TAG, "fa details is null");
            return;
        }
        FaLog.info(TAG, "CardIconClickEvent report");
        ExtendedRecord reportRecord = (ExtendedRecord) record;
        // Fixed event id. position is count + 1, so a count of 0 is reported as "1". Distance and
        // location come from the record, not from faTemp.
        // The page is the record's abilityId, as above.
        HiViewEx.report(new HiEventEx(991680050)
                .putString("session_id", reportRecord.sessionId)
                .putString("page_stay_id", reportRecord.pageStayId)
                .putString("page_name", reportRecord.abilityId)
                .putString("column_name", reportRecord.columnName)
                .putString("package_name", packageName)
                .putString("module_name", moduleName)
                .putString("ability_name", abilityName)
                .putString("version_code", versionCode)
                .putString("data_source", reportRecord.dataSource)
                .putString("title", title)
                .putString("ab_info", reportRecord.abInfo)
                .putString("position", String.valueOf(count + 1))
                .putInt("card_num", cardNum)
                .putString("card_edge", cardEdge)
                .putString("distance", reportRecord.distance)
                .putString("location", reportRecord.location)
                .putAppInfo(EnvironmentUtil.getPackageContext())
                .putString("contentid", contentId));
    }

    /**
     * Reports a card entry from a ReportRecord. A null card logs an error, and a record of another
     * class is ignored silently. getRecordType fills position, owner fills ab_info, pageId fills
     * location and pageName fills distance.
     */
    @Override
    public void onServiceRemove(BaseRecord record, FaDetails faTemp) {
        if (faTemp == null) {
            FaLog.error(TAG, "reportFaEnter faDetails null");
            return;
        }
        if (record instanceof ReportRecord) {
            FaDetails faDetails = CheckUtils.anonymizeFA(faTemp);
            String packageName = faDetails.getPackageName();
            String abilityName = faDetails.getAbilityName();
            String moduleName = faDetails.getModuleName();
            String formName = faTemp.getFormName();
            String versionCode = String.valueOf(faTemp.getVersionCode());
            String title = faDetails.getFaLabel();
            int flag = faTemp.isNeedReceipt() ? 0 : 1;
            // card_num is sent as text here, while onCardPosition and onServiceMove send the card
            // number as an int.
            int cardNum = faTemp.getFaCardNum();
            String formType = String.valueOf(faTemp.getFormType());
            String cardEdge = faTemp.getCornerMarkData() == null ? "NA" : faTemp.getCornerMarkData().getName();
            // Same silent name guard as the other card callbacks. formType here is the plain
            // String.valueOf text, with no "NA" mapping for -1.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)
                    || TextUtils.isEmpty(formType)) {
                return;
            }
            FaLog.info(TAG, "reportFaEnter report");
            ReportRecord reportRecord = (ReportRecord) record;
            // Uses the record's own eventId and attaches the flag, where 0 means the card needs a
            // receipt, together with app info.
            HiViewEx.report(new HiEventEx(reportRecord.eventId)
                    .putString("session_id", reportRecord.sessionId)
                    .putString("page_name", reportRecord.abilityId)
                    .putString("package_name", packageName)
                    .putString("module_name", moduleName)
                    .putString("ability_name", abilityName)
                    .putString("form_name", formName)
                    .putString("version_code", versionCode)
                    .putString("column_name", reportRecord.abilityName)
                    .putString("title", title)
                    .putString("position", reportRecord.getRecordType())
                    .putString("ab_info", reportRecord.owner)
                    .putString("form_type", formType)
                    .putString("card_num", String.valueOf(cardNum))
                    .putString("card_edge", cardEdge)
                    .putString("location", reportRecord.pageId)
                    .putString("distance", reportRecord.pageName)
                    .putString("contentid", reportRecord.getContentId())
                    .putInt("flag", flag)
                    .putAppInfo(EnvironmentUtil.getPackageContext()));
        }
    }
}
