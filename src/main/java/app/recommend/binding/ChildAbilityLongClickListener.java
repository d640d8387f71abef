/*
 * Forwards a long click on a view, together with the child ability info fixed at construction, to
 * the grid layout view's child-ability handler.
 */
package app.recommend.binding;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendChildAbilityInputInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

public final class ChildAbilityLongClickListener implements View.OnLongClickListener {
    public final RecommendChildAbilityInputInfo childInfo;
    public final GridLayoutView layoutView;

    public ChildAbilityLongClickListener(GridLayoutView layoutView, RecommendChildAbilityInputInfo childInfo) {
        this.layoutView = layoutView;
        this.childInfo = childInfo;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        this.layoutView.onChildAbilityLongClick(this.childInfo, view);
        // Returning true consumes the event, so the view does not go on to fire a normal click.
        return true;
    }
}
