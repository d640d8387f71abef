package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class EmptyRecord extends BaseRecord {
    /**
     * 使用Builder 构造对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public EmptyRecord(Builder builder) {
        // Only the shared BaseRecord fields are set, and a null builder is tolerated.
        super(builder);
    }

    /**
     * builder 类，用于创建EmptyRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
    }
}
