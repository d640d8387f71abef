/*
 * Opens the scanner activity from a HiSearchView when its entry is clicked, then queues a search
 * report.
 */
package app.gallery.ui.callbacks;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AndroidRuntimeException;
import android.view.View;

import androidx.core.content.ContextCompat;

import ability.resource.AnimIds;
import app.expose.report.model.EmptyRecord;
import com.huawei.abilitygallery.ui.view.HiSearchView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;

public final class HiVisionClickListener implements View.OnClickListener {
    public final HiSearchView searchView;
    public final EmptyRecord.Builder recordBuilder;

    @Override
    public final void onClick(View v) {
        HiSearchView searchView = this.searchView;
        EmptyRecord.Builder recordBuilder = this.recordBuilder;
        // Rapid repeat clicks return here, before the launch and before any report is queued.
        if (searchView.isFastClick()) {
            FaLog.error("HiSearchView", "fast clicked, please wait");
            return;
        }
        FaLog.info("HiSearchView", "jump to HiVision");
        Intent hiVisionIntent = new Intent();
        // The explicit component names one activity in another package; if that activity is not
        // installed, the launch throws ActivityNotFoundException.
        hiVisionIntent.setComponent(new ComponentName("com.huawei.scanner", "com.huawei.scanner.view.ScannerActivity"));
        hiVisionIntent.putExtra("defaultOption", 1);
        hiVisionIntent.putExtra("packageName", "com.huawei.intelligent");
        Context context = searchView.context;
        if (context != null) {
            try {
                // ContextCompat.startActivity passes the custom enter and exit animations as the
                // options bundle.
                ContextCompat.startActivity(context, hiVisionIntent,
                        ActivityOptions.makeCustomAnimation(context, AnimIds.act_start, AnimIds.act_close)
                        .toBundle());
            } catch (ActivityNotFoundException e) {
                // Launch failures are logged and swallowed, so the click handler returns normally.
                FaLog.error("HiSearchView", "startHiVisionActivity Exception");
            } catch (AndroidRuntimeException e) {
                FaLog.error("HiSearchView", "startHiVisionActivity AndroidRuntimeException");
            }
        } else {
            FaLog.error("HiSearchView", "context is null or intent is null");
        }
        // The report is queued whether or not the launch succeeded, including when context is
        // null; it runs on the priority thread pool with the same record builder.
        PriorityThreadPoolUtil.executor(new SearchReportTask(searchView, recordBuilder));
    }

    public HiVisionClickListener(HiSearchView hiSearchView, EmptyRecord.Builder builder) {
        this.searchView = hiSearchView;
        this.recordBuilder = builder;
    }
}
