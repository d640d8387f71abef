/*
 * Whenever the bubble popup is dismissed, stores false under the "popupWindow_status" shared
 * preference using the adapter's context.
 */
package ability.gallery.adapter.listener;

import android.widget.PopupWindow;

import com.huawei.abilitygallery.ui.adapter.ClassificationSecondaryFaAdapter;
import com.huawei.abilitygallery.util.SharedPrefsUtil;

public class BubbleDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Used only for its context in the preference write.
     */
    public final ClassificationSecondaryFaAdapter adapter;

    public BubbleDismissListener(ClassificationSecondaryFaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        SharedPrefsUtil.storePreferenceBoolean(adapter.mContext, "popupWindow_status", false);
    }
}
