/*
 * Carries one edit operation on a quick-center card as a report record, taking its values from a
 * Builder whose fields can be set under several alternative names. The constructor resolves each
 * member from the preferred builder field and falls back to the alternatives when that field is
 * null or zero. It then uses operation to fill whichever of pageName or motion is still missing.
 */
package app.expose.report.model;

/**
 * 快捷中心编辑操作埋点数据项: an operation on a quick-center card from its menu or dialog.
 */
public class TorriFenEditRecord extends BaseRecord {
    /**
     * 页面名称, "NA" when empty
     */
    public String pageName;

    public String abInfo;

    /**
     * 卡片规格, such as "2*2"
     */
    public String formDimension;

    public String formDescription;

    /**
     * 卡片位置, 1-based
     */
    public int position;

    /**
     * 操作, such as "menu", "remove" or the show/hide content text
     */
    public String motion;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public TorriFenEditRecord(Builder builder) {
        super(builder);
        pageName = builder.pageName;
        abInfo = builder.abInfo;
        // The preferred name wins. With formDimension null and formType "2*2", the record gets
        // "2*2".
        formDimension = builder.formDimension != null ? builder.formDimension : builder.formType;
        // Three-way fallback: formDescription, then faDescription, then description. If all three
        // are null, the member stays null.
        formDescription = builder.formDescription != null ? builder.formDescription
            : builder.faDescription != null ? builder.faDescription : builder.description;
        // Zero counts as unset, so a position of 0 falls back to cardPosition. If both are 0, the
        // record keeps 0.
        position = builder.position != 0 ? builder.position : builder.cardPosition;
        motion = builder.motion != null ? builder.motion : builder.privacyContent;
        // The edit dialog names its page and gives the operation as the motion; the pop-up menu of
        // the quick center gives its page as the operation.
        if (pageName == null) {
            pageName = builder.operation;
        } else if (motion == null) {
            // Reached only when pageName was given. If motion is also set, operation is not used
            // at all.
            motion = builder.operation;
        }
    }

    /**
     * builder 类，用于创建TorriFenEditRecord对象。
     */
    public static class Builder extends BaseRecord.Builder {
        public String pageName;

        public String abInfo;

        public String formDimension;

        public String formDescription;

        public int position;

        public String motion;

        /**
         * The values under the names the tasks set them by
         */
        public String operation;

        public String privacyContent;

        public String faDescription;

        public String description;

        public int cardPosition;

        public String formType;
    }
}
