/*
 * Opens search from the search bar: a fast repeated click is rejected with a log, otherwise an
 * intent is built and passed, with the value 2, to an AdvertisingIdRunnable on the priority thread
 * pool, alongside a separate report task.
 */
package app.gallery.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class HiSearchClickListener implements View.OnClickListener {
    public final HiSearchView hiSearchView;

    public HiSearchClickListener(HiSearchView view) {
        hiSearchView = view;
    }

    @Override
    public final void onClick(View view) {
        if (hiSearchView.isFastClick()) {
            FaLog.error("HiSearchView", "fast clicked, please wait");
        } else {
            FaLog.info("HiSearchView", "jump to HiSearch and search hot word");
            // With no hot word shown the intent keeps no action, so the runnable receives a bare
            // intent.
            Intent intent = new Intent();
            // only search for a hot word when one is shown
            if (hiSearchView.currentHint != null) {
                intent.setAction("com.huawei.ohos.phone.melnenix.action.FA_SEARCH");
            }
            PriorityThreadPoolUtil.executor(new AdvertisingIdRunnable(hiSearchView, 2, intent));
            PriorityThreadPoolUtil.executor(new HiSearchReportTask(hiSearchView));
        }
    }
}
