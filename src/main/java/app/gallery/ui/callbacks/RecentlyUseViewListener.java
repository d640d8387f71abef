/*
 * Forwards item gestures from an ability form view to a recently used view.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilityFormView;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.VibratorUtil;

public class RecentlyUseViewListener implements AbilityFormView.FormViewClickListener {
    public final RecentlyUseView recentlyView;

    public RecentlyUseViewListener(RecentlyUseView view) {
        this.recentlyView = view;
    }

    @Override
    public void onItemLongPress(int position) {
        // The view handles the long press first; the long-press vibration feedback follows.
        recentlyView.onItemViewLongClick(position);
        VibratorUtil.doVibrateExLongPress();
    }

    @Override
    public void onItemClick(int position) {
        // false is passed as the second argument of onItemViewClick for every ordinary tap that
        // comes through this listener.
        recentlyView.onItemViewClick(position, false);
    }
}
