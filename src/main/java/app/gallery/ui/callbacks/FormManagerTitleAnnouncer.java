/*
 * Announces the form manager title for accessibility once a FormManagerContainer reports it is
 * ready, using the RecommendSecondaryView's context and passing null for the last argument.
 */
package app.gallery.ui.callbacks;

import ability.myadded.FormManagerLayer;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.TalkBackUtil;

public final class FormManagerTitleAnnouncer implements FormManagerLayer.ContainerListener {
    public final RecommendSecondaryView view;

    @Override
    public final void onReady(FormManagerContainer formManagerContainer) {
        TalkBackUtil.announceFormManagerTitle(this.view.context, formManagerContainer, null);
    }

    public FormManagerTitleAnnouncer(RecommendSecondaryView recommendSecondaryView) {
        this.view = recommendSecondaryView;
    }
}
