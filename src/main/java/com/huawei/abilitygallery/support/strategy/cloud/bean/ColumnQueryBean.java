/*
 * Models a single column response: a desc and code string plus one Column carrying identifiers,
 * style and type strings, content items, a layout, pagination and a more action. Content items,
 * layout and the more action's target use PagesQueryBean's nested types, so the Content and
 * ClickAction.DetailPageBasicInfo classes nested here are separate types from the ones held. Only
 * a few getters are declared and no class has setters, so values are read back as the stored
 * references.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * ColumnQueryBean
 *
 */
public class ColumnQueryBean {
    private String desc;

    private String code;

    private Column column;

    public Column getColumn() {
        return column;
    }

    /**
     * ColumnQueryBean.Column
     *
     */
    public static class Column {
        private String columnId;

        private String columnName;

        private String columnNameVisible;

        private String columnDesc;

        private String style;

        private String type;

        private String sortType;

        private String categoryId;

        /**
         * Primitive flag, false when absent, separate from the String columnNameVisible above.
         */
        private boolean isVisible;

        private int order;

        /**
         * Typed with PagesQueryBean's Content, not the Content nested in this class, so a list of
         * ColumnQueryBean.Column.Content cannot be stored here.
         */
        private ArrayList<PagesQueryBean.Page.Column.Content> contents;

        private PagesQueryBean.Page.Column.Layout layout;

        private PaginationRsp paginationRsp;

        private String extendInfo;

        private ClickAction moreAction;

        private String productLabelPkgName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        /**
         * Returns the stored list itself, or null when the column carried no contents.
         */
        public ArrayList<PagesQueryBean.Page.Column.Content> getContents() {
            return contents;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public PaginationRsp getPaginationRsp() {
            return paginationRsp;
        }

        public String getType() {
            return type;
        }

        /**
         * ColumnQueryBean.Column.Content
         *
         */

        public static class Content {
            private String abilityId;

            private String abilitySpaceId;

            private ImageInfo backgroundImage;

            private ImageInfo bannerImage;

            private String description;

            private ImageInfo icon;

            private String name;

            private int order;

            private ImageInfo postImage;

            private ArrayList<ImageInfo> previewImageList;

            private String resourceDownloadUrl;

            private String resourcePkgSign;

            private int resourcePkgSize;

            private String title;

            private String subTitle;

            private String moduleName;

            private String packageName;

            /**
             * versionCode is an int here and versionName a separate String; nothing derives one
             * from the other.
             */
            private int versionCode;

            private String versionName;

            private String categoryId;

            /**
             * Full AbilityBasicInfo for the item, while abilityInfoList below holds only brief
             * AbilityBriefInfo entries.
             */
            private AbilityBasicInfo detail;

            private String columnName;

            private String itemType;

            private String url;

            private String pageType;

            private ArrayList<AbilityBriefInfo> abilityInfoList;

            private ServiceLink serviceLink;

            private String relatedPackageName;

            private int relatedPackageVersionCode;

            private String appType;

            private String serviceName;

            private String contentId;

            private boolean needReceipt;

            private String clickMonitorLink;

            private String exposureMonitorLink;

            private String activityId;

            private CornerMark cornerMark;

            private ArrayList<RecommendContent> columnRecommendList;

            /**
             * Declared as List rather than ArrayList, so any List implementation can be held.
             */
            private List<OhosHapInfo> hapInfoList;

            /**
             * ColumnQueryBean.Column.Content.RecommendContent
             *
             */
            public static class RecommendContent {
                private String activityId;

                private boolean needReceipt;

                private PosSrc posSrc;

                private ArrayList<RecommendContentObj> contents;

                private String recommendId;

                private int order;

                /**
                 * isTop is a String, not a boolean, and order an int that reads 0 when absent.
                 */
                public static class RecommendContentObj {
                    private String contentId;

                    private AbilityBasicInfo detail;

                    private String isTop;

                    private int order;
                }

                /**
                 * column, row and position are ints that read 0 when not present, so an absent
                 * value and an explicit 0 look the same.
                 */
                public static class PosSrc {
                    private String source;

                    private int column;

                    private int row;

                    private int position;
                }
            }

            public static class Category {
                private String categoryId;

                private String name;
            }
        }

        /**
         * Pagination for the column; a distinct type from
         * CategoriesAbilitiesQueryBean.PaginationRsp although both hold next and type strings, and
         * getNext returns null when no next value is held.
         */
        public static class PaginationRsp {
            private String next;

            private String type;

            public String getNext() {
                return next;
            }

            public String getType() {
                return type;
            }
        }

        public static class ClickAction {
            private String type;

            /**
             * Typed with PagesQueryBean's DetailPageBasicInfo, not the DetailPageBasicInfo nested
             * just below.
             */
            private PagesQueryBean.Page.Column.ClickAction.DetailPageBasicInfo action;

            public static class DetailPageBasicInfo {
                private String pageId;

                private String pageType;
            }
        }
    }
}
