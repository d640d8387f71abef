/*
 * Receives the merged recommendation list from the background query, filters it through the
 * presenter and shows it. It then keeps the same bean as the static cache and writes it to disk on
 * the thread pool.
 */
package ability.awareness;

import android.content.Context;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.strategy.cloud.bean.RecommendCombinationBean;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

import java.util.ArrayList;

public final class RecommendMergeCallback implements ResultCallback {
    public final RecommendCombinationPresenter presenter;

    public RecommendMergeCallback(RecommendCombinationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result, int retCode) {
        // The result is cast without a type check to a list of RecommendV2Data.
        ArrayList<RecommendV2Data> recommends = (ArrayList<RecommendV2Data>) result;
        FaLog.info("RecommendCombinationPresenter",
                "presenter deal end, merge result: " + recommends.size() + ", and save cache");
        RecommendCombinationBean bean = new RecommendCombinationBean();
        // filterValidData also rebuilds the presenter's tabNames, so the names match the filtered
        // list before it is shown.
        bean.setRecommendV2Data(presenter.filterValidData(recommends));
        presenter.showRecommendData(bean.getRecommendV2Data());
        Context context = EnvironmentUtil.getPackageContext();
        // Without a package context the list is still shown, but neither cachedBean nor the cache
        // file is updated.
        if (context == null) {
            FaLog.error("RecommendCombinationPresenter", "context is null");
            return;
        }
        RecommendCombinationPresenter.cachedBean = bean;
        PriorityThreadPoolUtil.executor(new SaveRecommendCacheTask(presenter, 0, bean, context));
    }
}
