/*
 * Collects exposure records for search result views and reports them as analytics events. Records
 * are cached by id and grouped into sets keyed by view type. A report looks up the set whose key
 * equals the card's appAbility as a string, builds an ordered LinkedHashMap of fields and list
 * strings from LaunchOptionsHelper, and passes it to HiAnalyticsReporter. After each report the
 * records' timers are reset and the set is emptied, so the next report covers only exposures
 * gathered since then.
 */
package app.melnenix.util;

import android.graphics.Rect;
import android.view.View;

import app.log.SearchLog;
import app.search.model.BaseSearchItem;
import app.search.model.SearchResultItem;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceInfo;
import com.huawei.ohos.melnenix.search.kit.entity.FinanceItem;
import com.huawei.ohos.melnenix.search.kit.entity.VideoInfo;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItem;
import com.huawei.ohos.melnenix.search.kit.entity.VideoItemReportBean;
import com.huawei.ohos.melnenix.search.model.server.SearchCardInfo;
import com.huawei.ohos.melnenix.search.model.server.SearchViewExposeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SearchViewExposeUtil {
  /**
   * Shared instance, created on the first getInstance call.
   */
  public static SearchViewExposeUtil instance;
  public List<SearchViewExposeInfo> exposeList = new ArrayList<>();
  /**
   * Exposure sets keyed by exposeViewType. The report methods find a set by
   * String.valueOf(appAbility), so a type must be cached in that form to be reported.
   */
  public Map<String, HashSet<SearchViewExposeInfo>> exposeViewsByType = new HashMap<>();
  /**
   * Latest record for each exposeId; a second record with the same id replaces the first.
   */
  public Map<String, SearchViewExposeInfo> exposeInfoById = new HashMap<>();

  public static SearchViewExposeUtil getInstance() {
    if (instance == null) {
      synchronized (SearchViewExposeUtil.class) {
        // The second null check inside the lock stops a thread that waited on the lock from
        // building another instance.
        if (instance == null) {
          instance = new SearchViewExposeUtil();
        }
      }
    }
    return instance;
  }

  /**
   * Returns true only when the view and its ancestors are shown and some part of it lies within
   * its visible rect; a view clipped entirely out of view gives false.
   */
  public static boolean isViewVisible(View view) {
    if (!view.isShown()) {
      return false;
    }
    return view.getLocalVisibleRect(new Rect());
  }

  public void cacheExposeById(SearchViewExposeInfo searchViewExposeInfo) {
    exposeInfoById.put(searchViewExposeInfo.getExposeId(), searchViewExposeInfo);
  }

  public void cacheExposeByType(SearchViewExposeInfo searchViewExposeInfo) {
    // Creates the set for a new type on first use; after that, the HashSet drops any record equal
    // to one it already holds.
    if (exposeViewsByType.get(searchViewExposeInfo.getExposeViewType()) == null) {
      exposeViewsByType.put(searchViewExposeInfo.getExposeViewType(), new HashSet());
    }
    exposeViewsByType.get(searchViewExposeInfo.getExposeViewType()).add(searchViewExposeInfo);
  }

  public final void putExposeTimeLists(HashSet<SearchViewExposeInfo> set, LinkedHashMap<String, String> linkedHashMap) {
        // ExposeEndConsumer runs on every non-null record before any list is built, so the lists
        // see the records as that consumer leaves them. Each key then gets a string from
        // buildExposeIds with its own selector number.
        set.stream().filter(Objects::nonNull).forEach(ExposeEndConsumer.INSTANCE);
        linkedHashMap.put("expose_area_list", LaunchOptionsHelper.buildExposeIds(set, 13));
        linkedHashMap.put("expose_time_list", LaunchOptionsHelper.buildExposeIds(set, 1));
        linkedHashMap.put("expose_5_time_list", LaunchOptionsHelper.buildExposeIds(set, 2));
        linkedHashMap.put("expose_10_time_list", LaunchOptionsHelper.buildExposeIds(set, 3));
        linkedHashMap.put("expose_20_time_list", LaunchOptionsHelper.buildExposeIds(set, 4));
        linkedHashMap.put("expose_50_time_list", LaunchOptionsHelper.buildExposeIds(set, 5));
    }

  public final void putVideoContent(VideoInfo videoInfo, LinkedHashMap<String, String> linkedHashMap) {
    List<VideoItem> videoItems = videoInfo.getVideoItems();
    // When the video items are absent, the content key stays unset.
    if (videoItems != null) {
      try {
        Gson gson = new Gson();
        TypeToken<List<VideoItemReportBean>> typeToken = new TypeToken<List<VideoItemReportBean>>() {};
        // Round-trips the items through JSON into VideoItemReportBean objects and back, so the
        // reported content keeps only the fields the bean declares. On malformed JSON the key is
        // skipped and an error is logged.
        linkedHashMap.put("content", gson.toJson((List) gson.fromJson(gson.toJson(videoItems), typeToken.getType())));
      } catch (JsonSyntaxException e) {
        SearchLog.error("SearchViewExposeUtil", "json error");
      }
    }
  }

  /**
   * Sends an exposure event for a card's set. If there is no set or the set is empty, nothing is
   * sent and nothing is reset.
   */
  public void reportCardExpose(SearchCardInfo searchCardInfo) {
    HashSet<SearchViewExposeInfo> set = exposeViewsByType.get(String.valueOf(searchCardInfo.getAppAbility()));
    if (set == null || set.size() == 0) {
      return;
    }
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(16);
    linkedHashMap.put("session_id", HiAnalyticsReporter.sessionId);
    linkedHashMap.put("page_stay_id", HiAnalyticsReporter.pageStayId);
    linkedHashMap.put("search_type", String.valueOf(searchCardInfo.getSearchType()));
    linkedHashMap.put("mode", PcModeUtil.getModeName());
    // For appAbility 90 the column name comes from the card's own ability and the keyword is the
    // card title. Other cards use column 2 and the first suggestion's keyword, and get no keyword
    // when the suggestions are null or empty.
    if (searchCardInfo.getAppAbility() == 90) {
      linkedHashMap.put("column_name", LaunchOptionsHelper.getColumnName(searchCardInfo.getAppAbility()));
      linkedHashMap.put("keyWord", searchCardInfo.getTitle());
    } else {
      linkedHashMap.put("column_name", LaunchOptionsHelper.getColumnName(2));
      List<BaseSearchItem> suggestionList = searchCardInfo.getSuggestionList();
      if (suggestionList != null && suggestionList.size() > 0) {
        linkedHashMap.put("keyWord", suggestionList.get(0).getKeyword());
      }
    }
    linkedHashMap.put("position", String.valueOf(searchCardInfo.getPositionInListView()));
    linkedHashMap.put("source", "1");
    // The insertion order of this LinkedHashMap sets the field order of the event.
    linkedHashMap.put("title_list", LaunchOptionsHelper.buildExposeOrderString(set, 0));
    linkedHashMap.put("package_name_list", LaunchOptionsHelper.buildExposeOrderString(set, 1));
    linkedHashMap.put("module_name_list", LaunchOptionsHelper.buildExposeOrderString(set, 2));
    linkedHashMap.put("ability_name_list", LaunchOptionsHelper.buildExposeOrderString(set, 3));
    linkedHashMap.put("version_code_list", LaunchOptionsHelper.buildExposeOrderString(set, 4));
    linkedHashMap.put("form_name_list", LaunchOptionsHelper.buildExposeOrderString(set, 5));
    linkedHashMap.put("form_description_list", LaunchOptionsHelper.buildExposeOrderString(set, 6));
    linkedHashMap.put("itemorder_list", LaunchOptionsHelper.buildExposeOrderString(set, 9));
    linkedHashMap.put("type_list", LaunchOptionsHelper.buildExposeOrderString(set, 7));
    linkedHashMap.put("form_dimension_list", LaunchOptionsHelper.buildExposeOrderString(set, 8));
    linkedHashMap.put("contentid", LaunchOptionsHelper.buildExposeOrderString(set, 12));

    putExposeTimeLists(set, linkedHashMap);
    HiAnalyticsReporter reporter = HiAnalyticsReporter.InstanceHolder.INSTANCE;
    if (!linkedHashMap.isEmpty()) {
      reporter.removeKeywordIfHidden(linkedHashMap);
      reporter.sendEvent(0, "10013", linkedHashMap);
    }
    // Resetting and clearing only after sending means the same exposures are not reported twice;
    // the records themselves remain in exposeInfoById.
    set.stream().filter(Objects::nonNull).forEach(SearchViewExposeInfo::resetAllTime);
    set.clear();
  }

  /**
   * Reports a finance card's exposures. It goes ahead only when the type set is non-empty, the
   * card has suggestions, and the first suggestion is a SearchResultItem whose indexable object
   * carries FinanceInfo; otherwise it returns without reporting or resetting anything.
   */
  public void reportFinanceExpose(SearchCardInfo searchCardInfo) {
    HashSet<SearchViewExposeInfo> set = exposeViewsByType.get(String.valueOf(searchCardInfo.getAppAbility()));
    if (set == null || set.size() == 0 || searchCardInfo.getSuggestionList().size() == 0) {
      return;
    }
    BaseSearchItem baseSearchItem = searchCardInfo.getSuggestionList().get(0);
    if (!(baseSearchItem instanceof SearchResultItem)) {
      return;
    }
    SearchResultItem searchResultItem = (SearchResultItem) baseSearchItem;
    if (searchResultItem.indexableObject == null || searchResultItem.indexableObject.getFinanceInfo() == null) {
      return;
    }
    FinanceInfo financeInfo = searchResultItem.indexableObject.getFinanceInfo();
    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(16);
    // Here search_type comes from the result item's sourceType, not from the card.
    int searchType = searchResultItem.sourceType;
    int positionInListView = searchCardInfo.getPositionInListView();
    String cpName = financeInfo.getCpName();
    linkedHashMap.put("session_id", HiAnalyticsReporter.sessionId);
    linkedHashMap.put("page_stay_id", HiAnalyticsReporter.pageStayId);
    linkedHashMap.put("search_type", String.valueOf(searchType));
    linkedHashMap.put("mode", PcModeUtil.getModeName());
    linkedHashMap.put("column_name", LaunchOptionsHelper.getColumnName(30));
    linkedHashMap.put("position", String.valueOf(positionInListView));
    linkedHashMap.put("cpName", cpName);


    List<FinanceItem> financeItems = financeInfo.getFinanceItems();
    if (financeItems != null) {
      try {
        Gson gson = new Gson();
        // Finance items are serialized as they are, unlike video items, which are first mapped to
        // report beans; a null list leaves content unset.
        linkedHashMap.put("content", gson.toJson(financeItems));
      } catch (JsonSyntaxException e) {
        SearchLog.info("SearchViewExposeUtil", "json error");
      }
    }

    linkedHashMap.put("info", LaunchOptionsHelper.buildFinanceExposeString(set, financeInfo, 10));
    linkedHashMap.put("name_list", LaunchOptionsHelper.buildFinanceExposeString(set, financeInfo, 0));
    linkedHashMap.put("type_list", LaunchOptionsHelper.buildFinanceExposeString(set, financeInfo, 7));
    linkedHashMap.put("itemorder_list", LaunchOptionsHelper.buildFinanceExposeString(set, financeInfo, 9));
    linkedHashMap.put("inner_item_order_list", "NA");
    linkedHashMap.put("keyWord", searchResultItem.queryWord);

    putExposeTimeLists(set, linkedHashMap);
    // Sent through reportRawEvent; unlike reportCardExpose, this method does not call
    // removeKeywordIfHidden itself.
    HiAnalyticsReporter.InstanceHolder.INSTANCE.reportRawEvent(linkedHashMap);
    set.stream().filter(Objects::nonNull).forEach(SearchViewExposeInfo::resetAllTime);
    set.clear();
  }
}
