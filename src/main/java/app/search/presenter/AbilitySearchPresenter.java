/*
 * Runs an asynchronous ability search for a query word and turns the returned indexed objects into
 * ordered result cards. query records the search type and subscribes a task built from this
 * presenter and the word; the task runs on the io scheduler with a 5000 ms timeout, and its
 * results go to an observer on the main thread. buildCards recreates eight per-category lists and
 * passes each non-null object to classifyObject. classifyObject wraps the object, appends it to
 * one list and records that category's first appearance in an order list. buildCards then walks
 * the order list and emits at most one card per category, except category 110, which gets one card
 * per item. The category lists are shared instance state that each buildCards call replaces, and
 * classifyObject depends on buildCards having created them first.
 */
package app.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import app.R;
import app.melnenix.util.PcModeState;
import app.melnenix.util.PcModeUtil;
import app.log.SearchLog;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;
import view.search.result.listeners.SearchResultCallback;

import com.google.gson.Gson;
import com.huawei.ohos.melnenix.search.kit.entity.AbilityCompositionInfo;
import com.huawei.ohos.melnenix.search.kit.entity.CpConfig;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.IndexableObject;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.WeatherInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * FA 查询能力
 */
public class AbilitySearchPresenter {

    private static final String TAG = "FeatureAbilityPresenterImpl";

    /**
     * Default cap on how many used-FA items classifyObject collects for a single card.
     */
    private static final int DEFAULT_CARD_SIZE = 6;

    /**
     * Cap used instead of the default when the device is a tablet in landscape, raising the limit
     * from 6 to 8 used-FA items.
     */
    private static final int TABLE_CARD_SIZE = 8;

    /**
     * 搜索类型，透传给结果卡片和结果项
     */
    public int searchType;

    /**
     * The view is held weakly, so a pending search does not keep a closed result screen in memory.
     */
    public WeakReference<SearchResultCallback> viewRef;

    public Disposable disposable;

    /**
     * Items of category code 2. The whole list becomes the suggestion list of one card.
     */
    public List<BaseSearchItem> faAbilities;

    /**
     * Items whose reserved4 is 2 and whose item type is 1, up to the card-size limit. They are
     * shown as one card whose first item carries the rest as subItems.
     */
    public List<BaseSearchItem> usedFaAbilities;

    /**
     * Holds at most one item, because classifyObject adds a weather result only while this list is
     * empty.
     */
    public List<BaseSearchItem> weatherAbilities;

    /**
     * Video results (reserved4 20). The first item carries the full list as its subItems.
     */
    public List<BaseSearchItem> mediaAbilities;

    /**
     * Finance results (reserved4 30), grouped under the first item like the media list.
     */
    public List<BaseSearchItem> financeAbilities;

    /**
     * Service-combination results (reserved4 40), grouped under the first item like the media
     * list.
     */
    public List<BaseSearchItem> serviceComboAbilities;

    /**
     * Banner results (reserved4 70). The whole list becomes the suggestions of a single card.
     */
    public List<BaseSearchItem> bannerAbilities;

    /**
     * Content results (reserved4 110). buildCards turns each item into a separate card.
     */
    public List<BaseSearchItem> newsAbilities;

    /**
     * Only the view is captured here. All category lists stay null until buildCards creates them.
     */
    public AbilitySearchPresenter(SearchResultCallback view) {
        viewRef = new WeakReference<>(view);
        SearchLog.info(TAG, "mIsSupportSearchHag=false");
    }

    /**
     * Category code used as the reserved4 value of weather results, as the key in the order list
     * and as the weather card's app ability.
     */
    private static final int WEATHER_ABILITY = 10;

    /**
     * Order-list and card code for previously used FAs. These objects arrive with reserved4 2 and
     * item type 1, not with 3; classifyObject assigns this code.
     */
    private static final int USED_FA_ABILITY = 3;

    /**
     * A null or empty word returns at once, without changing searchType or starting a query.
     */
    public void query(String queryWord, int searchType) {
        if (TextUtils.isEmpty(queryWord)) {
            return;
        }
        // Stored before the task starts, because buildCards and classifyObject read searchType
        // when they stamp cards and items.
        this.searchType = searchType;
        // The task receives this presenter and the word. timeout fails the stream if no item
        // arrives within 5000 ms of subscription or of the previous item.
        SearchQueryTask fetchTask = new SearchQueryTask(this, queryWord);
        // 异步查询，结果交给 QueryObserver 处理
        io.reactivex.rxjava3.core.Observable.create(fetchTask)
                .timeout(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QueryObserver(this));
    }

    /**
     * Returns null for a null or empty input and otherwise a non-null list, which can be empty if
     * no category produced a card. Cards follow the order in which categories first appear in the
     * input.
     */
    public final List<SearchCardInfo> buildCards(String queryWord, List<IndexableObject> result) {
        ArrayList<SearchCardInfo> cardList = null;
        if (PcModeUtil.isListEmpty(result)) {
            return null;
        }

        SearchLog.info(TAG, "result.size=" + result.size());
        SearchLog.info(TAG, "result is " + new Gson().toJson(result));
        // Every call replaces all eight lists, sized to the input, so items from an earlier search
        // never mix into this one.
        faAbilities = new ArrayList<>(result.size());
        usedFaAbilities = new ArrayList<>(result.size());
        weatherAbilities = new ArrayList<>(result.size());
        mediaAbilities = new ArrayList<>(result.size());
        financeAbilities = new ArrayList<>(result.size());
        serviceComboAbilities = new ArrayList<>(result.size());
        bannerAbilities = new ArrayList<>(result.size());
        newsAbilities = new ArrayList<>(result.size());

        // Each category code is recorded once, in first-seen order. For example, objects with
        // reserved4 values 20, 2 (item type not 1), 20 and 10 give [20, 2, 10], so the media card
        // comes first.
        ArrayList<Integer> orderList = new ArrayList<>(result.size());
        int size = DEFAULT_CARD_SIZE;
        // The per-card limit only affects the used-FA list inside classifyObject.
        if (PcModeState.isTablet(CommonUtil.getProviderContext()) && PcModeState.isLandscape()) {
            size = TABLE_CARD_SIZE;
        }
        for (int i = 0; i < result.size(); i++) {
            IndexableObject indexableObject = result.get(i);
            // Null entries are skipped, so they neither produce items nor affect the order.
            if (indexableObject != null) {
                classifyObject(indexableObject, queryWord, orderList, size);
            }
        }
        cardList = new ArrayList<>(10);
        // 按照数据获取的累积进行排序
        SearchLog.info(TAG, "orderList = " + orderList.toString());
        // Each code is unboxed and dispatched. A code with no matching case adds nothing.
        for (Integer integer : orderList) {
            int type = integer;
            switch (type) {
                // Builds one card whose only suggestion is the first used item, which carries the
                // full list as subItems; the card's app ability is set to 3.
                case USED_FA_ABILITY:
                    if (usedFaAbilities == null) {
                        SearchLog.info(TAG, "used fa ability isnull");
                        break;
                    }
                    if (usedFaAbilities.size() > 0) {
                        BaseSearchItem historyItem = usedFaAbilities.get(0);
                        if (historyItem instanceof SearchResultItem) {
                            ((SearchResultItem) historyItem).subItems = usedFaAbilities;
                        }
                        SearchCardInfo info = new SearchCardInfo();
                        info.setTitle(getResourceString(R.string.meta_fa_service_title));
                        info.setPackageName("com.huawei.ohos.form");
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(3);
                        ArrayList<BaseSearchItem> list = new ArrayList<>(1);
                        list.add(historyItem);
                        info.setSuggestionList(list);
                        cardList.add(info);
                    }
                    SearchLog.info(TAG, "used fa ability size=" + usedFaAbilities.size());
                    break;
                // The weather card uses the list directly, which holds at most one item.
                case WEATHER_ABILITY:
                    if (weatherAbilities == null) {
                        SearchLog.info(TAG, "weather ability isnull");
                        break;
                    }
                    if (weatherAbilities.size() > 0) {
                        SearchCardInfo info = new SearchCardInfo();
                        info.setPackageName("com.huawei.hag.fa.weather");
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(10);
                        info.setSuggestionList(weatherAbilities);
                        cardList.add(info);
                    }
                    SearchLog.info(TAG, "weather ability size=" + weatherAbilities.size());
                    break;
                // The media card is added only when the first item is a SearchResultItem.
                // classifyObject creates all items as SearchResultItem, so in practice the first
                // item always qualifies.
                case 20:
                    if (PcModeState.isListEmpty(mediaAbilities)) {
                        SearchLog.info(TAG, "media ability isnull");
                        break;
                    }
                    if (mediaAbilities.size() > 0) {
                        SearchCardInfo info = new SearchCardInfo();
                        info.setPackageName("com.huawei.ohos.video");
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(20);
                        BaseSearchItem media = mediaAbilities.get(0);
                        if (media instanceof SearchResultItem) {
                            ((SearchResultItem) media).subItems = mediaAbilities;
                            ArrayList<BaseSearchItem> list = new ArrayList<>(1);
                            list.add(media);
                            info.setSuggestionList(list);
                            cardList.add(info);
                        }
                    }
                    SearchLog.info(TAG, "media ability size=" + mediaAbilities.size());
                    break;
                // The finance card gets a title from resources but no package name. Its single
                // suggestion is the first item, which groups the others.
                case 30:
                    if (PcModeState.isListEmpty(financeAbilities)) {
                        SearchLog.info(TAG, "finance ability isnull");
                        break;
                    }
                    if (financeAbilities.size() > 0) {
                        SearchCardInfo info = new SearchCardInfo();
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(30);
                        BaseSearchItem finance = financeAbilities.get(0);
                        if (finance instanceof SearchResultItem) {
                            ((SearchResultItem)finance).subItems = financeAbilities;
                            ArrayList<BaseSearchItem> list = new ArrayList<>(1);
                            list.add(finance);
                            info.setTitle(getResourceString(R.string.finance_card_title));
                            info.setSuggestionList(list);
                            cardList.add(info);
                        }
                    }
                    SearchLog.info(TAG, "finance ability size=" + financeAbilities.size());
                    break;
                // The service-combination card is shaped like the media card, with a title from
                // resources added.
                case 40:
                    if (PcModeState.isListEmpty(serviceComboAbilities)) {
                        SearchLog.info(TAG, "service combo ability is null");
                        break;
                    }
                    if (serviceComboAbilities.size() > 0) {
                        SearchCardInfo info = new SearchCardInfo();
                        info.setPackageName("com.huawei.ohos.combination");
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(40);
                        BaseSearchItem combo = serviceComboAbilities.get(0);
                        if (combo instanceof SearchResultItem) {
                            ((SearchResultItem)combo).subItems = serviceComboAbilities;
                            ArrayList<BaseSearchItem> list = new ArrayList<>(1);
                            list.add(combo);
                            info.setTitle(getResourceString(R.string.service_combo_card_title));
                            info.setSuggestionList(list);
                            cardList.add(info);
                        }
                    }
                    SearchLog.info(TAG, "service combo ability size=" + serviceComboAbilities.size());
                    break;
                // The generic FA card shows every collected item directly as its suggestions,
                // under a title from resources.
                case 2:
                    if (faAbilities == null) {
                        SearchLog.info(TAG, "fa ability is null");
                        break;
                    }
                    if (faAbilities.size() > 0) {
                        SearchCardInfo info = new SearchCardInfo();
                        info.setTitle(getResourceString(R.string.fa_service_title));
                        info.setSearchType(searchType);
                        info.setPackageName("com.huawei.ohos");
                        info.setLocalSearch(false);
                        info.setSuggestionList(faAbilities);
                        info.setAppAbility(2);
                        cardList.add(info);
                    }
                    SearchLog.info(TAG, "fa ability size=" + faAbilities.size());
                    break;
                // The banner card shows the whole banner list as its suggestions.
                case 70:
                    if (bannerAbilities == null) {
                        SearchLog.info(TAG, "banner ability isnull");
                        break;
                    }
                    if (bannerAbilities.size() > 0) {
                        SearchCardInfo info = new SearchCardInfo();
                        info.setPackageName("com.huawei.ohos.banner");
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(70);
                        info.setSuggestionList(bannerAbilities);
                        cardList.add(info);
                    }
                    SearchLog.info(TAG, "weather ability size=" + bannerAbilities.size());
                    break;
                // Unlike the other categories, each content item gets its own card with a one-item
                // suggestion list. Three items therefore add three consecutive cards at this
                // position in the order.
                case 110:
                    if (newsAbilities == null) {
                        SearchLog.info(TAG, "content card data is null");
                        break;
                    }
                    if (newsAbilities.size() <= 0) {
                        break;
                    }
                    SearchLog.info(TAG, "content card size = " + newsAbilities.size());
                    for (BaseSearchItem content: newsAbilities) {
                        ArrayList<BaseSearchItem> list = new ArrayList<>();
                        list.add(content);
                        SearchCardInfo info = new SearchCardInfo();
                        info.setPackageName("com.huawei.ohos.contentcard");
                        info.setLocalSearch(false);
                        info.setSearchType(searchType);
                        info.setAppAbility(110);
                        info.setSuggestionList(list);
                        cardList.add(info);
                    }
                    break;
                default:
                    break;
            }
        }
        return cardList;
    }

    /**
     * Returns an empty string when no provider context is available, so a card title can be blank
     * instead of the call failing.
     */
    public final String getResourceString(int strResId) {
        Context context = CommonUtil.getProviderContext();
        if (context == null) {
            return "";
        }
        return context.getString(strResId);
    }

    /**
     * 对搜索结果适当分类，是方便最终显示处理;
     * faAbilities/weatherAbilities 都是最终的显示列表；
     * usedFaAbilities/mediaAbilities/financeAbilities/serviceComboAbilities 都是卡片内的子列表；
     *
     * @param object 能力提供者返回的每条结果
     * @param queryWord 搜索词
     * @param entries  结果分类汇总
     * @param limitSize 单个分类最大值
     */
    public final void classifyObject(
            IndexableObject object, String queryWord, List<Integer> entries, int limitSize) {
        SearchLog.info(TAG, "indexableObject: " + new Gson().toJson(object));
        // Every accepted object is wrapped in a new item tagged with the query word and the
        // current search type.
        SearchResultItem resultItem = new SearchResultItem(object);
        resultItem.queryWord = queryWord;
        resultItem.sourceType = searchType;
        SearchLog.info(TAG, "getReserved4 :" + object.getReserved4() +
                "; ClickActionType=" + object.getClickActionType());
        // The branches are tested in order on reserved4, and the first match wins. The final else
        // catches everything else, including reserved4 2 objects once the used-FA cap is reached.
        // For example, with a limit of 6 the seventh such object falls through, gets ability type
        // "5" because its reserved4 is not 3, and is added to faAbilities under code 2.
        if (object.getReserved4() == 20) {
            // 视频能力
            if (mediaAbilities != null) {
                // When a video config is present, its package, module, service, form name and
                // dimension, plus the provider name as title, are written onto the indexed object
                // itself after it has been wrapped.
                VideoInfo videoInfo = object.getVideoInfo();
                if (videoInfo != null && videoInfo.getVideoConfig() != null) {
                    CpConfig cpConfig = videoInfo.getVideoConfig();
                    object.setReserved1(cpConfig.getPackageName());
                    object.setReserved2(cpConfig.getModuleName());
                    object.setReserved3(cpConfig.getServiceName());
                    object.setTitle(videoInfo.getCpName());
                    object.setDimen(cpConfig.getFormDimension());
                    object.setFormName(cpConfig.getFormName());
                }
                // position is the item's index within its own category list. For example, the
                // third media item gets position 2.
                resultItem.position = mediaAbilities.size();
                resultItem.kind = 20;
                mediaAbilities.add(resultItem);
                addToOrder(entries, 20);
            }
        } else if (object.getReserved4() == 40) {
            if (serviceComboAbilities != null) {
                AbilityCompositionInfo abilityCompositionInfo = object.getAbilityCompositionInfo();
                if (abilityCompositionInfo != null && abilityCompositionInfo.getAbilityCompositionConfig() != null) {
                    CpConfig cpConfig = abilityCompositionInfo.getAbilityCompositionConfig();
                    object.setReserved1(cpConfig.getPackageName());
                    object.setReserved2(cpConfig.getModuleName());
                    object.setReserved3(cpConfig.getServiceName());
                    object.setDimen(cpConfig.getFormDimension());
                    object.setFormName(cpConfig.getFormName());
                }
                resultItem.position = serviceComboAbilities.size();
                resultItem.kind = 40;
                serviceComboAbilities.add(resultItem);
                addToOrder(entries, 40);
            }
        } else if (object.getReserved4() == 30) {
            if (financeAbilities != null) {
                FinanceInfo financeInfo = object.getFinanceInfo();
                if (financeInfo != null && financeInfo.getNewFinanceConfig() != null) {
                    CpConfig cpConfig = financeInfo.getNewFinanceConfig();
                    object.setReserved1(cpConfig.getPackageName());
                    object.setReserved2(cpConfig.getModuleName());
                    object.setReserved3(cpConfig.getServiceName());
                    object.setTitle(financeInfo.getCpName());
                    object.setDimen(cpConfig.getFormDimension());
                    object.setFormName(cpConfig.getFormName());
                }
                resultItem.position = financeAbilities.size();
                resultItem.kind = 30;
                financeAbilities.add(resultItem);
                addToOrder(entries, 30);
            }
        } else if (object.getReserved4() == WEATHER_ABILITY) {
            if (weatherAbilities != null) {
                WeatherInfo weatherInfo = object.getWeatherInfo();
                if (weatherInfo != null && weatherInfo.getWeatherConfig() != null) {
                    CpConfig weatherConfig = weatherInfo.getWeatherConfig();
                    object.setReserved1(weatherConfig.getPackageName());
                    object.setReserved3(weatherConfig.getServiceName());
                    object.setReserved2(weatherConfig.getModuleName());
                    object.setFormName(weatherConfig.getFormName());
                    object.setDimen(weatherConfig.getFormDimension());
                }
                resultItem.position = weatherAbilities.size();
                resultItem.kind = WEATHER_ABILITY;
                // Only the first weather result is kept. Later ones are dropped, although
                // addToOrder is still called with a code that is already present.
                if (weatherAbilities.size() == 0) {
                    weatherAbilities.add(resultItem);
                }
                addToOrder(entries, WEATHER_ABILITY);
            }
        } else if (object.getReserved4() == 2
                && object.getItemType() == 1 && usedFaAbilities.size() < limitSize) {
            // 历史使用FA
            object.setDimen("2*2");
            // The object's dimension has already been forced to 2*2 before the item is stored.
            if (usedFaAbilities != null) {
                resultItem.position = usedFaAbilities.size();
                resultItem.kind = USED_FA_ABILITY;
                usedFaAbilities.add(resultItem);
                addToOrder(entries, USED_FA_ABILITY);
            }
        } else if (object.getReserved4() == 70) {
            if (bannerAbilities != null) {
                resultItem.position = bannerAbilities.size();
                resultItem.kind = 70;
                bannerAbilities.add(resultItem);
                addToOrder(entries, 70);
            }
        } else if ((object.getReserved4() == 110)) {
            if (newsAbilities != null) {
                SearchLog.info(TAG, "add News suggestion");
                resultItem.position = newsAbilities.size();
                resultItem.kind = 110;
                newsAbilities.add(resultItem);
                addToOrder(entries, 110);
            }
        } else {
            // FA能力
            if (faAbilities != null) {
                // Every object reaching this branch except those with reserved4 3 is marked as
                // ability type "5". A reserved4 3 object keeps its own type and is added below
                // only if that type is already "5".
                if (object.getReserved4() != 3) {
                    object.setAbilityType("5");
                }

                // 服务
                if (TextUtils.equals("5", object.getAbilityType())) {
                    resultItem.position = faAbilities.size();
                    resultItem.kind = 2;
                    faAbilities.add(resultItem);
                    addToOrder(entries, 2);
                }
            }
        }
    }

    /**
     * A null order list is ignored. contains keeps each code unique, so a category keeps the
     * position where it was first seen.
     */
    public final void addToOrder(List<Integer> order, int type) {
        if (order == null) {
            return;
        }

        if (!order.contains(type)) {
            order.add(type);
        }
    }

}
