/*
 * Handles the "more" click on the recently used section. After the context and fast-click checks,
 * it opens RecentlyUseActivity with the view's list as the "recentlyUseData" parcelable extra. For
 * a non-empty list it then queues a RecentlyUseReportRunnable on the priority pool.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.RecentlyUseActivity;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;

import java.util.ArrayList;

public final class RecentlyUseMoreClickListener implements View.OnClickListener {
    /**
     * Read on every click, so a list set on the view after construction is the one passed on.
     */
    public final RecentlyUseView view;

    public RecentlyUseMoreClickListener(RecentlyUseView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Without a context no activity can be started.
        if (view.mContext == null) {
            FaLog.error("RecentlyUseView", "more click context is null");
            return;
        }

        // Clicks that come too close together are dropped.
        if (Utils.isFastClick()) {
            FaLog.error("RecentlyUseView", "click too often");
            return;
        }

        // Only an ArrayList can be put as a parcelable list extra. Any other list type makes the
        // click do nothing.
        if (view.faDetailsList instanceof ArrayList) {
            Intent intent = new Intent(view.mContext, RecentlyUseActivity.class);
            intent.putParcelableArrayListExtra("recentlyUseData",
                (ArrayList) view.faDetailsList);
            // The activity is started even for an empty list; only the report is skipped then.
            ActivityCollector.startActivity(view.mContext, intent);
            // Reporting runs on the pool and only when there is data to report.
            if (CollectionUtil.isNotEmpty(view.faDetailsList)) {
                // 在子线程中上报
                PriorityThreadPoolUtil.executor(new RecentlyUseReportRunnable(view));
            }
        }
    }
}
