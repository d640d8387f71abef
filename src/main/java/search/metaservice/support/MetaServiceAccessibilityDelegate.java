/*
 * Makes a meta service item appear to accessibility services as a clickable text element, offering
 * long click only while PopUtils reports the menu as enabled.
 */
package search.metaservice.support;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import b.d.l.b.j.x.popup.PopUtils;

import com.huawei.ohos.melnenix.search.view.metaservice.SearchMetaServiceItemView;

/**
 * meta service accessibility delegate
 *
 */
public class MetaServiceAccessibilityDelegate extends View.AccessibilityDelegate {
    public MetaServiceAccessibilityDelegate(SearchMetaServiceItemView.MetaServiceAdapter metaServiceAdapter) {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        if (nodeInfo != null) {
            nodeInfo.setClickable(true);
            if (PopUtils.isEnableMenu()) {
                nodeInfo.setLongClickable(true);
            }
            // Reporting the TextView class name makes services describe the node as text rather
            // than as the view's own type.
            nodeInfo.setClassName(TextView.class.getName());
        }
    }
}
