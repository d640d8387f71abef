/*
 * Decides what follows once recommendation data arrives for a form: skip the view request, request
 * a view without data, or cache the data and request a view built from it. The wrapped callback is
 * either handed to requestView or, in the skip case, called directly.
 */
package torrifen.xiaoyi.presenter;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.torrifen.TorriFenKvUtil;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;

import java.util.Objects;

/**
 * 获取小艺推荐数据后回调
 *
 */
public final class RecommendPresenterCallback implements ResultCallback {
    public final XiaoYiRecommenderPresenter presenter;
    public final ResultCallback callback;
    public final long formId;
    public final int viewType;

    public RecommendPresenterCallback(XiaoYiRecommenderPresenter presenter,
            ResultCallback callback, long formId, int viewType) {
        this.presenter = presenter;
        this.callback = callback;
        this.formId = formId;
        this.viewType = viewType;
    }

    @Override
    public void onResult(Object object, int resultCode) {
        RecommendComposedInputInfo info = (RecommendComposedInputInfo) object;
        // Result code 1 short-circuits only when a callback exists: it receives null with code 0
        // and nothing is cached or requested; with a null callback, code 1 falls through to the
        // data checks below.
        if (resultCode == 1 && Objects.nonNull(callback)) {
            FaLog.info("XiaoYiRecommenderPresenter",
                    "requestDataAndView: return ret status is 1, not need request view, show XiaoyiDefaultMaskView");
            callback.onResult(null, 0);
        } else if (Objects.isNull(info)) {
            FaLog.error("XiaoYiRecommenderPresenter", "requestDataAndView: return rec data is null, request guide view");
            presenter.requestView(formId, viewType, null, callback);
        } else {
            FaLog.info("XiaoYiRecommenderPresenter", "requestDataAndView: save rec data and request compose view");
            // The data is cached under the form id before the view is requested, and the stored
            // flag marking cached data as valid is written only on this path, after the request is
            // issued.
            TorriFenDataManager.getInstance().putRecDataIntoCache(formId, info);
            presenter.requestView(formId, viewType, info, callback);
            TorriFenKvUtil.storeOrUpdateValue(EnvironmentUtil.getPackageContext(), "isRecDataInCacheValid", "valid");
        }
    }
}
