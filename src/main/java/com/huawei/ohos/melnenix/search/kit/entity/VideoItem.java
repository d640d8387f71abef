/*
 * Describes one video hit with a cover, id, title, description, deep link, web link and score, all
 * strings, on top of what SearchViewExposeInfo carries. Builder wraps one VideoItem made when the
 * builder is created. Each setter writes into it and returns the builder, and build() returns that
 * same object every time.
 */
package com.huawei.ohos.melnenix.search.kit.entity;

import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

/**
 * 描述：视频搜索结果
 */
public class VideoItem extends SearchViewExposeInfo {
    /**
     * 封面地址
     */
    private String coverUrl;

    /**
     * 视频对应唯一id
     */
    private String videoId;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String desc;

    /**
     * 直达地址
     */
    private String deepLinkUrl;

    /**
     * h5地址
     */
    private String h5Url;

    /**
     * 视频评分
     */
    private String score;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getH5Url() {
        return h5Url;
    }

    /**
     * The score is kept as text; nothing here parses it, so a reader must convert it.
     */
    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * deepLinkUrl and h5Url are separate fields; nothing here picks one or falls back to the
     * other.
     */
    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Builder sets only the fields declared in VideoItem; nothing in it touches what is inherited
     * from SearchViewExposeInfo.
     */
    public static class Builder {
        private final VideoItem mVideoItem = new VideoItem();

        /**
         * Each call returns the same instance, so one builder cannot produce two separate items.
         */
        public VideoItem build() {
            return mVideoItem;
        }

        public Builder setCoverUrl(String coverUrl) {
            mVideoItem.setCoverUrl(coverUrl);
            return this;
        }

        public Builder setDeepLinkUrl(String deepLinkUrl) {
            mVideoItem.setDeepLinkUrl(deepLinkUrl);
            return this;
        }

        public Builder setDesc(String desc) {
            mVideoItem.setDesc(desc);
            return this;
        }

        public Builder setH5Url(String h5Url) {
            mVideoItem.setH5Url(h5Url);
            return this;
        }

        public Builder setScore(String score) {
            mVideoItem.setScore(score);
            return this;
        }

        public Builder setTitle(String title) {
            mVideoItem.setTitle(title);
            return this;
        }

        public Builder setVideoId(String videoId) {
            mVideoItem.setVideoId(videoId);
            return this;
        }
    }
}
