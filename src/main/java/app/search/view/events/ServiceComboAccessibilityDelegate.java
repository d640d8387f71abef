/*
 * Accessibility delegate that makes its host report to accessibility services as a clickable,
 * non-long-clickable TextView.
 */
package app.search.view.events;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.huawei.ohos.melnenix.search.view.itemview.ServiceComboServiceItemView;

public class ServiceComboAccessibilityDelegate extends View.AccessibilityDelegate {
    public ServiceComboAccessibilityDelegate(ServiceComboServiceItemView.ServiceComboAdapter adapter) {

    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host,
                                                  AccessibilityNodeInfo info) {
        // The super call fills in the default node first, so the lines below replace its
        // clickable, long-clickable and class values.
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (info != null) {
            info.setClickable(true);
            info.setLongClickable(false);
            info.setClassName(TextView.class.getName());
        }
    }
}
