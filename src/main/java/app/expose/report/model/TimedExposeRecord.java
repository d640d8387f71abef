package app.expose.report.model;

/**
 * 带开始时间与持续时长的上报记录
 */
public class TimedExposeRecord extends SubReportRecord {
    public String abilityId2;
    public String abilityName2;
    public String cardId2;
    public String cardName2;
    public String cardType2;
    public String entryId;
    public String startTime;
    public String duration;
    public int position;

    /**
     * TimedExposeRecord.
     * 
     * @param builder builder
     */
    public TimedExposeRecord(Builder builder) {
        // The builder must not be null; its fields are read without a check.
        super(builder);
        position = builder.position;
        abilityId2 = builder.abilityId3;
        entryId = builder.entryId;
        abilityName2 = builder.abilityName3;
        // The start is stored as millisecond text, for example 1000 becomes "1000".
        startTime = String.valueOf(builder.startMillis);
        // Duration is end minus start as text: start 1000 and end 4500 give "3500", and an end
        // before the start gives a negative value.
        duration = String.valueOf((builder.endMillis - builder.startMillis));
        cardId2 = builder.cardId3;
        cardName2 = builder.cardName3;
        cardType2 = builder.cardType3;
        // The ability space click report reads the AB info as cardId.
        cardId = firstSet(cardId, builder.abInfo);
        // The space details give the start and end as startTime and endTime.
        if (builder.startMillis == 0 && builder.endMillis == 0) {
            startTime = String.valueOf(builder.startTime);
            duration = String.valueOf(builder.endTime - builder.startTime);
        }
        // The spaces row's item click gives the page as activityName, the column as title, the
        // content id as source and the data source as dataSource.
        if (builder.activityName != null) {
            abilityId = builder.activityName;
            abilityName = firstSet(abilityName, builder.title);
            contentId = builder.source;
            displayName = contentId;
            source = builder.dataSource;
        }
    }

    /**
     * builder 类，用于创建TimedExposeRecord对象。
     */
    public static final class Builder extends SubReportRecord.Builder {
        public int position;
        public String abilityId3;
        public String abilityName3;
        public String cardId3;
        public String cardName3;
        public String cardType3;
        public String entryId;
        public long startMillis;
        public long endMillis;

        /**
         * The start and end under the names the space details set them by, and the page under the
         * name the spaces row sets it by
         */
        public long startTime;
        public long endTime;
        public String activityName;

        /**
         * 内容类型
         */
        public String contentType;

        /**
         * 请求结果, such as "install_failed"; read back by the click result report
         */
        public String result;

        /**
         * Overridden so chained calls keep returning this builder.
         */
        @Override
        public ReportRecord.Builder setOwner(String owner) {
            this.owner = owner;
            return this;
        }

        /**
         * SubReportRecord.build calls this, so both build paths yield a TimedExposeRecord.
         */
        @Override
        public SubReportRecord createSubRecord() {
            return new TimedExposeRecord((Builder) this);
        }

        @Override
        public ReportRecord build() {
            return new TimedExposeRecord((Builder) this);
        }
    }
}
