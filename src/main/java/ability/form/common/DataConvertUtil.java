/*
 * Converts cloud page-query responses and several local records into the entities that the
 * discover pages display and store, and converts between those entities. parseDiscoverPages is the
 * main path: it clears stored list settings, walks every page and column, and creates a
 * DiscoveryMainPageData for display column types. It passes that object to parseDataInColumns,
 * which fills its ContentData by column type and then calls applyDataSourceToContent to stamp the
 * data source. Other column types fill the DiscoverPageData directly. Form dimension strings and
 * numeric codes are translated through static maps filled once at class load.
 */
package ability.form.common;

import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import ability.gallery.adapter.listener.AbilitySpaceDataSourceSetter;

import app.cache.service.FromAppServiceManager;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.BlackListData;
import com.huawei.abilitygallery.support.expose.entities.ContentData;
import com.huawei.abilitygallery.support.expose.entities.DiscoverPageData;
import com.huawei.abilitygallery.support.expose.entities.DiscoveryMainPageData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.expose.entities.JsCardDetails;
import com.huawei.abilitygallery.support.expose.entities.PpsData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenMainOhosApp;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.support.expose.entities.ShadingWord;
import com.huawei.abilitygallery.support.expose.entities.SnapshotData;
import com.huawei.abilitygallery.support.expose.entities.SpecialRecommendationData;
import com.huawei.abilitygallery.support.expose.entities.WhiteListData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilityBasicInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilityBasicInfo.BasicInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilityBriefInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ColumnQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FaBriefInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ImageInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.ClickAction;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.Content;
import com.huawei.abilitygallery.support.strategy.cloud.bean.PagesQueryBean.Page.Column.PaginationRsp;
import com.huawei.abilitygallery.support.strategy.provider.OpenTestProvider;
import com.huawei.abilitygallery.util.BaliUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.SharedPrefsUtil;
import com.huawei.abilitygallery.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.ohos.melnenix.support.FaPromotional;
import com.huawei.ohos.suggestion.reclib.entity.FaInfo;
import com.huawei.ohos.suggestion.reclib.entity.FaIntroduction;
import com.huawei.ohos.suggestion.reclib.entity.OhosAbilityForm;
import com.huawei.ohos.suggestion.reclib.entity.result.RecSysResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 此类用于转换数据
 */
public class DataConvertUtil {

    /**
     * Log tag passed to the FaLog and LogHelper calls in this class, so every line logged here can
     * be filtered under one name.
     */
    private static final String TAG = "DataConvertUtil";

    /**
     * Maps the text flags "YES" and "NO" to 1 and 0. fillFromFaInfo reads it with getOrDefault and
     * a default of 1, so any other text, including null, becomes privacy flag 1.
     */
    public static final HashMap<String, Integer> YES_OR_NO_TO_CODE = new HashMap<>();

    /**
     * Reverse of YES_OR_NO_TO_CODE, filled in the static block. Code 1 gives "YES" and 0 gives
     * "NO"; get returns null for any other code.
     */
    public static final HashMap<Integer, String> CODE_TO_YES_NO = new HashMap<>();

    /**
     * Maps a form dimension such as "2*4" to its numeric form type code. Reads go through
     * dimensionCodeOf, which falls back to 2 for unknown names, or use get("2*2") directly in
     * fillFromFaInfo.
     */
    public static final HashMap<String, Integer> FORM_DIMENSION_TO_CODE_MAP = new HashMap<>();

    /**
     * Holds the same four code-to-dimension pairs as INDEX_TO_DIMENSION_MAP. It is public and
     * mutable, so any change to the dimension set has to be made in each of these maps.
     */
    public static final HashMap<Integer, String> SNAPSHOT_INDEX_TO_DIMENSION_MAP = new HashMap<>();

    /**
     * Maps a numeric form type back to its dimension text. dimensionNameOf reads it with "2*2" as
     * the fallback, so the value written by dimensionCodeOf round-trips: "2*4" becomes 3, and 3
     * becomes "2*4" again.
     */
    public static final HashMap<Integer, String> INDEX_TO_DIMENSION_MAP = new HashMap<>();

    static {
        // The four dimension entries here are the exact inverse of the entries in the two index
        // maps below. Adding a new form size needs matching entries in all three maps, or the size
        // falls back to code 2 or "2*2" when converted.
        FORM_DIMENSION_TO_CODE_MAP.put("1*2", 1);
        FORM_DIMENSION_TO_CODE_MAP.put("2*2", 2);
        FORM_DIMENSION_TO_CODE_MAP.put("2*4", 3);
        FORM_DIMENSION_TO_CODE_MAP.put("4*4", 4);

        // Same pairs as INDEX_TO_DIMENSION_MAP. Keep the two maps in step with each other.
        SNAPSHOT_INDEX_TO_DIMENSION_MAP.put(1, "1*2");
        SNAPSHOT_INDEX_TO_DIMENSION_MAP.put(2, "2*2");
        SNAPSHOT_INDEX_TO_DIMENSION_MAP.put(3, "2*4");
        SNAPSHOT_INDEX_TO_DIMENSION_MAP.put(4, "4*4");

        INDEX_TO_DIMENSION_MAP.put(1, "1*2");
        INDEX_TO_DIMENSION_MAP.put(2, "2*2");
        INDEX_TO_DIMENSION_MAP.put(3, "2*4");
        INDEX_TO_DIMENSION_MAP.put(4, "4*4");

        // Only these two spellings are recognised, and they must be upper case. "yes" or "Yes" are
        // not keys, so getOrDefault returns its default for them.
        YES_OR_NO_TO_CODE.put("YES", 1);
        YES_OR_NO_TO_CODE.put("NO", 0);

        CODE_TO_YES_NO.put(1, "YES");
        CODE_TO_YES_NO.put(0, "NO");
    }

    /**
     * 将数据解析成QuickCenterMainOhosApp列表, 锁屏扩展服务
     *
     * @param discoverPageData page data to fill
     * @param commonItemContent common item content
     */
    public static void parseLockScreenExtendService(DiscoverPageData discoverPageData,
            PagesQueryBean.Page.Column.Content commonItemContent) {
        // Parses the content's itemValue as a JSON array of TorriFenMainOhosApp. If parsing
        // throws, the empty list created here is kept. Gson returns null for a null item value,
        // and in that case null is stored on the page.
        Gson gson = new Gson();
        List<TorriFenMainOhosApp> extendServiceList = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds TorriFenMainOhosApp objects instead of generic maps.
        try {
            // json object through content item value
            extendServiceList = gson.fromJson(commonItemContent.getItemValue(),
                    new TypeToken<List<TorriFenMainOhosApp>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            FaLog.error(TAG, "LOCK_SCREEN_MAIN_EXTEND_SERVICE JsonSyntaxException");
        } catch (JsonParseException e) {
            FaLog.error(TAG, "LOCK_SCREEN_MAIN_EXTEND_SERVICE JsonParseException");
        }
        // The list always replaces what the page held before, so if a page has two
        // LOCK_SCREEN_MAIN_EXTEND_SERVICE items, the later one decides the final value.
        discoverPageData.setTorriFenMainOhosAppList(extendServiceList);
    }

    /**
     * 将数据解析成QuickCenterMainOhosApp, 锁屏白名单
     *
     * @param discoverPageData page data to fill
     * @param commonItemContent common item content
     */
    public static void convertCommonItemFaWhiteListContentToObj(DiscoverPageData discoverPageData,
            PagesQueryBean.Page.Column.Content commonItemContent) {
        // Same JSON parse as parseLockScreenExtendService, but the result is merged into the
        // page's WhiteListData instead of being stored as a plain list. If parsing fails, the list
        // stays empty and no white list change happens.
        Gson gson = new Gson();
        List<TorriFenMainOhosApp> whiteList = new ArrayList<>();
        try {
            // json object through content item value
            whiteList = gson.fromJson(commonItemContent.getItemValue(),
                    new TypeToken<List<TorriFenMainOhosApp>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            FaLog.error(TAG, "COMMONITEMCONTENT_LOCK_SCREEN_WHITE JsonSyntaxException");
        } catch (JsonParseException e) {
            FaLog.error(TAG, "COMMONITEMCONTENT_LOCK_SCREEN_WHITE JsonParseException");
        }
        // For a page with no white list yet, a fresh WhiteListData is created. Because
        // convertToWhiteList returns empty for a null or empty list, orElse(null) keeps the page's
        // white list null in that case. When a white list already exists, entries are appended to
        // that object and the returned Optional is not needed.
        if (discoverPageData.getWhiteListData() == null) {
            discoverPageData.setWhiteListData(convertToWhiteList(whiteList, new WhiteListData()).orElse(null));
        } else {
            convertToWhiteList(whiteList, discoverPageData.getWhiteListData());
        }
    }

    /**
     * 转换为JsCard信息
     *
     * @param contentEntity 快速服务数据
     * @return JsCard
     */
    public static Optional<JsCardDetails> abilityInfoToJsCard(AbilityBasicInfo contentEntity) {
        // contentEntity itself must be non-null; only a missing detail gives an empty result. The
        // monitor fields come from the outer AbilityBasicInfo, and the ability fields come from
        // its nested BasicInfo.
        if (contentEntity.getDetail() == null) {
            FaLog.error(TAG, "JsCardsConvertFromBasicInfo basicInfo is null");
            return Optional.empty();
        }
        AbilityBasicInfo.BasicInfo basicInfo = contentEntity.getDetail();
        JsCardDetails jsCardDetails = new JsCardDetails();
        jsCardDetails.setContentId(contentEntity.getContentId());
        jsCardDetails.setClickMonitorLink(contentEntity.getClickMonitorLink());
        jsCardDetails.setExposureMonitorLink(contentEntity.getExposureMonitorLink());
        jsCardDetails.setMonitorType(contentEntity.getMonitorType());
        jsCardDetails.setAbilityId(basicInfo.getAbilityId());
        jsCardDetails.setAbilityName(basicInfo.getAbilityName());
        // Only the small image variant is used. If the logo or its small variant is absent, the
        // logo URL stays unset rather than being set to null.
        if (basicInfo.getLogoUrl() != null && basicInfo.getLogoUrl().getSmall() != null) {
            jsCardDetails.setLogoUrl(basicInfo.getLogoUrl().getSmall().getUrl());
        }
        jsCardDetails.setBrief(basicInfo.getBrief());
        jsCardDetails.setAppId(basicInfo.getAppId());
        jsCardDetails.setSupportAccountLink(basicInfo.getSupportAccountLink());
        jsCardDetails.setAccountLinkMode(basicInfo.getAccountLinkMode());
        jsCardDetails.setIsAuthorized(String.valueOf(basicInfo.getIsAuthorized()));
        jsCardDetails.setAuthorizeUrl(basicInfo.getAuthorizeUrl());
        jsCardDetails.setIsSubscribed(basicInfo.getIsSubscribed());
        jsCardDetails.setAccountLinkStatus(basicInfo.getAccountLinkStatus());
        jsCardDetails.setDesc(basicInfo.getDesc());
        jsCardDetails.setCpName(basicInfo.getCpName());
        jsCardDetails.setPrivacyUrl(basicInfo.getPrivacyUrl());
        jsCardDetails.setVersion(basicInfo.getVersion());
        jsCardDetails.setPackageName(basicInfo.getPackageName());
        // Returning here also skips the serviceLink assignment at the end of the method, so a card
        // whose snapshot list is null carries no service link.
        if (basicInfo.getSnapshots() == null) {
            FaLog.warn(TAG, "getSnapshots is null in abilityId " + basicInfo.getAbilityId());
            return Optional.of(jsCardDetails);
        }
        // Snapshots without a small image are skipped, and the URL list is created only when the
        // first usable snapshot is found. For example, three snapshots where the second lacks a
        // small image give a list of two URLs. If none is usable, the list stays null instead of
        // empty.
        for (int i = 0; i < basicInfo.getSnapshots().size(); ++i) {
            ImageInfo imageInfo = basicInfo.getSnapshots().get(i);
            if (imageInfo.getSmall() == null) {
                FaLog.warn(TAG,
                        "imageInfo get small is null in ability id" + basicInfo.getAbilityId() + "snapshots in "
                                + i);
                continue;
            }
            if (jsCardDetails.getSnapshotDetailsUrlList() == null) {
                ArrayList<String> snapshotDetailsUrlList = new ArrayList<>();
                snapshotDetailsUrlList.add(imageInfo.getSmall().getUrl());
                jsCardDetails.setSnapshotDetailsUrlList(snapshotDetailsUrlList);
            } else {
                jsCardDetails.getSnapshotDetailsUrlList().add(imageInfo.getSmall().getUrl());
            }
        }
        // This point is reached only when the snapshot list was non-null, even if every entry in
        // it was skipped.
        jsCardDetails.setServiceLink(basicInfo.getServiceLink());
        return Optional.of(jsCardDetails);
    }

    /**
     * 匹配列类型, 将数据解析到实体类中
     *
     * @param columnData column data
     * @param homeMainPage homeMainPage data
     * @param discoverPageData discoverPageData data
     * @param askTimes ask times
     */
    public static void parseDataInColumns(Column columnData, DiscoveryMainPageData homeMainPage,
            DiscoverPageData discoverPageData, String askTimes) {
        // The first switch only writes a log line for each column type and changes no data; all
        // parsing happens in the second switch. A switch on a null String throws
        // NullPointerException, and parseDiscoverPages calls this method only for columns whose
        // type is non-null.
        final String columnType = columnData.getType();
        switch (columnType) {
            case "PRODUCTTAG":
                FaLog.info(TAG, "PRODUCT_TAG_TYPE");
                break;
            case "NEARBY":
            case "ABILITY_TEST":
            case "LIST":
            case "FEATURETAG":
                FaLog.info(TAG, columnType);
                break;
            case "PLACEHOLDER_APP":
                FaLog.info(TAG, "place holder app");
                break;
            case "RECOMMEND_V2":
                FaLog.info(TAG, "recommend_v2");
                break;
            case "ABILITY_SPACE":
                FaLog.info(TAG, "ABILITY_SPACE");
                break;
            case "SHADING_WORD":
                FaLog.info(TAG, "set shading word data");
                break;
            case "BANNER":
                FaLog.info(TAG, "banner");
                break;
            case "PROMOTION":
                FaLog.info(TAG, "set Column PROMOTION content");
                break;
            default:
                LogHelper.logErrorJoined("error type in index ", columnType, TAG);
                break;
        }
        // The branches below write into this ContentData, so homeMainPage must already hold a
        // content object when it is passed in.
        ContentData contentData = homeMainPage.getContent();
        String columnParseType = columnData.getType();
        switch (columnParseType) {
            // A product tag is stored only when contentsToServiceCategory returns a value, which
            // fails only for null contents. fillCategoryInfo copies the column name, id, link
            // index, type and more-action fields before the data is attached to the content.
            case "PRODUCTTAG": {
                FaLog.info(TAG, "parseColumnData PRODUCTTAG type");
                FaLog.info(TAG, "PRODUCTTAG, info: " + columnData.getProductLabelPkgName()
                        + columnData.getColumnName());
                // The result may hold empty FA and card lists when no content has a usable ability
                // type. It is still stored as the product tag in that case.
                Optional<ServiceCategoryData> productTagOptional =
                        contentsToServiceCategory(columnData.getContents());
                ServiceCategoryData productTagCenterData = productTagOptional.orElse(null);
                if (productTagCenterData != null) {
                    fillCategoryInfo(productTagCenterData, columnData);
                    productTagCenterData.setColumnType(columnData.getType());
                    homeMainPage.getContent().setProductTagData(productTagCenterData);
                    // The calendar service flag is only ever switched on here, never off. It needs
                    // both the environment support check and a product label package equal to the
                    // literal compared below.
                    if (Utils.isCalendarSupportAddService(EnvironmentUtil.getPackageContext())
                            && "com.huawei.calendar".equals(columnData.getProductLabelPkgName())) {
                        homeMainPage.getContent().setCalendarServiceVisible(true);
                    }
                }
                break;
            }
            // These types share one path. fillFeatureTagData first sets the category id from the
            // column, then applyDataSourceToContent replaces that id with the page's data source.
            // The order matters: reversing the two calls would leave the column's own category id
            // in place.
            case "NEARBY":
            case "ABILITY_TEST":
            case "LIST": {
                FaLog.info(TAG, "parseColumnData LIST type");
                fillFeatureTagData(columnData, homeMainPage, discoverPageData);
                //按数据源来给content赋值
                applyDataSourceToContent(columnData, columnData.getType(), homeMainPage, discoverPageData.getDataSource());
                break;
            }
            // When contents is null, the app list is left untouched, but the section is still
            // marked visible below. Null entries inside the list are skipped one by one.
            case "PLACEHOLDER_APP": {
                FaLog.info(TAG, "parseColumnData PLACEHOLDER_APP type");
                if (columnData.getContents() == null) {
                    FaLog.error(TAG, "convertColumnToPlaceHolderApp data is null");
                } else {
                    // 准备初始列表数据
                    ArrayList<FaDetailsShuttle> faDetailsShuttles = new ArrayList<>();
                    // Each non-null content becomes one placeholder shuttle in content order, so
                    // the list length equals the number of non-null contents.
                    for (int i = 0; i < columnData.getContents().size(); i++) {
                        PagesQueryBean.Page.Column.Content data = columnData.getContents().get(i);
                        if (data == null) {
                            FaLog.error(TAG, "convertColumnToPlaceHolderApp content is null");
                            continue;
                        }
                        addPlaceholderShuttle(faDetailsShuttles, data);
                    }
                    // This replaces the previous app list with the new one instead of appending to
                    // it.
                    contentData.setAppContentList(faDetailsShuttles);
                }
                //按数据源来给content赋值
                applyDataSourceToContent(columnData, columnData.getType(), homeMainPage, discoverPageData.getDataSource());
                // The visibility flag is set even when contents was null, so the section can show
                // with whatever app list the content already held.
                contentData.setFaFromAppVisible(true);
                break;
            }
            // Nothing is parsed in this branch. The recommend list is built entirely inside
            // applyDataSourceToContent, which needs the page's data source to do it.
            case "RECOMMEND_V2": {
                FaLog.info(TAG, "parseColumnData RECOMMEND_V2 type");
                contentData.setRecommendVisible(true);
                //按数据源来给content赋值
                applyDataSourceToContent(columnData, columnData.getType(), homeMainPage,
                        discoverPageData.getDataSource());
                break;
            }
            // An ability space is kept only if it has a small post image URL, a preview image
            // list, a resource download URL and an ability info list. If any of these fails, the
            // half-filled AbilitySpaceDetails is dropped. Null contents store null, while a list
            // whose entries all fail stores an empty list.
            case "ABILITY_SPACE": {
                FaLog.info(TAG, "parseColumnData ABILITY_SPACE type");
                Optional<ArrayList<AbilitySpaceDetails>> abilitySpaceDataList;
                if (columnData.getContents() == null) {
                    FaLog.error(TAG, "convertColumnToAbilitySpaceData abilitySpaceColumn is null");
                    abilitySpaceDataList = Optional.empty();
                } else {
                    ArrayList<AbilitySpaceDetails> abilitySpaceList = new ArrayList<>();
                    for (PagesQueryBean.Page.Column.Content spaceContent : columnData.getContents()) {
                        if (spaceContent == null) {
                            FaLog.error(TAG, "convertColumnToAbilitySpace content is null");
                            continue;
                        }
                        // This check is applied before any field is copied, so a space without a
                        // post image costs no work.
                        if (spaceContent.getPostImage() == null || spaceContent.getPostImage().getSmall() == null
                                || spaceContent.getPostImage().getSmall().getUrl() == null) {
                            FaLog.error(TAG, "convertColumnToAbilitySpace previewImage etc is null");
                            continue;
                        }
                        AbilitySpaceDetails spaceDetails = new AbilitySpaceDetails();
                        spaceDetails.setAbilitySpaceId(spaceContent.getAbilitySpaceId());
                        spaceDetails.setName(spaceContent.getName());
                        spaceDetails.setPostImageUrl(spaceContent.getPostImage().getSmall().getUrl());
                        spaceDetails.setContentId(spaceContent.getContentId());
                        spaceDetails.setClickMonitorLink(spaceContent.getClickMonitorLink());
                        spaceDetails.setExposureMonitorLink(spaceContent.getExposureMonitorLink());
                        spaceDetails.setMonitorType(spaceContent.getMonitorType());
                        // Preview images without a small variant are left out silently. For
                        // example, previews [a, b(no small), c] give URL list [a, c]. An empty
                        // preview list is allowed and still passes.
                        ArrayList<ImageInfo> previewImageList = spaceContent.getPreviewImageList();
                        if (previewImageList == null) {
                            FaLog.error(TAG, "getAbilitySpaceData previewImageList is null");
                            continue;
                        }
                        ArrayList<String> previewUrlList = new ArrayList<>();
                        for (ImageInfo previewImage : previewImageList) {
                            if (previewImage.getSmall() == null) {
                                continue;
                            }
                            previewUrlList.add(previewImage.getSmall().getUrl());
                        }
                        spaceDetails.setPreviewImageList(previewUrlList);
                        // The download URL is checked only for null, so an empty URL string passes
                        // and is stored.
                        String resourceDownloadUrl = spaceContent.getResourceDownloadUrl();
                        if (resourceDownloadUrl == null) {
                            FaLog.error(TAG, "getAbilitySpaceData resourceDownloadUrl is null");
                            continue;
                        }
                        spaceDetails.setResourceDownloadUrl(resourceDownloadUrl);
                        spaceDetails.setResourcePkgSignature(spaceContent.getResourcePkgSign());
                        spaceDetails.setResourcePkgSize(spaceContent.getResourcePkgSize());
                        spaceDetails.setDescription(spaceContent.getDescription());
                        spaceDetails.setCornerMarkData(spaceContent.getCornerMark());
                        // Each brief is converted by addAbilitySpaceBriefs, which keeps only type
                        // "5" entries. The space is added to the list only after this last check
                        // passes.
                        ArrayList<AbilityBriefInfo> abilityInfoList = spaceContent.getAbilityInfoList();
                        if (abilityInfoList == null) {
                            FaLog.error(TAG, "getAbilitySpaceData abilityInfoList is null");
                            continue;
                        }
                        ArrayList<FaDetails> spaceFaDetailsList = new ArrayList<>();
                        addAbilitySpaceBriefs(abilityInfoList, spaceFaDetailsList);
                        spaceDetails.setAbilityInfoList(spaceFaDetailsList);
                        abilitySpaceList.add(spaceDetails);
                    }
                    FaLog.info(TAG, "abilitySpaceList size is " + abilitySpaceList.size());
                    abilitySpaceDataList = Optional.of(abilitySpaceList);
                }
                // After this, applyDataSourceToContent stamps the data source onto each non-null
                // space in the stored list.
                contentData.setAbilitySpaceDataList(abilitySpaceDataList.orElse(null));
                //按数据源来给content赋值
                applyDataSourceToContent(columnData, columnData.getType(), homeMainPage,
                        discoverPageData.getDataSource());
                contentData.setAbilitySpaceVisible(true);
                break;
            }
            // Content for this column type is not parsed here. The non-empty contents and the main
            // page are passed to PageDataCallback, and FromAppServiceManager delivers the data
            // through it. A RemoteException only logs, so the main page keeps its empty content.
            case "LOCK_SCREEN": {
                FaLog.info(TAG, "parseColumnData LOCK_SCREEN type");
                FaLog.info(TAG, "set LOCK_SCREEN content");
                ArrayList<PagesQueryBean.Page.Column.Content> contents = columnData.getContents();
                if (CollectionUtil.isEmpty(contents)) {
                    FaLog.error(TAG, "contents is null");
                } else {
                    try {
                        // parseDiscoverPages builds a main page for LOCK_SCREEN only when askTimes
                        // equals "torriFenSectionAsk", so from that caller this request is made
                        // only for that kind of request.
                        FromAppServiceManager.getInstance().acquireFormAppData(
                                new PageDataCallback(contents, homeMainPage));
                    } catch (RemoteException e) {
                        FaLog.error(TAG, "acquireServiceFormAppData RemoteException");
                    }
                }
                break;
            }
            // This branch behaves like LIST, but it is skipped entirely when askTimes is
            // "torriFenSectionAsk".
            case "FEATURETAG":
                FaLog.info(TAG, "parseColumnData FEATURETAG type");
                // parseDiscoverPages applies the same askTimes test before it creates the main
                // page for FEATURETAG.
                if (!"torriFenSectionAsk".equals(askTimes)) {
                    FaLog.info(TAG, columnData.getType());
                    fillFeatureTagData(columnData, homeMainPage, discoverPageData);
                    //按数据源来给content赋值
                    applyDataSourceToContent(columnData, columnData.getType(), homeMainPage,
                            discoverPageData.getDataSource());
                }
                break;
            // isDefaultBannerStyle picks between two layouts. A null, "DEFAULT" or
            // "HORIZONTAL_SQUARE" style builds a plain banner list; any other style builds one
            // special recommendation block.
            case "BANNER": {
                FaLog.info(TAG, "parseColumnData BANNER type");
                //在元服务bannerStyle和默认的bannerStyle给予对应的数值
                if (isDefaultBannerStyle(columnData.getStyle())) {
                    FaLog.info(TAG, "banner");
                    ContentData contentDataInfo = homeMainPage.getContent();
                    Optional<ArrayList<BannerData>> bannerDataList;
                    if (columnData.getContents() == null) {
                        FaLog.error(TAG, "convertColumnToBannerData bannerColumn is null");
                        bannerDataList = Optional.empty();
                    } else {
                        ArrayList<BannerData> bannerList = new ArrayList<>();
                        for (int i = 0; i < columnData.getContents().size(); i++) {
                            PagesQueryBean.Page.Column.Content content = columnData.getContents().get(i);
                            if (content == null) {
                                FaLog.warn(TAG, "convertColumnToBannerData content is null");
                                continue;
                            }
                            FaLog.info(TAG, "convertColumnToBannerData commercialType is "
                                    + content.getCommercialType());
                            // A PPS banner needs no image, because it is matched later by its ad
                            // id. Every other banner must have a small image URL or it is skipped.
                            boolean isBannerImageMissing = content.getBannerImage() == null
                                    || content.getBannerImage().getSmall() == null
                                    || content.getBannerImage().getSmall().getUrl() == null;
                            if (!"PPS".equals(content.getCommercialType()) && isBannerImageMissing) {
                                FaLog.warn(TAG, "convertColumnToBannerData bannerImage etc is null");
                                continue;
                            }
                            BannerData bannerData = new BannerData();
                            bannerData.setCommercialType(content.getCommercialType());
                            bannerData.setContentId(content.getContentId());
                            // The image fields are read only for non-PPS banners, because a PPS
                            // banner may have a null image and reading it would throw.
                            if (!"PPS".equals(bannerData.getCommercialType())) {
                                bannerData.setBannerImageUrl(content.getBannerImage().getSmall().getUrl());
                                bannerData.setCategory(content.getBannerImage().getSmall().getCategory());
                            }
                            String activityId = content.getActivityId();
                            String exposureMonitorLink = content.getExposureMonitorLink();
                            String clickMonitorLink = content.getClickMonitorLink();
                            String promotionTraceId = content.getPromotionTraceId();
                            String commercialType = content.getCommercialType();
                            bannerData.setMonitorType(content.getMonitorType());
                            // Null link, type, trace and title values are stored as empty strings
                            // so that later reporting code never meets null in these fields. The
                            // activity id uses isEmpty, so an empty value is also normalised to
                            // "".
                            bannerData.setActivityId(TextUtils.isEmpty(activityId) ? "" : activityId);
                            bannerData.setExposureMonitorLink(exposureMonitorLink == null ? "" : exposureMonitorLink);
                            bannerData.setClickMonitorLink(clickMonitorLink == null ? "" : clickMonitorLink);
                            // This overwrites the raw commercial type set earlier, so that a null
                            // type ends up stored as "".
                            bannerData.setCommercialType(commercialType == null ? "" : commercialType);
                            bannerData.setNeedReceipt(content.isNeedReceipt());
                            bannerData.setPromotionTraceId(promotionTraceId == null ? "" : promotionTraceId);
                            bannerData.setDisplayCommercialImage(content.isDisplayCommercialImage());
                            bannerData.setServiceLink(content.getServiceLink());
                            bannerData.setTitle(content.getTitle() == null ? "" : content.getTitle());
                            // The service name is set only when the nested detail exists, and an
                            // empty ability name is stored as "NA".
                            if (content.getDetail() != null && content.getDetail().getDetail() != null) {
                                bannerData.setServiceName(TextUtils.isEmpty(content.getDetail().getDetail()
                                        .getAbilityName()) ? "NA" : content.getDetail().getDetail().getAbilityName());
                            }
                            // A banner's target is chosen by priority. A service link wins and
                            // sets ability type "6". Next comes a click action with an action
                            // object. Then a PPS banner needs an ad id. Otherwise the ability
                            // detail decides the type. For example, a banner with both a service
                            // link and a click action is stored only as a type "6" service-link
                            // banner.
                            if (content.getServiceLink() != null) {
                                bannerData.setAbilityTye("6");
                                bannerData.setAbilityId("");
                                bannerList.add(bannerData);
                            } else if (content.getClickAction() != null
                                    && content.getClickAction().getAction() != null) {
                                bannerData.setClickActionPageId(content.getClickAction().getAction().getPageId());
                                bannerData.setClickActionPageType(content.getClickAction().getAction().getPageType());
                                bannerData.setClickActionColumnId(content.getClickAction().getAction().getColumnId());
                                bannerData.setClickActionType(content.getClickAction().getType());
                                bannerList.add(bannerData);
                            } else {
                                FaLog.info(TAG, "banner commercialType is: " + bannerData.getCommercialType());
                                if ("PPS".equals(bannerData.getCommercialType())) {
                                    // A PPS banner without an ad id is dropped. Its detail is read
                                    // only for the ad id.
                                    String adId = content.getDetail() == null ? null : content.getDetail().getAdId();
                                    if (adId == null) {
                                        FaLog.warn(TAG, "convertColumnToBannerData adId is null");
                                    } else {
                                        bannerData.setAdId(adId);
                                        bannerList.add(bannerData);
                                    }
                                } else {
                                    AbilityBasicInfo abilityBasicInfo = content.getDetail();
                                    if (abilityBasicInfo == null) {
                                        FaLog.warn(TAG, "convertColumnToBannerData abilityBasicInfo is null");
                                    } else {
                                        fillMonitorInfo(abilityBasicInfo, content);
                                        BasicInfo basicInfo = abilityBasicInfo.getDetail();
                                        // The ability id is "" when the nested detail is missing
                                        // or its id is empty, so the banner never stores null
                                        // here.
                                        String abilityId = basicInfo != null ? basicInfo.getAbilityId() : "";
                                        if (TextUtils.isEmpty(abilityId)) {
                                            abilityId = "";
                                        }
                                        bannerData.setAbilityId(abilityId);
                                        String abilityType = abilityBasicInfo.getAbilityType();
                                        if (abilityType == null) {
                                            FaLog.error(TAG, "convertColumnToBannerData abilityBasicInfo type is null");
                                        } else {
                                            bannerData.setAbilityTye(abilityType);
                                            // Types "0" and "1" attach a JS card and type "5"
                                            // attaches FA details. Any other type logs an error
                                            // and the banner is not added. If the nested detail is
                                            // missing, the JS card or FA details become null, but
                                            // the banner is still added.
                                            switch (abilityType) {
                                                case "0":
                                                case "1":
                                                    bannerData.setJsCardDetails(
                                                            abilityInfoToJsCard(abilityBasicInfo).orElse(null));
                                                    bannerList.add(bannerData);
                                                    break;
                                                case "5":
                                                    bannerData.setFaDetails(
                                                            abilityToFaDetails(abilityBasicInfo).orElse(null));
                                                    bannerList.add(bannerData);
                                                    break;
                                                default:
                                                    FaLog.error(TAG, "convertFromContent no correct ability type");
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The list is present even when every content was skipped, so the content
                        // gets an empty list instead of null. Null is stored only when the column
                        // has no contents.
                        bannerDataList = Optional.of(bannerList);
                    }
                    contentDataInfo.setBannerDataList(bannerDataList.orElse(null));
                    // Style and column name are copied whenever the default layout is used,
                    // whether or not any banner survived.
                    homeMainPage.setStyle(columnData.getStyle());
                    homeMainPage.setColumnName(columnData.getColumnName());
                } else {
                    // The special recommendation path requires a banner image for every entry,
                    // with no PPS exception. Its style, name and page settings reach the main page
                    // only if at least one banner is accepted.
                    FaLog.info(TAG, "special recommendation");
                    //special recommendation component, get data
                    FaLog.info(TAG, "convertColumnToSpecialRecomendtationData");
                    Optional<SpecialRecommendationData> specialRecomendationData;
                    if (columnData.getContents() == null) {
                        FaLog.error(TAG, "convertColumnToSpecialRecomendtationData spRecomendColumn is null");
                        specialRecomendationData = Optional.empty();
                    } else {
                        FaLog.info(TAG, "column name: " + columnData.getColumnName() + " column style: "
                                + columnData.getStyle());
                        // Category id, name and style are copied from the column once, before any
                        // content is examined, so they are set even if every content is later
                        // skipped.
                        SpecialRecommendationData recommendationData = new SpecialRecommendationData();
                        recommendationData.setCategoryId(columnData.getCategoryId());
                        recommendationData.setCategoryName(columnData.getColumnName());
                        recommendationData.setStyle(columnData.getStyle());
                        for (int i = 0; i < columnData.getContents().size(); i++) {
                            PagesQueryBean.Page.Column.Content content = columnData.getContents().get(i);
                            if (content == null) {
                                FaLog.error(TAG, "convertColumnToSpecialRecomendtationData content is null");
                                continue;
                            }
                            // An entry lacking a small banner image URL is skipped before any
                            // other field is read.
                            if (content.getBannerImage() == null || content.getBannerImage().getSmall() == null
                                    || content.getBannerImage().getSmall().getUrl() == null) {
                                FaLog.error(TAG, "convertColumnToSpecialRecomendtationData bannerImage etc is null");
                                continue;
                            }
                            BannerData bannerData = new BannerData();
                            bannerData.setBannerImageUrl(content.getBannerImage().getSmall().getUrl());
                            String activityId = content.getActivityId();
                            String promotionTraceId = content.getPromotionTraceId();
                            bannerData.setActivityId(activityId == null ? "" : activityId);
                            bannerData.setPromotionTraceId(promotionTraceId == null ? "" : promotionTraceId);
                            bannerData.setNeedReceipt(content.isNeedReceipt());
                            bannerData.setServiceLink(content.getServiceLink());
                            bannerData.setContentId(content.getContentId());
                            bannerData.setMonitorType(content.getMonitorType());
                            bannerData.setClickMonitorLink(content.getClickMonitorLink());
                            bannerData.setExposureMonitorLink(content.getExposureMonitorLink());
                            // 检查点击动作是否可用
                            PagesQueryBean.Page.Column.Content.ClickAction clickAction = content.getClickAction();
                            // A click action is valid when it is present and has an action object.
                            // A "BALI" page type also needs BaliUtils to accept the external
                            // screen version and the device to pass
                            // DeviceManagerUtil.isBaliDevice. An invalid action does not drop the
                            // banner; it falls through to the service-link or detail branch.
                            boolean isValidClickAction;
                            if (clickAction == null) {
                                FaLog.debug(TAG, "not clickAction banner");
                                isValidClickAction = false;
                            } else {
                                FaLog.debug(TAG, "isValidClickActionBanner ClickAction is not null");
                                PagesQueryBean.Page.Column.Content.ClickAction.DetailPageBasicInfo action =
                                        clickAction.getAction();
                                if (action == null) {
                                    FaLog.warn(TAG, "isValidClickActionBanner action is null");
                                    isValidClickAction = false;
                                } else if ("BALI".equals(action.getPageType())) {
                                    if (!BaliUtils.checkAddToExternalScreenVersionValid(
                                            EnvironmentUtil.getPackageContext())) {
                                        FaLog.warn(TAG,
                                                "isValidClickActionBanner Incompatible external screen interfaces");
                                        isValidClickAction = false;
                                    } else if (!DeviceManagerUtil.isBaliDevice()) {
                                        FaLog.warn(TAG, "isValidClickActionBanner device is not bali");
                                        isValidClickAction = false;
                                    } else {
                                        isValidClickAction = true;
                                    }
                                } else {
                                    isValidClickAction = true;
                                }
                            }
                            // A banner accepted through its click action carries the click type
                            // and page and column ids but no ability type. It is added only if its
                            // action object is non-null.
                            if (isValidClickAction) {
                                FaLog.info(TAG, "getSpRecommendationData click action banner set");
                                PagesQueryBean.Page.Column.Content.ClickAction bannerClickAction =
                                        content.getClickAction();
                                if (bannerClickAction == null) {
                                    FaLog.warn(TAG, "setClickActionBanner clickAction is null");
                                } else {
                                    bannerData.setClickActionType(bannerClickAction.getType());
                                    if (bannerClickAction.getAction() == null) {
                                        FaLog.warn(TAG, "setClickActionBanner action is null");
                                    } else {
                                        bannerData.setClickActionPageId(content.getClickAction().getAction()
                                                .getPageId());
                                        bannerData.setClickActionPageType(content.getClickAction().getAction()
                                                .getPageType());
                                        bannerData.setClickActionColumnId(content.getClickAction().getAction()
                                                .getColumnId());
                                        // Each accepted banner is passed to the recommendation
                                        // object one call at a time. The emptiness check below
                                        // reads the list these calls produce.
                                        recommendationData.setBannerDataList(bannerData);
                                    }
                                }
                            } else if (content.getServiceLink() != null) {
                                FaLog.info(TAG, "content set");
                                // A service-link banner gets ability type "7" in this layout,
                                // while the default banner layout uses "6". Code that reads the
                                // type can therefore tell the two layouts apart.
                                bannerData.setAbilityTye("7");
                                bannerData.setAbilityId("");
                                recommendationData.setBannerDataList(bannerData);
                            } else {
                                AbilityBasicInfo abilityBasicInfo = content.getDetail();
                                if (abilityBasicInfo == null) {
                                    FaLog.warn(TAG, "convertColumnToSpRecommendationData abilityBasicInfo is null");
                                } else {
                                    fillMonitorInfo(abilityBasicInfo, content);
                                    BasicInfo basicInfo = abilityBasicInfo.getDetail();
                                    String abilityId = basicInfo != null ? basicInfo.getAbilityId() : "";
                                    // This branch checks the id only for null, while the default
                                    // banner path also turns an empty id into "". An empty id
                                    // passes through unchanged here.
                                    if (abilityId == null) {
                                        abilityId = "";
                                    }
                                    bannerData.setAbilityId(abilityId);
                                    String abilityType = abilityBasicInfo.getAbilityType();
                                    // The type must be non-empty; an empty type is logged the same
                                    // way as a missing one.
                                    if (TextUtils.isEmpty(abilityType)) {
                                        FaLog.error(TAG,
                                                "convertColumnToSpRecommendationData abilityBasicInfo type is null");
                                    } else {
                                        bannerData.setAbilityTye(abilityType);
                                        switch (abilityType) {
                                            case "0":
                                            case "1":
                                                bannerData.setJsCardDetails(
                                                        abilityInfoToJsCard(abilityBasicInfo).orElse(null));
                                                recommendationData.setBannerDataList(bannerData);
                                                break;
                                            case "5":
                                                // Only type "5" banners in this layout copy the
                                                // ability name as the service name; JS card banners
                                                // leave it unset.
                                                if (abilityBasicInfo.getDetail() != null) {
                                                    bannerData.setServiceName(
                                                            abilityBasicInfo.getDetail().getAbilityName());
                                                }
                                                bannerData.setFaDetails(
                                                        abilityToFaDetails(abilityBasicInfo).orElse(null));
                                                recommendationData.setBannerDataList(bannerData);
                                                break;
                                            default:
                                                LogHelper.logErrorJoined(
                                                        "convertFromContent no correct ability type + ", abilityType,
                                                        TAG);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        specialRecomendationData = Optional.of(recommendationData);
                    }
                    // The block is stored only when at least one banner was accepted. Otherwise
                    // the content keeps its previous special recommendation, and the main page's
                    // style and column name stay as the constructor set them.
                    SpecialRecommendationData specialRecomendtationData =
                            specialRecomendationData.orElse(null);
                    //check data not empty and whether is error page
                    if (specialRecomendtationData == null) {
                        FaLog.error(TAG, "handleBannerData special recommendation is null");
                    } else {
                        // If getBannerDataList returns null, CollectionUtil.isEmpty treats it the
                        // same as an empty list.
                        if (CollectionUtil.isEmpty(specialRecomendtationData.getBannerDataList())) {
                            FaLog.error(TAG,
                                    "handleBannerData special recommendation is not null, but banner data is null");
                        } else {
                            contentData.setSpecialSubjectRecommendation(specialRecomendtationData);
                            homeMainPage.setStyle(columnData.getStyle());
                            homeMainPage.setColumnName(columnData.getColumnName());
                        }
                    }
                }
                //按数据源来给content赋值
                applyDataSourceToContent(columnData, columnData.getType(), homeMainPage, discoverPageData.getDataSource());
                break;
            }
            // The first PPS content that has a detail wins, and the loop stops there. PPS contents
            // without a detail are logged and skipped, and non-PPS contents are ignored. For
            // example, [null, normal, PPS without detail, PPS with detail] stores the fourth
            // entry's ad id.
            case "PROMOTION": {
                FaLog.info(TAG, "parseColumnData PROMOTION type");
                ContentData data = homeMainPage.getContent();
                FaLog.info(TAG, "convertColumnToPpsAdData");
                // The Optional starts empty, so any path that finds no usable PPS content ends by
                // storing null.
                Optional<PpsData> ppsData = Optional.empty();
                if (columnData.getContents() == null) {
                    FaLog.error(TAG, "no listColumn data");
                } else {
                    ArrayList<PagesQueryBean.Page.Column.Content> contents = columnData.getContents();
                    if (contents.isEmpty()) {
                        FaLog.info(TAG, "convertColumnToPPSAdData contents array is empty");
                    } else {
                        // Contents are scanned in order, and the break below stops the scan at the
                        // first match.
                        for (int i = 0; i < contents.size(); i++) {
                            PagesQueryBean.Page.Column.Content content = contents.get(i);
                            if (content == null) {
                                FaLog.error(TAG, "content is null");
                            } else if (TextUtils.equals("PPS", content.getCommercialType())) {
                                // A PPS content without a detail is not used, and the scan
                                // continues to the next content.
                                AbilityBasicInfo abilityBasicInfo = content.getDetail();
                                if (abilityBasicInfo != null) {
                                    PpsData pps = new PpsData();
                                    pps.setAdId(abilityBasicInfo.getAdId());
                                    pps.setDisplayCommercialImage(content.isDisplayCommercialImage());
                                    ppsData = Optional.of(pps);
                                    break;
                                }
                                FaLog.error(TAG, "abilityBasicInfo is null");
                            }
                        }
                    }
                }
                // The PPS data is always written, so a column without a usable PPS entry clears
                // any earlier value to null.
                data.setPpsData(ppsData.orElse(null));
                break;
            }
            default:
                FaLog.error(TAG, "parseColumnData unknown column type:" + columnData.getType());
                break;
        }
    }

    /**
     * filterValidInstalledApps.
     *
     * @param originList origin list
     * @return install list
     */
    public static List<FaDetailsShuttle> filterValidInstalledApps(List<FaDetailsShuttle> originList) {
        // originList must be non-null because its size is logged first. Entries are kept when
        // ShuttlePackageFilter.INSTANCE accepts them, and the result is a new list, so originList
        // itself is not changed.
        FaLog.info(TAG, "preFilterDetails size: " + originList.size());
        // Filtering keeps the original relative order of the entries.
        List<FaDetailsShuttle> filteredList = originList.stream()
                .filter(ShuttlePackageFilter.INSTANCE)
                .collect(Collectors.toList());
        LogHelper.logListSize(filteredList, new StringBuilder("preFilterDetails validInstalledAppList size: "), TAG);
        return filteredList;
    }

    /**
     * 设置版本号
     *
     * @param faDetails faDetails
     * @param faSubscribe faSubscribe
     */
    public static void setVersionCode(FaDetails faDetails, FaSubscribe faSubscribe) {
        // A null version code is stored as -1. Text that cannot be parsed, such as "12a", only
        // logs, so faDetails keeps the version code it already had.
        if (faSubscribe.getVersionCode() == null) {
            FaLog.debug(TAG, "versionCode is not set");
            faDetails.setVersionCode(-1);
        } else {
            // Integer.parseInt accepts an optional sign and decimal digits only. For example,
            // "1003" gives 1003, while "1.0" throws and is caught.
            try {
                faDetails.setVersionCode(Integer.parseInt(faSubscribe.getVersionCode()));
            } catch (NumberFormatException e) {
                FaLog.error(TAG, "numberFormatException");
            }
        }
    }

    /**
     * fillMonitorInfo.
     *
     * @param responseBasicInfo responseBasicInfo, from before
     * @param content toConvert
     */
    public static void fillMonitorInfo(AbilityBasicInfo responseBasicInfo,
            PagesQueryBean.Page.Column.Content content) {
        // Each of the four monitor fields is filled on its own, and only where the server detail
        // left it empty, so values from the detail take priority. contentsToServiceCategory
        // behaves differently: it copies all four only when all four are empty.
        if (TextUtils.isEmpty(responseBasicInfo.getContentId())) {
            responseBasicInfo.setContentId(content.getContentId());
        }
        if (TextUtils.isEmpty(responseBasicInfo.getClickMonitorLink())) {
            responseBasicInfo.setClickMonitorLink(content.getClickMonitorLink());
        }
        if (TextUtils.isEmpty(responseBasicInfo.getExposureMonitorLink())) {
            responseBasicInfo.setExposureMonitorLink(content.getExposureMonitorLink());
        }
        if (TextUtils.isEmpty(responseBasicInfo.getMonitorType())) {
            responseBasicInfo.setMonitorType(content.getMonitorType());
        }
    }

    /**
     * fillCategoryInfo.
     *
     * @param serviceCategoryData serviceCategoryData of feature tag
     * @param column column of content
     */
    public static void fillCategoryInfo(ServiceCategoryData serviceCategoryData,
            Column column) {
        // Copies column metadata onto the category. The column type set here is the same value
        // PRODUCTTAG sets again right after calling this method.
        FaLog.info(TAG, "column.getColumnName()" + column.getColumnName());
        serviceCategoryData.setCategoryName(column.getColumnName());
        serviceCategoryData.setCategoryId(column.getCategoryId());
        serviceCategoryData.setColumnLinkIndex(column.getColumnLinkIndex());
        serviceCategoryData.setColumnType(column.getType());
        FaLog.info(TAG, "setDataInfo() columnLinkIndex is:" + column.getColumnLinkIndex());
        //set more type info
        ClickAction moreAction = column.getMoreAction();
        // The more-action fields are set only for type "DETAIL_PAGE" with a non-null action. Any
        // other action leaves them as they were, with no reset.
        if (moreAction != null && "DETAIL_PAGE".equals(moreAction.getType())
                && moreAction.getAction() != null) {
            serviceCategoryData.setMoreType(moreAction.getType());
            serviceCategoryData.setMorePageId(moreAction.getAction().getPageId());
            serviceCategoryData.setMorePageType(moreAction.getAction().getPageType());
        }
    }

    /**
     * setPaginationInfo.
     *
     * @param column column
     * @param serviceCategoryData serviceCategoryData
     */
    public static void setPaginationInfo(Column column,
            ServiceCategoryData serviceCategoryData) {
        // Reads pagination settings from the column. The column id is stored before any parsing,
        // so it survives every early return below. Each failure returns at once and leaves the
        // later fields unset.
        if (serviceCategoryData == null) {
            FaLog.error(TAG, "setPaginationInfo serviceCategoryData is null");
            return;
        }
        // The id is set even when extendInfo turns out to be unusable.
        serviceCategoryData.setColumnId(column.getColumnId());
        JsonObject jsonObject;
        // Gson returns null for a null extendInfo string, and the null check below handles that
        // case.
        try {
            jsonObject = new Gson().fromJson(column.getExtendInfo(), JsonObject.class);
        } catch (JsonSyntaxException e) {
            FaLog.error(TAG, "setPaginationInfo JsonSyntaxException");
            return;
        }
        if (jsonObject == null) {
            FaLog.error(TAG, "setPaginationInfo jsonObject is null");
            return;
        }
        // The flag is read from the "columnExtendContent" key. If the key is missing, the flag and
        // the pagination fields are not set.
        JsonElement columnExtendContentElement = jsonObject.get("columnExtendContent");
        if (columnExtendContentElement == null) {
            FaLog.error(TAG, "setPaginationInfo columnExtendContentElement is null");
            return;
        }
        boolean columnExtendContent;
        // A JSON boolean or the string "true" gives true, and other strings give false. A nested
        // object or JSON null throws UnsupportedOperationException, which ends the method.
        try {
            columnExtendContent = columnExtendContentElement.getAsBoolean();
        } catch (UnsupportedOperationException e) {
            FaLog.error(TAG, "setPaginationInfo UnsupportedOperationException");
            return;
        }
        serviceCategoryData.setHasColumnContent(columnExtendContent);
        // next and type are copied only when the response carries a pagination object; otherwise
        // earlier values stay.
        PaginationRsp rsp = column.getPaginationRsp();
        if (rsp == null) {
            FaLog.error(TAG, "setPaginationInfo paginationRsp is null");
            return;
        }
        serviceCategoryData.setNext(rsp.getNext());
        serviceCategoryData.setType(rsp.getType());
    }

    /**
     * addSnapshotData
     *
     * @param basicInfo basicInfo
     * @param faDetails faDetails
     */
    public static void addSnapshotData(BasicInfo basicInfo, FaDetails faDetails) {
        // Appends one SnapshotData per non-null form to the FA's list. The list is created on the
        // first form when it was null. Calling this twice for the same FA adds every snapshot
        // twice.
        if (basicInfo.getAbilityForms() == null) {
            return;
        }
        for (int i = 0; i < basicInfo.getAbilityForms().size(); ++i) {
            AbilityBasicInfo.BasicInfo.OhosAbilityForm ohosAbilityForm =
                    basicInfo.getAbilityForms().get(i);
            if (ohosAbilityForm == null) {
                FaLog.warn(TAG, "ohosAbilityForm is null in index " + i);
                continue;
            }
            SnapshotData snapshotData = new SnapshotData();
            snapshotData.setDimension(ohosAbilityForm.getDimension());
            snapshotData.setSnapshotUrl(ohosAbilityForm.getSnapshotUrl());
            snapshotData.setName(ohosAbilityForm.getName());
            snapshotData.setDescription(ohosAbilityForm.getDescription());
            snapshotData.setMainFormDimension(ohosAbilityForm.isMainFormDimension());
            // Creating the list lazily means an FA whose forms are all null keeps a null snapshot
            // list, not an empty one.
            if (faDetails.getSnapshotDataArrayList() == null) {
                ArrayList<SnapshotData> snapshotDataList = new ArrayList<>();
                snapshotDataList.add(snapshotData);
                faDetails.setSnapshotDataArrayList(snapshotDataList);
            } else {
                faDetails.getSnapshotDataArrayList().add(snapshotData);
            }
        }
    }

    /**
     * 按数据源来给content赋值
     *
     * @param columnData   数据列
     * @param columnType   数据列类型
     * @param homeMainPage 主页数据实体类
     * @param dataSource   数据源
     */
    public static void applyDataSourceToContent(Column columnData, String columnType,
            DiscoveryMainPageData homeMainPage, String dataSource) {
        // Applies the page data source to data already built for a column. Types not listed below
        // fall to the default branch and are left unchanged.
        ContentData contentData = homeMainPage.getContent();
        switch (columnType) {
            case "NEARBY":
            case "ABILITY_TEST":
            case "LIST":
            case "FEATURETAG": {
                // For list-like columns, the data source replaces the category id that
                // fillCategoryInfo copied from the column.
                ServiceCategoryData serviceCategoryData = contentData.getServiceCategoryData();
                if (serviceCategoryData != null) {
                    serviceCategoryData.setCategoryId(dataSource);
                }
                // Only test columns also convert their FA details through TestFaDetailsMapper and
                // pass them to OpenTestProvider. The provider is updated only when the mapped list
                // is non-empty.
                if (TextUtils.equals(columnType, "ABILITY_TEST")) {
                    if (homeMainPage.getContent() == null) {
                        FaLog.error(TAG, "generateTestFaDetails failure, content is null");
                        break;
                    }
                    if (homeMainPage.getContent().getServiceCategoryData() == null) {
                        FaLog.error(TAG, "generateTestFaDetails failure, serviceCategoryData is null");
                        break;
                    }
                    // The mapping keeps one entry per FA detail, so the provider sees the same
                    // count as the category list.
                    if (homeMainPage.getContent().getServiceCategoryData().getFaDetailsArrayList() != null) {
                        List testFaDetails = homeMainPage.getContent().getServiceCategoryData()
                                .getFaDetailsArrayList()
                                .stream()
                                .map(TestFaDetailsMapper.INSTANCE)
                                .collect(Collectors.toList());
                        FaLog.info(TAG, "generateTestFaDetails success");
                        if (testFaDetails.size() > 0) {
                            OpenTestProvider.updateFaDetails(testFaDetails);
                        }
                    }
                }
                break;
            }
            // The recommend list is built here rather than in parseDataInColumns, because each
            // content is converted with the data source. Both a column name and contents are
            // required; otherwise null is stored.
            case "RECOMMEND_V2": {
                FaLog.info(TAG, "convertColumnToRecommendV2DataMap");
                Optional<ArrayList> recommendV2Data;
                // Optional.ofNullable of a freshly created list is always present, so with a name
                // and contents the stored list is never null, although it may be empty.
                if (columnData.getColumnName() != null && columnData.getContents() != null) {
                    ArrayList recommendV2List = new ArrayList<>();
                    columnData.getContents().forEach(
                            new RecommendV2ContentConsumer(recommendV2List, columnData, dataSource));
                    recommendV2Data = Optional.ofNullable(recommendV2List);
                } else {
                    FaLog.error(TAG, "no listColumn data");
                    recommendV2Data = Optional.empty();
                }
                contentData.setRecommendV2DataList(recommendV2Data.orElse(null));
                break;
            }
            // Each non-null ability space is passed to AbilitySpaceDataSourceSetter with the data
            // source. A null list is left as it is.
            case "ABILITY_SPACE":
                if (contentData.getAbilitySpaceDataList() != null) {
                    contentData.getAbilitySpaceDataList()
                            .stream()
                            .filter(Objects::nonNull)
                            .forEach(new AbilitySpaceDataSourceSetter(dataSource));
                }
                break;
            case "BANNER":
                // Only the default banner layout is stamped. Special recommendation banners do not
                // get a data source here.
                if (isDefaultBannerStyle(columnData.getStyle()) && contentData.getBannerDataList() != null) {
                    contentData.getBannerDataList()
                            .stream()
                            .filter(Objects::nonNull)
                            .forEach(new BannerDataSourceSetter(dataSource));
                }
                break;
            default:
                break;
        }
    }

    /**
     * convertShuttleListToFaDetailsList
     *
     * @param faDetailsShuttleList faDetailsShuttleList
     * @return faDetailsList
     */
    public static Optional<List<FaDetails>> convertShuttleListToFaDetailsList(
            List<FaDetailsShuttle> faDetailsShuttleList) {
        // A null input list gives an empty result. Otherwise the result is always present, and
        // null shuttles are dropped. For example, [a, null, b] gives two FaDetails in the same
        // order.
        FaLog.info(TAG, "convertShuttleListToFaDetailsList");
        if (faDetailsShuttleList == null) {
            FaLog.error(TAG, "faDetailsShuttle is null");
            return Optional.empty();
        }
        List<FaDetails> faDetailsList = new ArrayList<>();
        // faDetailsShuttleToFaDetails returns empty only for null, so every non-null shuttle
        // contributes one entry.
        for (FaDetailsShuttle faDetailsShuttle : faDetailsShuttleList) {
            Optional<FaDetails> faDetails = DataConvertUtil.faDetailsShuttleToFaDetails(faDetailsShuttle);
            faDetails.ifPresent(faDetailsList::add);
        }
        return Optional.of(faDetailsList);
    }

    /**
     * convertFaDetailsShuttleToFaDetails
     *
     * @param faDetailsShuttle faDetailsShuttle
     * @return faDetails
     */
    public static Optional<FaDetails> faDetailsShuttleToFaDetails(FaDetailsShuttle faDetailsShuttle) {
        // Copies each shuttle field one to one. The two fields that are converted on the way are
        // marked below.
        FaLog.debug(TAG, "faDetailsShuttleToFaDetails");
        if (faDetailsShuttle == null) {
            FaLog.error(TAG, "faDetailsShuttle is null");
            return Optional.empty();
        }
        FaDetails faDetails = new FaDetails();
        faDetails.setContentId(faDetailsShuttle.getContentId());
        faDetails.setMonitorType(faDetailsShuttle.getMonitorType());
        faDetails.setClickMonitorLink(faDetailsShuttle.getClickMonitorLink());
        faDetails.setExposureMonitorLink(faDetailsShuttle.getExposureMonitorLink());
        faDetails.setPackageName(faDetailsShuttle.getPackageName());
        faDetails.setModuleName(faDetailsShuttle.getModuleName());
        faDetails.setAbilityName(faDetailsShuttle.getAbilityName());
        faDetails.setFaLabel(faDetailsShuttle.getFaLabel());
        faDetails.setFaBrief(faDetailsShuttle.getFaBrief());
        faDetails.setFaDescription(faDetailsShuttle.getFaDescription());
        faDetails.setFaSnapshotImages(faDetailsShuttle.getFaSnapshotImages());
        faDetails.setSnapshotFormName(faDetailsShuttle.getSnapshotFormName());
        faDetails.setSnapshotFormDimension(faDetailsShuttle.getSnapshotFormDimension());
        faDetails.setAppName(faDetailsShuttle.getAppName());
        faDetails.setSupportDevices(faDetailsShuttle.getSupportDevices());
        // The device text is stored both as it is and split by parseDeviceTypes. For example,
        // "[phone, watch]" gives the list [phone, watch].
        faDetails.setSupportDeviceTypes(parseDeviceTypes(faDetailsShuttle.getSupportDevices()));
        // The shuttle keeps visibility as an int. Any non-zero value counts as visible, so 2 also
        // becomes true.
        faDetails.setVisible(faDetailsShuttle.isVisible() != 0);
        faDetails.setDeviceCapability(faDetailsShuttle.getDeviceCapability());
        faDetails.setVersionCode(faDetailsShuttle.getVersionCode());
        faDetails.setVersionName(faDetailsShuttle.getVersionName());
        faDetails.setPrivacyFlag(faDetailsShuttle.getPrivacyFlag());
        faDetails.setFormState(faDetailsShuttle.getFormState());
        faDetails.setFormName(faDetailsShuttle.getFormName());
        faDetails.setFormId(faDetailsShuttle.getFormId());
        faDetails.setAppType(faDetailsShuttle.getAppType());
        faDetails.setPreset(faDetailsShuttle.getPreset());
        faDetails.setLogoUrl(faDetailsShuttle.getLogoUrl());
        faDetails.setPrivacyUrl(faDetailsShuttle.getPrivacyUrl());
        faDetails.setCpName(faDetailsShuttle.getCpName());
        faDetails.setNeedReceipt(faDetailsShuttle.isNeedReceipt());
        faDetails.setActivityId(faDetailsShuttle.getActivityId());
        faDetails.setPromotionTraceId(faDetailsShuttle.getPromotionTraceId());
        faDetails.setPromotionalFa(faDetailsShuttle.isPromotionalFa());
        faDetails.setHaveUseRecord(faDetailsShuttle.isHaveUseRecord());
        return Optional.of(faDetails);
    }

    /**
     * parseDeviceTypes.
     *
     * @param deviceTypesContent device string
     * @return arraylist
     */
    public static ArrayList<String> parseDeviceTypes(String deviceTypesContent) {
        // Reverses List.toString output. The first and last characters are removed, then the rest
        // is split on a comma followed by one whitespace. For example, "[phone, tablet]" gives
        // [phone, tablet], while null, "", "[]" or any string of two characters or fewer gives an
        // empty list.
        if (TextUtils.isEmpty(deviceTypesContent)) {
            return new ArrayList<>();
        }
        // Any string of at least three characters passes, whether or not it starts with "[". For
        // example, "abc" becomes the one-item list [b].
        int len = deviceTypesContent.length();
        if (len <= 2) {
            return new ArrayList<>();
        }
        // filter [' , ']
        String dateSubString = deviceTypesContent.substring(1, len - 1);
        // get list in regex string ," "
        String regex = ",\\s";
        // The pattern needs whitespace after each comma, so "[a,b]" gives the single item "a,b",
        // while "[a, b]" gives two items.
        String[] temp = dateSubString.split(regex);
        FaLog.info(TAG, "temp size " + temp.length);
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < temp.length; i++) {
            stringArrayList.add(temp[i]);
            FaLog.info(TAG, "temp [" + i + "]" + "is " + temp[i]);
        }
        return stringArrayList;
    }

    /**
     * isDefaultBannerStyle
     *
     * @param style banner style
     * @return is true or false
     */
    public static boolean isDefaultBannerStyle(String style) {
        // A missing style counts as the default, so columns without a style build the plain banner
        // list.
        return style == null || "DEFAULT".equals(style) || "HORIZONTAL_SQUARE".equals(style);
    }

    /**
     * columnQueryDataToFaDetails
     *
     * @param basicInfo basicinfo
     * @return faDetails
     */
    public static Optional<FaDetails> columnQueryDataToFaDetails(BasicInfo basicInfo) {
        // basicInfo must be non-null. The result is always present. Unlike faDetailsFromBasicInfo,
        // this copies status and description and sets no privacy flag, card count or permissions.
        FaLog.debug(TAG, "columnQueryDataToFaDetails");
        FaDetails faDetails = new FaDetails();
        faDetails.setAbilityId(basicInfo.getAbilityId());
        faDetails.setFaLabel(basicInfo.getAbilityName());
        faDetails.setStatus(basicInfo.getStatus());
        if (basicInfo.getLogoUrl() != null && basicInfo.getLogoUrl().getSmall() != null
                && basicInfo.getLogoUrl().getSmall().getUrl() != null) {
            faDetails.setFaIconUrl(basicInfo.getLogoUrl().getSmall().getUrl());
        }
        faDetails.setFaBrief(basicInfo.getBrief());
        faDetails.setAppName(basicInfo.getAppName());
        faDetails.setPackageName(basicInfo.getPackageName());
        faDetails.setAbilityName(basicInfo.getServiceName());
        faDetails.setModuleName(basicInfo.getModuleName());
        faDetails.setIsPrivate(basicInfo.getIsPrivate());
        faDetails.setIsSubscribed(basicInfo.getIsSubscribed());
        faDetails.setSupportDeviceTypes(basicInfo.getSupportDevices());
        faDetails.setFormDesc(basicInfo.getDesc());
        faDetails.setVisible(basicInfo.isVisible());
        faDetails.setCpName(basicInfo.getCpName());
        faDetails.setVersionName(basicInfo.getVersion());
        // A null or non-numeric version code only logs, and the version code stays at the
        // FaDetails default.
        try {
            faDetails.setVersionCode(Integer.parseInt(basicInfo.getVersionCode()));
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "NumberFormatException");
        }
        faDetails.setPrivacyUrl(basicInfo.getPrivacyUrl());
        faDetails.setAppType(basicInfo.getAppType());
        // The main form settings are applied only when at least one form exists. applyMainForm
        // then picks the first form that qualifies.
        ArrayList<AbilityBasicInfo.BasicInfo.OhosAbilityForm> ohosAbilityForms = basicInfo.getAbilityForms();
        if (!CollectionUtil.isEmpty(ohosAbilityForms)) {
            applyMainForm(faDetails, ohosAbilityForms);
        }
        return Optional.of(faDetails);
    }

    /**
     * convertColumnToBlacklistData
     *
     * @param column column
     * @param blackListData blackListData
     * @return blackListData
     */
    public static Optional<BlackListData> convertToBlackList(Column column, BlackListData blackListData) {
        // Collects module, package and service names from each non-null content. They are appended
        // to the given object, which is returned. A null column or null contents returns empty and
        // leaves blackListData untouched.
        if (column == null || column.getContents() == null) {
            FaLog.error(TAG, "convertColumnToBlacklistData column is null");
            return Optional.empty();
        } else {
            ArrayList<FaDetails> faBlackList = new ArrayList<>();
            for (int j = 0; j < column.getContents().size(); ++j) {
                Content content = column.getContents().get(j);
                if (content == null) {
                    FaLog.warn(TAG, "convertColumnToBlacklistData content is null in index "  + j);
                    continue;
                }
                FaDetails faDetails = new FaDetails();
                faDetails.setModuleName(content.getModuleName());
                faDetails.setPackageName(content.getPackageName());
                faDetails.setAbilityName(content.getServiceName());
                faBlackList.add(faDetails);
            }
            // Appending lets several BLACKLIST columns on one page add to a single list.
            // Duplicates are not removed.
            if (blackListData.getFaBlackList() == null) {
                blackListData.setFaBlackList(faBlackList);
            } else {
                FaLog.info(TAG, "get Fa blackList all");
                blackListData.getFaBlackList().addAll(faBlackList);
            }
            return Optional.of(blackListData);
        }
    }

    /**
     * convertColumnToShadingWord
     *
     * @param column column
     * @param discoverPageData discoverPageData
     * @return list
     */
    public static ArrayList<ShadingWord> convertToShadingWords(
            Column column, DiscoverPageData discoverPageData) {
        // A null page or null contents gives a new empty list. Empty contents give the list that
        // LogHelper.logEmptyList returns. Each non-null content becomes one shading word tagged
        // with the page id and column id.
        FaLog.info(TAG, "convertColumnToShadingWord");
        if (discoverPageData == null || column.getContents() == null) {
            FaLog.error(TAG, "no column data");
            return new ArrayList<>();
        }
        // The whole column is serialized with Gson for the log on every call, so large columns
        // cost a full JSON encode.
        FaLog.info(TAG, "column :" + new Gson().toJson(column));
        ArrayList<PagesQueryBean.Page.Column.Content> contentArrayList = column.getContents();
        // When contents is empty, LogHelper.logEmptyList both logs the message and supplies the
        // return value.
        if (contentArrayList.isEmpty()) {
            return LogHelper.logEmptyList(TAG, "convertColumnToShadingWord contents is empty");
        }
        ArrayList<ShadingWord> shadingWordList = new ArrayList<>();
        for (int i = 0; i < contentArrayList.size(); i++) {
            PagesQueryBean.Page.Column.Content content = contentArrayList.get(i);
            if (content == null) {
                FaLog.error(TAG, "content is null");
                continue;
            }
            // The shading word's page id comes from the page, its column id from the column, and
            // everything else from the content.
            ShadingWord shadingWord = new ShadingWord();
            shadingWord.setContentId(content.getContentId());
            shadingWord.setPageId(discoverPageData.getPageId());
            shadingWord.setColumnId(column.getColumnId());
            shadingWord.setPkgName(content.getPackageName());
            shadingWord.setOrder(content.getOrder());
            shadingWord.setShadingWord(content.getShadingWord());
            shadingWord.setShadingMarkId(content.getShadingMarkId());
            FaLog.info(TAG, "shading word: " + new Gson().toJson(shadingWord));
            shadingWordList.add(shadingWord);
        }
        return shadingWordList;
    }

    /**
     * Builds one placeholder shuttle from a non-null content and appends it. Rule type "1" marks
     * every shuttle made here. Long version codes are clamped to the int range, and the hap info
     * list is stored as JSON text, which Gson writes as "null" when the list is null.
     */
    public static void addPlaceholderShuttle(List<FaDetailsShuttle> placeholderShuttleList,
            PagesQueryBean.Page.Column.Content contentInfo) {
        final FaDetailsShuttle placeholder = new FaDetailsShuttle();
        placeholder.setAppName(contentInfo.getName());
        if (contentInfo.getIcon() != null && contentInfo.getIcon().getSmall() != null) {
            placeholder.setAppIconUrl(contentInfo.getIcon().getSmall().getUrl());
        }
        placeholder.setAppType(contentInfo.getAppType());
        placeholder.setPackageName(contentInfo.getPackageName());
        // longToIntSafe clamps instead of truncating. For example, 3000000000 becomes 2147483647
        // instead of wrapping to a negative number.
        placeholder.setVersionCode(longToIntSafe(contentInfo.getVersionCode()));
        placeholder.setVersionName(contentInfo.getVersionName());
        placeholder.setAbilityId(contentInfo.getAbilityId());
        placeholder.setRelatedPackageName(contentInfo.getRelatedPackageName());
        placeholder.setRelatedPackageVersionCode(longToIntSafe(contentInfo.getRelatedPackageVersionCode()));
        // Storing the list as JSON text lets the shuttle carry it as one plain string field.
        placeholder.setHapInfoListJson(new Gson().toJson(contentInfo.getHapInfoList()));
        placeholder.setRuleType("1");
        placeholderShuttleList.add(placeholder);
    }

    public static Optional<ServiceCategoryData> contentsToServiceCategory(
            ArrayList<PagesQueryBean.Page.Column.Content> contentArrayList) {
        // A null list is the only case that gives an empty result. An empty list gives a category
        // with two empty lists.
        if (contentArrayList == null) {
            FaLog.info(TAG, "convertFromContent content is null");
            return Optional.empty();
        }
        // Types "0" and "1" go into the JS card list and type "5" into the FA list, each in
        // content order. Any other type, or a content without a detail, is logged and skipped.
        ServiceCategoryData serviceCategoryData = new ServiceCategoryData();
        ArrayList<FaDetails> faDetailsList = new ArrayList<>();
        ArrayList<JsCardDetails> jsCardDetailsList = new ArrayList<>();
        LogHelper.logInfoSize(contentArrayList, new StringBuilder("content size is "), TAG);
        for (int j = 0; j < contentArrayList.size(); j++) {
            PagesQueryBean.Page.Column.Content content = contentArrayList.get(j);
            if (content == null) {
                LogHelper.logWarnIndexed("convertFromContent content is null in index ", j, TAG);
                continue;
            }
            //判断是否需要赋值
            AbilityBasicInfo contentEntity = content.getDetail();
            // 添加监测链接等数据
            if (contentEntity != null && TextUtils.isEmpty(contentEntity.getClickMonitorLink())
                    && TextUtils.isEmpty(contentEntity.getExposureMonitorLink())
                    && TextUtils.isEmpty(contentEntity.getMonitorType()) &&
                    TextUtils.isEmpty(contentEntity.getContentId())) {
                // The column content's monitor fields are copied only when the detail has all four
                // fields empty. If any one is set, the detail is used as it is. This differs from
                // fillMonitorInfo, which fills each empty field separately.
                contentEntity.setClickMonitorLink(content.getClickMonitorLink());
                contentEntity.setExposureMonitorLink(content.getExposureMonitorLink());
                contentEntity.setMonitorType(content.getMonitorType());
                contentEntity.setContentId(content.getContentId());
            }

            // This check runs after the monitor copy, which has its own null guard, so a null
            // detail reaches this point safely and is skipped here.
            if (contentEntity == null || contentEntity.getAbilityType() == null) {
                LogHelper.logErrorIndexed(
                        "convertFromContent content abilityBasicInfo or abilityType is null in index ", j, TAG);
                continue;
            }
            // The type codes are compared as strings, so a code such as "05" matches no case and
            // is dropped.
            switch (contentEntity.getAbilityType()) {
                case "0":
                case "1":
                    JsCardDetails JsCard = abilityInfoToJsCard(contentEntity).orElse(
                            null);
                    if (JsCard == null) {
                        break;
                    } else {
                        // 活动运营参数
                        String activityId = (TextUtils.isEmpty(content.getActivityId()))
                                ? "" : content.getActivityId();
                        // An empty activity id is stored as "". The promotion trace id is copied
                        // as it is and may be null.
                        JsCard.setActivityId(activityId);
                        JsCard.setNeedReceipt(content.isNeedReceipt());
                        JsCard.setPromotionTraceId(content.getPromotionTraceId());
                        jsCardDetailsList.add(JsCard);
                    }
                    break;
                case "5":
                    FaDetails faDetails = abilityToFaDetails(contentEntity).orElse(null);
                    if (faDetails == null) {
                        break;
                    } else {
                        // 活动运营参数
                        String activityId = (TextUtils.isEmpty(content.getActivityId()))
                                ? "" : content.getActivityId();
                        faDetails.setActivityId(activityId);
                        faDetails.setNeedReceipt(content.isNeedReceipt());
                        faDetails.setPromotionTraceId(content.getPromotionTraceId());

                        BasicInfo basicInfo = contentEntity.getDetail();
                        // abilityToFaDetails returned a value, so getDetail() is non-null here and
                        // reading the distance cannot throw.
                        BasicInfo.Distance distance = contentEntity.getDetail().getDistanceFromLocation();
                        String clickMonitorLink = content.getClickMonitorLink();
                        String exposureMonitorLink = content.getExposureMonitorLink();
                        String monitorType = content.getMonitorType();
                        // These lines overwrite the monitor values that abilityToFaDetails copied
                        // from the detail with the column content's values, turning null into "".
                        // The monitor type is written twice, and the final value is the null-safe
                        // one.
                        clickMonitorLink = (clickMonitorLink == null) ? "" : clickMonitorLink;
                        faDetails.setClickMonitorLink(clickMonitorLink);
                        exposureMonitorLink = (exposureMonitorLink == null) ? "" : exposureMonitorLink;
                        faDetails.setExposureMonitorLink(exposureMonitorLink);
                        faDetails.setMonitorType(content.getMonitorType());
                        monitorType = (monitorType == null) ? "" : monitorType;
                        faDetails.setMonitorType(monitorType);
                        // The distance is copied only when both length and unit are present, so an
                        // FA never gets one without the other.
                        if (basicInfo != null && distance != null && distance.getLength() != null &&
                                distance.getUnit() != null) {
                            faDetails.setLength(distance.getLength());
                            faDetails.setUnit(distance.getUnit());
                        }

                        faDetailsList.add(faDetails);
                    }
                    break;
                default:
                    FaLog.error(TAG, "convertFromContent no correct ability type, type = "
                            + contentEntity.getAbilityType());
                    break;
            }
        }

        // Both lists are set even when empty, so callers always get non-null lists from a present
        // result.
        serviceCategoryData.setFaDetailsArrayList(faDetailsList);
        serviceCategoryData.setJsCardDetailsArrayList(jsCardDetailsList);
        return Optional.of(serviceCategoryData);
    }

    /**
     * recSysResultToAibSug
     *
     * @param result result
     * @return list
     */
    public static Optional<List<RecommendData>> convertRecSysToRecommend(RecSysResult result) {
        // A null result gives empty. Otherwise the list is always present and may be empty. Each
        // FaInfo is passed to SuggestionDataCollector together with the result's request id, which
        // serves as the trace id.
        FaLog.info(TAG, "convertRecSysResultToSuggestion");
        if (result == null) {
            FaLog.error(TAG, "result is null");
            return Optional.empty();
        }
        // The same request id is shared by every recommendation built from this result.
        String traceId = result.getRequestId();
        ArrayList<RecommendData> recommendDataList = new ArrayList<>();
        List<FaInfo> faInfoList = result.getFaInfoList();
        if (!CollectionUtil.isEmpty(faInfoList)) {
            faInfoList.forEach(new SuggestionDataCollector(traceId, recommendDataList));
        }
        return Optional.of(recommendDataList);
    }

    /**
     * convertSnapShotDataListToUrl
     *
     * @param faDetails faDetails
     */
    public static void pickSnapshotUrl(FaDetails faDetails) {
        // Picks the first "2*2" snapshot whose URL Utils.isUrlLegal accepts and uses it as the
        // FA's snapshot image. If none qualifies, the current image is left unchanged.
        if (faDetails == null) {
            FaLog.error(TAG, "convertSnapShotDataListToUrl faDetails is null");
            return;
        }
        List<SnapshotData> snapshotDataList = faDetails.getSnapshotDataArrayList();
        if (CollectionUtil.isEmpty(snapshotDataList)) {
            FaLog.error(TAG, "snapshotDataList is null or empty");
            return;
        }
        // Order decides the result. With snapshots [1*2, 2*2 bad URL, 2*2 good URL], the third one
        // is used.
        for (SnapshotData snapshotData : snapshotDataList) {
            if ("2*2".equals(snapshotData.getDimension())
                    && Utils.isUrlLegal(snapshotData.getSnapshotUrl())) {
                faDetails.setFaSnapshotImages(snapshotData.getSnapshotUrl());
                break;
            }
        }
    }

    public static Optional<WhiteListData> convertToWhiteList(List<TorriFenMainOhosApp> whiteList,
            WhiteListData whiteListData) {
        // A null or empty list returns empty and changes nothing. Otherwise
        // entries are appended to any existing white list, duplicates included, and an unknown
        // dimension becomes code 2.
        if (CollectionUtil.isEmpty(whiteList)) {
            FaLog.error(TAG, "whiteList is empty");
            return Optional.empty();
        }
        ArrayList<FaDetails> faWhiteList = new ArrayList<>();
        // Null entries are skipped and their index is logged. The remaining entries keep their
        // order in the white list.
        for (int j = 0; j < whiteList.size(); ++j) {
            TorriFenMainOhosApp whiteOhosApp = whiteList.get(j);
            if (whiteOhosApp == null) {
                FaLog.warn(TAG, "covertWhiteOhosAppToWhiteData whiteOhosApp is null in index " + j);
                continue;
            }
            FaDetails faDetails = new FaDetails();
            faDetails.setModuleName(whiteOhosApp.getModuleName());
            faDetails.setPackageName(whiteOhosApp.getPackageName());
            faDetails.setAbilityName(whiteOhosApp.getServiceName());
            faDetails.setFormName(whiteOhosApp.getFormName());
            // Examples: "4*4" becomes code 4 and "1*2" becomes code 1.
            faDetails.setFormType(dimensionCodeOf(whiteOhosApp.getDimension()));
            faWhiteList.add(faDetails);
        }
        if (whiteListData.getFaWhiteList() == null) {
            whiteListData.setFaWhiteList(faWhiteList);
        } else {
            FaLog.info(TAG, "get Fa whiteList all");
            whiteListData.getFaWhiteList().addAll(faWhiteList);
        }
        return Optional.of(whiteListData);
    }

    /**
     * faDetailsConvertFromBasicInfo.
     *
     * @param basicInfo basicInfo
     * @return faDetails
     */
    public static FaDetails faDetailsFromBasicInfo(BasicInfo basicInfo) {
        // basicInfo must be non-null. Builds a fresh FaDetails from the cloud detail. The monitor
        // fields are left unset; abilityToFaDetails fills them from the outer wrapper.
        final FaDetails faDetails = new FaDetails();
        faDetails.setPackageName(basicInfo.getPackageName());
        faDetails.setStatus(basicInfo.getStatus());
        faDetails.setAbilityId(basicInfo.getAbilityId());
        faDetails.setSupportDeviceTypes(basicInfo.getSupportDevices());
        faDetails.setVisible(basicInfo.isVisible());
        faDetails.setAppName(basicInfo.getAppName());
        faDetails.setAbilityName(basicInfo.getServiceName());
        faDetails.setModuleName(basicInfo.getModuleName());
        faDetails.setFaBrief(basicInfo.getBrief());
        faDetails.setFaLabel(basicInfo.getAbilityName());
        faDetails.setIsSubscribed(basicInfo.getIsSubscribed());
        faDetails.setAppType(basicInfo.getAppType());
        faDetails.setCornerMarkData(basicInfo.getCornerMark());
        faDetails.setPrivacyUrl(basicInfo.getPrivacyUrl());
        faDetails.setCpName(basicInfo.getCpName());
        faDetails.setVersionName(basicInfo.getVersion());
        faDetails.setFaParams(basicInfo.getFaParams());
        faDetails.setFormIntentInfo(basicInfo.getFormIntentInfo());
        faDetails.setIsDisplayForm(basicInfo.getIsDisplayForm());
        // Only the exact strings "NO" and "YES" set the privacy flag. Any other value, including
        // null or lower case, leaves the FaDetails default in place.
        if ("NO".equals(basicInfo.getIsPrivate())) {
            faDetails.setPrivacyFlag(0);
        }
        if ("YES".equals(basicInfo.getIsPrivate())) {
            faDetails.setPrivacyFlag(1);
        }
        // The device list is stored a second time as List.toString text such as "[phone, tablet]",
        // which parseDeviceTypes can split back into a list.
        if (basicInfo.getSupportDevices() != null) {
            faDetails.setSupportDevices(basicInfo.getSupportDevices().toString());
        } else {
            faDetails.setSupportDevices("");
        }
        if (basicInfo.getLogoUrl() != null && basicInfo.getLogoUrl().getSmall() != null) {
            faDetails.setFaIconUrl(basicInfo.getLogoUrl().getSmall().getUrl());
        }
        // The card number is computed from the object as filled so far, so it sees only the fields
        // set above this line. The version code and permissions set below are not visible to it.
        faDetails.setFaCardNum(FaDetailsDataUtil.getFaCardNum(faDetails));
        // set versionCode
        try {
            // A null or non-numeric version code only logs, so the default version code stays.
            faDetails.setVersionCode(Integer.parseInt(basicInfo.getVersionCode()));
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "faDetailsConvertFromBasicInfo NumberFormatException");
        }
        faDetails.setPermissionList(basicInfo.getPermissionList());

        return faDetails;
    }

    /**
     * discoveryPagesToPageData.
     *
     * @param pagesQueryBean  pagesQueryBean
     * @param dataSource data source
     * @return pagesQueryBeanFromJsonString
     */
    public static Optional<ArrayList<DiscoverPageData>> parseDiscoverPages(
            PagesQueryBean pagesQueryBean, String dataSource) {
        // A null bean or null page list returns empty before any stored setting is touched.
        if (pagesQueryBean == null) {
            FaLog.error(TAG, "PagesQueryBean is null");
            return Optional.empty();
        }
        ArrayList<PagesQueryBean.Page> pages = pagesQueryBean.getPages();
        if (pages == null) {
            FaLog.error(TAG, "pages is null");
            return Optional.empty();
        }

        // 清除sharepreference中存储的白名单、黑名单及时间间隔
        String[] preferenceKeyArray = {"ENTRY_INDICATOR_WHITE_LIST",
                "ENTRY_BLACK_LIST", "ENTRY_INDICATOR_DURING_TIME"};
        // The three preference keys are removed and the secure black-list setting is set to an
        // empty string before the page emptiness check. Even a response with no usable page leaves
        // them cleared. COMMON_ITEM columns store fresh values later in the same call.
        for (String preferenceKey : preferenceKeyArray) {
            SharedPrefsUtil.removePreferenceStr(EnvironmentUtil.getPackageContext(), preferenceKey);
        }
        // 清除系统存储的黑名单
        Settings.Secure.putString(EnvironmentUtil.getPackageContext().getContentResolver(),
                "fa_black_list", "");

        final ArrayList<DiscoverPageData> discoverPageDataList = new ArrayList<>();
        // A null first page makes the whole result empty, even when later pages are valid. Null
        // pages after the first are simply skipped.
        if (pages.isEmpty() || pages.get(0) == null) {
            FaLog.info(TAG, "pages is empty");
            return Optional.empty();
        }
        // Each usable page produces exactly one DiscoverPageData, appended in page order even when
        // it ends up with no main page data.
        for (int i = 0; i < pages.size(); ++i) {
            if (pages.get(i) == null) {
                continue;
            }
            List<Column> columns = pages.get(i).getColumns();
            if (columns == null) {
                FaLog.info(TAG, "discoveryPagesToPageData columns is null");
                continue;
            }
            String strategyId = pages.get(i).getStrategyId();
            String bucketId = pages.get(i).getBucketId();
            strategyId = TextUtils.isEmpty(strategyId) ? "NA" : strategyId;
            bucketId = TextUtils.isEmpty(bucketId) ? "NA" : bucketId;
            String pageType = pages.get(i).getPageType();
            String code = pagesQueryBean.getCode();
            String pageId = pages.get(i).getPageId();
            String pageName = pages.get(i).getPageName();
            // The page is marked as needing an update only when the response code is "0". Any
            // other code, including null, gives false.
            boolean fromRemote = "0".equals(code);

            final DiscoverPageData discoverPageData = new DiscoverPageData();
            discoverPageData.setPageId(pageId);
            discoverPageData.setStrategyId(strategyId);
            discoverPageData.setBucketId(bucketId);
            discoverPageData.setPageType(pageType);
            discoverPageData.setNeedUpdate(fromRemote);
            // A mutable list is needed here, because the column loop appends main page entries to
            // it.
            discoverPageData.setMainPageData(new ArrayList<>());
            discoverPageData.setPageName(pageName);
            discoverPageData.setPageDesc(pages.get(i).getPageDesc());
            discoverPageData.setDataSource(dataSource);
            // get background image
            if (pages.get(i).getBackgroundImage() != null
                    && pages.get(i).getBackgroundImage().getSmall() != null
                    && !TextUtils.isEmpty(pages.get(i).getBackgroundImage().getSmall().getUrl())) {
                discoverPageData.setBackgroundImage(pages.get(i).getBackgroundImage().getSmall().getUrl());
            }
            FaLog.info(TAG, "columns size is " + columns.size());
            for (int j = 0; j < columns.size(); ++j) {
                Column columnData = columns.get(j);
                // get ask times
                String askTimes = pagesQueryBean.getAskTimes();
                // The same askTimes value applies to every column. "torriFenSectionAsk" stops
                // PLACEHOLDER_APP and FEATURETAG from getting main page data, and it is the only
                // value that builds a LOCK_SCREEN entry.
                DiscoveryMainPageData homeMainPage = null;
                // Columns with a null type only produce warnings and are never parsed.
                if (columnData != null && columnData.getType() != null) {
                    switch (columnData.getType()) {
                        // Types not listed here fall to the default log and are then handled in
                        // the page-level switch: PAGE_ORDER, BLACKLIST, LIST, SHADING_WORD,
                        // PLACEHOLDER_RECENT and COMMON_ITEM. PLACEHOLDER_APP and FEATURETAG
                        // columns skipped because of askTimes also reach that switch, where they
                        // hit its default.
                        case "PLACEHOLDER_APP":
                            //add placeholder app list
                            if (!"torriFenSectionAsk".equals(askTimes)) {
                                homeMainPage = new DiscoveryMainPageData(columnData.getOrder(),
                                        columnData.getType(), columnData.getColumnLinkIndex(),
                                        columnData.getStyle(), columnData.getColumnName());
                            }
                            break;
                        case "RECOMMEND_V2":
                        case "ABILITY_TEST":
                        case "NEARBY":
                        case "PRODUCTTAG":
                        case "ABILITY_SPACE":
                        case "PROMOTION":
                        case "BANNER":
                            //build home main page data
                            homeMainPage = new DiscoveryMainPageData(columnData.getOrder(),
                                    columnData.getType(), columnData.getColumnLinkIndex(),
                                    columnData.getStyle(), columnData.getColumnName());
                            break;
                        case "FEATURETAG":
                            if (!"torriFenSectionAsk".equals(askTimes)) {
                                homeMainPage = new DiscoveryMainPageData(columnData.getOrder(),
                                        columnData.getType(), columnData.getColumnLinkIndex(),
                                        columnData.getStyle(), columnData.getColumnName());
                            }
                            break;
                        case "LOCK_SCREEN":
                            //only set data in main page
                            if ("torriFenSectionAsk".equals(askTimes)) {
                                homeMainPage = new DiscoveryMainPageData(columnData.getOrder(), columnData.getType(),
                                        columnData.getColumnLinkIndex(), columnData.getStyle(),
                                        columnData.getColumnName());
                            }
                            break;
                        default:
                            FaLog.error(TAG, "don`t need create MainPageData for type in index "
                                    + columnData.getType());
                            break;
                    }

                    // The entry is added before parsing, so it stays in the list even if parsing
                    // leaves its content empty. The visibility filter at the end of the page
                    // decides whether it survives.
                    if (homeMainPage != null) {
                        discoverPageData.getMainPageData().add(homeMainPage);
                    }

                    // Main page columns are parsed by parseDataInColumns. Every other column
                    // changes the DiscoverPageData directly.
                    if (homeMainPage != null) {
                        parseDataInColumns(columnData, homeMainPage, discoverPageData, askTimes);
                    } else {
                        String pageColumnType = columnData.getType();
                        switch (pageColumnType) {
                            // The display order is the first content's page type. Empty contents
                            // give "MY", and null contents or a null page type store null.
                            case "PAGE_ORDER": {
                                FaLog.info(TAG, "set Column PAGE_ORDER");
                                FaLog.info(TAG, "convertColumnToPageOrderData");
                                Optional<String> pageOrder;
                                if (columnData.getContents() == null) {
                                    FaLog.error(TAG, "no listColumn data");
                                    pageOrder = Optional.empty();
                                } else {
                                    // Only the first content is read; any further contents are
                                    // ignored.
                                    if (!columnData.getContents().isEmpty()) {
                                        pageOrder = Optional.ofNullable(columnData.getContents().get(0).getPageType());
                                    } else {
                                        FaLog.info(TAG, "convertColumnToPageOrder contents array is empty");
                                        pageOrder = Optional.of("MY");
                                    }
                                    FaLog.info(TAG, "convertColumnToPageOrder page order is " + pageOrder);
                                }
                                discoverPageData.setPageDisplayOrder(pageOrder.orElse(null));
                                break;
                            }
                            // All BLACKLIST columns on a page are merged into one BlackListData.
                            // If the first such column has null contents, the page's value stays
                            // null, and the next column starts a fresh one.
                            case "BLACKLIST":
                                FaLog.info(TAG, "BLACKLIST");
                                if (discoverPageData.getBlackListData() == null) {
                                    discoverPageData.setBlackListData(convertToBlackList(columnData,
                                            new BlackListData()).orElse(null));
                                } else {
                                    convertToBlackList(columnData, discoverPageData.getBlackListData());
                                }
                                break;
                            // A LIST column is handled by page type. LOCK_SCREEN_MAIN builds the
                            // main FA list, DETAIL builds a feature-tag main page entry, and any
                            // other page builds the promotional FA list.
                            case "LIST": {
                                FaLog.info(TAG, "list");
                                if (CollectionUtil.isEmpty(columnData.getContents())) {
                                    FaLog.error(TAG, "convertColumnToPageRetainDurationData commonItemColumn is null");
                                    break;
                                }
                                // Each pass of the outer loop rebuilds the same list from all
                                // contents, so the final value equals the list built from every
                                // content. Only contents whose detail has type "5" and a non-null
                                // basic info enter it.
                                if (TextUtils.equals(discoverPageData.getPageType(), "LOCK_SCREEN_MAIN")) {
                                    // 每个非空内容都会重新生成锁屏主页FA列表
                                    for (Content lockScreenContent : columnData.getContents()) {
                                        if (lockScreenContent == null) {
                                            continue;
                                        }
                                        // The list is new on each pass, so the setter below
                                        // replaces the page's list rather than adding to it.
                                        ArrayList<FaDetails> mainFaList = new ArrayList<>();
                                        Optional<List<FaDetails>> promotionalFaDetailsOptional;
                                        if (CollectionUtil.isEmpty(columnData.getContents())) {
                                            FaLog.error(TAG, "convertColumnToPromotionFa myColumn is null");
                                            promotionalFaDetailsOptional = Optional.of(mainFaList);
                                        } else {
                                            for (Content content : columnData.getContents()) {
                                                if (content == null) {
                                                    FaLog.error(TAG, "convertColumnToPromotionFa content is null");
                                                    continue;
                                                }
                                                AbilityBasicInfo abilityBasicInfo = content.getDetail();
                                                if (abilityBasicInfo == null) {
                                                    FaLog.error(TAG,
                                                            "convertColumnToPromotionFa abilityBasicInfo is null");
                                                    continue;
                                                }
                                                // A type other than "5" is logged and skipped. Its
                                                // content adds nothing to the main FA list.
                                                if (!TextUtils.equals(abilityBasicInfo.getAbilityType(), "5")) {
                                                    FaLog.error(TAG, "convertColumnToPromotionFa ability type error");
                                                } else {
                                                    BasicInfo basicInfo = abilityBasicInfo.getDetail();
                                                    if (basicInfo == null) {
                                                        FaLog.error(TAG,
                                                                "convertColumnToPromotionFa basicInfo is null");
                                                    } else {
                                                        FaDetails faDetails = faDetailsFromBasicInfo(basicInfo);
                                                        // applyMainForm runs only when forms exist.
                                                        // Otherwise the FA keeps no form name, snapshot
                                                        // image or form type.
                                                        if (CollectionUtil.isNotEmpty(basicInfo.getAbilityForms())) {
                                                            applyMainForm(faDetails, basicInfo.getAbilityForms());
                                                        }
                                                        mainFaList.add(faDetails);
                                                    }
                                                }
                                            }
                                            promotionalFaDetailsOptional = Optional.of(mainFaList);
                                        }
                                        // The Optional is always present here, so the page never
                                        // gets null from this branch.
                                        discoverPageData.setTorriFenMainFaList(promotionalFaDetailsOptional
                                                .orElse(null));
                                    }
                                    break;
                                }
                                // DETAIL pages add the entry directly and fill it through
                                // fillFeatureTagData. Because parseDataInColumns is not called,
                                // the data source is not applied, and the category id stays the
                                // one from the column.
                                if (TextUtils.equals(discoverPageData.getPageType(), "DETAIL")) {
                                    //build home main page data
                                    homeMainPage = new DiscoveryMainPageData(columnData.getOrder(),
                                            columnData.getType(), columnData.getColumnLinkIndex(),
                                            columnData.getStyle(), columnData.getColumnName());
                                    discoverPageData.getMainPageData().add(homeMainPage);
                                    fillFeatureTagData(columnData, homeMainPage, discoverPageData);
                                    break;
                                }
                                // For other page types, each content becomes an FaPromotional. Its
                                // position must be between 1 and 50, its detail must be of type
                                // "5", and it needs a 2*2 form whose snapshot URL Utils.isUrlLegal
                                // accepts.
                                List<FaPromotional> promotionalList = new ArrayList<>();
                                Optional<List<FaPromotional>> promotionalOptional;
                                if (CollectionUtil.isEmpty(columnData.getContents())) {
                                    FaLog.error(TAG, "convertColumnToPromotionFa myColumn is null");
                                    promotionalOptional = Optional.of(promotionalList);
                                } else {
                                    for (Content content : columnData.getContents()) {
                                        if (content == null) {
                                            FaLog.error(TAG, "convertColumnToPromotionFa content is null");
                                            continue;
                                        }
                                        // A null position, or one outside 1 to 50, drops the
                                        // content before its detail is read.
                                        Integer position = content.getPosition();
                                        if (position == null || position.intValue() <= 0
                                                || position.intValue() > 50) {
                                            FaLog.error(TAG, "convertColumnToPromotionFa position is invalid");
                                            continue;
                                        }
                                        AbilityBasicInfo abilityBasicInfo = content.getDetail();
                                        if (abilityBasicInfo == null) {
                                            FaLog.error(TAG, "convertColumnToPromotionFa abilityBasicInfo is null");
                                            continue;
                                        }
                                        if (!TextUtils.equals(abilityBasicInfo.getAbilityType(), "5")) {
                                            FaLog.error(TAG, "convertColumnToPromotionFa ability type error");
                                            continue;
                                        }
                                        BasicInfo basicInfo = abilityBasicInfo.getDetail();
                                        if (basicInfo == null) {
                                            FaLog.error(TAG, "convertColumnToPromotionFa basicInfo is null");
                                            continue;
                                        }
                                        FaPromotional promotional = new FaPromotional();
                                        promotional.setAbilityId(basicInfo.getAbilityId());
                                        promotional.setPackageName(basicInfo.getPackageName());
                                        promotional.setModuleName(basicInfo.getModuleName());
                                        promotional.setAbilityName(basicInfo.getServiceName());
                                        promotional.setBrief(basicInfo.getBrief());
                                        promotional.setLabel(basicInfo.getAbilityName());
                                        // Only the exact text "YES" marks the FA as private; any
                                        // other value gives false.
                                        promotional.setPrivate(TextUtils.equals(basicInfo.getIsPrivate(), "YES"));
                                        if (!CollectionUtil.isEmpty(basicInfo.getDeviceCapability())) {
                                            promotional.setDeviceCapability(basicInfo.getDeviceCapability().toString());
                                        }
                                        if (basicInfo.getLogoUrl() != null && basicInfo.getLogoUrl().getSmall() != null) {
                                            promotional.setLogoUrl(basicInfo.getLogoUrl().getSmall().getUrl());
                                        }
                                        if (!CollectionUtil.isEmpty(basicInfo.getSupportDevices())) {
                                            promotional.setSupportDevices(basicInfo.getSupportDevices().toString());
                                        }
                                        if (!CollectionUtil.isEmpty(basicInfo.getPermissions())) {
                                            promotional.setPermissions(basicInfo.getPermissions().toString());
                                        }
                                        promotional.setAppName(basicInfo.getAppName());
                                        promotional.setServiceType(basicInfo.getAppType());
                                        promotional.setVersionCode(basicInfo.getVersionCode());
                                        promotional.setVersionName(basicInfo.getVersion());
                                        promotional.setPrivacyUrl(basicInfo.getPrivacyUrl());
                                        promotional.setCpName(basicInfo.getCpName());
                                        promotional.setDescription(basicInfo.getDesc());
                                        // 取第一个有截图的2*2卡片
                                        List<AbilityBasicInfo.BasicInfo.OhosAbilityForm> abilityForms =
                                                basicInfo.getAbilityForms();
                                        // The first 2*2 form with a non-empty snapshot URL
                                        // supplies all snapshot and form fields. Later 2*2 forms
                                        // are ignored.
                                        if (!CollectionUtil.isEmpty(abilityForms)) {
                                            for (AbilityBasicInfo.BasicInfo.OhosAbilityForm form : abilityForms) {
                                                if ("2*2".equals(form.getDimension())
                                                        && !TextUtils.isEmpty(form.getSnapshotUrl())) {
                                                    promotional.setSnapshotFormName(form.getName());
                                                    promotional.setSnapshotUrl(form.getSnapshotUrl());
                                                    promotional.setSnapshotFormDescription(form.getDescription());
                                                    promotional.setSnapshotFormDimension(form.getDimension());
                                                    promotional.setFormDimension(form.getDimension());
                                                    promotional.setFormName(form.getName());
                                                    break;
                                                }
                                            }
                                        }
                                        // The fully built object is kept only when its snapshot
                                        // URL is legal. A promotional FA with no 2*2 form has a
                                        // null URL and is dropped here.
                                        if (Utils.isUrlLegal(promotional.getSnapshotUrl())) {
                                            promotional.setContentId(content.getContentId());
                                            promotional.setClickMonitorLink(content.getClickMonitorLink());
                                            promotional.setExposureMonitorLink(content.getExposureMonitorLink());
                                            promotional.setMonitorType(content.getMonitorType());
                                            // The position is stored zero-based. For example,
                                            // server position 3 becomes index 2, and the accepted
                                            // range 1 to 50 becomes 0 to 49.
                                            promotional.setPosition(position.intValue() - 1);
                                            promotional.setActivityId(content.getActivityId());
                                            promotional.setNeedReceipt(content.isNeedReceipt());
                                            promotional.setAdImageUrl(content.getAdImageUrl());
                                            promotional.setPromotionTraceId(content.getPromotionTraceId());
                                            promotional.setDisplayAdImage(content.isDisplayAdImage());
                                            promotionalList.add(promotional);
                                            continue;
                                        }
                                        FaLog.error(TAG,
                                                "convertColumnToPromotionFa fa is null or snapshot url in invalid");
                                    }
                                    promotionalOptional = Optional.of(promotionalList);
                                }
                                // Contents were checked as non-empty at the top of LIST, so the
                                // list stored here is never null, although it may be empty.
                                discoverPageData.setFaPromotionalList(promotionalOptional.orElse(null));
                                break;
                            }
                            case "SHADING_WORD": {
                                FaLog.info(TAG, "SHADING_WORD");
                                discoverPageData.setShadingWordList(convertToShadingWords(columnData, discoverPageData));
                                break;
                            }
                            // This only switches the recent-used section on; nothing in this
                            // method switches it off.
                            case "PLACEHOLDER_RECENT":
                                discoverPageData.setRecentUsedVisible(true);
                                break;
                            // Each non-null content with a non-empty item key is routed by that
                            // key. For keys that appear twice, the later item wins, because every
                            // setter and preference write replaces the earlier value.
                            case "COMMON_ITEM": {
                                FaLog.info(TAG, "set Column COMMON_ITEM");
                                if (CollectionUtil.isEmpty(columnData.getContents())) {
                                    FaLog.error(TAG, "handleCommonItem commonItemColumn is null");
                                    break;
                                }
                                for (Content content : columnData.getContents()) {
                                    if (content == null) {
                                        continue;
                                    }
                                    // Items with an empty key are skipped without logging.
                                    String itemKey = content.getItemKey();
                                    if (TextUtils.isEmpty(itemKey)) {
                                        continue;
                                    }
                                    switch (itemKey) {
                                        case "SERVICE_NOTIFY_GUIDE_LINK":
                                            discoverPageData.setPresetMessageLink(content.getItemValue());
                                            break;
                                        case "ENTRY_INDICATOR_DURING_TIME":
                                            FaLog.info(TAG, "itemKey is ENTRY_INDICATOR_DURING_TIME");
                                            storeItemPreference("ENTRY_INDICATOR_DURING_TIME", content);
                                            break;
                                        case "ABILITY_DISLIKE_DURATION": {
                                            FaLog.info(TAG, "itemKey is ABILITY_DISLIKE_DURATION");
                                            int dislikeDuration;
                                            try {
                                                // A value that cannot be parsed, including null,
                                                // falls back to 7. For example, "30" gives 30 and
                                                // "abc" gives 7.
                                                dislikeDuration = Integer.parseInt(content.getItemValue());
                                            } catch (NumberFormatException e) {
                                                FaLog.error(TAG,
                                                        "handleCommonItem format ABILITY_DISLIKE_DURATION error");
                                                dislikeDuration = 7;
                                            }
                                            discoverPageData.setAbilityDislikeDuration(dislikeDuration);
                                            break;
                                        }
                                        case "ENTRY_INDICATOR_WHITE_LIST":
                                            FaLog.info(TAG, "itemKey is ENTRY_INDICATOR_WHITE_LIST");
                                            storeItemPreference("ENTRY_INDICATOR_WHITE_LIST", content);
                                            break;
                                        case "LAST_PAGE_RETAIN_DURATION": {
                                            FaLog.info(TAG, "itemKey is LAST_PAGE_RETAIN_DURATION");
                                            int retainDuration;
                                            try {
                                                // Unlike the dislike duration, the retain duration
                                                // falls back to 0 when its value cannot be parsed.
                                                retainDuration = Integer.parseInt(content.getItemValue());
                                            } catch (NumberFormatException e) {
                                                FaLog.error(TAG,
                                                        "handleCommonItem format LAST_PAGE_RETAIN_DURATION error");
                                                retainDuration = 0;
                                            }
                                            discoverPageData.setPageRetainDuration(retainDuration);
                                            break;
                                        }
                                        // The white list can be spread over several such items,
                                        // because each one is appended to the page's existing
                                        // WhiteListData.
                                        case "LOCK_SCREEN_PRIVACY_WHITE_LIST":
                                            FaLog.info(TAG, "itemKey is COMMONITEMCONTENT_LOCK_SCREEN_WHITE");
                                            convertCommonItemFaWhiteListContentToObj(discoverPageData, content);
                                            break;
                                        case "ENTRY_BLACK_LIST":
                                            FaLog.info(TAG, "itemKey is ENTRY_BLACK_LIST");
                                            storeItemPreference("ENTRY_BLACK_LIST", content);
                                            break;
                                        case "LOCK_SCREEN_MAIN_EXTEND_SERVICE":
                                            FaLog.info(TAG, "itemKey is COMMONITEMCONTENT_LOCK_SCREEN");
                                            parseLockScreenExtendService(discoverPageData, content);
                                            break;
                                        case "SERVICE_NOTIFY_GUIDE_COVER":
                                            discoverPageData.setPresetMessageCover(content.getItemValue());
                                            break;
                                        default:
                                            FaLog.error(TAG, "itemKey is not match");
                                            break;
                                    }
                                }
                                // A second pass picks the feedback category. It is not a case in
                                // the switch above, so its items also produce the mismatch log
                                // there. The contents were already checked as non-empty, so the
                                // null branch below is not reached from this case.
                                FaLog.info(TAG, "convertColumnToFeedBackTypeData");
                                Optional<String> feedBackCategoryType;
                                if (columnData.getContents() == null) {
                                    FaLog.error(TAG, "convertColumnToFeedBackTypeData commonItemColumn is null");
                                    feedBackCategoryType = Optional.empty();
                                } else {
                                    feedBackCategoryType = Optional.empty();
                                    // Every FEEDBACK_DEFAULT_TYPE item overwrites the previous
                                    // one, so the last item wins.
                                    for (Content content : columnData.getContents()) {
                                        if (content != null && !TextUtils.isEmpty(content.getItemKey())
                                                && "FEEDBACK_DEFAULT_TYPE".equals(content.getItemKey())) {
                                            FaLog.debug(TAG, "convertColumnToFeedBackTypeData itemValue = "
                                                    + content.getItemValue());
                                            feedBackCategoryType = Optional.ofNullable(content.getItemValue());
                                        }
                                    }
                                }
                                discoverPageData.setFeedBackCategoryType(feedBackCategoryType.orElse(null));
                                break;
                            }
                            default:
                                FaLog.error(TAG, "parseColumnData:error type in index " + columnData.getType());
                                break;
                        }
                    }
                } else {
                    FaLog.warn(TAG, "columns get index getType is null");
                }
                // This runs for every LOCK_SCREEN column whatever askTimes is, and sets the page's
                // remain data and column id. Any other column type reaches the warning in the else
                // branch.
                if (columnData != null && columnData.getType() != null
                        && "LOCK_SCREEN".equals(columnData.getType())) {
                    ArrayList<String> remainData = columnData.getRemainData();
                    String columnId = columnData.getColumnId();
                    if (remainData != null && remainData.size() > 0 && columnId != null) {
                        // 最大长度为950
                        final int maxSize = 950;
                        // At most 950 entries are kept. For example, 1000 entries give a new list
                        // holding the first 950, while shorter lists are stored as the same list
                        // object without copying.
                        if (remainData.size() > maxSize) {
                            ArrayList<String> remainDataShort = new ArrayList<>(remainData.subList(0, maxSize));
                            discoverPageData.setRemainData(remainDataShort);
                        } else {
                            discoverPageData.setRemainData(remainData);
                        }
                        discoverPageData.setColumnId(columnId);
                    } else {
                        FaLog.warn(TAG, "remainData is null");
                    }
                } else {
                    FaLog.warn(TAG, "columns get index getType is null");
                }
            }
            // Main page entries are kept only when both TypedPageFilter and isVisible accept them.
            // The survivors are then sorted in place by DiscoveryMainPageData's natural ordering.
            if (CollectionUtil.isEmpty(discoverPageData.getMainPageData())) {
                FaLog.error(TAG, "filter main page data is empty");
            } else {
                // 过滤可见性列数据
                List<DiscoveryMainPageData> mainPageDataList = discoverPageData.getMainPageData().stream()
                        .filter(TypedPageFilter.INSTANCE)
                        .filter(mainPageData -> mainPageData.isVisible())
                        .collect(Collectors.toList());

                discoverPageData.setMainPageData(mainPageDataList);
                Collections.sort(discoverPageData.getMainPageData());
            }

            // The page is added even when its main page list is empty, so callers may receive
            // pages with no main entries.
            discoverPageDataList.add(discoverPageData);
        }
        // The result is present whenever the first page is non-null, even if every page was
        // skipped for having null columns.
        return Optional.of(discoverPageDataList);
    }

    /**
     * abilityToFaDetails.
     *
     * @param basicInfoResponse basicInfoResponse
     * @return faDetails
     */
    public static Optional<FaDetails> abilityToFaDetails(AbilityBasicInfo basicInfoResponse) {
        // The detail must be non-null, and basicInfoResponse itself must not be null. Builds the
        // FA from the detail, then copies the wrapper's monitor fields and appends the snapshot
        // data.
        if (basicInfoResponse.getDetail() == null) {
            FaLog.error(TAG, "faDetailsConvertFromBasicInfo basicInfo is null");
            return Optional.empty();
        }
        final AbilityBasicInfo.BasicInfo basicInfo = basicInfoResponse.getDetail();
        // faDetailsFromBasicInfo does not set monitor fields, so the copies below fill empty
        // fields rather than replacing values.
        final FaDetails faDetails = faDetailsFromBasicInfo(basicInfo);
        faDetails.setContentId(basicInfoResponse.getContentId());
        faDetails.setClickMonitorLink(basicInfoResponse.getClickMonitorLink());
        faDetails.setExposureMonitorLink(basicInfoResponse.getExposureMonitorLink());
        faDetails.setMonitorType(basicInfoResponse.getMonitorType());
        // The snapshot data is appended, not replaced, because the FaDetails is new and has no
        // earlier list.
        addSnapshotData(basicInfo, faDetails);
        return Optional.of(faDetails);
    }

    /**
     * faDetailsToFaSubscribe.
     *
     * @param faDetails faDetails
     * @return faSubscribe
     */
    public static Optional<FaSubscribe> faDetailsToFaSubscribe(FaDetails faDetails) {
        // Copies the FA into a subscription record. The two fields converted on the way are marked
        // below. formInfoToFaDetails and subscribeToFaDetails read the same fields back.
        if (faDetails == null) {
            FaLog.error(TAG, "faDetailsToFaSubscribe faDetails is null");
            return Optional.empty();
        }
        final FaSubscribe faSubscribe = new FaSubscribe();
        faSubscribe.setAbilityId(faDetails.getAbilityId());
        faSubscribe.setPackageName(faDetails.getPackageName());
        faSubscribe.setModuleName(faDetails.getModuleName());
        faSubscribe.setAbilityName(faDetails.getAbilityName());
        faSubscribe.setOriginalPackageName(faDetails.getOriginalPackageName());
        faSubscribe.setBrief(faDetails.getFaBrief());
        faSubscribe.setDescription(faDetails.getFaDescription());
        faSubscribe.setLogoUrl(faDetails.getFaIconUrl());
        faSubscribe.setAppName(faDetails.getAppName());
        faSubscribe.setFaLabel(faDetails.getFaLabel());
        faSubscribe.setNeedReceipt(faDetails.isNeedReceipt());
        // The list form is preferred and written as List.toString text such as "[phone, tablet]",
        // which parseDeviceTypes splits back. The raw device text is used only when the list is
        // null.
        if (faDetails.getSupportDeviceTypes() != null) {
            faSubscribe.setSupportDevices(faDetails.getSupportDeviceTypes().toString());
        } else {
            FaLog.info(TAG, "fa support device types is null");
            faSubscribe.setSupportDevices(faDetails.getSupportDevices());
        }
        faSubscribe.setVisible(faDetails.isVisible());
        // The int is stored as decimal text. For example, -1 becomes "-1", which setVersionCode
        // and subscribeToFaDetails parse back to -1.
        faSubscribe.setVersionCode(String.valueOf(faDetails.getVersionCode()));
        faSubscribe.setVersionName(faDetails.getVersionName());
        faSubscribe.setSnapshotFormName(faDetails.getSnapshotFormName());
        faSubscribe.setSnapshotUrl(faDetails.getFaSnapshotImages());
        faSubscribe.setAppType(faDetails.getAppType());
        faSubscribe.setCpName(faDetails.getCpName());
        faSubscribe.setPrivacyUrl(faDetails.getPrivacyUrl());
        faSubscribe.setDataSource(faDetails.getDataSource());
        return Optional.of(faSubscribe);
    }

    /**
     * faDetailsToFormSubscribeDetail.
     *
     * @param faDetails faDetails
     * @return formSubscribeDetail
     */
    public static Optional<FormSubscribeDetail> faDetailsToFormSubscribe(FaDetails faDetails) {
        // Numbers are stored as text so that formInfoToFaDetails can parse them back, with 0 as
        // its fallback. The form type code is turned into a dimension name.
        if (faDetails == null) {
            FaLog.error(TAG, "faDetailsToFormSubscribeDetail faDetails is null");
            return Optional.empty();
        }
        final FormSubscribeDetail formSubscribeDetail = new FormSubscribeDetail();
        formSubscribeDetail.setPackageName(faDetails.getPackageName());
        formSubscribeDetail.setModuleName(faDetails.getModuleName());
        formSubscribeDetail.setAbilityName(faDetails.getAbilityName());
        formSubscribeDetail.setName(faDetails.getFormName());
        // An unknown form type code becomes "2*2", so code 9 is stored as "2*2" and reads back as
        // code 2.
        formSubscribeDetail.setDimension(DataConvertUtil.dimensionNameOf(faDetails.getFormType()));
        // String.valueOf of the numeric id gives plain digits, which Long.parseLong in
        // formInfoToFaDetails accepts.
        formSubscribeDetail.setLocalFormId(String.valueOf(faDetails.getFormId()));
        formSubscribeDetail.setSubTime(String.valueOf(faDetails.getSortTime()));
        formSubscribeDetail.setPin(faDetails.getPin());
        formSubscribeDetail.setPinTime(String.valueOf(faDetails.getPinTime()));
        formSubscribeDetail.setDeepLink(String.valueOf(faDetails.getDeepLink()));
        formSubscribeDetail.setFixed(String.valueOf(faDetails.isFixed()));
        formSubscribeDetail.setOpTs(String.valueOf(faDetails.getOpts()));
        formSubscribeDetail.setSortedFlag(faDetails.getSortedFlag());
        return Optional.of(formSubscribeDetail);
    }

    /**
     * applyMainForm.
     *
     * @param faDetails faDetails
     * @param ohosAbilityForms ohosAbilityForms
     */
    public static void applyMainForm(FaDetails faDetails,
            ArrayList<AbilityBasicInfo.BasicInfo.OhosAbilityForm> ohosAbilityForms) {
        // Only a form that is non-null, has a non-empty dimension, has a legal snapshot URL and is
        // marked as the main form is used. The first one found wins. If none qualifies, faDetails
        // is left unchanged.
        for (AbilityBasicInfo.BasicInfo.OhosAbilityForm form : ohosAbilityForms) {
            if (form == null || TextUtils.isEmpty(form.getDimension())
                    || !Utils.isUrlLegal(form.getSnapshotUrl())) {
                continue;
            }
            // Forms that pass the checks but are not the main form are skipped; the loop does not
            // fall back to them.
            if (form.isMainFormDimension()) {
                faDetails.setFormName(form.getName());
                faDetails.setFormDesc(form.getDescription());
                faDetails.setFaSnapshotImages(form.getSnapshotUrl());
                faDetails.setMainFormDimension(form.isMainFormDimension());
                faDetails.setFormType(dimensionCodeOf(form.getDimension()));
                break;
            }
        }
    }

    /**
     * addAbilitySpaceBriefs.
     *
     * @param abilityBriefList abilityBriefList
     * @param faDetailsList faDetailsList
     */
    public static void addAbilitySpaceBriefs(ArrayList<AbilityBriefInfo> abilityBriefList,
            ArrayList<FaDetails> faDetailsList) {
        // Appends one entry per brief of type "5". Null briefs, briefs with a null type and other
        // types are logged and skipped. A type "5" brief without detail appends a null element.
        for (AbilityBriefInfo abilityBriefInfo : abilityBriefList) {
            if (abilityBriefInfo == null) {
                FaLog.error(TAG, "getAbilitySpaceData abilityBriefInfo is null");
                continue;
            }
            // get ability space ability type
            String abilitySpaceAbilityType = abilityBriefInfo.getAbilityType();
            if (abilitySpaceAbilityType == null) {
                FaLog.error(TAG, "getAbilitySpaceData abilityBriefInfo type is null");
                continue;
            }
            // The type is compared as text, so only the exact string "5" is converted.
            if ("5".equals(abilitySpaceAbilityType)) {
                FaBriefInfo faBriefInfo = abilityBriefInfo.getDetail();
                Optional<FaDetails> faDetailsFromBriefInfo;
                if (faBriefInfo == null) {
                    FaLog.error(TAG, "faDetailsConvertFromBriefInfo faBriefinfo is null");
                    faDetailsFromBriefInfo = Optional.empty();
                } else {
                    FaDetails briefFaDetails = new FaDetails();
                    briefFaDetails.setFaLabel(faBriefInfo.getServiceLabel());
                    briefFaDetails.setPackageName(faBriefInfo.getPackageName());
                    briefFaDetails.setAbilityName(faBriefInfo.getServiceName());
                    briefFaDetails.setModuleName(faBriefInfo.getModuleName());
                    briefFaDetails.setAppType(faBriefInfo.getAppType());
                    briefFaDetails.setHapPkgSize(faBriefInfo.getHapPkgSize());
                    if (faBriefInfo.getLogoUrl() != null && faBriefInfo.getLogoUrl().getSmall() != null) {
                        briefFaDetails.setFaIconUrl(faBriefInfo.getLogoUrl().getSmall().getUrl());
                    }
                    briefFaDetails.setFaBrief(faBriefInfo.getBrief());
                    briefFaDetails.setVersionCode(longToIntSafe(faBriefInfo.getVersionCode()));
                    faDetailsFromBriefInfo = Optional.of(briefFaDetails);
                }
                // orElse(null) means a missing brief detail still takes a place in the list, as a
                // null entry.
                FaDetails faDetailsFromAbilitySpace = faDetailsFromBriefInfo.orElse(null);
                faDetailsList.add(faDetailsFromAbilitySpace);
            } else {
                FaLog.error(TAG, "Ability Space Info Type Incorrect");
            }
        }
    }

    /**
     * isVersionLegal.
     *
     * @param packageName packageName
     * @param reqVersionCode reqVersionCode
     * @return isLegal
     */
    public static boolean isPackageVersionValid(String packageName, int reqVersionCode) {
        // Returns true only when the package is installed and its PackageInfo.versionCode is at
        // least reqVersionCode. For example, a requirement of 100 with version 120 installed gives
        // true, and 130 gives false.
        Optional<PackageInfo> browserPackageInfoOpt = PackageUtil.getPackageInfo(packageName);
        PackageInfo browserPackageInfo = browserPackageInfoOpt.orElse(null);
        if (browserPackageInfo == null) {
            LogHelper.logErrorJoined(packageName, " is not installed", TAG);
            return false;
        }
        // The comparison includes equality, so the exact required version is accepted.
        if (reqVersionCode <= browserPackageInfo.versionCode) {
            return true;
        } else {
            LogHelper.logWarnJoined(packageName, " is invalid", TAG);
            return false;
        }
    }

    /**
     * formSubscribeDetailToFaDetails.
     *
     * @param faSubscribe  faSubscribe
     * @param formSubscribeDetail formSubscribeDetail
     * @return faDetails
     */
    public static Optional<FaDetails> formInfoToFaDetails(
            FaSubscribe faSubscribe, FormSubscribeDetail formSubscribeDetail) {
        // Rebuilds an FA from a stored subscription pair; both objects must be non-null. Numeric
        // text that cannot be parsed becomes 0, and the form type comes from the stored dimension
        // name.
        boolean isFaParamValid = true;
        if (faSubscribe == null) {
            isFaParamValid = false;
            FaLog.error(TAG, "isFaParamValid faSubscribe is null");
        } else if (formSubscribeDetail == null) {
            isFaParamValid = false;
            FaLog.error(TAG, "isFaParamValid formSubscribeDetail is null");
        }
        if (!isFaParamValid) {
            FaLog.error(TAG, "formInfoToFaDetails faParam is invalid");
            return Optional.empty();
        }

        // The base fields come from subscribeToFaDetails. The lines below add the display, device
        // and form fields.
        FaDetails faDetails = subscribeToFaDetails(faSubscribe);
        faDetails.setSupportDevices(faSubscribe.getSupportDevices());
        faDetails.setSupportDeviceTypes(parseDeviceTypes(faSubscribe.getSupportDevices()));
        faDetails.setVisible(faSubscribe.isVisible());
        faDetails.setVersionName(faSubscribe.getVersionName());
        faDetails.setFormName(formSubscribeDetail.getName());
        faDetails.setDataSource(faSubscribe.getDataSource());
        faDetails.setFaSnapshotImages(faSubscribe.getSnapshotUrl());
        faDetails.setPrivacyUrl(faSubscribe.getPrivacyUrl());
        faDetails.setCpName(faSubscribe.getCpName());
        faDetails.setNeedReceipt(faSubscribe.isNeedReceipt());
        // This runs after subscribeToFaDetails has already parsed the version code. It only
        // changes the result when the stored text is null, which gives -1.
        setVersionCode(faDetails, faSubscribe);
        // The id stays 0 when the stored text is not numeric, so a value of 0 can mean either id 0
        // or a parse failure.
        long formId = 0;
        try {
            formId = Long.parseLong(formSubscribeDetail.getLocalFormId());
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "formId NumberFormatException");
        }
        faDetails.setFormId(formId);
        faDetails.setFormType(DataConvertUtil.dimensionCodeOf(formSubscribeDetail.getDimension()));
        faDetails.setSortedFlag(formSubscribeDetail.getSortedFlag());

        long subTime = 0;
        try {
            subTime = Long.parseLong(formSubscribeDetail.getSubTime());
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "subTime NumberFormatException");
        }
        faDetails.setSortTime(subTime);

        faDetails.setPin(formSubscribeDetail.getPin());
        long pinTime = 0;
        try {
            pinTime = Long.parseLong(formSubscribeDetail.getPinTime());
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "pinTime NumberFormatException");
        }
        faDetails.setPinTime(pinTime);

        return Optional.of(faDetails);
    }

    /**
     * Unknown codes become "2*2". For example, 3 gives "2*4" and 9 gives "2*2".
     */
    public static String dimensionNameOf(int dimensionCode) {
        return INDEX_TO_DIMENSION_MAP.getOrDefault(dimensionCode, "2*2");
    }

    /**
     * subscribeToFaDetails.
     *
     * @param faSubscribe faSubscribe
     * @return faDetails
     */
    public static FaDetails subscribeToFaDetails(FaSubscribe faSubscribe) {
        // faSubscribe must be non-null. Copies the identity and text fields. A null or non-numeric
        // version code only logs and leaves the FaDetails default.
        final FaDetails faDetails = new FaDetails();
        faDetails.setAbilityId(faSubscribe.getAbilityId());
        faDetails.setPackageName(faSubscribe.getPackageName());
        faDetails.setModuleName(faSubscribe.getModuleName());
        faDetails.setAbilityName(faSubscribe.getAbilityName());
        faDetails.setOriginalPackageName(faSubscribe.getOriginalPackageName());
        faDetails.setFaBrief(faSubscribe.getBrief());
        faDetails.setFaLabel(faSubscribe.getFaLabel());
        faDetails.setFaDescription(faSubscribe.getDescription());
        faDetails.setFaIconUrl(faSubscribe.getLogoUrl());
        faDetails.setAppName(faSubscribe.getAppName());
        // Integer.parseInt(null) throws NumberFormatException, so a missing version code is caught
        // here too.
        try {
            faDetails.setVersionCode(Integer.parseInt(faSubscribe.getVersionCode()));
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "getFaDetails NumberFormatException");
        }
        return faDetails;
    }

    /**
     * appendFaInfoValues.
     *
     * @param faInfo faInfo
     * @param faDetails faDetails
     */
    public static void fillFromFaInfo(FaInfo faInfo, FaDetails faDetails) {
        // Fills an existing FaDetails from a recommendation FaInfo. A null introduction leaves
        // faDetails untouched. Without forms, the method returns after the basic fields are set,
        // with no snapshot.
        FaIntroduction faIntroduction = faInfo.getFaIntroduction();
        // 快应用简介为空的情况
        if (faIntroduction == null) {
            return;
        }
        faDetails.setFaLabel(faIntroduction.getLabel());
        // The privacy text is mapped through YES_OR_NO_TO_CODE, so anything other than "YES" or
        // "NO" becomes 1. The form type is then set to the 2*2 code, which is 2.
        faDetails.setPrivacyFlag(YES_OR_NO_TO_CODE.getOrDefault(faIntroduction.getPrivacyFlag(), 1));
        // 初始化卡片为2*2的卡片
        faDetails.setFormType(FORM_DIMENSION_TO_CODE_MAP.get("2*2"));
        //Icon会被后端返回成字符串, 在此需转为成json后做一层解析,获取其中的url
        Gson gson = new Gson();
        // The icon arrives as JSON text for an ImageInfo, and only its small URL is used. A parse
        // failure or a missing small image leaves the icon URL unchanged.
        ImageInfo imageInfo = null;
        try {
            imageInfo = gson.fromJson(faIntroduction.getIconUrl(), ImageInfo.class);
        } catch (JsonSyntaxException e) {
            FaLog.error(TAG, "get RecSysResult json syntax exception");
        } catch (JsonParseException e) {
            FaLog.error(TAG, "get suggestion data parse icon url json exception");
        }
        if (imageInfo != null) {
            ImageInfo.Small small = imageInfo.getSmall();
            if (small != null) {
                faDetails.setFaIconUrl(small.getUrl());
            }
        }
        // 设置支持设备
        faDetails.setSupportDevices(faIntroduction.getSupportedDeviceType());
        // The device list is copied into a new ArrayList, so later changes to the FaInfo's list do
        // not reach faDetails. A null or empty list becomes an empty list.
        List<String> supportDevices = faIntroduction.getSupportDevices();
        faDetails.setSupportDeviceTypes(
                supportDevices == null || supportDevices.isEmpty() ? new ArrayList<>()
                        : new ArrayList<>(supportDevices));

        faDetails.setVisible(faIntroduction.isVisible());
        // The version code is parsed only when present. Non-numeric text only logs and keeps the
        // previous value.
        String versionCode = faIntroduction.getVersionCode();
        if (versionCode != null && !versionCode.isEmpty()) {
            try {
                faDetails.setVersionCode(Integer.parseInt(faIntroduction.getVersionCode()));
            } catch (NumberFormatException e) {
                FaLog.error(TAG, "NumberFormatException");
            }
        }
        faDetails.setVersionName(faIntroduction.getVersionName());
        faDetails.setAppName(faIntroduction.getAppName());

        // Without forms, the method returns before touching the snapshot list, so any earlier
        // snapshots stay in place.
        List<OhosAbilityForm> ohosAbilityFormArrayList = faIntroduction.getAbilityForms();
        if (CollectionUtil.isEmpty(ohosAbilityFormArrayList)) {
            FaLog.warn(TAG, "OhosAbilityForm list is empty");
            return;
        }

        // 2*2卡片截图名称、描述和信息赋给快应用
        for (OhosAbilityForm ohosAbilityForm : ohosAbilityFormArrayList) {
            // Only the first 2*2 form is used, and it replaces any existing snapshot list with a
            // one-entry list.
            if ("2*2".equals(ohosAbilityForm.getDimension())) {
                SnapshotData snapshotData = new SnapshotData();
                snapshotData.setDimension(ohosAbilityForm.getDimension());
                snapshotData.setSnapshotUrl(ohosAbilityForm.getSnapshotUrl());
                snapshotData.setDescription(ohosAbilityForm.getDescription());
                snapshotData.setName(ohosAbilityForm.getName());
                ArrayList<SnapshotData> snapshotDataList = new ArrayList<>();
                snapshotDataList.add(snapshotData);
                faDetails.setSnapshotDataArrayList(snapshotDataList);
                break;
            }
        }
    }

    /**
     * Unknown names, including null, become 2. For example, "1*2" gives 1 and "3*3" gives 2.
     */
    public static int dimensionCodeOf(String dimensionName) {
        return FORM_DIMENSION_TO_CODE_MAP.getOrDefault(dimensionName, 2);
    }

    /**
     * 为埋点设置链接
     *
     * @param iconUrl iconUrl
     * @return link
     */
    public static Optional<String> buildIconUrlJson(String iconUrl) {
        // Wraps a plain URL as ImageInfo JSON with only the small URL set, the same shape
        // fillFromFaInfo parses back. A null URL gives empty.
        if (iconUrl == null) {
            FaLog.error(TAG, "no icon url to report");
            return Optional.empty();
        }

        // Only the small variant is filled, so other image fields serialize with Gson's defaults.
        ImageInfo imageInfo = new ImageInfo();
        ImageInfo.Small small = new ImageInfo.Small();
        small.setUrl(iconUrl);
        imageInfo.setSmall(small);
        return Optional.ofNullable(new Gson().toJson(imageInfo));
    }

    /**
     * column data to ServiceCategoryData.
     *
     * @param cloudColumn tab column data
     * @return serviceCategoryData
     */
    public static Optional<ServiceCategoryData> cloudColumnToServiceCategory(ColumnQueryBean.Column cloudColumn) {
        // Builds a category from a tab column. Unlike setPaginationInfo, any failure in
        // extendInfo, the flag or the pagination returns empty and discards the category built so
        // far. A success is marked with data source "cloud".
        if (cloudColumn == null || cloudColumn.getType() == null) {
            FaLog.warn(TAG, "ColumnDataToServiceCategory column is null or getType is null");
            return Optional.empty();
        }

        Optional<ServiceCategoryData> optional =
                DataConvertUtil.contentsToServiceCategory(cloudColumn.getContents());
        ServiceCategoryData serviceCategoryData = optional.orElse(null);
        if (serviceCategoryData == null) {
            FaLog.warn(TAG, "ColumnDataToServiceCategory serviceCategoryData is null");
            return Optional.empty();
        }
        // The column id is set before parsing, but on failure the whole object is discarded, so
        // the id is lost as well.
        serviceCategoryData.setColumnId(cloudColumn.getColumnId());

        // Gson returns null for null extendInfo, and the check below turns that into an empty
        // result.
        JsonObject jsonObject;
        try {
            jsonObject = new Gson().fromJson(cloudColumn.getExtendInfo(), JsonObject.class);
        } catch (JsonSyntaxException e) {
            FaLog.error(TAG, "ColumnDataToServiceCategory JsonSyntaxException");
            return Optional.empty();
        }
        if (jsonObject == null) {
            FaLog.error(TAG, "ColumnDataToServiceCategory jsonObject is null");
            return Optional.empty();
        }
        JsonElement columnExtendContentElement = jsonObject.get("columnExtendContent");
        if (columnExtendContentElement == null) {
            FaLog.error(TAG, "ColumnDataToServiceCategory columnExtendContentElement is null");
            return Optional.empty();
        }
        boolean columnExtendContent;
        try {
            columnExtendContent = columnExtendContentElement.getAsBoolean();
        } catch (UnsupportedOperationException e) {
            FaLog.error(TAG, "ColumnDataToServiceCategory UnsupportedOperationException");
            return Optional.empty();
        }
        serviceCategoryData.setHasColumnContent(columnExtendContent);

        // A column without a pagination response is rejected entirely, even though its contents
        // were converted.
        ColumnQueryBean.Column.PaginationRsp rsp = cloudColumn.getPaginationRsp();
        if (rsp == null) {
            FaLog.error(TAG, "ColumnDataToServiceCategory paginationRsp is null");
            return Optional.empty();
        }
        serviceCategoryData.setNext(rsp.getNext());
        serviceCategoryData.setType(rsp.getType());
        serviceCategoryData.setCategoryName(cloudColumn.getColumnName());
        serviceCategoryData.setCategoryId(cloudColumn.getCategoryId());
        // The source is fixed to "cloud" here, while parseDiscoverPages takes it as a parameter.
        serviceCategoryData.setDataSource("cloud");
        return Optional.of(serviceCategoryData);
    }

    /**
     * storeItemPreference.
     *
     * @param itemKey item key
     * @param content content
     */
    public static void storeItemPreference(String itemKey,
            PagesQueryBean.Page.Column.Content content) {
        // Stores the item's value under its key, replacing any earlier value. parseDiscoverPages
        // removes these keys before reading a response.
        SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(), itemKey,
                content.getItemValue());
        // Only the black list is also written to the secure system setting. Settings.Secure writes
        // need the WRITE_SECURE_SETTINGS permission, and without it the platform throws
        // SecurityException.
        if (TextUtils.equals("ENTRY_BLACK_LIST", itemKey)) {
            FaLog.info(TAG, "Settings.Secure set fa_black_list");
            Settings.Secure.putString(EnvironmentUtil.getPackageContext().getContentResolver(),
                    "fa_black_list", content.getItemValue());
        }
    }

    /**
     * fillFeatureTagData
     *
     * @param columnData column of content
     * @param homeMainPage homeMainPage
     * @param discoverPageData discoverPageData
     */
    public static void fillFeatureTagData(Column columnData,
            DiscoveryMainPageData homeMainPage, DiscoverPageData discoverPageData) {
        //set Feature Tag data
        FaLog.info(TAG, "featureTag");
        // Builds the category from the column contents. setPaginationInfo then adds pagination and
        // guards against null itself, so it can run before the null check. Page id and column
        // metadata follow, and the result is attached to the main page's content.
        Optional<ServiceCategoryData> serviceCategoryDataOptional =
                contentsToServiceCategory(
                        columnData.getContents());
        ServiceCategoryData serviceCategoryData = serviceCategoryDataOptional.orElse(null);
        // add for set columnId
        setPaginationInfo(columnData, serviceCategoryData);
        // A null category means the column had null contents, and the main page content is left
        // without category data.
        if (serviceCategoryData != null) {
            serviceCategoryData.setPageId(discoverPageData.getPageId());
            fillCategoryInfo(serviceCategoryData, columnData);
            homeMainPage.getContent().setServiceCategoryData(serviceCategoryData);
        }
    }

    /**
     * longToIntSafe.
     *
     * @param versionCode long
     * @return int
     */
    public static int longToIntSafe(long versionCode) {
        // Values above Integer.MAX_VALUE become Integer.MAX_VALUE and values below
        // Integer.MIN_VALUE become Integer.MIN_VALUE. For example, 3000000000 gives 2147483647.
        if (versionCode > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else if (versionCode < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        // Values in range are cast unchanged. For example, -5 stays -5.
        return (int) versionCode;
    }
}
