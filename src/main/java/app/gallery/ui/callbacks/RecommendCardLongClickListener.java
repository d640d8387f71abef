/*
 * Handles a long press on a recommend card. It packs the card's details into a bundle, queues a
 * report task, and then opens a popup over a blurred screenshot of the activity. The guards run in
 * order, and each ends the handling with a log: a popup already shown, a null list, an
 * out-of-range position, a null item.
 */
package app.gallery.ui.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.adapter.RecommendAdapter;
import com.huawei.abilitygallery.ui.view.RecommendSecondaryView;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ResourceUtil;

import app.popup.PopUtils;

/**
 * CardLongClickListener
 */
public final class RecommendCardLongClickListener implements RecommendAdapter.CardLongClickListener {

    public final RecommendSecondaryView view;

    @Override
    public final void cardViewLongClick(int position, View itemView) {
        RecommendSecondaryView secondaryView = this.view;
        FaLog.info("RecommendSecondaryView", "long click" + position);
        if (PopUtils.isShow()) {
            FaLog.info("RecommendSecondaryView", "already had dialog");
            return;
        }

        if (secondaryView.faDetailsList == null) {
            FaLog.error("RecommendSecondaryView", "mData is null");
            return;
        }

        if ((position < 0) || (position >= secondaryView.faDetailsList.size())) {
            FaLog.error("RecommendSecondaryView", "position is invalid");
            return;
        }

        FaDetails details = secondaryView.faDetailsList.get(position);
        if (details == null) {
            FaLog.error("RecommendSecondaryView", "curFaDetails is null");
            return;
        }

        // The bundle keys carry the position, the details, the source view name, a fixed NA column
        // and the tab name.
        Bundle bundle = new Bundle();
        bundle.putInt("key_position", position);
        bundle.putParcelable("key_faDetail", details);
        bundle.putString("pop_dialog_source", "RecommendSecondaryView");
        bundle.putString("key_column", "NA");
        bundle.putString("key_pagename", secondaryView.tabName);

        // The report task is queued before the recycler view and holder checks, so the long press
        // is reported even when no popup follows.
        PriorityThreadPoolUtil.executor(new RecommendReportTask(secondaryView, details, position));

        if (secondaryView.recyclerView == null) {
            FaLog.error("RecommendSecondaryView", "popAndShow recyclerView is null");
            return;
        }

        // Returns null for a position that is not laid out, and the instanceof check below also
        // rejects null.
        RecyclerView.ViewHolder holder = secondaryView.recyclerView.findViewHolderForAdapterPosition(position);
        if (!(holder instanceof RecommendAdapter.RecommendHolder)) {
            FaLog.error("RecommendSecondaryView", "viewHolder invalid");
            return;
        }

        RecommendAdapter.RecommendHolder recommendHolder = (RecommendAdapter.RecommendHolder) holder;
        // A context that is not an Activity ends the handling without a log.
        if (!(secondaryView.getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) secondaryView.getContext();
        // The blur result goes to BlurPopListener, which receives the holder, the bundle and the
        // activity for showing the popup.
        ResourceUtil.getViewScreenShotAndBlur(activity, 8, new BlurPopListener(secondaryView, recommendHolder, bundle, activity));
    }

    public RecommendCardLongClickListener(RecommendSecondaryView secondaryView) {
        super();
        this.view = secondaryView;
    }
}
