/*
 * Stores a result list of recommendation items on the tab it was created for, then applies
 * RecommendDataSetter with that tab to each item. The code argument is ignored, and a null or
 * empty list is still stored on the tab.
 */
package app.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.util.CollectionUtil;

import java.util.List;

/**
 * RecommendV2数据处理类
 *
 */
public final class RecommendV2Callback implements ResultCallback {
    public final RecommendV2Data recommendV2Data;

    public RecommendV2Callback(RecommendV2Data recommendV2Data) {
        this.recommendV2Data = recommendV2Data;
    }

    @Override
    public final void onResult(Object obj, int i) {
        RecommendV2Data recommendV2Data = this.recommendV2Data;
        List list = (List) obj;
        recommendV2Data.setFaDetailsList(list);
        if (!CollectionUtil.isEmpty(list)) {
            list.forEach(new RecommendDataSetter(recommendV2Data));
        }
    }
}
