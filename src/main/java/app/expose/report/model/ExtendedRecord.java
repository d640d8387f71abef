package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class ExtendedRecord extends ReportRecord {
    public String extraKey;
    public String extraValue;

    /**
     * The inherited values under the names the card click reports read: the column name, AB info,
     * position, page stay id, data source, distance and location
     */
    public String columnName;
    public String abInfo;
    public String position;
    public String pageStayId;
    public String dataSource;
    public String distance;
    public String location;

    /**
     * ExtendedRecord
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ExtendedRecord(Builder builder) {
        // The builder must not be null past the ReportRecord step, since its fields are read
        // directly.
        super(builder);
        extraKey = builder.extraKey;
        extraValue = builder.extraValue;
        // Some tasks give them as the show mode and the lock state.
        extraKey = firstSet(extraKey, builder.showMode);
        extraValue = firstSet(extraValue, builder.lock);
        // The quick center's card click gives the description as appName.
        subtitle = firstSet(subtitle, appName);
        // A task that gives the session id as sessionId and the column as title (the category row's
        // card click) names its page by abilityName.
        if (builder.title != null && builder.sessionId != null) {
            abilityId = firstSet(abilityId, abilityName);
            abilityName = builder.title;
        }
        // A task that gives the column as cardName (my services' and the recommendations' card
        // clicks) gives the page as tabName or abilityName and the distance as pageName.
        if (builder.cardName != null) {
            abilityId = firstSet(builder.abilityId, builder.tabName, builder.abilityName);
            abilityName = builder.cardName;
            pageName = firstSet(pageName, builder.pageName);
        }
        // The recently used card click gives the page as topSceneId, the column as vniVersion, the
        // location as pageUrl, the distance as actDsc, the mode as crowdTitle, the session id as
        // iconUrl, the content id as crowdKey, the data source as category and the description as
        // novelSyntax.
        if (builder.crowdTitle != null) {
            abilityId = firstSet(builder.abilityId, builder.topSceneId);
            abilityName = firstSet(builder.abilityName, builder.vniVersion);
            pageId = firstSet(pageId, builder.pageUrl);
            pageName = firstSet(pageName, builder.actDsc);
            source = firstSet(source, category);
            category = builder.crowdTitle;
            sessionId = firstSet(sessionId, builder.iconUrl);
            title = sessionId;
            contentId = firstSet(contentId, builder.crowdKey);
            displayName = contentId;
            subtitle = firstSet(subtitle, builder.novelSyntax);
        }
        columnName = abilityName;
        abInfo = owner;
        position = getRecordType();
        pageStayId = cardType;
        dataSource = source;
        distance = pageName;
        location = pageId;
    }

    /**
     * builder 类，用于创建ExtendedRecord对象。
     */
    public static class Builder extends ReportRecord.Builder {
        public String extraKey;
        public String extraValue;

        /**
         * The show mode and lock state under the names some tasks set them by
         */
        public String showMode;
        public String lock;

        /**
         * The recently used card click's page, column, location, distance, mode, session id,
         * content id and description under the names it sets them by
         */
        public String topSceneId;
        public String vniVersion;
        public String pageUrl;
        public String actDsc;
        public String crowdTitle;
        public String iconUrl;
        public String crowdKey;
        public String novelSyntax;

        /**
         * Overridden so build returns an ExtendedRecord carrying extraKey and extraValue.
         */
        @Override
        public ReportRecord build() {
            return new ExtendedRecord(this);
        }
    }
}
