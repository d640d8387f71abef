/*
 * Adds a name and an integer index to the BaseRecord fields, copied as set from an
 * IndexedRecord.Builder; an unset index stays zero.
 */
package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class IndexedRecord extends BaseRecord {
    /**
     * 名称
     */
    public String name;

    /**
     * 索引
     */
    public int index;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public IndexedRecord(Builder builder) {
        // Base fields, including the merged event id, are filled first.
        super(builder);
        name = builder.name;
        index = builder.index;
    }

    /**
     * builder 类，用于创建IndexedRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 名称
         */
        public String name;

        /**
         * 索引
         */
        public int index;
    }
}
