/*
 * Holds six private fields and no methods. A new instance has null strings and position 0 until
 * its fields are filled from outside the class.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

/**
 * The fields of a video item that go into an exposure report (SearchViewExposeUtil serialises the
 * video items through this bean, so their exposure bookkeeping stays out of the report).
 */
public class VideoItemReportBean {
    private String videoId;

    private String title;

    private String desc;

    private String score;

    private String coverUrl;

    private int position;
}
