/*
 * Rebuilds the recommendation content of every tab in a list, then hands the same list to the
 * callback. For each tab it takes the first item of each inner list, filters them with
 * RecommendValidityFilter, sorts them by position, removes duplicates and keeps up to twice the
 * requested count. It then drops FAs whose resource name was already seen, starting with the
 * pending distributed item. Next it merges the cloud items with a copy of the presenter's local
 * list, filling SMART slots from local items in order and placing the pending item first. At most
 * 20 valid items go to the presenter together with a RecommendV2Callback bound to that tab.
 */
package app.presenter;

import android.text.TextUtils;

import ability.form.callback.ResultCallback;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 刷新 Recommend的Task
 *
 */
public class RecommendRefreshTask extends PriorityRunnable {
    private static final String TAG = "RecommendPresenter";

    public final RecommendPresenter presenter;

    public final ArrayList<RecommendV2Data> dataList;

    public final int count;

    public final ResultCallback callback;

    /**
     * The presenter supplies the recommendList and pendingList read for every tab; the filtered
     * list is the one handed back to the callback.
     */
    public RecommendRefreshTask(RecommendPresenter recommendPresenter, int priority,
                                ArrayList<RecommendV2Data> filteredList, int recommendCount,
                                ResultCallback<ArrayList<RecommendV2Data>> recommendDataListCallback) {
        super(priority);
        this.presenter = recommendPresenter;
        this.dataList = filteredList;
        this.count = recommendCount;
        this.callback = recommendDataListCallback;
    }

    @Override
    public void run() {
        // 获取所有推荐页推荐内容
        refreshAllRecommendItems(presenter, dataList, count);
        LogHelper.logWithSize(dataList, new StringBuilder("filteredList size: "), TAG);
        // The callback gets the same list object passed to the constructor, with code 0, after
        // every tab has been visited.
        callback.onResult(dataList, 0);
    }

    /**
     * 获取所有推荐页推荐内容
     *
     * @param presenter       RecommendPresenter
     * @param filteredList    : recommendData list 接口约定的数据，里面有大list套小list
     * @param recommendCount  : 推荐数量
     */
    private void refreshAllRecommendItems(RecommendPresenter presenter,
            ArrayList<RecommendV2Data> filteredList, int recommendCount) {
        // 循环处理，拿到最新的数据进行刷新
        for (RecommendV2Data recommendV2Data : filteredList) {
            // Null entries and tabs without a name are skipped with no callback made for that tab.
            if (recommendV2Data == null) {
                FaLog.info(TAG, "refreshAllRecommendItems recommendV2Data is null");
                continue;
            }
            String tabName = recommendV2Data.getTabName();
            if (TextUtils.isEmpty(tabName)) {
                FaLog.info(TAG, "refreshAllRecommendItems tabName is empty");
                continue;
            }
            FaLog.info(TAG, "refreshAllRecommendItems tab name: " + tabName);

            // 步骤1：获取推荐数据、判断是否有效：无效则跳过
            ArrayList<ArrayList<RecommendData>> recommendDataList =
                    recommendV2Data.getRecommendDataList();
            if (CollectionUtil.isEmpty(recommendDataList)) {
                FaLog.error(TAG, "refreshAllRecommendItems: recommendDataList is invalid");
                continue;
            }
            FaLog.info(TAG, "refreshAllRecommendItems recommendList size: " +
                    recommendDataList.size());
            // 步骤1.1 判断，先取recommendDataList.get(i).get(0)的数据
            ArrayList<RecommendData> pageData = new ArrayList<RecommendData>();
            // Only the head of each inner list is used; for example inner lists [a, b], [], [c]
            // give pageData [a, c].
            for (ArrayList<RecommendData> recommendList : recommendDataList) {
                if (CollectionUtil.isEmpty(recommendList) || recommendList.get(0) == null) {
                    FaLog.warn(TAG, "recommend list is null or recommend data is null, skip");
                    continue;
                }
                pageData.add(recommendList.get(0));
            }

            // 步骤2：过滤、排序并截取推荐内容
            FaLog.info(TAG, "Query all recommend items from hag, count\uff1a " + recommendCount);
            List<RecommendData> cloudSuggestionList = new ArrayList<>();
            if (CollectionUtil.isEmpty(pageData)) {
                FaLog.error(TAG, "pageData is null");
            } else {
                // Invalid items are dropped first, then the rest are sorted by position, reduced
                // by equals and capped; with recommendCount 3 at most 6 items remain.
                cloudSuggestionList = pageData.stream().filter(new
                    RecommendValidityFilter(
                        presenter)).sorted(Comparator.comparingInt(RecommendData::getPosition)).distinct()
                    .limit(recommendCount * 2)
                    .collect(Collectors.toList());
                if (CollectionUtil.isEmpty(cloudSuggestionList)) {
                    FaLog.error(TAG, "cloudSuggestionList is null or empty after limit size");
                } else {
                    FaLog.debug(TAG, "getAllRecommendItemsFromHag cloudSuggestionList: " +
                            cloudSuggestionList.toString());
                }
            }

            // 步骤3：拷贝hiSuggestionList
            ArrayList<RecommendData> hiSuggestionList = new ArrayList<>();
            // A copy, so removing items during the merge leaves presenter.recommendList unchanged.
            hiSuggestionList.addAll(presenter.recommendList);

            RecommendV2Callback recommendCallback = new RecommendV2Callback(recommendV2Data);
            List<RecommendData> pendingList = presenter.pendingList;

            // 步骤4：检查分发中的分布推荐数据，并处理数据回写数据库并回调
            // 云端推荐数据为空
            FaLog.info(TAG, "dealDataFromStrategy");
            // With no cloud items the tab receives either the pending list as it is, or a null
            // result with code -2, and the dedup and merge steps are skipped.
            if (CollectionUtil.isEmpty(cloudSuggestionList)) {
                if (!CollectionUtil.isEmpty(pendingList)) {
                    // 有有效的分发中分布fa
                    FaLog.debug(TAG, "hag recommend data is null, distributed recommend is valid");
                    presenter.callbackFaDetailsAndUpdateDatabase(recommendCallback, pendingList,
                            recommendCount);
                    continue;
                } else {
                    // 互联卡片、分发中分布fa没有任何一个有数据
                    FaLog.error(TAG, "hag recommend data and distributed fa are null or timeout!");
                    recommendCallback.onResult(null, -2);
                    continue;
                }
            }

            // 步骤5：处理cloudSuggestList 和 hiSuggestionList 中的重复元素的数据
            if (!CollectionUtil.isEmpty(hiSuggestionList) || !CollectionUtil.isEmpty(pendingList)) {
                FaLog.info(TAG, "dealRepeatData");
                // 统计出现过的FaDetails的ResourceName，去掉重复的FA
                HashSet<String> resourceNameHashSet = new HashSet<>();
                // 保存未重复的数据
                ArrayList<RecommendData> cloudRecommendListTemp = new ArrayList<>();
                // 将分发中分布fa加入set中
                if (!CollectionUtil.isEmpty(pendingList) && pendingList.get(0) != null
                        && pendingList.get(0).getFaDetails() != null) {
                    // Only the first pending item is registered, so its resource name takes
                    // precedence over any cloud item with the same name.
                    resourceNameHashSet.add(pendingList.get(0).getFaDetails().getResourceName(""));
                }
                // 遍历云端获取的cloudRecommendList
                for (RecommendData data : cloudSuggestionList) {
                    if (data == null) {
                        FaLog.error(TAG, "data from cloud is null in position: " +
                                cloudSuggestionList.indexOf(cloudSuggestionList));
                        continue;
                    }
                    // An item with no FaDetails, or with a name already seen, is kept only when
                    // its source is SMART, since a SMART item is a slot filled later from the
                    // local list.
                    if (data.getFaDetails() == null || resourceNameHashSet.contains(
                            data.getFaDetails().getResourceName(""))) {
                        // FaDetails为空或数据已存在：SMART来源的数据保留，其余丢弃
                        if ("SMART".equals(data.getSource())) {
                            cloudRecommendListTemp.add(data);
                        } else {
                            FaLog.error(TAG, "cloud recommend data is invalid");
                        }
                        continue;
                    }
                    // 数据未出现过，加入到cloudRecommendListTemp中
                    resourceNameHashSet.add(data.getFaDetails().getResourceName(""));
                    cloudRecommendListTemp.add(data);
                }
                // 清空cloudRecommendList，将temp中的数据赋值，进行切换
                cloudSuggestionList.clear();
                cloudSuggestionList.addAll(cloudRecommendListTemp);
                // 遍历hilist中的数据，如果set中没有的则加入到hiSuggestionListTemp中
                ArrayList<RecommendData> hiSuggestionListTemp = new ArrayList<>();
                // 使用拷贝去遍历
                ArrayList<RecommendData> hiList = new ArrayList<>(hiSuggestionList);
                // RecommendFilter receives the set of names kept so far and the temp list;
                // iterating a copy lets hiSuggestionList be cleared and refilled afterwards.
                hiList.forEach(new RecommendFilter(resourceNameHashSet, hiSuggestionListTemp));
                // 清空hiSuggestionList，将数据赋值，完成切换
                hiSuggestionList.clear();
                hiSuggestionList.addAll(hiSuggestionListTemp);
                FaLog.debug(TAG, "after deduplicate cloudRecommendList: " +
                        cloudSuggestionList.toString());
            }
            // 步骤6：将云端、分发中分布fa数据与互联卡片数据混合成最终推荐数据
            ArrayList<RecommendData> newRecommendDataList = LogHelper.logAndCreateList(TAG, "mergeRecommendData");
            // Index 0 goes to the pending item in place of the first cloud item; for example cloud
            // [H1, S1, H2] with pending P gives [P, first local item, H2].
            for (int i = 0; i < cloudSuggestionList.size(); i++) {
                // 将分发中的分布fa放在第一个位置
                if (i == 0 && !CollectionUtil.isEmpty(pendingList)
                        && pendingList.get(0) != null
                        && pendingList.get(0).getFaDetails() != null) {
                    FaLog.debug(TAG, "add distributed fa to list, bundleName: " +
                            pendingList.get(0).getFaDetails().getPackageName());
                    newRecommendDataList.add(pendingList.get(0));
                    continue;
                }

                RecommendData data = cloudSuggestionList.get(i);
                if (data == null) {
                    FaLog.error(TAG, "cloudRecommendList index " + i + " is null");
                    continue;
                }
                String source = data.getSource();
                // 数据来源为hag推荐: 直接添加到新数组中
                if ("HAG".equals(source)) {
                    newRecommendDataList.add(data);
                    continue;
                }
                // 数据来源为SMART，从hiSuggestionList取出数据添加到新数组中
                if ("SMART".equals(source)) {
                    if (CollectionUtil.isEmpty(hiSuggestionList)) {
                        FaLog.error(TAG, "hiSuggestionList data for new list is null");
                        continue;
                    }
                    // Each SMART slot takes the next local item in order; once the local list is
                    // used up, remaining SMART slots are dropped.
                    newRecommendDataList.add(hiSuggestionList.remove(0));
                    continue;
                }
                // 数据来源有误，丢弃
                FaLog.error(TAG, "data source is invalid get data from hisuggestion");
            }
            // 两组数据合并, 取前二十个，并且取有效的合法内容
            List<RecommendData> newRecommendList = newRecommendDataList.stream().filter
                (ValidRecommendDataPredicate.INSTANCE).limit(20).
                collect(Collectors.toList());
            FaLog.debug(TAG, "merged list: " + newRecommendList);

            // 步骤7：判断获取到的推荐数据的有效性、有效则更新数据库 && 调用回调接口返回数据
            presenter.callbackFaDetailsAndUpdateDatabase(recommendCallback,
                Optional.ofNullable(newRecommendList).orElse(null), recommendCount);
        }
    }
}
