/*
 * Forwards user-action bundles to the suggestion recommender's data ability through
 * ProviderUtil.call.
 */
package app.recommend;

import android.net.Uri;
import android.os.Bundle;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ProviderUtil;

/**
 * XiaoYiRecommender strategy
 *
 */
public class XiaoYiRecommenderStrategy {
    public static final Uri DATA_ABILITY_URI = Uri.parse("dataability://com.huawei.ohos.suggestion.xiaoyirecommender.XiaoyiRecommenderDataAbility");

    /**
     * Notify user actions to xiaoYiRecommender
     *
     * @param extraBundle Bundle
     * @return notify Bundle onCall
     */
    public Bundle notifyUserActions(Bundle extraBundle) {
        Bundle userAction = new Bundle();
        // A null extras bundle is never forwarded; on this path the caller gets an empty Bundle
        // rather than null.
        if (extraBundle == null) {
            FaLog.error("XiaoYiRecommenderStrategy", "notifyUserActionsToXiaoYi extras is null");
            return userAction;
        }
        return ProviderUtil.call(DATA_ABILITY_URI, "com.huawei.ohos.suggestion", "notifyUserActions",
            extraBundle);
    }
}
