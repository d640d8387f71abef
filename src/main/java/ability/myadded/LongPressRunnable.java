/*
 * Handles a long press on one item of the drag helper's RecyclerView. It finds the item's view
 * holder, refreshes the item's content description, vibrates and packs the item's details into a
 * Bundle. When the helper's context is an Activity, it also takes a blurred screenshot whose
 * completion handler receives that bundle. It then schedules a CardReportTask for the item on the
 * priority thread pool. It reads the helper's dataList, context and dragging flag, so the position
 * must still index dataList when it runs.
 */
package ability.myadded;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.MyAddedFaAdapter;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;
import com.huawei.abilitygallery.util.VibratorUtil;

import app.util.LogHelper;

/**
 * 长按任务
 */
public final class LongPressRunnable implements Runnable {
    public final DragCallBackHelper dragHelper;
    public final int position;
    public final FaDetails faDetails;

    public LongPressRunnable(DragCallBackHelper dragHelper, int position, FaDetails faDetails) {
        this.dragHelper = dragHelper;
        this.position = position;
        this.faDetails = faDetails;
    }

    @Override
    public void run() {
        // The holder is looked up by adapter position when the task runs; if the item is not laid
        // out, the lookup gives null, the instanceof check fails and the method returns.
        RecyclerView.ViewHolder viewHolder = dragHelper.recyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof MyAddedFaAdapter.ItemViewHolder)) {
            FaLog.info("DragCallBackHelper", "viewHolder is not instanceof MyAddedFaAdapter.ItemViewHolder");
            return;
        }
        MyAddedFaAdapter.ItemViewHolder itemViewHolder = (MyAddedFaAdapter.ItemViewHolder) viewHolder;
        Bundle args = new Bundle();
        // Bounds check against dataList: with 5 items, a position of 5 or -1 only logs an error,
        // and nothing else happens.
        if (position >= 0 && position < dragHelper.dataList.size()) {
            // A missing faDetails skips only the content description; vibration, the bundle and
            // reporting still go ahead.
            if (faDetails == null) {
                FaLog.error("DragCallBackHelper", "resetFaDefaultContentDescription dialogFaDetails is empty");
            } else if (itemViewHolder == null) {
                FaLog.error("DragCallBackHelper", "resetFaDefaultContentDescription itemViewHolder is empty");
            } else {
                Context context = dragHelper.context;
                if (context != null && context.getResources() != null) {
                    FrameLayout itemLayout = itemViewHolder.rootFrameLayout;
                    if (itemLayout != null) {
                        // The description starts with the item label, and LogHelper completes it
                        // and applies it to the item's root layout.
                        StringBuilder builder = new StringBuilder().append(faDetails.getFaLabel());
                        LogHelper.applyContentDescription(faDetails, dragHelper.context, builder, itemLayout);
                    }
                }
            }
            VibratorUtil.doVibrateExLongPress();
            args.putInt("key_position", position);
            args.putString("key_pagename", "services discovery");
            // The parcelable is read from dataList at this position, not from the faDetails field.
            args.putParcelable("key_faDetail", dragHelper.dataList.get(position));
            // Passes the dragging flag that InstallStateCallback may have just set from its query
            // result.
            args.putBoolean("key_installed", dragHelper.dragging);
            if (dragHelper.context instanceof Activity) {
                Activity mActivity = (Activity) dragHelper.context;
                // Without an Activity context no screenshot is taken, so the bundle is not passed
                // on.
                ResourceUtil.getViewScreenShotAndBlur(mActivity, 8, new BlurFinishedHandler(dragHelper, itemViewHolder, args, mActivity));
            }
            // This local variable shadows the faDetails field, so the report uses the dataList
            // entry.
            FaDetails faDetails = dragHelper.dataList.get(position);
            Runnable runnable = new CardReportTask(dragHelper, faDetails, position, 991680015);
            // Reporting runs off the UI thread on the priority pool.
            PriorityThreadPoolUtil.executor(runnable);
        } else {
            FaLog.error("DragCallBackHelper", "position is invalid");
        }
    }
}
