/*
 * Builds one launch analytics record from a builder whose alias fields cover the differently named
 * values that each launch report sets. The constructor runs the BaseRecord constructor and picks
 * each core value from its primary name and aliases in two rounds. It then settles the event and
 * session ids and mirrors everything into the generic members the report reads. Ints treat zero as
 * unset and strings treat null as unset, so each later alias only fills a gap the earlier ones
 * left.
 */
package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 启动方式埋点数据项: how a page of the service center was started.
 */
public class LaunchReportEvent extends BaseRecord {
    /**
     * 启动方式, sent as call_app
     */
    public int callApp;

    /**
     * 启动时间
     */
    public String launchTime;

    /**
     * 启动来源, sent as source
     */
    public String launchSource;

    /**
     * The members the analytics report reads: call_app, launch_time, source, page_name, area, info,
     * page_info, rule, way, screen and navigation, in this order
     */
    public int abilityId;

    public String abilityName;

    public String bundleName;

    public String sourceName;

    public String appName;

    public String cardId;

    public String cardName;

    public String cardType;

    public String owner;

    /**
     * 横竖屏
     */
    public String subType;

    /**
     * 导航栏
     */
    public String recordType;

    /**
     * 使用Builder实例化对象. A value set under the name a task uses for it (serviceType for
     * callApp, startTime for launchTime and so on) counts when the other name is unset.
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public LaunchReportEvent(ReportEventBuilder builder) {
        super(builder);
        // Zero means unset here. callApp 0 with serviceType 2 gives 2, and if all four are zero
        // the result is netType's 0, which the second round may still replace.
        callApp = builder.callApp != 0 ? builder.callApp : builder.serviceType != 0 ? builder.serviceType
            : builder.launchType != 0 ? builder.launchType : builder.netType;
        // launchTime falls back from startTime to timestamp, and in the second round to timeStart
        // and then eventStartTime.
        launchTime = builder.launchTime != null ? builder.launchTime
            : builder.startTime != null ? builder.startTime : builder.timestamp;
        // The inherited source is the last fallback in this chain, but it still comes before
        // dataSource and the other second-round aliases. Those aliases therefore apply only when
        // source is also unset.
        launchSource = builder.launchSource != null ? builder.launchSource
            : builder.abilityKey != null ? builder.abilityKey : builder.uriSource != null ? builder.uriSource : source;
        // The launch reports of the main screen, the web page, the quick center and its editor give
        // the values under names of their own.
        callApp = callApp != 0 ? callApp : builder.launchMode != 0 ? builder.launchMode : builder.entrance;
        // This second round runs after the first, so launchMode and entrance just above, and
        // timeStart and eventStartTime here, count only when every first-round name is unset.
        launchTime = firstSet(launchTime, builder.timeStart, builder.eventStartTime);
        launchSource = firstSet(launchSource, builder.dataSource, builder.eventDataSource, builder.queryScene,
            builder.launchResult);
        // The base constructor's eventId is kept when it is nonzero; otherwise action and then
        // reportBehaviorId fill it. sortIndex always copies the final value.
        if (eventId == 0) {
            eventId = builder.action;
        }
        if (eventId == 0) {
            eventId = builder.reportBehaviorId;
        }
        sortIndex = eventId;
        // The base builder's sessionId wins over queryId. title is then overwritten with this
        // merged id, so a title set in the base builder is not kept.
        sessionId = firstSet(sessionId, builder.queryId);
        title = sessionId;
        // These mirrors read the merged call type, time and source, so they must stay below those
        // merges.
        abilityId = callApp;
        abilityName = launchTime;
        bundleName = launchSource;
        // This is the first round of plain null checks. The firstSet lines further down add a
        // second round of aliases for the same members, used only after direct names such as area,
        // info and pageInfo.
        sourceName = builder.pageName != null ? builder.pageName : builder.methodName != null ? builder.methodName
            : builder.launchDescription != null ? builder.launchDescription : builder.lastPageId;
        appName = builder.area != null ? builder.area : builder.result;
        cardId = builder.info != null ? builder.info
            : builder.detailResult != null ? builder.detailResult : builder.callerPackage;
        cardName = builder.pageInfo != null ? builder.pageInfo : builder.serviceAPI;
        // rule and way have no alias at all. screen and navigation get only openType and
        // navigationBarFlag as later fallbacks.
        cardType = builder.rule;
        owner = builder.way;
        subType = builder.screen;
        recordType = builder.navigation;
        sourceName = firstSet(sourceName, builder.eventAppType, builder.bizId, builder.serviceId);
        appName = firstSet(appName, builder.remark, builder.eventModuleName, builder.divideId);
        cardId = firstSet(cardId, builder.packageName, builder.eventAbilityName, builder.displayGuideType);
        cardName = firstSet(cardName, builder.className, builder.eventFormName, builder.extraInfo);
        subType = firstSet(subType, builder.openType);
        recordType = firstSet(recordType, builder.navigationBarFlag);
    }

    /**
     * builder 类，用于创建LaunchReportEvent对象。
     */
    public static class ReportEventBuilder extends BaseRecord.Builder {
        public int callApp;

        public String launchTime;

        public String launchSource;

        public String pageName;

        public String area;

        public String info;

        public String pageInfo;

        public String rule;

        public String way;

        public String screen;

        public String navigation;

        public int serviceType;

        public String startTime;

        public String abilityKey;

        public String methodName;

        public String result;

        public String detailResult;

        public String serviceAPI;

        public int action;

        public int launchType;

        public String timestamp;

        public String launchDescription;

        public String callerPackage;

        public int netType;

        public String lastPageId;

        public String uriSource;

        /**
         * The call type, launch time, source, page, area, info, page info, screen, navigation bar,
         * session id and event id under the names the launch reports set them by
         */
        public int launchMode;

        public int entrance;

        public String timeStart;

        public String eventStartTime;

        public String dataSource;

        public String eventDataSource;

        public String queryScene;

        public String launchResult;

        public String eventAppType;

        public String bizId;

        public String serviceId;

        public String remark;

        public String eventModuleName;

        public String divideId;

        public String packageName;

        public String eventAbilityName;

        public String displayGuideType;

        public String className;

        public String eventFormName;

        public String extraInfo;

        public String openType;

        public String navigationBarFlag;

        public String queryId;

        public int reportBehaviorId;

        /**
         * The setters cover only some aliases. Each writes one field and returns the builder for
         * chaining, and the rest are assigned directly.
         */
        public ReportEventBuilder setServiceType(int serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public ReportEventBuilder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public ReportEventBuilder setAbilityKey(String abilityKey) {
            this.abilityKey = abilityKey;
            return this;
        }

        public ReportEventBuilder setMethodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        public ReportEventBuilder setResult(String result) {
            this.result = result;
            return this;
        }

        public ReportEventBuilder setDetailResult(String detailResult) {
            this.detailResult = detailResult;
            return this;
        }

        public ReportEventBuilder setServiceAPI(String serviceAPI) {
            this.serviceAPI = serviceAPI;
            return this;
        }

        public ReportEventBuilder setAction(int action) {
            this.action = action;
            return this;
        }

        /**
         * Writes the inherited sessionId, which the constructor keeps ahead of queryId.
         */
        public ReportEventBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }

    /**
     * The same builder under the name some callers import.
     */
    public static class LaunchReportEventBuilder extends ReportEventBuilder {
    }
}
