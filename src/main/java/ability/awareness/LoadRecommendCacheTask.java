/*
 * Reads the recommendation bean cached in recommend_cache_data.dat on a pool thread and stores it
 * in RecommendCombinationPresenter.cachedBean. It then passes each of the bean's RecommendV2Data
 * entries to RecommendFaDataConsumer.INSTANCE. SaveRecommendCacheTask writes the same file name.
 */
package ability.awareness;

import android.content.Context;

import com.huawei.abilitygallery.support.expose.entities.RecommendV2Data;
import com.huawei.abilitygallery.support.strategy.cloud.bean.RecommendCombinationBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FileUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Optional;

public class LoadRecommendCacheTask extends PriorityRunnable {
        public static final int DEFAULT_VALUE = 0;

        public final Context context;

        public LoadRecommendCacheTask(int priority, Context context) {
            super(priority);
            this.context = context;
        }

        @Override
        public void run() {
            try {
                Optional<Object> object = FileUtil.getObject("recommend_cache_data.dat", context);
                // When nothing was read, control still falls through to get. That throws
                // NoSuchElementException, which the catch below logs as a second entry before the
                // task ends.
                if (!object.isPresent()) {
                    FaLog.error("RecommendCombinationPresenter",
                            "getRecommendCombinationLocalData result combinationBean is null");
                }
                Object objectClass = object.get();
                // An object of any other type is ignored, and cachedBean keeps its previous value.
                if (objectClass instanceof RecommendCombinationBean) {
                    RecommendCombinationPresenter.cachedBean = (RecommendCombinationBean) objectClass;
                    ArrayList<RecommendV2Data> recommends =
                            RecommendCombinationPresenter.cachedBean.getRecommendV2Data();
                    recommends.forEach(RecommendFaDataConsumer.INSTANCE);
                }
            } catch (NoSuchElementException e) {
                FaLog.error("RecommendCombinationPresenter", "getRecommendCombinationLocalData NoSuchElementException");
            }
        }
}
