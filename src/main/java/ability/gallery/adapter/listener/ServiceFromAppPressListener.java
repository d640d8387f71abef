/*
 * Item touch handler for the service-from-app list that plays no press animation: each touch,
 * whatever its position or action, only writes an info log line.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.adapter.BaseAdapter;
import com.huawei.abilitygallery.ui.adapter.ServiceFromAppAdapter;
import com.huawei.abilitygallery.util.FaLog;

/**
 * pressListener
 *
 */
public class ServiceFromAppPressListener implements BaseAdapter.OnItemTouchListener {
    public ServiceFromAppPressListener(ServiceFromAppAdapter adapter) {
    }

    @Override
    public void onItemTouch(int position, View view, MotionEvent event) {
        FaLog.info("ServiceFromAppAdapter", "don't need press animation");
    }

}
