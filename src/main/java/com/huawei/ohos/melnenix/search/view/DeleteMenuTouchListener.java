/*
 * Closes a history row's delete popup when the view this listener is attached to is touched,
 * without taking the touch away from that view.
 */
package com.huawei.ohos.melnenix.search.view;

import android.view.MotionEvent;
import android.view.View;

import app.search.service.ui.HistoryViewHolder;

/**
 * Dismisses the delete history popup on touch.
 */
public class DeleteMenuTouchListener implements View.OnTouchListener {
    /**
     * The holder whose popupWindow is checked and cleared; no popup is kept here, so each touch
     * acts on whatever popup the holder has at that moment.
     */
    public final HistoryViewHolder holder;

    public DeleteMenuTouchListener(HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The popup is nulled after dismissal so that later checks see no popup. Returning false
        // leaves the touch unconsumed, so it continues to other handlers.
        if (holder.popupWindow != null && holder.popupWindow.isShowing()) {
            holder.popupWindow.dismiss();
            holder.popupWindow = null;
        }
        return false;
    }
}
