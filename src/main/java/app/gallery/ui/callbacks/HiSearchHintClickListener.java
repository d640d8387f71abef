/*
 * Click listener on the HiSearch hint. Unless the click is too fast, it queues two background
 * tasks on the priority thread pool: AdvertisingIdRunnable, given argument 2 and a fresh intent,
 * and HiSearchReportTask for the same view.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

/**
 * Click handler that hands an empty intent to AdvertisingIdRunnable and queues a search report.
 */
public final class HiSearchHintClickListener implements View.OnClickListener {
    public final HiSearchView searchView;

    @Override
    public final void onClick(View v) {
        HiSearchView searchView = this.searchView;
        // A fast repeat click returns before either task is queued.
        if (searchView.isFastClick()) {
            FaLog.error("HiSearchView", "fast clicked, please wait");
            return;
        }
        FaLog.info("HiSearchView", "jump to HiSearch");
        // The intent carries nothing yet; it is handed over as is, and this listener never starts
        // it.
        Intent launchIntent = new Intent();
        // Both tasks go to the thread pool; the click itself only queues them.
        PriorityThreadPoolUtil.executor(new AdvertisingIdRunnable(searchView, 2, launchIntent));
        PriorityThreadPoolUtil.executor(new HiSearchReportTask(searchView));
    }

    public HiSearchHintClickListener(HiSearchView hiSearchView) {
        this.searchView = hiSearchView;
    }
}
