/*
 * Holds one monitoring event's attributes as flat strings, ready to be put into a report map. Each
 * nested holder class groups the raw values for one kind of measurement, with start and end times
 * as long values. A matching constructor copies them into the flat fields, turns numbers into
 * decimal strings and stores runTime as endTime minus startTime. Fields a constructor does not set
 * stay null, except page, which starts as "NA". MaintenanceReportStrategy.reportEvent then reads
 * the fields its event id needs.
 */
package app.report.event;

/**
 * 监测事件所用属性大类.
 */
public class ReportEventData {
    public static class StartupInfo {
        public String startMode;

        public String latencyType;

        public long startTime;

        public long endTime;

        public String pageStayId;
    }

    public static class BannerInfo2 {
        public String tabTitle;

        public long startTime;

        public long endTime;

        public String pageStayId;

        public String loadBannerResult;

        public String bannerFailDetails;
    }

    public static class ServiceTypeInfo {
        public String serviceType;

        public long startTime;

        public long endTime;

        /**
         * result and detailResult start as "default", so the report map gets that text rather than
         * null unless the caller sets them.
         */
        public String result = "default";

        public String detailResult = "default";

        public String internetType;

        public String failureDetails;

        public String askTimes;

        public String traceId;

        public String poorNetworkDisplay;

        public String failureCode;
    }

    public static class ApiCallInfo {
        public String serviceAPI;

        public long startTime;

        public long endTime;

        public String detailResult = "default";

        public String result = "default";
    }

    /**
     * Has no detailResult field; its constructor writes "default" into detailResult instead.
     */
    public static class BundleApiCallInfo {
        public String serviceAPI;

        public long startTime;

        public long endTime;

        public String result = "default";

        public String bundleName;
    }

    public static class FormInfo2 {
        public String formName;

        public String formDimension;

        public long startTime;

        public long endTime;

        public String detailResult = "default";

        public String result = "default";

        public String bundleName = "default";

        public String moduleName = "default";

        public String abilityName = "default";

        public String page;
    }

    public static class FileDownloadInfo {
        public long startTime;

        public long endTime;

        public String detailResult = "default";

        public String bundleName = "default";

        public String moduleName = "default";

        public String abilityName = "default";

        public String internetType;

        public String fileSize;
    }

    /**
     * Carries no times, so its constructor leaves startTime and runTime null.
     */
    public static class ModuleInfo {
        public String result = "default";

        public String bundleName = "default";

        public String moduleName = "default";

        public String abilityName = "default";
    }

    public static class AbilityInfo {
        public long startTime;

        public long endTime;

        public String bundleName = "default";

        public String abilityName = "default";

        public String moduleName = "default";

        public String result = "default";
    }

    public static class ServiceCall {
        public long startTime;

        public long endTime;

        public String serviceAPI = "default";

        public String spaceId = "default";

        public String result = "default";

        public String detailResult = "default";
    }

    public static class PageInfo {
        public String pageTitle;

        /**
         * Held as an int here; the constructor turns it into its decimal string, so 2 becomes "2".
         */
        public int dataSource;
    }

    public static class InterfaceCall {
        public long startTime;

        public long endTime;

        public String interfaceName = "default";

        public String methodName = "default";

        public String result = "default";

        public String detailResult = "default";
    }

    public static class TimeSpan {
        public long startTime;

        public long endTime;
    }

    public static class TraceInfo {
        public String traceId;

        public String result;

        public String detailResult;

        public String action;
    }

    public String abilityName;

    public String bundleName;

    public String moduleName;

    public String serviceAPI;

    public String startTime;

    public String runTime;

    public String result;

    public String detailResult;

    public String spaceId;

    public String fileSize;

    public String internetType;

    public String formName;

    public String formDimension;

    public String startMode;

    public String latencyType;

    public String tabTitle;

    public String serviceType;

    public String failureDetails;

    public String askTimes;

    public String traceId;

    public String poorNetworkDisplay;

    public String failureCode;

    public String pageStayId;

    public String loadBannerResult;

    /**
     * The only flat field with an initial value. Only the FormInfo2 constructor replaces it, using
     * formInfo.page, which may itself be null.
     */
    public String page = "NA";

    public String dataSource;

    public String pageTitle;

    public String interfaceName;

    public String methodName;

    public String action;

    /**
     * runTime is end minus start: startTime 1000 and endTime 1350 give startTime "1000" and
     * runTime "350". An endTime left at 0 gives a negative text such as "-1000".
     */
    public ReportEventData(ServiceCall serviceCall) {
        serviceAPI = serviceCall.serviceAPI;
        spaceId = serviceCall.spaceId;
        startTime = String.valueOf(serviceCall.startTime);
        runTime = String.valueOf(serviceCall.endTime - serviceCall.startTime);
        result = serviceCall.result;
        detailResult = serviceCall.detailResult;
    }

    /**
     * AbilityInfo has no detailResult, so "default" is written. The fields filled match the seven
     * keys that buildCommonParams reads.
     */
    public ReportEventData(AbilityInfo abilityInfo) {
        abilityName = abilityInfo.abilityName;
        bundleName = abilityInfo.bundleName;
        moduleName = abilityInfo.moduleName;
        startTime = String.valueOf(abilityInfo.startTime);
        runTime = String.valueOf(abilityInfo.endTime - abilityInfo.startTime);
        result = abilityInfo.result;
        detailResult = "default";
    }

    public ReportEventData(ModuleInfo moduleInfo) {
        abilityName = moduleInfo.abilityName;
        bundleName = moduleInfo.bundleName;
        moduleName = moduleInfo.moduleName;
        result = moduleInfo.result;
        detailResult = "default";
    }

    /**
     * result is fixed to "default" because FileDownloadInfo has no result field. internetType and
     * fileSize are the extra keys that event 790007 appends.
     */
    public ReportEventData(FileDownloadInfo downloadInfo) {
        abilityName = downloadInfo.abilityName;
        bundleName = downloadInfo.bundleName;
        moduleName = downloadInfo.moduleName;
        startTime = String.valueOf(downloadInfo.startTime);
        runTime = String.valueOf(downloadInfo.endTime - downloadInfo.startTime);
        result = "default";
        detailResult = downloadInfo.detailResult;
        internetType = downloadInfo.internetType;
        fileSize = downloadInfo.fileSize;
    }

    /**
     * Copies page as well, replacing the initial "NA" even when formInfo.page is null.
     */
    public ReportEventData(FormInfo2 formInfo) {
        abilityName = formInfo.abilityName;
        bundleName = formInfo.bundleName;
        moduleName = formInfo.moduleName;
        formName = formInfo.formName;
        formDimension = formInfo.formDimension;
        startTime = String.valueOf(formInfo.startTime);
        runTime = String.valueOf(formInfo.endTime - formInfo.startTime);
        result = formInfo.result;
        detailResult = formInfo.detailResult;
        page = formInfo.page;
    }

    public ReportEventData(BundleApiCallInfo bundleApi) {
        serviceAPI = bundleApi.serviceAPI;
        bundleName = bundleApi.bundleName;
        startTime = String.valueOf(bundleApi.startTime);
        runTime = String.valueOf(bundleApi.endTime - bundleApi.startTime);
        result = bundleApi.result;
        detailResult = "default";
    }

    public ReportEventData(ApiCallInfo apiCall) {
        serviceAPI = apiCall.serviceAPI;
        startTime = String.valueOf(apiCall.startTime);
        runTime = String.valueOf(apiCall.endTime - apiCall.startTime);
        result = apiCall.result;
        detailResult = apiCall.detailResult;
    }

    public ReportEventData(ServiceTypeInfo serviceInfo) {
        serviceType = serviceInfo.serviceType;
        startTime = String.valueOf(serviceInfo.startTime);
        runTime = String.valueOf(serviceInfo.endTime - serviceInfo.startTime);
        result = serviceInfo.result;
        detailResult = serviceInfo.detailResult;
        internetType = serviceInfo.internetType;
        failureDetails = serviceInfo.failureDetails;
        askTimes = serviceInfo.askTimes;
        traceId = serviceInfo.traceId;
        poorNetworkDisplay = serviceInfo.poorNetworkDisplay;
        failureCode = serviceInfo.failureCode;
    }

    /**
     * bannerFailDetails lands in the shared failureDetails field, which reportEvent sends under
     * the key bannerFailDetails for event 790002.
     */
    public ReportEventData(BannerInfo2 banner) {
        tabTitle = banner.tabTitle;
        startTime = String.valueOf(banner.startTime);
        runTime = String.valueOf(banner.endTime - banner.startTime);
        pageStayId = banner.pageStayId;
        loadBannerResult = banner.loadBannerResult;
        failureDetails = banner.bannerFailDetails;
    }

    /**
     * startMode, latencyType and pageStayId pass through as strings; only the two times are
     * converted.
     */
    public ReportEventData(StartupInfo startup) {
        startMode = startup.startMode;
        latencyType = startup.latencyType;
        startTime = String.valueOf(startup.startTime);
        runTime = String.valueOf(startup.endTime - startup.startTime);
        pageStayId = startup.pageStayId;
    }

    public ReportEventData(PageInfo pageInfo) {
        pageTitle = pageInfo.pageTitle;
        dataSource = String.valueOf(pageInfo.dataSource);
    }

    public ReportEventData(InterfaceCall interfaceCall) {
        interfaceName = interfaceCall.interfaceName;
        methodName = interfaceCall.methodName;
        startTime = String.valueOf(interfaceCall.startTime);
        runTime = String.valueOf(interfaceCall.endTime - interfaceCall.startTime);
        result = interfaceCall.result;
        detailResult = interfaceCall.detailResult;
    }

    /**
     * Fills only startTime and runTime. All other fields stay null, and page stays "NA".
     */
    public ReportEventData(TimeSpan timeSpan) {
        startTime = String.valueOf(timeSpan.startTime);
        runTime = String.valueOf(timeSpan.endTime - timeSpan.startTime);
    }

    /**
     * String.valueOf on these String fields turns a missing value into the text "null" rather than
     * leaving it null.
     */
    public ReportEventData(TraceInfo traceInfo) {
        traceId = String.valueOf(traceInfo.traceId);
        result = String.valueOf(traceInfo.result);
        detailResult = String.valueOf(traceInfo.detailResult);
        action = String.valueOf(traceInfo.action);
    }
}
