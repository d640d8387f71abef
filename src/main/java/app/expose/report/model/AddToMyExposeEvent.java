/*
 * Builds one flattened card-action analytics record from a builder whose many alias fields cover
 * the differently named values that each reporting task sets. The constructor first runs the
 * BaseRecord constructor and then merges each member from its alias fields. Next it applies the
 * corrections for the my services, recently used pop-up and card manager paths. Last, it mirrors
 * the results into the generic members the reports read. Each step reads values settled by the
 * earlier ones, so the order of the assignments matters.
 */
package app.expose.report.model;

import static app.expose.report.model.ReportRecord.firstSet;

/**
 * 添加到我的服务等卡片操作埋点数据项: a card added, shown, exposed or opened from the card manager,
 * the lock screen or a popup menu.
 */
public class AddToMyExposeEvent extends BaseRecord {
    /**
     * 页面名称
     */
    public String pageName;

    /**
     * 栏目名称
     */
    public String columnName;

    /**
     * 卡片位置, 1-based; -1 when unknown
     */
    public int position;

    /**
     * 卡片规格
     */
    public String formType;

    /**
     * 操作结果
     */
    public String result;

    public String abInfo;

    /**
     * 隐私显示模式
     */
    public String showMode;

    /**
     * 卡片序号文本, "NA" when unknown
     */
    public String faIndex;

    public String packageName;

    public String moduleName;

    public String abilityName;

    public String appType;

    /**
     * 入口来源, sent as source
     */
    public String sourceName;

    public String formDescription;

    public String formName;

    /**
     * The members the analytics report reads: page name, form type, result, AB info and form index
     */
    public String abilityId;

    public String owner;

    public String recordType;

    public String cardType;

    public String subType;

    /**
     * 使用Builder实例化对象. Each value may come under one of several names, the one each task
     * sets; the first one set is kept.
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public AddToMyExposeEvent(AddToMyExposeEventBuilder builder) {
        super(builder);
        // Each firstSet call lists its arguments in priority order. The field named like the
        // member wins, and the aliases only fill in when it is unset, so adding an alias means
        // choosing its place in that list.
        pageName = firstSet(builder.pageName, builder.page, builder.formRefreshReason, builder.sourceTitle,
            builder.faType, builder.abilityId);
        columnName = firstSet(builder.columnName, builder.internetType, builder.iconUri, builder.appName,
            builder.formCallPackageName, builder.faEvent);
        // For the int aliases, zero counts as unset. Position 0 with formIndex 3 gives 3, and all
        // four at zero give actionId's 0, so a real position of 0 cannot be sent. On a Builder
        // this still reads the inherited int formIndex, not the String one that Builder declares.
        position = builder.position != 0 ? builder.position : builder.formIndex != 0 ? builder.formIndex
            : builder.itemId != 0 ? builder.itemId : builder.actionId;
        formType = firstSet(builder.formType, builder.format, builder.sourceId);
        result = firstSet(builder.result, builder.addResult, builder.faEntry);
        abInfo = firstSet(builder.abInfo, builder.abTestInfo, builder.cardName, builder.owner);
        showMode = builder.showMode;
        faIndex = firstSet(builder.faIndex, builder.formIndexStr);
        packageName = firstSet(builder.packageName, builder.formBundleName);
        moduleName = firstSet(builder.moduleName, builder.formModuleName);
        // Only formAbilityName feeds abilityName at this point. builder.abilityName goes to
        // contentId, and on the my services path to the column. abilityName gets its final
        // fallback to the column as the very last step of the constructor.
        abilityName = builder.formAbilityName;
        appType = firstSet(builder.appType, builder.formAppType);
        sourceName = firstSet(builder.sourceName, builder.haSource, builder.formSrc, builder.sourceTag);
        formDescription = firstSet(builder.formDescription, builder.formDesc, builder.factor, builder.description,
            builder.displayDescription);
        formName = builder.formName;
        // The inherited source leads the list, so whatever the base constructor left there wins
        // over dataSource, dataSrc and distributionType. getDataSource returns this merged value.
        source = firstSet(source, builder.dataSource, builder.dataSrc, builder.distributionType);
        sessionId = firstSet(sessionId, builder.actionMark);
        contentId = firstSet(contentId, builder.abilityName);
        // My services' add-to-home result names its page by abilityId; its sourceName is the result
        // code and its abilityName the column.
        if (builder.abilityId != null) {
            // This runs after the general merge, so builder.sourceName becomes the result only
            // when result, addResult and faEntry are all unset. For example, sourceName 0 with no
            // result gives result 0. sourceName is then rebuilt without builder.sourceName.
            result = firstSet(result, builder.sourceName);
            columnName = firstSet(columnName, builder.abilityName);
            sourceName = firstSet(builder.haSource, builder.formSrc, builder.sourceTag);
        }
        // The recently used pop-up names its page by sourceTitle; its sourceName is the column.
        if (builder.sourceTitle != null) {
            // If abilityId and sourceTitle are both set, both blocks run. The column then takes
            // builder.abilityName before builder.sourceName, and sourceName is rebuilt the same
            // way twice.
            columnName = firstSet(columnName, builder.sourceName);
            sourceName = firstSet(builder.haSource, builder.formSrc, builder.sourceTag);
        }
        // The card manager's form data report (AddToMyExposeEvent.Builder) gives the page as type,
        // the form index as formIndex and the column as name.
        if (builder instanceof Builder) {
            // The cast is needed because type and formIndex are hidden fields. Through an
            // AddToMyExposeEventBuilder reference they resolve to that class's int fields, so only
            // the cast reaches Builder's String ones.
            pageName = firstSet(pageName, ((Builder) builder).type);
            faIndex = firstSet(faIndex, ((Builder) builder).formIndex);
            columnName = firstSet(columnName, ((Builder) builder).name);
        }
        // A nonzero eventId from the base constructor is kept. Otherwise the value comes from
        // action, then the parent builder's int type, then pageId, with zero meaning unset at each
        // step.
        if (eventId == 0) {
            eventId = builder.action != 0 ? builder.action : builder.type != 0 ? builder.type : builder.pageId;
        }
        // These mirrors must stay after every fallback above, because they copy the final values
        // into the members the analytics report reads. Moving a merge below them would leave the
        // mirror stale.
        abilityId = pageName;
        owner = formType;
        recordType = result;
        cardType = abInfo;
        subType = faIndex;
        subtitle = firstSet(subtitle, formDescription);
        // Unlike subtitle, sortIndex and displayName are overwritten even when the base
        // constructor set them. The same holds for title just below, which takes formTitle first
        // and otherwise the session id already merged with actionMark.
        sortIndex = eventId;
        displayName = contentId;
        // The deep link's report reads the app name as title; the add-to-my report reads the session
        // id under it.
        title = firstSet(builder.formTitle, sessionId);
        // The analytics report reads the column as abilityName; the deep link's report reads the
        // ability it names there.
        abilityName = firstSet(abilityName, columnName);
    }

    /**
     * 获取数据来源
     *
     * @return 数据来源
     */
    public String getDataSource() {
        return source;
    }

    /**
     * builder 类，用于创建AddToMyExposeEvent对象。
     */
    public static class AddToMyExposeEventBuilder extends BaseRecord.Builder {
        public String pageName;

        public String columnName;

        public int position;

        public String formType;

        public String result;

        public String abInfo;

        public String showMode;

        public String faIndex;

        public String packageName;

        public String moduleName;

        public String abilityName;

        public String appType;

        public String sourceName;

        public String formDescription;

        public String page;

        public String formRefreshReason;

        public String formName;

        public String internetType;

        public String iconUri;

        public String appName;

        public int formIndex;

        public int itemId;

        public String format;

        public String abTestInfo;

        public String cardName;

        public String formIndexStr;

        public int action;

        public String dataSource;

        public String dataSrc;

        public String haSource;

        public String formSrc;

        public String formDesc;

        public String factor;

        public String formBundleName;

        public String formModuleName;

        public String formAbilityName;

        public String formCallPackageName;

        public String formAppType;

        public String formTitle;

        public String abilityId;

        public String sourceTitle;

        public String faType;

        public String faEvent;

        public int actionId;

        public String sourceId;

        public String addResult;

        public String faEntry;

        public String owner;

        public String sourceTag;

        public String description;

        public String displayDescription;

        public String distributionType;

        public String actionMark;

        public int type;

        public int pageId;

        /**
         * The fluent setters each write one field and return the same builder, so calls can be
         * chained before the builder goes to the constructor. Most aliases have no setter and are
         * assigned directly.
         */
        public AddToMyExposeEventBuilder setPage(String page) {
            this.page = page;
            return this;
        }

        public AddToMyExposeEventBuilder setFormType(String formType) {
            this.formType = formType;
            return this;
        }

        public AddToMyExposeEventBuilder setFormName(String formName) {
            this.formName = formName;
            return this;
        }

        public AddToMyExposeEventBuilder setInternetType(String internetType) {
            this.internetType = internetType;
            return this;
        }

        /**
         * This sets the int formIndex even on a Builder, because the field name resolves in this
         * class. Builder's String formIndex can only be assigned directly.
         */
        public AddToMyExposeEventBuilder setFormIndex(int formIndex) {
            this.formIndex = formIndex;
            return this;
        }

        public AddToMyExposeEventBuilder setAbTestInfo(String abTestInfo) {
            this.abTestInfo = abTestInfo;
            return this;
        }

        public AddToMyExposeEventBuilder setFormIndexStr(String formIndexStr) {
            this.formIndexStr = formIndexStr;
            return this;
        }

        public AddToMyExposeEventBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public AddToMyExposeEventBuilder setAction(int action) {
            this.action = action;
            return this;
        }

        public AddToMyExposeEventBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public AddToMyExposeEventBuilder setDataSource(String dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public AddToMyExposeEventBuilder setHaSource(String haSource) {
            this.haSource = haSource;
            return this;
        }

        public AddToMyExposeEventBuilder setFormDesc(String formDesc) {
            this.formDesc = formDesc;
            return this;
        }
    }

    /**
     * The builder under the name the card manager's form data report uses, with the page, form
     * index and column under the names it sets them by
     */
    public static class Builder extends AddToMyExposeEventBuilder {
        /**
         * Hides the parent builder's int type. The constructor reads this String only through its
         * cast and uses the parent's int type for the event id.
         */
        public String type;

        public String formIndex;

        public String name;
    }
}
