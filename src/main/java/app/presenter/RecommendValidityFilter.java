/*
 * Acts as a stream predicate that decides which cloud recommendation items survive filtering in
 * RecommendRefreshTask, based on source, FaDetails presence and, for OHOS_APP items only, a card
 * validity check.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;

import java.util.function.Predicate;

public final class RecommendValidityFilter implements Predicate<Object> {
    private static final String TAG = "RecommendPresenter";

    public final RecommendPresenter presenter;

    public RecommendValidityFilter(RecommendPresenter recommendPresenter) {
        this.presenter = recommendPresenter;
    }

    /**
     * 检测推荐内容是否有效
     *
     * @param t RecommendData
     * @return boolean
     */
    @Override
    public final boolean test(Object t) {
        // 过滤无效的推荐数据
        RecommendData recommendData = (RecommendData) t;
        // The checks run in this order: null is rejected, and a SMART item passes with no further
        // checks. A non-SMART item needs FaDetails, and only OHOS_APP items get the card check.
        // For example, a HAG item of another app type passes as soon as it has FaDetails.
        if (recommendData == null) {
            FaLog.warn(TAG, "recommend is null, skip");
            return false;
        } else if ("SMART".equals(recommendData.getSource())) {
            return true;
        } else {
            if (recommendData.getFaDetails() == null) {
                FaLog.warn(TAG, "Hag recommend data is invalid, skip");
                return false;
            }
            FaDetails faDetails = recommendData.getFaDetails();
            if (!"OHOS_APP".equals(faDetails.getAppType())) {
                return true;
            }
            // 互联卡片检测
            return FaValidCheckUtil.isOhosAppCardValid(faDetails.getPackageName(),
                    faDetails.getModuleName(), faDetails.getAbilityName());
        }
    }
}
