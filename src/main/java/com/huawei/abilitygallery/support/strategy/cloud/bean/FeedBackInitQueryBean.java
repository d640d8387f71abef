/*
 * Carries a reply flag, a category list and a list of type-config strings, and only the category
 * list is readable here. Each category pairs a first-level name with a list of second-level names
 * and a next-level flag.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.List;

/**
 * 用于保存反馈初始化查询获取到的信息
 */
public class FeedBackInitQueryBean {
    private String feedbackReplyFlag;
    private List<FeedBackCategory> feedbackCatetoryList;
    private List<String> feedbackTypeConfig;

    /**
     * Returns the stored list itself rather than a copy, so it is null until something assigns it.
     */
    public List<FeedBackCategory> getFeedbackCatetoryList() {
        return feedbackCatetoryList;
    }

    /**
     * 反馈类型填充内容
     */
    public static class FeedBackCategory {
        private String oneLevelCatetory;
        private List<String> secondLevelCatetoryList;
        private boolean isSelected;
        /**
         * Whether the category offers its second-level entries for a choice.
         */
        private boolean nextLevelFlag;

        public String getOneLevelCatetory() {
            return oneLevelCatetory;
        }

        public List<String> getSecondLevelCatetoryList() {
            return secondLevelCatetoryList;
        }

        /**
         * Yields false unless a value was assigned, since boolean fields default to false.
         */
        public boolean getNextLevelFlag() {
            return nextLevelFlag;
        }
    }
}
