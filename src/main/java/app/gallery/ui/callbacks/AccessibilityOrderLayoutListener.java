/*
 * Sets the accessibility traversal order of a grid's item views once, after layout. Each visible
 * item is made to follow the one before it, and cached items past rows × columns are hidden from
 * accessibility services. The listener reads the adapter's view cache and unregisters itself on
 * its first callback, so the work runs only once.
 */
package app.gallery.ui.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.abilitygallery.ui.adapter.DiscoveryServiceFromAppAdapter;
import com.huawei.abilitygallery.ui.view.ServiceFromAppView;
import com.huawei.abilitygallery.util.FaLog;

import java.util.Map;

public class AccessibilityOrderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ServiceFromAppView serviceView;

    public final DiscoveryServiceFromAppAdapter adapter;
    public final int rowCount;
    public final int columnCount;

    public AccessibilityOrderLayoutListener(ServiceFromAppView serviceView,
                                            DiscoveryServiceFromAppAdapter adapter, int rowCount, int columnCount) {
        this.serviceView = serviceView;
        this.adapter = adapter;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first means the ordering is applied on the first global layout
        // only, and later layout passes leave the set attributes as they are.
        serviceView.contentRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Map<Integer, View> itemViewMap = adapter.viewCache;
        // A null cache or a cache of one view has no pair to chain, so both cases fall to the
        // error log instead.
        if (itemViewMap != null && itemViewMap.size() > 1) {
            // 为可见项设置无障碍遍历顺序，不可见项不参与无障碍
            for (int i = 0; i < itemViewMap.size(); i++) {
                // For example, 2 rows by 4 columns gives 8 visible. Items 0 to 6 each make the
                // next item follow them. Item 7, the last visible one, is skipped. Items from 8 on
                // get IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS.
                int visibleCount = rowCount * columnCount;
                // Views are looked up by the loop index from 0 to size-1, so a cache whose keys
                // are not contiguous from 0 returns nulls, and the null check below skips those.
                if (i < visibleCount - 1) {
                    View view = itemViewMap.get(i);
                    View nextView = itemViewMap.get(i + 1);
                    if (nextView != null && view != null) {
                        // The later view points at the earlier view's id, so the chain depends on
                        // each view carrying its own id.
                        nextView.setAccessibilityTraversalAfter(view.getId());
                    }
                } else if (i >= visibleCount) {
                    View view = itemViewMap.get(i);
                    if (view != null) {
                        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                } else {
                    // Only index visibleCount - 1 reaches here, and it was already linked after
                    // its predecessor as the next view in the previous iteration.
                    FaLog.info("ServiceFromAppView", "The last visible one is not processed.");
                }
            }
        } else {
            FaLog.error("ServiceFromAppView", "onGlobalLayout serviceListView is null or serviceListView.size()<=1");
        }
    }
}
