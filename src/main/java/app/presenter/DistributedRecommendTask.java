/*
 * Fetches distributed recommendations from the suggestion service, converts them to RecommendData
 * and gives the caller at most one entry that is not blacklisted. There are three exits: no
 * service result, a successful pick, and a fall-through when the converted list is missing or
 * empty or every entry is blacklisted. Both failure exits send the still-empty list with code -2,
 * and success sends a one-item list with code 0.
 */
package app.presenter;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import app.common.data.FaTableHelper;
import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.ohos.suggestion.reclib.entity.result.RecSysResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

public class DistributedRecommendTask extends PriorityRunnable {
    public final RecommendPresenter presenter;
    public final ResultCallback callback;

    public DistributedRecommendTask(RecommendPresenter presenter, int priority, ResultCallback callback) {
        super(priority);
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<RecommendData> resultDataList = new ArrayList<>();
        // The service returns an Optional, so the no-data case is an absent value rather than
        // null.
        Optional<RecSysResult> recSysResultOptional = presenter.hiSuggestionService.getDistributedFa();
        if (!recSysResultOptional.isPresent()) {
            FaLog.info("RecommendPresenter", "get no distributed data from HiSuggestion");
            callback.onResult(resultDataList, -2);
            return;
        }

        FaLog.debug("RecommendPresenter",
                LogHelper.newBuilder("distributed recSysResult: ").append(recSysResultOptional.get().toString()).toString());
        Optional<List<RecommendData>> recommendDataListOptional =
            DataConvertUtil.convertRecSysToRecommend(recSysResultOptional.get());
        if (recommendDataListOptional.isPresent() && recommendDataListOptional.get().size() > 0) {
            FaLog.debug("RecommendPresenter", "get distributed data from HiSuggestion success");
            List<RecommendData> recommendDataList = recommendDataListOptional.get();
            // The blacklist is read once, before the loop, and checked against every entry.
            HashSet<String> blackList = FaTableHelper.queryAllBlackList(EnvironmentUtil.getPackageContext());
            for (RecommendData recommendData : recommendDataList) {
                FaDetails faDetails = recommendData.getFaDetails();
                if (Utils.isInBlackList(faDetails, blackList)) {
                    FaLog.debug("RecommendPresenter",
                            LogHelper.newBuilder("FA ").append(faDetails.getPackageName())
                            .append(" is in blackList, filter out").toString());
                    continue;
                }
                FaLog.debug("RecommendPresenter",
                        LogHelper.newBuilder("distributed final FA is ").append(faDetails.getPackageName()).toString());
                // The loop stops at the first entry that passes the blacklist. With entries A
                // (blacklisted), B and C, the callback receives [B], and C is never examined.
                resultDataList.add(recommendData);
                callback.onResult(resultDataList, 0);
                return;
            }
        }
        // This line is reached when conversion gives nothing or an empty list, or when every entry
        // was filtered out. The callback then gets the empty list.
        FaLog.info("RecommendPresenter", "no distributed data from HiSuggestion");
        callback.onResult(resultDataList, -2);
    }
}
