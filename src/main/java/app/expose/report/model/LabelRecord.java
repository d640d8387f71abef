package app.expose.report.model;

/**
 * 埋点统计数据项
 */
public class LabelRecord extends BaseRecord {
     public String title2;
     public String subtitle2;
     public String iconUrl;
     public String url;
     public String label;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public LabelRecord(Builder builder) {
        // The builder must not be null. These fields are separate from the inherited title and
        // subtitle.
        super(builder);
        title2 = builder.title2;
        subtitle2 = builder.subtitle2;
        iconUrl = builder.iconUrl;
        url = builder.url;
        label = builder.label;
    }

    /**
     * builder 类，用于创建LabelRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
         public String title2;
         public String subtitle2;
         public String iconUrl;
         public String url;
         public String label;
    }
}
