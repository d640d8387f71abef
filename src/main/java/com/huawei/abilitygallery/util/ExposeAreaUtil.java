/*
 * Turns a view's on-screen share into exposure data. calculateViewAreaRatio only delegates to
 * CommonUtil, and setExposeAreaToExposeReportItem folds each new reading into a report item, so it
 * is meant to be called again and again while the view is shown.
 */
package com.huawei.abilitygallery.util;

import android.view.View;

import ability.awareness.CommonUtil;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

/**
 * Visible-area ratio of views for exposure reports.
 */
public class ExposeAreaUtil {
    private static final String TAG = "ExposeAreaUtil";

    private ExposeAreaUtil() {
    }

    /**
     * Share of the view that is on screen, rounded up to two decimals and at most 1. A null view,
     * a view without size or a view that is fully off screen gives 0.
     *
     * @param view view
     * @return visible ratio from 0 to 1
     */
    public static float calculateViewAreaRatio(View view) {
        return CommonUtil.getVisibleAreaRatio(view);
    }

    /**
     * Records the view's current visible ratio on the item: the largest ratio seen so far, and the
     * start time of each area band the ratio reaches.
     *
     * @param item report item of the view
     * @param view view
     */
    public static void setExposeAreaToExposeReportItem(ExposeReportItem item, View view) {
        if (item == null || view == null) {
            FaLog.error(TAG, "setExposeAreaToExposeReportItem item or view is null");
            return;
        }
        float ratio = calculateViewAreaRatio(view);
        // The stored maximum only grows: readings of 0.8 and then 0.3 leave 0.8 stored, while
        // setAreaTime below receives every reading, lower ones included.
        if (ratio > item.getExposeMaxArea()) {
            item.setExposeMaxArea(ratio);
        }
        item.setAreaTime(ratio);
    }
}
