/*
 * Holds one provider's video results: its internal and display names, a CpConfig and the list of
 * VideoItem entries. Builder fills a single VideoInfo made when the builder is created. build()
 * returns that same instance, so later setter calls still change it.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import java.util.List;

/**
 * 描述：视频基础信息
 */
public class VideoInfo {
    /**
     * 提供方展示名称
     */
    private String cpDisplayName;
    /**
     * cpName is kept apart from cpDisplayName; the two are set independently and nothing here
     * links them.
     */
    private String cpName;
    private CpConfig videoConfig;
    private List<VideoItem> videoItems;

    public String getCpDisplayName() {
        return cpDisplayName;
    }

    public String getCpName() {
        return cpName;
    }

    public CpConfig getVideoConfig() {
        return videoConfig;
    }

    public List<VideoItem> getVideoItems() {
        return videoItems;
    }

    public void setCpDisplayName(String cpDisplayName) {
        this.cpDisplayName = cpDisplayName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setVideoConfig(CpConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setVideoItems(List<VideoItem> videoItems) {
        this.videoItems = videoItems;
    }

    public static class Builder {
        /**
         * Setters pass values, null included, straight through, with none of the null checks found
         * in SearchExtra.Builder's enum setters.
         */
        private final VideoInfo mVideoInfo = new VideoInfo();

        public VideoInfo build() {
            return mVideoInfo;
        }

        public Builder setCpDisplayName(String cpDisplayName) {
            mVideoInfo.setCpDisplayName(cpDisplayName);
            return this;
        }

        public Builder setCpName(String cpName) {
            mVideoInfo.setCpName(cpName);
            return this;
        }

        public Builder setVideoConfig(CpConfig videoConfig) {
            mVideoInfo.setVideoConfig(videoConfig);
            return this;
        }

        /**
         * The list is stored by reference, not copied.
         */
        public Builder setVideoItems(List<VideoItem> videoItems) {
            mVideoInfo.setVideoItems(videoItems);
            return this;
        }
    }
}
