/*
 * Adds an ability id, ability name and count to the BaseRecord fields, copied as set from a
 * CountRecord.Builder whose count starts at zero, unlike ActionRecord's builder default of one.
 */
package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class CountRecord extends BaseRecord {
    /**
     * 模块或卡片唯一id
     */
    public String abilityId;

    /**
     * 模块或卡片名称
     */
    public String abilityName;

    /**
     * 数量
     */
    public int count;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public CountRecord(Builder builder) {
        // The base constructor settles eventId, sessionId and contentId before these copies.
        super(builder);
        abilityId = builder.abilityId;
        abilityName = builder.abilityName;
        count = builder.count;
    }

    /**
     * builder 类，用于创建CountRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 模块或卡片唯一id
         */
        public String abilityId;

        /**
         * 模块或卡片名称
         */
        public String abilityName;

        /**
         * 数量
         */
        public int count;
    }
}
