/*
 * Helpers for card exposure reporting. They provide a timestamp, a double-tap guard based on a
 * shared last-click time, and two depth-first walks of a view tree. The walks ask every
 * MelnenixCardView they find to calculate or report its exposure.
 */
package com.huawei.abilitygallery.util;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.abilitygallery.ui.view.MelnenixCardView;

/**
 * Biz EntryCardView Report Utility
 *
 */
public class BusinessReportUtils {
    private static final String TAG = "BusinessReportUtils";

    private static final int MIN_CLICK_DELAY_TIME = 400;

    private static long sLastClickTime;

    private BusinessReportUtils() {
        // private construct
    }

    /**
     * get timestamp
     *
     * @return long
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 判断是否快速连续点击
     *
     * @return boolean 是否快速连续点击
     */
    public static boolean isFastClick() {
        boolean isFast = false;
        long curClickTime = System.currentTimeMillis();
        // Only a gap strictly between 0 and 400 ms counts as fast, so clicks at 1000 and 1300 are
        // fast while clicks at 1000 and 1400 are not. The first call compares against 0 and is
        // never fast, and a clock moving backwards is never fast.
        if (0 < (curClickTime - sLastClickTime) && (curClickTime - sLastClickTime) < MIN_CLICK_DELAY_TIME) {
            isFast = true;
        }
        // Updated on every call, fast or not, so taps that stay 300 ms apart keep being reported
        // as fast.
        sLastClickTime = curClickTime;
        return isFast;
    }

    /**
     * recursive notification view calculate
     *
     * @param view parent view
     */
    public static void notificationViewCalculate(View view) {
        if (view == null) {
            FaLog.error(TAG, "view is null");
            return;
        }
        if (view instanceof MelnenixCardView) {
            FaLog.debug(TAG, view.getClass().getSimpleName() + " calculate view expose");
            ((MelnenixCardView) view).calculateViewExpose();
        }

        // A card that is also a ViewGroup has its children visited too, each parent before its
        // children.
        if (view instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                notificationViewCalculate(child);
            }
        }
    }

    /**
     * recursive notification view report expose
     *
     * @param view parent view
     */
    public static void notificationViewReportExpose(View view) {
        if (view == null) {
            FaLog.error(TAG, "view is null");
            return;
        }
        if (view instanceof MelnenixCardView) {
            FaLog.debug(TAG, view.getClass().getSimpleName() + " report expose");
            ((MelnenixCardView) view).reportExposeItem();
        }

        // Uses the same parent-first walk as notificationViewCalculate.
        if (view instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                notificationViewReportExpose(child);
            }
        }
    }
}
