/*
 * Grid layout manager for the service-from-app list that allows horizontal scrolling only while
 * TalkBack is off, as reported by TalkBackUtil for the view's context.
 */
package app.gallery.ui.callbacks;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.TalkBackUtil;

public class TalkBackGridLayoutManager extends GridLayoutManager {
    public final ServiceFromAppView serviceFromAppView;

    public TalkBackGridLayoutManager(ServiceFromAppView serviceFromAppView, Context context, int spanCount) {
        super(context, spanCount);
        this.serviceFromAppView = serviceFromAppView;
    }

    @Override
    public boolean canScrollHorizontally() {
        // The TalkBack state is evaluated on every call and never cached here, so a change shows
        // up at the next scroll query.
        return TalkBackUtil.isTalkBackDisabled(serviceFromAppView.mContext);
    }
}
