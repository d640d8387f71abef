/*
 * Builds the main report record from a ReportRecord.Builder whose public fields arrive under many
 * names from different reporting tasks. The constructor first copies the standard fields, some
 * into crossed slots, then settles each slot with firstSet, where the first non-null candidate
 * wins. Subclasses call this constructor first and then read or remap the settled fields; build
 * gives a plain ReportRecord and subclass builders override it.
 */
package app.expose.report.model;

/**
 * 上报记录
 */
public class ReportRecord extends BaseRecord {
    /**
     * 模块或卡片等id
     */
    public String abilityId;

    /**
     * FA卡片的名字
     */
    public String abilityName;

    /**
     * APP包名
     */
    public String bundleName;

    /**
     * 当前APP名字
     */
    public String appName;

    /**
     * cardId 卡片id
     */
    public String cardId;

    /**
     * cardName 卡片名称
     */
    public String cardName;

    /**
     * cardType 卡片形式
     */
    public String cardType;

    /**
     * owner
     */
    public String owner;

    /**
     * 子类型
     */
    public String subType;

    /**
     * 记录类型
     */
    public String recordType;

    /**
     * 来源名称
     */
    public String sourceName;

    /**
     * 扩展信息
     */
    public String extraInfo;

    /**
     * 当前页面Id
     */
    public String pageId;

    /**
     * 当前页面名称
     */
    public String pageName;

    /**
     * 标签
     */
    public String label;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ReportRecord(Builder builder) {
        // BaseRecord has already merged the event, session and content ids; eventId and contentId
        // are read and mirrored again below.
        super(builder);
        if (builder != null) {
            abilityId = builder.abilityId;
            abilityName = builder.abilityName;
            bundleName = builder.bundleName;
            appName = builder.appName;
            cardId = builder.cardId;
            cardName = builder.cardName;
            cardType = builder.cardType;
            owner = builder.owner;
            // The builder's recordType lands in subType; recordType itself starts from sourceName.
            subType = builder.recordType;
            sourceName = builder.sourceName;
            extraInfo = builder.extraInfo;
            // The builder's label and pageName only seed pageName and pageId as last fallbacks for
            // the chains below.
            pageName = builder.label;
            pageId = builder.pageName;
            recordType = builder.sourceName;
            // placeholder defaults to "NA", so label is "NA" unless the caller cleared it or set
            // subType2.
            label = builder.placeholder;
            // A builder's pageName is the page when the task names no ability (abilityId or one of
            // its other names below), else the location; a task that names its page by pageName gives
            // the location under a name of its own. Values may come under the names some tasks give
            // them; the first one set counts.
            abilityId = firstSet(abilityId, builder.fallback, builder.firstTabPos, builder.activityDisplayName,
                builder.type, builder.moduleId);
            // Example: pageName "home" with no ability name gives abilityId "home" and pageId
            // null, unless a location name fills pageId next.
            if (abilityId == null) {
                abilityId = builder.pageName;
                pageId = null;
            }
            // A builder-set abilityName beats every column name.
            abilityName = firstSet(abilityName, builder.columnName, builder.tabName, builder.subType1,
                builder.sectionName, builder.secondTabPos, builder.categoryName, builder.name, builder.moduleName);
            // Here the order flips: any location name beats the builder's pageName copied above.
            pageId = firstSet(builder.location, builder.locationParam, builder.locationText, builder.reportLocation,
                pageId);
            // Example: position "3" with sourceName "x" gives recordType "3", which getRecordType
            // returns.
            recordType = firstSet(builder.position, builder.index, builder.cardPosition, builder.positionInCard,
                recordType);
            // Any of these names beats the builder's label copied above.
            pageName = firstSet(builder.size, builder.distance, builder.dataLists, builder.appNameList, builder.notes,
                builder.extraName, builder.extInfo, pageName);
            // An owner set directly wins over either AB info name.
            owner = firstSet(owner, builder.abInfo, builder.abTestInfo);
            cardType = firstSet(cardType, builder.pageUuid, builder.relationId, builder.pageStayId, builder.parentId);
            // The builder's source has no default, so the data source names apply whenever the
            // caller set no source.
            source = firstSet(source, builder.dataSource, builder.cacheMode, builder.cacheType);
            subtitle = firstSet(subtitle, builder.description, builder.descriptions, builder.formDescription,
                builder.faDescription);
            category = firstSet(category, builder.openMode, builder.lockMode, builder.mode, builder.modeName,
                builder.viewMode);
            // The receipt flag names outrank the builder's extraInfo.
            extraInfo = firstSet(builder.isValueReceipt, builder.receiptType, builder.needReceipt, builder.btag,
                builder.receiptFlagList, extraInfo);
            // actionId fills eventId only when BaseRecord left it zero; zero from both stays zero.
            if (eventId == 0) {
                eventId = builder.actionId;
            }
            // Content id lists outrank the merged contentId.
            contentId = firstSet(builder.contentIds, builder.contentIdList, contentId);
            // sortIndex and displayName are rewritten to keep mirroring eventId and contentId, as
            // BaseRecord set them.
            sortIndex = eventId;
            displayName = contentId;
            // recordType already took the builder's sourceName, so changing sourceName here leaves
            // it alone.
            sourceName = firstSet(builder.appType, builder.typeCode, sourceName);
            subType = firstSet(subType, builder.formType);
            // A set subType2 replaces the "NA" placeholder.
            label = firstSet(builder.subType2, label);
        }
    }

    /**
     * 取第一个非空值
     *
     * @param values 候选值
     * @return the first value that is not null, else null
     */
    protected static String firstSet(String... values) {
        // Candidates are tried left to right; an empty string counts as set and ends the search.
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        // All null, or no arguments, gives null.
        return null;
    }

    /**
     * SubReportRecord overrides this to return subType2; ExtendedRecord reads it for its position
     * field.
     */
    public String getRecordType() {
        return recordType;
    }

    /**
     *  builder 类，用于创建ReportRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 模块或卡片等id
         */
        public String abilityId;

        /**
         * FA卡片的名字
         */
        public String abilityName;

        /**
         * APP包名
         */
        public String bundleName;

        /**
         * 当前APP名字
         */
        public String appName;

        /**
         * cardId 卡片id
         */
        public String cardId;

        /**
         * cardName 卡片名称
         */
        public String cardName;

        /**
         * cardType 卡片形式
         */
        public String cardType;

        /**
         * owner
         */
        public String owner;

        /**
         * 预留字段
         */
        public String reserved;

        /**
         * 记录类型
         */
        public String recordType;

        /**
         * 来源名称
         */
        public String sourceName;

        /**
         * 扩展信息
         */
        public String extraInfo;

        /**
         * 页面名称
         */
        public String pageName;

        /**
         * 页面Id
         */
        public String pageId = "-1";

        /**
         * 标签
         */
        public String label;

        /**
         * 占位值
         */
        public String placeholder = "NA";

        /**
         * The values under the names some tasks set them by: page, column, location, position, distance,
         * AB info, page stay id, data source, description, mode, receipt flag, content ids, app
         * type, form type, lock state and event id
         */
        public String fallback;
        /**
         * firstTabPos through moduleId are abilityId candidates after fallback, tried in that
         * order.
         */
        public String firstTabPos;
        public String activityDisplayName;
        public String type;
        public String moduleId;
        /**
         * columnName through moduleName fill abilityName only when the builder's abilityName is
         * null.
         */
        public String columnName;
        public String tabName;
        public String subType1;
        public String sectionName;
        public String secondTabPos;
        public String categoryName;
        public String name;
        public String moduleName;
        /**
         * location through reportLocation fill pageId ahead of the builder's pageName.
         */
        public String location;
        public String locationParam;
        public String locationText;
        public String reportLocation;
        /**
         * position through positionInCard fill recordType; SubReportRecord also reads position.
         */
        public String position;
        public String index;
        public String cardPosition;
        public String positionInCard;
        /**
         * size through extInfo fill pageName ahead of label.
         */
        public String size;
        public String distance;
        public String dataLists;
        public String appNameList;
        public String notes;
        public String extraName;
        public String extInfo;
        public String abInfo;
        public String abTestInfo;
        /**
         * These fill cardType only when it is null.
         */
        public String pageUuid;
        public String relationId;
        public String pageStayId;
        public String parentId;
        public String dataSource;
        public String cacheMode;
        public String cacheType;
        public String description;
        public String descriptions;
        public String formDescription;
        public String faDescription;
        /**
         * openMode through viewMode fill category only when it is null.
         */
        public String openMode;
        public String lockMode;
        public String mode;
        public String modeName;
        public String viewMode;
        public String isValueReceipt;
        public String receiptType;
        public String needReceipt;
        public String btag;
        public String receiptFlagList;
        public String contentIds;
        public String contentIdList;
        /**
         * SubReportRecord reads appType and typeCode again for its own sourceName.
         */
        public String appType;
        public String typeCode;
        public String formType;
        public String subType2;
        /**
         * Read only when the merged eventId is zero.
         */
        public int actionId;

        /**
         * 设置owner
         *
         * @param owner owner
         * @return ReportRecord.Builder 当前Builder
         */
        public ReportRecord.Builder setOwner(String owner) {
            // owner does the same; TimedExposeRecord.Builder overrides this one.
            this.owner = owner;
            return this;
        }

        public ReportRecord.Builder owner(String owner) {
            this.owner = owner;
            return this;
        }

        public ReportRecord.Builder setAbInfo(String abInfo) {
            this.abInfo = abInfo;
            return this;
        }

        /**
         * A set abilityId keeps pageName as the location.
         */
        public ReportRecord.Builder abilityId(String abilityId) {
            this.abilityId = abilityId;
            return this;
        }

        public ReportRecord.Builder abilityName(String abilityName) {
            this.abilityName = abilityName;
            return this;
        }

        public ReportRecord.Builder sourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        /**
         * This label seeds pageName, not the record's label.
         */
        public ReportRecord.Builder label(String label) {
            this.label = label;
            return this;
        }

        public ReportRecord.Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public ReportRecord.Builder cardType(String cardType) {
            this.cardType = cardType;
            return this;
        }

        /**
         * A ReportRecord has no sub type: SubReportRecord.Builder keeps it.
         *
         * @param subType3 子类型
         * @return ReportRecord.Builder 当前Builder
         */
        public ReportRecord.Builder subType3(String subType3) {
            // Drops the value and returns this; the override in SubReportRecord.Builder stores it.
            return this;
        }

        /**
         * build
         *
         * @return ReportRecord
         */
        public ReportRecord build() {
            // Subclass builders override this to give their own record type.
            return new ReportRecord(this);
        }
    }
}
