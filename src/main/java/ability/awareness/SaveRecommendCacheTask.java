/*
 * Writes a recommendation bean to recommend_cache_data.dat on a pool thread at the given priority;
 * LoadRecommendCacheTask reads that file back.
 */
package ability.awareness;

import android.content.Context;

import com.huawei.abilitygallery.support.strategy.cloud.bean.RecommendCombinationBean;
import com.huawei.abilitygallery.util.FileUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class SaveRecommendCacheTask extends PriorityRunnable {
        public final RecommendCombinationBean bean;

        public final Context context;

        public SaveRecommendCacheTask(RecommendCombinationPresenter presenter, int priority,
                                      RecommendCombinationBean bean, Context context) {
            super(priority);
            this.bean = bean;
            this.context = context;
        }

        @Override
        public void run() {
                // The bean is written as passed in; RecommendMergeCallback has already stored the
                // same object in cachedBean.
                FileUtil.saveObject("recommend_cache_data.dat", bean, context);
        }
}
