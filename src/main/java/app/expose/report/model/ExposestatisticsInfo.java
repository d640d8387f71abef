/*
 * A SubReportRecord whose Builder produces it through createSubRecord, so code holding only a
 * SubReportRecord.Builder can create this subtype. After the base constructor runs, the
 * constructor writes the view fields into the inherited pageName, position, pageStayId and
 * eventId. It does so unconditionally, so these replace anything set earlier.
 */
package app.expose.report.model;

/**
 * 曝光统计埋点数据项: the exposure of a list of ability spaces in one view.
 */
public class ExposestatisticsInfo extends SubReportRecord {
    /**
     * 使用Builder实例化对象. The view's fields go where the exposure report reads them: the
     * activity is the page name, the order the position, the page id the page stay id.
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public ExposestatisticsInfo(Builder builder) {
        super(builder);
        pageName = builder.activity;
        position = builder.order;
        pageStayId = builder.pageId;
        eventId = builder.viewDesc;
    }

    /**
     * builder 类，用于创建ExposestatisticsInfo对象。
     */
    public static class Builder extends SubReportRecord.Builder {
        /**
         * 页面名称
         */
        public String activity;

        /**
         * 位置, 1-based
         */
        public String order;

        /**
         * 页面停留ID
         */
        public String pageId;

        /**
         * 事件ID
         */
        public int viewDesc;

        @Override
        public SubReportRecord createSubRecord() {
            return new ExposestatisticsInfo(this);
        }
    }
}
