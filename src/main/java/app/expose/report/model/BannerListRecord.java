package app.expose.report.model;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.util.CollectionUtil;

import java.util.List;
import java.util.StringJoiner;

/**
 * 埋点统计数据项
 */
public class BannerListRecord extends BaseRecord {
    /**
     * 图标名称
     */
    public String abilityName;

    /**
     * abilityId
     */
    public String abilityId;

    /**
     * APP ID
     */
    public String appId;

    /**
     * APP包名
     */
    public String bundleName;

    /**
     * banner个数
     */
    public int count;

    /**
     * serviceId
     */
    public String serviceId;

    /**
     * serviceName
     */
    public String serviceName;

    /**
     * 当前banner数据的index,采用|拼接
     */
    public String indexes;

    /**
     * 当前Banner卡片的图片地址，采用|拼接
     */
    public String imageUrls;

    /**
     * 各banner的服务名称，采用|拼接
     */
    public String serviceNames;

    /**
     * banner的key值，采用|拼接
     */
    public String bannerKeys;

    /**
     * banner的来源
     */
    public String source2;

    /**
     * 类型
     */
    public String type;

    /**
     * Holds the same list reference given to setBanners; no copy is made.
     */
    public List<BannerData> banners;

    /**
     * The values under the names the click-more report reads
     */
    public String dataSource;

    public String abInfo;

    public String pageName;

    public String columnName;

    public String styleList;

    public String indexList;

    public String imageUrlList;

    /**
     * 使用Builder实例化对象
     *
     * @param builder 通过Builder传入对象成员变量
     */
    public BannerListRecord(Builder builder) {
        // The builder must not be null. The joined fields hold whatever setBanners or direct
        // assignment left in the builder.
        super(builder);
        abilityId = builder.abilityId;
        abilityName = builder.abilityName;
        appId = builder.appId;
        bundleName = builder.bundleName;
        count = builder.count;
        serviceId = builder.serviceId;
        serviceName = builder.serviceName;
        indexes = builder.indexes;
        imageUrls = builder.imageUrls;
        serviceNames = builder.serviceNames;
        bannerKeys = builder.bannerKeys;
        source2 = builder.source2;
        type = builder.type;
        banners = builder.banners;
        // The tasks give the AB info as source (or bnrKey), the data source as dataSource and the
        // content ids as recommendationIds; the click-more report reads the values by these names.
        source2 = source2 != null ? source2 : builder.source != null ? builder.source : builder.bnrKey;
        // A task that gives the data source as dataSource (the banner item click) gives the format
        // as type.
        if (serviceId == null && builder.dataSource != null) {
            serviceId = builder.type;
        }
        type = builder.dataSource != null ? builder.dataSource : type;
        contentId = builder.recommendationIds != null ? builder.recommendationIds : contentId;
        displayName = contentId;
        dataSource = type;
        abInfo = source2;
        pageName = abilityName;
        columnName = abilityId;
        styleList = bannerKeys;
        indexList = indexes;
        imageUrlList = imageUrls;
    }

    /**
     * builder 类，用于创建BannerListRecord对象。
     */
     public static class Builder extends BaseRecord.Builder {
        /**
         * 图标名称
         */
        public String abilityName;

        /**
         * abilityId
         */
        public String abilityId;

        /**
         * APP ID
         */
        public String appId;

        /**
         * APP包名
         */
        public String bundleName;

        /**
         * banner个数
         */
        public int count;

        /**
         * serviceId
         */
        public String serviceId;

        /**
         * serviceName
         */
        public String serviceName;

        /**
         * 当前banner数据的index,采用|拼接
         */
        public String indexes;

        /**
         * 当前Banner卡片的图片地址，采用|拼接
         */
        public String imageUrls;

        /**
         * 各banner的服务名称，采用|拼接
         */
        public String serviceNames;

        /**
         * banner的key值，采用|拼接
         */
        public String bannerKeys;

        /**
         * banner的来源
         */
        public String source2;

        /**
         * 类型
         */
        public String type = "cloud";

        public List<BannerData> banners;

        /**
         * The data source, AB info and content ids under the names some tasks set them by
         */
        public String dataSource;

        public String bnrKey;

        public String recommendationIds;

        /**
         * setBanners，同时生成以|拼接的各项字段
         * 
         * @param banners banners
         * @return Builder
         */
        public Builder setBanners(List<BannerData> banners) {
            this.banners = banners;
            // A null or empty list returns early and leaves indexes, imageUrls, serviceNames and
            // bannerKeys as they were. count is never derived from the list.
            if (CollectionUtil.isEmpty(banners)) {
                return this;
            }

            StringJoiner bundleNameJoiner = new StringJoiner("|");
            StringJoiner indexJoiner = new StringJoiner("|");
            StringJoiner imageUrlJoiner = new StringJoiner("|");
            StringJoiner serviceNameJoiner = new StringJoiner("|");
            // All four joiners get exactly one entry per non-null banner, so their parts line up
            // by position.
            int bannersSize = banners.size();
            for (int i = 0; i < bannersSize; i++) {
                BannerData bannerData = banners.get(i);
                // Null entries are skipped but still use up an index, so [a, null, b] gives
                // indexes "0|2".
                if (bannerData == null) {
                    continue;
                }
                indexJoiner.add(String.valueOf(i));
                // The builder's bundleName is repeated once per banner, so it must be set before
                // this call; a null one is added as "null".
                bundleNameJoiner.add(bundleName);
                imageUrlJoiner.add(bannerData.getBannerImageUrl());
                // Only banners whose ability type is "5" report a service name; all others report
                // "NA".
                String bannerServiceName = TextUtils.equals("5",
                    bannerData.getAbilityTye()) ? bannerData.getServiceName() : "NA";
                serviceNameJoiner.add(bannerServiceName);
            }
            serviceNames = serviceNameJoiner.toString();
            imageUrls = imageUrlJoiner.toString();
            indexes = indexJoiner.toString();
            bannerKeys = bundleNameJoiner.toString();
            return this;
        }
    }
}
