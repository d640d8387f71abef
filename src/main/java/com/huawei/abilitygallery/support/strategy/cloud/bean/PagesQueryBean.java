/*
 * Holds a page-query result as a tree of plain Serializable beans: top-level code, version and
 * askTimes strings plus a list of Page objects, each Page holding Columns, each Column holding
 * Content items, and Content nesting recommendation groups and click actions. No type computes
 * anything; every method reads or replaces one field, so callers walk the tree by chaining getters
 * such as getPages(), getColumns() and getContents(). Setters store the passed reference, so lists
 * stay shared with the caller. No field has an initializer, so unset objects read null and
 * primitives read 0 or false.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * pages query bean
 *
 */
public class PagesQueryBean implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5484242789397724581L;
    /**
     * Kept as raw strings; nothing here parses or checks version, code or askTimes, so any numeric
     * or status meaning they carry is for callers to interpret and validate.
     */
    private String version;
    private String code;
    /**
     * Declared as ArrayList rather than List, so setPages accepts only ArrayList instances; null
     * means no pages were ever set, which callers must tell apart from an empty list of zero
     * pages.
     */
    private ArrayList<Page> pages;
    private String askTimes;

    public String getAskTimes() {
        return askTimes;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing pages through the returned
     * list changes this bean directly.
     */
    public ArrayList<Page> getPages() {
        return pages;
    }

    public String getVersion() {
        return version;
    }

    public void setAskTimes(String askTimes) {
        this.askTimes = askTimes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * through getPages(), and passing null clears the pages.
     */
    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * One page of the result. Being a static nested class, a Page needs no enclosing
     * PagesQueryBean instance, so it can be built, passed around or serialized on its own.
     */
    public static class Page implements Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = -8240347773999287073L;
        private String pageId;
        private String pageName;
        private String pageDesc;
        /**
         * pageType is free text; nothing links it to the pageType strings held by Content or by
         * the click-action detail classes further down.
         */
        private String pageType;
        /**
         * testFlag is a String rather than a boolean, so callers compare its text value instead of
         * testing truth, and null is a third state beside any text values.
         */
        private String testFlag;
        private String bucketId;
        /**
         * Object fields like this one stay null until set; any reader must check for null before
         * using the image.
         */
        private ImageInfo backgroundImage;
        /**
         * Declared as ArrayList, so only ArrayList instances can be set; null and an empty list
         * are both possible and mean different things to a reader.
         */
        private ArrayList<Column> columns;
        private String dataVersion;
        /**
         * Like testFlag, pageNameVisible is held as text, not as a boolean, so its meaning depends
         * on how callers compare the string.
         */
        private String pageNameVisible;
        private String strategyId;

        public ImageInfo getBackgroundImage() {
            return backgroundImage;
        }

        public String getBucketId() {
            return bucketId;
        }

        /**
         * Returns the live list held by this page, so edits made through it change the page
         * without any setter call.
         */
        public ArrayList<Column> getColumns() {
            return columns;
        }

        public String getDataVersion() {
            return dataVersion;
        }

        public String getPageDesc() {
            return pageDesc;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageNameVisible() {
            return pageNameVisible;
        }

        public String getPageType() {
            return pageType;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public String getTestFlag() {
            return testFlag;
        }

        public void setBackgroundImage(ImageInfo backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setBucketId(String bucketId) {
            this.bucketId = bucketId;
        }

        /**
         * Keeps the caller's list reference rather than copying it, so the same list may end up
         * shared between this page and the caller.
         */
        public void setColumns(ArrayList<Column> columns) {
            this.columns = columns;
        }

        public void setDataVersion(String dataVersion) {
            this.dataVersion = dataVersion;
        }

        public void setPageDesc(String pageDesc) {
            this.pageDesc = pageDesc;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPageNameVisible(String pageNameVisible) {
            this.pageNameVisible = pageNameVisible;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public void setTestFlag(String testFlag) {
            this.testFlag = testFlag;
        }

        /**
         * One column of a page, owning its list of Content items, pagination data, a grid Layout
         * and an optional more action. Static, so it does not hold a reference to any Page
         * instance.
         */
        public static class Column implements Serializable {
            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 615770637608178946L;
            private String style;
            private String type;
            private String sortType;
            private String columnId;
            private String columnName;
            private String columnDesc;
            /**
             * remainData is a list of plain strings kept apart from contents; nothing here relates
             * its entries to Content items.
             */
            private ArrayList<String> remainData;
            /**
             * The main item list of the column; each entry is a Content object defined below, and
             * null means the list was never set.
             */
            private ArrayList<Content> contents;
            /**
             * Holds the pagination data returned with this column; null when the column carried
             * none.
             */
            private PaginationRsp paginationRsp;
            /**
             * A primitive int, so an unset order reads 0 and cannot be told apart from an explicit
             * order of 0.
             */
            private int order;
            /**
             * Defaults to false, so a column whose visibility is never set reads as not visible.
             */
            private boolean isVisible;
            /**
             * Typed as Column.ClickAction, whose DetailPageBasicInfo carries only pageId and
             * pageType, unlike the Content.ClickAction variant.
             */
            private ClickAction moreAction;
            private String columnLinkIndex;
            private String extendInfo;
            private Layout layout;
            /**
             * Stored independently of the categoryId on each Content item; nothing keeps the two
             * in step.
             */
            private String categoryId;
            private String productLabelPkgName;

            public String getCategoryId() {
                return categoryId;
            }

            public String getColumnDesc() {
                return columnDesc;
            }

            public String getColumnId() {
                return columnId;
            }

            public String getColumnLinkIndex() {
                return columnLinkIndex;
            }

            public String getColumnName() {
                return columnName;
            }

            /**
             * Returns the live contents list, so callers that sort or filter it in place change
             * this column as well.
             */
            public ArrayList<Content> getContents() {
                return contents;
            }

            public String getExtendInfo() {
                return extendInfo;
            }

            /**
             * The fully qualified return type names Column.Layout explicitly; inside Column the
             * short name Layout resolves to the same class.
             */
            public com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.Layout getLayout() {
                return layout;
            }

            /**
             * Returns Column.ClickAction, not the Content.ClickAction returned by
             * Content.getClickAction(); the two classes share no supertype beyond Serializable and
             * Object, so one cannot be assigned to the other.
             */
            public com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.ClickAction getMoreAction() {
                return moreAction;
            }

            public int getOrder() {
                return order;
            }

            public PaginationRsp getPaginationRsp() {
                return paginationRsp;
            }

            public String getProductLabelPkgName() {
                return productLabelPkgName;
            }

            public ArrayList<String> getRemainData() {
                return remainData;
            }

            public String getSortType() {
                return sortType;
            }

            public String getStyle() {
                return style;
            }

            public String getType() {
                return type;
            }

            /**
             * Reads the isVisible field; paired with setVisible, so the accessor pair forms a bean
             * property named visible rather than isVisible.
             */
            public boolean isVisible() {
                return isVisible;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setColumnDesc(String columnDesc) {
                this.columnDesc = columnDesc;
            }

            public void setColumnId(String columnId) {
                this.columnId = columnId;
            }

            public void setColumnLinkIndex(String columnLinkIndex) {
                this.columnLinkIndex = columnLinkIndex;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            /**
             * Stores the given list reference as is; the column and the caller then share one
             * list.
             */
            public void setContents(ArrayList<Content> contents) {
                this.contents = contents;
            }

            public void setExtendInfo(String extendInfo) {
                this.extendInfo = extendInfo;
            }

            /**
             * Accepts Column.Layout only; a null argument simply clears the layout.
             */
            public void setLayout(com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.Layout layout) {
                this.layout = layout;
            }

            /**
             * Takes Column.ClickAction only; passing a Content.ClickAction does not compile
             * because the types are unrelated.
             */
            public void setMoreAction(com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.ClickAction moreAction) {
                this.moreAction = moreAction;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setPaginationRsp(PaginationRsp paginationRsp) {
                this.paginationRsp = paginationRsp;
            }

            public void setProductLabelPkgName(String productLabelPkgName) {
                this.productLabelPkgName = productLabelPkgName;
            }

            public void setRemainData(ArrayList<String> remainData) {
                this.remainData = remainData;
            }

            public void setSortType(String sortType) {
                this.sortType = sortType;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * The parameter is named visible while the field is isVisible, so the assignment needs
             * no this qualifier.
             */
            public void setVisible(boolean visible) {
                isVisible = visible;
            }

            /**
             * Pagination data for a column as two strings; next is kept as text and nothing here
             * parses or validates it.
             */
            public static class PaginationRsp implements Serializable {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 5553087258982162098L;
                private String type;
                /**
                 * Null when no next value was given; callers must check before using it.
                 */
                private String next;

                public String getNext() {
                    return next;
                }

                public String getType() {
                    return type;
                }

                public void setNext(String next) {
                    this.next = next;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Grid size of a column as two plain ints. There are no range checks, so zero or
             * negative values are stored exactly as given.
             */
            public static class Layout implements Serializable {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 2798693618017564653L;
                /**
                 * Not related to Page.getColumns(): this is an int count, that one a list of
                 * Column objects.
                 */
                private int columns;
                private int rows;

                public int getColumns() {
                    return columns;
                }

                public int getRows() {
                    return rows;
                }

                public void setColumns(int columns) {
                    this.columns = columns;
                }

                public void setRows(int rows) {
                    this.rows = rows;
                }
            }

            /**
             * One item inside a column, carrying many independent fields: text, images,
             * identifiers, version data, link strings, flags and nested lists. Nothing here checks
             * that the fields agree with each other, for example that versionName and versionCode
             * describe the same version.
             */
            public static class Content implements Serializable {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = -1308987343118644356L;
                private String contentId;
                private String itemType;
                private String itemKey;
                private String itemValue;
                private String title;
                private String pageType;
                private String appType;
                private String subTitle;
                /**
                 * Typed as AbilityBasicInfo; null until set.
                 */
                private AbilityBasicInfo detail;
                /**
                 * Unqualified ClickAction here resolves to Content.ClickAction, the member type
                 * declared inside this class, which shadows Column.ClickAction; its
                 * DetailPageBasicInfo adds a columnId field.
                 */
                private ClickAction clickAction;
                private CornerMark cornerMark;
                /**
                 * A boxed Integer, unlike the int order field, so it can be null; unboxing a null
                 * value into an int throws NullPointerException.
                 */
                private Integer position;
                /**
                 * A separate copy of a column name string; it is not kept in step with the
                 * columnName of the enclosing Column.
                 */
                private String columnName;
                private ImageInfo postImage;
                private String abilityId;
                private String resourcePkgSign;
                private String versionName;
                /**
                 * A long, so version codes beyond the int range fit; reads 0 when never set.
                 */
                private long versionCode;
                private String resourceDownloadUrl;
                /**
                 * An int, so sizes above 2147483647 (Integer.MAX_VALUE) cannot be held; reads 0
                 * when never set.
                 */
                private int resourcePkgSize;
                private String categoryId;
                private String description;
                private String name;
                private ImageInfo icon;
                /**
                 * ArrayList of images; null when no previews were set, distinct from an empty
                 * list.
                 */
                private ArrayList<ImageInfo> previewImageList;
                private ServiceLink serviceLink;
                private String abilitySpaceId;
                private String packageName;
                private String serviceName;
                private String moduleName;
                private ImageInfo bannerImage;
                /**
                 * Independent of Page.backgroundImage; setting one does not affect the other.
                 */
                private ImageInfo backgroundImage;
                private String activityId;
                private String adId;
                private String commercialType;
                private String promotionTraceId;
                private String monitorType;
                private String shadingWord;
                private String shadingMarkId;
                private String relatedPackageName;
                /**
                 * A long like versionCode, stored independently of it and read as 0 when unset.
                 */
                private long relatedPackageVersionCode;
                /**
                 * The three boolean flags below default to false, so a Content built without them
                 * reads as not needing a receipt and showing neither image.
                 */
                private boolean needReceipt;
                private boolean displayCommercialImage;
                private boolean displayAdImage;
                private String adImageUrl;
                private String exposureMonitorLink;
                private String clickMonitorLink;
                /**
                 * Primitive int: reads 0 when unset, with no way to tell that from an explicit 0.
                 */
                private int order;
                /**
                 * Defaults to false when never set.
                 */
                private boolean preloadFlag;
                private ArrayList<AbilityBriefInfo> abilityInfoList;
                /**
                 * Declared as List rather than ArrayList, unlike the other lists in these classes,
                 * so any List implementation is accepted. Java serialization of this bean then
                 * also needs that implementation and its elements to be serializable.
                 */
                private List<OhosHapInfo> hapInfoList;
                /**
                 * Each entry is a RecommendContent group defined below, which in turn holds its
                 * own list of RecommendContentObj items.
                 */
                private ArrayList<RecommendContent> columnRecommendList;
                private String url;

                public String getAbilityId() {
                    return abilityId;
                }

                /**
                 * Returns the live list; changes through it alter this Content directly.
                 */
                public ArrayList<AbilityBriefInfo> getAbilityInfoList() {
                    return abilityInfoList;
                }

                public String getAbilitySpaceId() {
                    return abilitySpaceId;
                }

                public String getActivityId() {
                    return activityId;
                }

                public String getAdId() {
                    return adId;
                }

                public String getAdImageUrl() {
                    return adImageUrl;
                }

                public String getAppType() {
                    return appType;
                }

                public ImageInfo getBackgroundImage() {
                    return backgroundImage;
                }

                public ImageInfo getBannerImage() {
                    return bannerImage;
                }

                public String getCategoryId() {
                    return categoryId;
                }

                public ClickAction getClickAction() {
                    return clickAction;
                }

                public String getClickMonitorLink() {
                    return clickMonitorLink;
                }

                public String getColumnName() {
                    return columnName;
                }

                public ArrayList<RecommendContent> getColumnRecommendList() {
                    return columnRecommendList;
                }

                public String getCommercialType() {
                    return commercialType;
                }

                public String getContentId() {
                    return contentId;
                }

                public CornerMark getCornerMark() {
                    return cornerMark;
                }

                public String getDescription() {
                    return description;
                }

                public AbilityBasicInfo getDetail() {
                    return detail;
                }

                public String getExposureMonitorLink() {
                    return exposureMonitorLink;
                }

                public List<OhosHapInfo> getHapInfoList() {
                    return hapInfoList;
                }

                public ImageInfo getIcon() {
                    return icon;
                }

                public String getItemKey() {
                    return itemKey;
                }

                public String getItemType() {
                    return itemType;
                }

                public String getItemValue() {
                    return itemValue;
                }

                public String getModuleName() {
                    return moduleName;
                }

                public String getMonitorType() {
                    return monitorType;
                }

                public String getName() {
                    return name;
                }

                public int getOrder() {
                    return order;
                }

                public String getPackageName() {
                    return packageName;
                }

                public String getPageType() {
                    return pageType;
                }

                /**
                 * May return null, so callers assigning it to an int must check first.
                 */
                public Integer getPosition() {
                    return position;
                }

                public ImageInfo getPostImage() {
                    return postImage;
                }

                public ArrayList<ImageInfo> getPreviewImageList() {
                    return previewImageList;
                }

                public String getPromotionTraceId() {
                    return promotionTraceId;
                }

                public String getRelatedPackageName() {
                    return relatedPackageName;
                }

                public long getRelatedPackageVersionCode() {
                    return relatedPackageVersionCode;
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

                public ServiceLink getServiceLink() {
                    return serviceLink;
                }

                public String getServiceName() {
                    return serviceName;
                }

                public String getShadingMarkId() {
                    return shadingMarkId;
                }

                public String getShadingWord() {
                    return shadingWord;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public long getVersionCode() {
                    return versionCode;
                }

                public String getVersionName() {
                    return versionName;
                }

                public boolean isDisplayAdImage() {
                    return displayAdImage;
                }

                public boolean isDisplayCommercialImage() {
                    return displayCommercialImage;
                }

                public boolean isNeedReceipt() {
                    return needReceipt;
                }

                public boolean isPreloadFlag() {
                    return preloadFlag;
                }

                public void setAbilityId(String abilityId) {
                    this.abilityId = abilityId;
                }

                /**
                 * Stores the caller's list reference itself, so the caller and this bean share one
                 * list.
                 */
                public void setAbilityInfoList(ArrayList<AbilityBriefInfo> abilityInfoList) {
                    this.abilityInfoList = abilityInfoList;
                }

                public void setAbilitySpaceId(String abilitySpaceId) {
                    this.abilitySpaceId = abilitySpaceId;
                }

                public void setActivityId(String activityId) {
                    this.activityId = activityId;
                }

                public void setAdId(String adId) {
                    this.adId = adId;
                }

                public void setAdImageUrl(String adImageUrl) {
                    this.adImageUrl = adImageUrl;
                }

                public void setAppType(String appType) {
                    this.appType = appType;
                }

                public void setBackgroundImage(ImageInfo backgroundImage) {
                    this.backgroundImage = backgroundImage;
                }

                public void setBannerImage(ImageInfo bannerImage) {
                    this.bannerImage = bannerImage;
                }

                public void setCategoryId(String categoryId) {
                    this.categoryId = categoryId;
                }

                public void setClickAction(ClickAction clickAction) {
                    this.clickAction = clickAction;
                }

                public void setClickMonitorLink(String clickMonitorLink) {
                    this.clickMonitorLink = clickMonitorLink;
                }

                public void setColumnName(String columnName) {
                    this.columnName = columnName;
                }

                /**
                 * Keeps the given list without copying; later edits by the caller show through
                 * getColumnRecommendList().
                 */
                public void setColumnRecommendList(ArrayList<RecommendContent> columnRecommendList) {
                    this.columnRecommendList = columnRecommendList;
                }

                public void setCommercialType(String commercialType) {
                    this.commercialType = commercialType;
                }

                public void setContentId(String contentId) {
                    this.contentId = contentId;
                }

                public void setCornerMark(CornerMark cornerMark) {
                    this.cornerMark = cornerMark;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setDetail(AbilityBasicInfo detail) {
                    this.detail = detail;
                }

                public void setDisplayAdImage(boolean displayAdImage) {
                    this.displayAdImage = displayAdImage;
                }

                public void setDisplayCommercialImage(boolean displayCommercialImage) {
                    this.displayCommercialImage = displayCommercialImage;
                }

                public void setExposureMonitorLink(String exposureMonitorLink) {
                    this.exposureMonitorLink = exposureMonitorLink;
                }

                /**
                 * Accepts any List implementation, not just ArrayList, and keeps the reference as
                 * given.
                 */
                public void setHapInfoList(List<OhosHapInfo> hapInfoList) {
                    this.hapInfoList = hapInfoList;
                }

                public void setIcon(ImageInfo icon) {
                    this.icon = icon;
                }

                public void setItemKey(String itemKey) {
                    this.itemKey = itemKey;
                }

                public void setItemType(String itemType) {
                    this.itemType = itemType;
                }

                public void setItemValue(String itemValue) {
                    this.itemValue = itemValue;
                }

                public void setModuleName(String moduleName) {
                    this.moduleName = moduleName;
                }

                public void setMonitorType(String monitorType) {
                    this.monitorType = monitorType;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNeedReceipt(boolean needReceipt) {
                    this.needReceipt = needReceipt;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public void setPackageName(String packageName) {
                    this.packageName = packageName;
                }

                public void setPageType(String pageType) {
                    this.pageType = pageType;
                }

                public void setPosition(Integer position) {
                    this.position = position;
                }

                public void setPostImage(ImageInfo postImage) {
                    this.postImage = postImage;
                }

                public void setPreloadFlag(boolean preloadFlag) {
                    this.preloadFlag = preloadFlag;
                }

                /**
                 * Shares the caller's list rather than copying it.
                 */
                public void setPreviewImageList(ArrayList<ImageInfo> previewImageList) {
                    this.previewImageList = previewImageList;
                }

                public void setPromotionTraceId(String promotionTraceId) {
                    this.promotionTraceId = promotionTraceId;
                }

                public void setRelatedPackageName(String relatedPackageName) {
                    this.relatedPackageName = relatedPackageName;
                }

                public void setRelatedPackageVersionCode(long relatedPackageVersionCode) {
                    this.relatedPackageVersionCode = relatedPackageVersionCode;
                }

                public void setResourceDownloadUrl(String resourceDownloadUrl) {
                    this.resourceDownloadUrl = resourceDownloadUrl;
                }

                public void setResourcePkgSign(String resourcePkgSign) {
                    this.resourcePkgSign = resourcePkgSign;
                }

                public void setResourcePkgSize(int resourcePkgSize) {
                    this.resourcePkgSize = resourcePkgSize;
                }

                public void setServiceLink(ServiceLink serviceLink) {
                    this.serviceLink = serviceLink;
                }

                public void setServiceName(String serviceName) {
                    this.serviceName = serviceName;
                }

                public void setShadingMarkId(String shadingMarkId) {
                    this.shadingMarkId = shadingMarkId;
                }

                public void setShadingWord(String shadingWord) {
                    this.shadingWord = shadingWord;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVersionCode(long versionCode) {
                    this.versionCode = versionCode;
                }

                public void setVersionName(String versionName) {
                    this.versionName = versionName;
                }

                /**
                 * Pairs a categoryId string with a name string, both plain fields with no checks.
                 */
                public static class Category implements Serializable {
                    /**
                     * serialVersionUID
                     */
                    private static final long serialVersionUID = -1761022774968044943L;
                    private String categoryId;
                    private String name;

                    public String getCategoryId() {
                        return categoryId;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setCategoryId(String categoryId) {
                        this.categoryId = categoryId;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * A recommendation group inside a Content item: its own order, ids, position
                 * source, monitoring strings and a list of RecommendContentObj entries. Its fields
                 * are independent of the same-named fields on the enclosing Content.
                 */
                public static class RecommendContent implements Serializable {
                    /**
                     * serialVersionUID
                     */
                    private static final long serialVersionUID = 5961446588240909498L;
                    /**
                     * Primitive int, so it reads 0 when unset.
                     */
                    private int order;
                    private String recommendId;
                    private String activityId;
                    /**
                     * Null when the group carries no position source.
                     */
                    private PosSrc posSrc;
                    /**
                     * Defaults to false, independent of Content.needReceipt.
                     */
                    private boolean needReceipt;
                    private String promotionTraceId;
                    private String monitorType;
                    private String exposureMonitorLink;
                    private String clickMonitorLink;
                    /**
                     * Declared as ArrayList; each entry is a RecommendContentObj, and null means
                     * no entries were set.
                     */
                    private ArrayList<RecommendContentObj> contents;

                    public String getActivityId() {
                        return activityId;
                    }

                    public String getClickMonitorLink() {
                        return clickMonitorLink;
                    }

                    /**
                     * Returns the live list of entries, not a copy.
                     */
                    public ArrayList<RecommendContentObj> getContents() {
                        return contents;
                    }

                    public String getExposureMonitorLink() {
                        return exposureMonitorLink;
                    }

                    public String getMonitorType() {
                        return monitorType;
                    }

                    public int getOrder() {
                        return order;
                    }

                    public PosSrc getPosSrc() {
                        return posSrc;
                    }

                    public String getPromotionTraceId() {
                        return promotionTraceId;
                    }

                    public String getRecommendId() {
                        return recommendId;
                    }

                    public boolean isNeedReceipt() {
                        return needReceipt;
                    }

                    public void setActivityId(String activityId) {
                        this.activityId = activityId;
                    }

                    public void setClickMonitorLink(String clickMonitorLink) {
                        this.clickMonitorLink = clickMonitorLink;
                    }

                    /**
                     * Keeps the caller's list reference as is.
                     */
                    public void setContents(ArrayList<RecommendContentObj> contents) {
                        this.contents = contents;
                    }

                    public void setExposureMonitorLink(String exposureMonitorLink) {
                        this.exposureMonitorLink = exposureMonitorLink;
                    }

                    public void setMonitorType(String monitorType) {
                        this.monitorType = monitorType;
                    }

                    public void setNeedReceipt(boolean needReceipt) {
                        this.needReceipt = needReceipt;
                    }

                    public void setOrder(int order) {
                        this.order = order;
                    }

                    public void setPosSrc(PosSrc posSrc) {
                        this.posSrc = posSrc;
                    }

                    public void setPromotionTraceId(String promotionTraceId) {
                        this.promotionTraceId = promotionTraceId;
                    }

                    public void setRecommendId(String recommendId) {
                        this.recommendId = recommendId;
                    }

                    /**
                     * Position source as row, column and position ints plus a source string. The
                     * ints default to 0 and are stored unchecked, so nothing here keeps position
                     * consistent with row and column.
                     */
                    public static class PosSrc implements Serializable {
                        /**
                         * serialVersionUID
                         */
                        private static final long serialVersionUID = -881743344360893056L;
                        private int row;
                        private int column;
                        private String source;
                        private int position;

                        public int getColumn() {
                            return column;
                        }

                        public int getPosition() {
                            return position;
                        }

                        public int getRow() {
                            return row;
                        }

                        public String getSource() {
                            return source;
                        }

                        public void setColumn(int column) {
                            this.column = column;
                        }

                        public void setPosition(int position) {
                            this.position = position;
                        }

                        public void setRow(int row) {
                            this.row = row;
                        }

                        public void setSource(String source) {
                            this.source = source;
                        }
                    }

                    /**
                     * One recommended entry inside a RecommendContent group: an order, a content
                     * id, a top marker, a preload flag and an AbilityBasicInfo detail.
                     */
                    public static class RecommendContentObj implements Serializable {
                        /**
                         * serialVersionUID
                         */
                        private static final long serialVersionUID = 5149779592169014828L;
                        private int order;
                        private String contentId;
                        /**
                         * isTop is a String, not a boolean, with accessors getIsTop and setIsTop,
                         * so callers compare its text value and must allow for null.
                         */
                        private String isTop;
                        /**
                         * Defaults to false when never set.
                         */
                        private boolean preloadFlag;
                        private AbilityBasicInfo detail;

                        public String getContentId() {
                            return contentId;
                        }

                        public AbilityBasicInfo getDetail() {
                            return detail;
                        }

                        public String getIsTop() {
                            return isTop;
                        }

                        public int getOrder() {
                            return order;
                        }

                        public boolean isPreloadFlag() {
                            return preloadFlag;
                        }

                        public void setContentId(String contentId) {
                            this.contentId = contentId;
                        }

                        public void setDetail(AbilityBasicInfo detail) {
                            this.detail = detail;
                        }

                        public void setIsTop(String isTop) {
                            this.isTop = isTop;
                        }

                        public void setOrder(int order) {
                            this.order = order;
                        }

                        public void setPreloadFlag(boolean preloadFlag) {
                            this.preloadFlag = preloadFlag;
                        }
                    }
                }

                /**
                 * Click action used by Content items, a separate class from Column.ClickAction.
                 * Its action detail type, also nested here, carries a columnId in addition to
                 * pageId and pageType.
                 */
                public static class ClickAction implements Serializable {
                    /**
                     * serialVersionUID
                     */
                    private static final long serialVersionUID = -3594034638575613420L;
                    private String type;
                    /**
                     * Resolves to the DetailPageBasicInfo nested in this class, not the one under
                     * Column.ClickAction.
                     */
                    private DetailPageBasicInfo action;

                    public DetailPageBasicInfo getAction() {
                        return action;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setAction(DetailPageBasicInfo action) {
                        this.action = action;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    /**
                     * Target details for a content click as three strings; nothing here checks
                     * that pageId or columnId match any Page or Column in the result.
                     */
                    public static class DetailPageBasicInfo implements Serializable {
                        /**
                         * serialVersionUID
                         */
                        private static final long serialVersionUID = 2111268403655984181L;
                        private String pageId;
                        private String pageType;
                        private String columnId;

                        public String getColumnId() {
                            return columnId;
                        }

                        public String getPageId() {
                            return pageId;
                        }

                        public String getPageType() {
                            return pageType;
                        }

                        public void setColumnId(String columnId) {
                            this.columnId = columnId;
                        }

                        public void setPageId(String pageId) {
                            this.pageId = pageId;
                        }

                        public void setPageType(String pageType) {
                            this.pageType = pageType;
                        }
                    }
                }
            }

            /**
             * Click action used for a column's more action. Its DetailPageBasicInfo holds only
             * pageId and pageType, with no columnId.
             */
            public static class ClickAction implements Serializable {
                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 2886847247350263477L;
                private String type;
                /**
                 * Resolves to the DetailPageBasicInfo nested in this class, the two-field variant.
                 */
                private DetailPageBasicInfo action;

                public DetailPageBasicInfo getAction() {
                    return action;
                }

                public String getType() {
                    return type;
                }

                public void setAction(DetailPageBasicInfo action) {
                    this.action = action;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Target details as pageId and pageType strings; unlike the Content.ClickAction
                 * variant there is no columnId.
                 */
                public static class DetailPageBasicInfo implements Serializable {
                    /**
                     * serialVersionUID
                     */
                    private static final long serialVersionUID = -968499072020427156L;
                    private String pageId;
                    private String pageType;

                    public String getPageId() {
                        return pageId;
                    }

                    public String getPageType() {
                        return pageType;
                    }

                    public void setPageId(String pageId) {
                        this.pageId = pageId;
                    }

                    public void setPageType(String pageType) {
                        this.pageType = pageType;
                    }
                }
            }
        }
    }
}
