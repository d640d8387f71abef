/*
 * Turns a form detail into a recommendation request: it reads the form id and dimension, converts
 * the dimension to a code, and hands the presenter a RecDataSaveCallback bound to the same id, so
 * the reply is saved for that form.
 */
package torrifen.data.callbacks;

import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;

import java.util.function.Consumer;

/**
 * Requests XiaoYi recommendation data for a form detail and saves the result.
 */
public final class RecommendRequestConsumer implements Consumer {
    public final TorriFenDataManager manager;
    public final XiaoYiRecommenderPresenter presenter;

    public RecommendRequestConsumer(TorriFenDataManager manager,
            XiaoYiRecommenderPresenter presenter) {
        this.manager = manager;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) {
        // Expects a TorriFenFormDetail; any other type throws ClassCastException.
        TorriFenFormDetail detail = (TorriFenFormDetail) object;
        long formId = detail.getFormId();
        // The form id is read once and used both for the request and for the save callback, so
        // saved data stays keyed to the form that was requested.
        presenter.requestRecData("TorriFenMainActivity", formId,
                DataConvertUtil.dimensionCodeOf(detail.getFormDimension()),
                new RecDataSaveCallback(manager, formId));
    }
}
