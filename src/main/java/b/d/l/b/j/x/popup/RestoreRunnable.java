/*
 * Undoes the popup's view setup. It removes the popup, blur, mask and highlight views from the
 * background container and resets the children's importance. It then moves the anchor view back
 * into its saved parent view, reshowing the anchor's tagged divider. Nothing is restored when the
 * popup has no background view.
 */
package b.d.l.b.j.x.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.platform.search.ui.module.R;
import app.log.SearchLog;
import ability.awareness.CommonUtil;

import com.huawei.ohos.melnenix.search.view.dialog.CustomPopView;

public final class RestoreRunnable implements Runnable {
    public final CustomPopView popView;

    public RestoreRunnable(CustomPopView customPopView) {
        this.popView = customPopView;
    }

    @Override
    public final void run() {
        CustomPopView customPopView = this.popView;
        ViewGroup containerView = customPopView.backgroundView;
        if (containerView != null) {
            containerView.removeView(customPopView);
            customPopView.backgroundView.removeView(customPopView.blurView);
            customPopView.backgroundView.removeView(customPopView.maskView);
            customPopView.backgroundView.removeView(customPopView.highLightView);
            CommonUtil.setChildrenImportance(customPopView.backgroundView, 0);
            SearchLog.info("CustomPopDialog", "restoreOperation called");
            if (customPopView.parentView != null) {
                View anchorView = customPopView.anchorView;
                if (anchorView != null) {
                    // Move the anchor view back from the popup into its original parent
                    ViewParent parent = anchorView.getParent();
                    // The anchor must leave its current parent first, because adding a view that
                    // still has a parent to another ViewGroup throws IllegalStateException.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(customPopView.anchorView);
                    }
                    View divider = customPopView.anchorView.findViewById(R.id.search_appability_divider);
                    // Only a divider carrying a tag is made visible again; an untagged divider
                    // keeps its current visibility.
                    if (divider != null && divider.getTag() != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                    customPopView.parentView.addView(customPopView.anchorView);
                }
            }
        }
    }
}
