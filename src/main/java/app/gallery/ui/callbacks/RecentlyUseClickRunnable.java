/*
 * Handles a click on a recently used service by packing its details into a bundle and opening it
 * after a blurred screenshot. The bundle carries the position, fixed column and page names, the
 * details and whether the view's data is loaded. If no RecentlyHolder exists at that adapter
 * position, only an error is logged and nothing is reported.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecentlyAdapter;
import com.huawei.abilitygallery.ui.view.RecentlyUseView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

public final class RecentlyUseClickRunnable implements Runnable {
    public final RecentlyUseView recentlyView;

    public final int position;

    public final FaDetails faDetails;

    public RecentlyUseClickRunnable(RecentlyUseView recentlyView, int position, FaDetails faDetails) {
        this.recentlyView = recentlyView;
        this.position = position;
        this.faDetails = faDetails;
    }

    @Override
    public final void run() {
        RecentlyUseView recentlyView = this.recentlyView;
        int position = this.position;
        FaDetails faDetails = this.faDetails;
        Bundle bundle = new Bundle();
        bundle.putInt("key_position", position);
        bundle.putString("key_column", "recently used");
        bundle.putString("key_pagename", "services discovery");
        // The data source is set on the caller's FaDetails object itself before the object is put
        // in the bundle.
        faDetails.setDataSource("noCache");
        bundle.putParcelable("key_faDetail", faDetails);
        bundle.putBoolean("key_installed", recentlyView.isDataLoaded);
        FaLog.debug("RecentlyUseView", "curFaDetails is: " + faDetails);
        // findViewHolderForAdapterPosition returns null when no holder is bound for that position,
        // and null fails the instanceof check below.
        RecyclerView.ViewHolder holder = recentlyView.recyclerView.findViewHolderForAdapterPosition(position);
        if (!(holder instanceof RecentlyAdapter.RecentlyHolder)) {
            FaLog.error("RecentlyUseView", "viewHolder invalid");
        } else {
            RecentlyAdapter.RecentlyHolder recentlyHolder = (RecentlyAdapter.RecentlyHolder) holder;
            Context context = recentlyView.getContext();
            // The blur needs an Activity. With any other context the blur step is skipped, but the
            // report is still queued.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // BlurFinishedAction receives the view, holder, bundle and activity, so it can
                // continue once the blurred screenshot is ready.
                ResourceUtil.getViewScreenShotAndBlur(activity, 8,
                        new BlurFinishedAction(recentlyView, recentlyHolder, bundle, activity));
            }
            // The report task carries the details, position and a fixed event id, and runs on the
            // priority thread pool.
            PriorityThreadPoolUtil.executor(
                    new RecentlyUseReportTask(recentlyView, faDetails, position, 991680015));
        }
    }
}
