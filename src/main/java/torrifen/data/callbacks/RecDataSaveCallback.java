/*
 * Saves recommendation data delivered to a result callback into the data manager, keyed by the
 * form id captured at construction; RecommendRequestConsumer creates one of these per request.
 */
package torrifen.data.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;

/**
 * 小艺推荐数据保存回调
 */
public final class RecDataSaveCallback implements ResultCallback {
    public final TorriFenDataManager manager;
    public final long formId;

    public RecDataSaveCallback(TorriFenDataManager manager, long formId) {
        this.manager = manager;
        this.formId = formId;
    }

    /**
     * The result code is ignored; the object is cast, so a non-null value of another type throws
     * ClassCastException.
     */
    @Override
    public void onResult(Object object, int resultCode) {
        manager.saveXiaoYiRecData(
                formId, (RecommendComposedInputInfo) object);
    }
}
