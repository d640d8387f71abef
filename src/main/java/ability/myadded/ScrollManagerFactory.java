/*
 * Picks the ScrollManager subclass matching the view type: an HwRecyclerView gets
 * RecyclerViewScrollManager, a ScrollView gets ScrollViewScrollManager, and any other view leaves
 * scrollManager null.
 */
package ability.myadded;

import android.view.View;
import android.widget.ScrollView;

import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * ScrollManagerFactory to create manager based on view
 *
 */
public class ScrollManagerFactory {
    public ScrollManager scrollManager;

    public ScrollManagerFactory(View view) {
        if (view instanceof HwRecyclerView) {
            scrollManager = new RecyclerViewScrollManager(view);
        } else if (view instanceof ScrollView) {
            scrollManager = new ScrollViewScrollManager(view);
        }
    }
}
