/*
 * Adds a key and a value string to the BaseRecord fields, copied from a PairRecord.Builder with no
 * fallbacks, so unset ones stay null.
 */
package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class PairRecord extends BaseRecord {
    /**
     * key值
     */
    public String key;

    /**
     * value值
     */
    public String value;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public PairRecord(Builder builder) {
        // The id merge in BaseRecord runs first.
        super(builder);
        key = builder.key;
        value = builder.value;
    }

    /**
     * builder 类，用于创建PairRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 属性key
         */
        public String key;

        /**
         * 属性value
         */
        public String value;
    }
}
