/*
 * Forwards a long click on a view, with the app info captured at construction, to the grid layout
 * view's handler.
 */
package app.recommend.binding;

import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendAppInputInfo;
import com.huawei.quickabilitycenter.xiaoyirecommender.ui.GridLayoutView;

public final class AppLongClickListener implements View.OnLongClickListener {
    public final RecommendAppInputInfo appInfo;
    public final GridLayoutView layoutView;

    public AppLongClickListener(GridLayoutView layoutView, RecommendAppInputInfo appInfo) {
        this.layoutView = layoutView;
        this.appInfo = appInfo;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        this.layoutView.onAppLongClick(this.appInfo, view);
        // True consumes the long click, so no ordinary click follows it.
        return true;
    }
}
