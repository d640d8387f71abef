/*
 * Closes the adapter's bubble popup on the first press it receives, which also fires that popup's
 * dismiss listener. It returns false, so the touch still reaches the popup.
 */
package ability.gallery.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.util.FaLog;

public class BubbleTouchInterceptor implements View.OnTouchListener {
    private static final String TAG = "ClassificationSecondaryFaAdapter";

    public final ClassificationSecondaryFaAdapter adapter;

    public BubbleTouchInterceptor(ClassificationSecondaryFaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN acts; move and up events pass through unchanged. The popup is read from
        // the adapter at that moment, so the current popup is the one closed.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            FaLog.info(TAG, "onTouch action down");
            adapter.popupWindow.dismiss();
        }
        // 是否拦截对PopupWindow的触摸事件的分发。
        return false;
    }
}
