package com.huawei.quickabilitycenter.xiaoyirecommender.entity;

import com.huawei.abilitygallery.support.expose.entities.torrifen.StartAndEndTime;

import java.util.List;

/**
 * 曝光数据类
 */
public class ExposeInfo {
    /**
     * Reads 0 until setSource is called.
     */
    private int source;

    /**
     * Stored by reference: setter and getter share the caller's list, and changes made through
     * either are visible to both.
     */
    private List<StartAndEndTime> startAndEndTime;

    /**
     * ExposeInfo对象的Builder
     */
    public static class Builder {
        /**
         * build() returns this same object, so a later setter call also changes an ExposeInfo
         * already built.
         */
        private final ExposeInfo mExposeInfo;
        /**
         * builder 构造函数
         */
        public Builder() {
            mExposeInfo = new ExposeInfo();
        }

        /**
         * 构建ExposeInfo
         *
         * @return ExposeInfo
         */
        public ExposeInfo build() {
            return mExposeInfo;
        }

        /**
         * sets the expose info from
         *
         * @param source expose info from
         * @return builder
         */
        public Builder setSource(int source) {
            mExposeInfo.setSource(source);
            return this;
        }

        /**
         * sets the expose info start and end time
         *
         * @param startAndEndTime expose info start and end time
         * @return builder
         */
        public Builder setStartAndEndTime(List<StartAndEndTime> startAndEndTime) {
            mExposeInfo.setStartAndEndTime(startAndEndTime);
            return this;
        }
    }

    /**
     * 获取曝光来源
     *
     * @return 曝光来源
     */
    public int getSource() {
        return source;
    }

    /**
     * 获取曝光开始结束时间
     *
     * @return 曝光开始结束时间
     */
    public List<StartAndEndTime> getStartAndEndTime() {
        return startAndEndTime;
    }

    /**
     * set source
     *
     * @param source 曝光来源
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * set startAndEndTime
     *
     * @param startAndEndTime 曝光开始结束时间
     */
    public void setStartAndEndTime(List<StartAndEndTime> startAndEndTime) {
        this.startAndEndTime = startAndEndTime;
    }
}
