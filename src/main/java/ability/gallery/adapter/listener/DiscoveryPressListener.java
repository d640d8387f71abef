/*
 * Touch listener for service-from-app cards that only logs each touch and plays no press
 * animation; one shared instance is kept in the static field.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * press listener for DiscoveryServiceFromAppAdapter card item
 *
 */
public final class DiscoveryPressListener implements BaseAdapter.OnItemTouchListener {
    public static final DiscoveryPressListener instance = new DiscoveryPressListener();

    @Override
    public void onItemTouch(int index, View view, MotionEvent event) {
        FaLog.info("DiscoveryServiceFromAppAdapter", "don't need press animation");
    }
}
