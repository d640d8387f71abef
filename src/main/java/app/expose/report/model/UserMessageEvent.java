/*
 * Holds one message-card click or subscription change as a report record, turning builders filled
 * by different callers into one set of members. The constructor copies the direct fields and
 * remaps the layouts of the message list and the main-screen tip. It then derives eventId and
 * sortIndex, and for each member takes the first value that firstSet finds set among alternate
 * builder fields. Last, it copies the resolved members into a second set of fields under other
 * names, so both sets hold the same values.
 */
package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 服务消息埋点数据项: a message card click or a change of message subscriptions.
 */
public class UserMessageEvent extends BaseRecord {
    public String packageName;

    public String moduleName;

    public String title;

    public String formDescription;

    public String formName;

    /**
     * 消息类型名称列表, "|" joined
     */
    public String switchList;

    /**
     * 消息类型开关状态列表, "|" joined
     */
    public String switchOptionList;

    public String abInfo;

    /**
     * 消息在列表中的位置
     */
    public int position;

    /**
     * "0" for the preset message, "1" for any other
     */
    public String type;

    public String pageStayId;

    /**
     * The members the analytics reports read: package, module, title, form description, form
     * name, source, switch lists, AB info, position and type
     */
    public String abilityId;

    public String abilityName;

    public String cardId;

    public String cardName;

    public String appName;

    public String extraInfo;

    public String pageId;

    public String pageName;

    public String bundleName;

    public int cardType;

    public String label;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public UserMessageEvent(UserMessageEventBuilder builder) {
        super(builder);
        packageName = builder.packageName;
        moduleName = builder.moduleName;
        title = builder.title;
        formDescription = builder.formDescription;
        formName = builder.formName;
        switchList = builder.switchList;
        switchOptionList = builder.switchOptionList;
        abInfo = builder.abInfo;
        position = builder.position;
        // The message list gives the message's type as text; the message dialog gives its event id
        // as type.
        type = builder.type instanceof String ? (String) builder.type : null;
        pageStayId = builder.pageStayId;
        // The message list gives the package as packageNameList, the ability name as formName, the
        // form name as moduleName and the module as abilityName.
        if (builder.packageNameList != null) {
            // These assignments overwrite the values copied above. A message-list builder's own
            // title, formName and moduleName are replaced, not merged.
            packageName = builder.packageNameList;
            title = builder.formName;
            formName = builder.moduleName;
            moduleName = builder.abilityName;
        }
        // The main screen's message tip gives the package as alert, the ability name as packageName
        // and the page stay id as action; the message dialog gives its source as action.
        if (builder.alert != null) {
            packageName = builder.alert;
            // formDescription is only filled when the direct value is unset, whereas packageName
            // is always replaced by alert.
            formDescription = firstSet(formDescription, builder.packageName);
            pageStayId = firstSet(pageStayId, builder.action);
        } else {
            // source is a BaseRecord member. action fills it only when firstSet finds it unset.
            source = firstSet(source, builder.action);
        }
        if (eventId == 0) {
            // An eventId already given by the base builder wins. A String type such as "1" goes
            // into the type member and leaves eventId to moduleId. An Integer type such as 5
            // becomes the eventId and leaves the type member null.
            eventId = builder.type instanceof Integer ? (Integer) builder.type : builder.moduleId;
        }
        // sortIndex always copies the final eventId, after the fallback above.
        sortIndex = eventId;
        // The tasks set the values under names of their own; the first one set counts.
        packageName = firstSet(packageName, builder.formPackageName, builder.clickItemPackageName);
        // Order matters: classVersion is used only when moduleName, faPackageName and
        // clickItemModuleName are all unset.
        moduleName = firstSet(moduleName, builder.faPackageName, builder.clickItemModuleName, builder.classVersion);
        title = firstSet(title, builder.faName, builder.clickItemServiceName, builder.abilityKey, builder.bizData);
        formDescription = firstSet(formDescription, builder.abilityName, builder.clickItemAbilityName);
        formName = firstSet(formName, builder.clickItemExtendServiceName, builder.abilityDisplayName,
            builder.recommendFlag);
        // The builder's cardName goes into abInfo, not into the cardName member. The cardName
        // member later copies formDescription.
        abInfo = firstSet(abInfo, builder.cardName, builder.abInfoList);
        switchList = firstSet(switchList, builder.titleNames);
        switchOptionList = firstSet(switchOptionList, builder.statusNames);
        pageStayId = firstSet(pageStayId, builder.pageUuid);
        source = firstSet(source, builder.clickOperatorSource);
        // These copies are made after every fallback has run, so they see the final values.
        // Changing a member after this point would not update its copy.
        abilityId = packageName;
        abilityName = moduleName;
        cardId = title;
        cardName = formDescription;
        appName = formName;
        extraInfo = source;
        pageId = switchList;
        pageName = switchOptionList;
        bundleName = abInfo;
        // position is an int, so cardType is 0 when no position was given.
        cardType = position;
        label = type;
    }

    /**
     * builder 类，用于创建UserMessageEvent对象。
     */
    public static class UserMessageEventBuilder extends BaseRecord.Builder {
        public String packageName;

        public String moduleName;

        public String title;

        public String formDescription;

        public String formName;

        public String switchList;

        public String switchOptionList;

        public String abInfo;

        public int position;

        /**
         * The message's type ("0" or "1"), or the event id of a task that numbers its event by type
         */
        public Object type;

        public String pageStayId;

        public String pageUuid;

        public String formPackageName;

        public String faName;

        public String abilityName;

        public String faPackageName;

        public String clickItemPackageName;

        public String clickItemServiceName;

        public String clickItemAbilityName;

        public String clickItemExtendServiceName;

        public String clickItemModuleName;

        public String clickOperatorSource;

        public String abilityKey;

        public String abilityDisplayName;

        public String titleNames;

        public String statusNames;

        /**
         * The values of the main screen's message tip (page stay id or the dialog's source, package,
         * ability name twice, module, AB info) under the names it sets them by
         */
        public String action;

        public String alert;

        public String bizData;

        public String recommendFlag;

        public String classVersion;

        public String cardName;

        /**
         * The message list's package, AB info and event id under the names it sets them by
         */
        public String packageNameList;

        public String abInfoList;

        /**
         * Used as eventId only when neither the base builder's eventId nor an Integer type
         * supplies one.
         */
        public int moduleId;
    }
}
