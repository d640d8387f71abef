/*
 * Holds a list of ability spaces, each an AbilitySpaceInfo naming the space, its images, corner
 * mark, resource package data and the AbilityBriefInfo entries it contains. Both classes expose
 * getters only, so fields cannot be reassigned through them, but returned lists are the stored
 * objects and can be changed in place.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.ArrayList;

/**
 * AbilitySpaceQueryBean
 *
 */
public class AbilitySpaceQueryBean {
    private ArrayList<AbilitySpaceInfo> abilitySpaceList;

    public ArrayList<AbilitySpaceInfo> getAbilitySpaceList() {
        return abilitySpaceList;
    }

    /**
     * AbilitySpaceInfo
     *
     */
    public static class AbilitySpaceInfo {
        /**
         * Entries of the space; null when absent, and unlike AbilityBasicInfo these carry only
         * brief data.
         */
        private ArrayList<AbilityBriefInfo> abilityInfoList;

        private String abilitySpaceId;

        private CornerMark cornerMark;

        private String description;

        private String name;

        private ImageInfo postImage;

        private ArrayList<ImageInfo> previewImageList;

        private String resourceDownloadUrl;

        private String resourcePkgSign;

        /**
         * Size as an int; it reads 0 when unset, so zero cannot be told apart from missing.
         */
        private int resourcePkgSize;

        public ArrayList<AbilityBriefInfo> getAbilityInfoList() {
            return abilityInfoList;
        }

        public String getAbilitySpaceId() {
            return abilitySpaceId;
        }

        public CornerMark getCornerMark() {
            return cornerMark;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public ImageInfo getPostImage() {
            return postImage;
        }

        public ArrayList<ImageInfo> getPreviewImageList() {
            return previewImageList;
        }

        public String getResourceDownloadUrl() {
            return resourceDownloadUrl;
        }

        public String getResourcePkgSign() {
            return resourcePkgSign;
        }

        public int getResourcePkgSize() {
            return resourcePkgSize;
        }
    }
}
