package com.huawei.abilitygallery.util;

import android.graphics.Rect;
import android.view.View;

import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Visible-area ratio of views for exposure reports.
 */
public class ExposeAreaUtil {
    private static final String TAG = "ExposeAreaUtil";

    private static final int DECIMAL_PLACES = 2;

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
        if (view == null) {
            FaLog.error(TAG, "view is null");
            return 0.0F;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            FaLog.error(TAG, "view area error");
            return 0.0F;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0.0F;
        }
        int visibleWidth = rect.width();
        int visibleHeight = rect.height();
        if (visibleWidth <= 0 || visibleHeight <= 0) {
            FaLog.error(TAG, "view visible area error");
            return 0.0F;
        }
        float ratio = BigDecimal.valueOf((long) visibleWidth * visibleHeight)
            .divide(BigDecimal.valueOf((long) width * height), DECIMAL_PLACES, RoundingMode.UP).floatValue();
        return ratio > 1.0F ? 1.0F : ratio;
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
        if (ratio > item.getExposeMaxArea()) {
            item.setExposeMaxArea(ratio);
        }
        item.setAreaTime(ratio);
    }
}
