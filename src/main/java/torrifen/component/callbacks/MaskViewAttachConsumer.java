/*
 * Builds a default mask view from the main view's context, the card's form type and the width of
 * the received View, then stores it in the data manager singleton keyed by the card's form id.
 */
package torrifen.component.callbacks;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.quickabilitycenter.component.TorriFenMainView;
import com.huawei.quickabilitycenter.utils.manager.TorriFenDataManager;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.XiaoyiDefaultMaskView;

import java.util.function.Consumer;

/**
 * Consumer that registers a default mask view, sized to the given view, for the card.
 */
public final class MaskViewAttachConsumer implements Consumer {
    public final TorriFenMainView mainView;
    public final FaDetails details;

    public MaskViewAttachConsumer(TorriFenMainView mainView, FaDetails details) {
        this.mainView = mainView;
        this.details = details;
    }

    @Override
    public void accept(Object object) {
        View view = (View) object;
        // getWidth is the laid-out width, which is 0 if the view has not been laid out yet.
        TorriFenDataManager.getInstance().putXiaoYiRecommenderView(
                details.getFormId(),
                new XiaoyiDefaultMaskView(mainView.getContext(), details.getFormType(), view.getWidth()));
    }

}
