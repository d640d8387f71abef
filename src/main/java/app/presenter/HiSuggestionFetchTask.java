/*
 * Runs on the priority thread pool to fetch recommendations from the presenter's HiSuggestion
 * service and hand a filtered list to a callback. run takes the list that
 * getRecommendDataFromHiSuggestion converts from a RecSysResult and answers (null, -2) when it is
 * empty. Otherwise it drops null entries, entries without FaDetails, repeated resource names and
 * blacklisted items, then answers with code 0.
 */
package app.presenter;

import ability.form.common.DataConvertUtil;
import ability.form.callback.ResultCallback;
import app.common.data.FaTableHelper;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.ohos.suggestion.reclib.entity.result.RecSysResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class HiSuggestionFetchTask extends PriorityRunnable {

    private static final String TAG = "RecommendPresenter";

    public final RecommendPresenter presenter;
    /**
     * Passed to getRecSysResult as the requested number of results.
     */
    public final int count;
    public final ResultCallback callback;

    public HiSuggestionFetchTask(RecommendPresenter presenter, int priority, int count, ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {

        final List<RecommendData> resultList = getRecommendDataFromHiSuggestion(presenter, count);

        // The helper never returns null, so an empty list is the only no-data signal here.
        if (resultList.isEmpty()) {
            FaLog.error(TAG, "mHiSuggestionList is null or empty");
            callback.onResult(null, -2);
            return;
        }
        // The blacklist is read once per run and reused for every item.
        HashSet<String> blackItemsHashSet = FaTableHelper.queryAllBlackList(EnvironmentUtil.getPackageContext());
        List<RecommendData> resultData = new ArrayList<>();
        Set<String> seenResourceNames = new HashSet<>();
        for (RecommendData recommendData : resultList) {
            if (recommendData == null || recommendData.getFaDetails() == null) {
                continue;
            }
            // Duplicates are judged by resource name with an empty argument, and the first
            // accepted occurrence wins: for A, B and a later item sharing A's name, only A and B
            // are kept. A blacklisted item is never added to the seen set, so it does not block a
            // later item with the same name.
            if (!seenResourceNames.contains(recommendData.getFaDetails().getResourceName("")) && !Utils.isInBlackList(
                    recommendData.getFaDetails(), blackItemsHashSet)) {
                resultData.add(recommendData);
                seenResourceNames.add(recommendData.getFaDetails().getResourceName(""));
            }
        }
        // Code 0 is sent even when filtering left the list empty.
        callback.onResult(resultData, 0);
    }

    /**
     * 从HiSuggestion获取推荐数据
     *
     * @param recommendPresenter recommendPresenter
     * @param count count
     * @return 推荐数据列表，无数据时为空列表
     */
    private List<RecommendData> getRecommendDataFromHiSuggestion(RecommendPresenter recommendPresenter, int count) {
        FaLog.info(TAG, "getRecommendDataFromHiSuggestion");
        Optional<RecSysResult> recSysResultOpt = recommendPresenter.hiSuggestionService.getRecSysResult(count);
        List<RecommendData> hiSuggestionList = new ArrayList<>();
        // Conversion is attempted only when a result exists and its FA info list is non-empty; if
        // conversion yields nothing, the empty list created above is returned.
        if (recSysResultOpt.isPresent() && !CollectionUtil.isEmpty(recSysResultOpt.get().getFaInfoList())) {
            FaLog.debug(TAG, LogHelper.newBuilder("recSysResult: ").append(recSysResultOpt.get().toString())
                    .toString());
            Optional<List<RecommendData>> hiSuggestionListOpt =
                    DataConvertUtil.convertRecSysToRecommend(recSysResultOpt.get());
            if (hiSuggestionListOpt.isPresent()) {
                hiSuggestionList = hiSuggestionListOpt.get();
                LogHelper.logWithSize(hiSuggestionList,
                        LogHelper.newBuilder("get suggestion data from HiSuggestion success, suggestionDataList.size: "),
                        TAG);
            }
        } else {
            FaLog.info(TAG, "get no data from HiSuggestion");
        }

        return hiSuggestionList;
    }

}
