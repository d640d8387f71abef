/*
 * Reads the display side region each time window insets are dispatched and passes the left and
 * right safe-inset widths to a registered RingEdgeListener. The listener is attached through a
 * chaining setter. The insets are returned unchanged on every path, so the view's own inset
 * handling still runs. On devices whose framework lacks the side-region API, a NoSuchMethodError
 * is thrown; it is caught and logged, and the callback then does nothing else.
 */
package com.huawei.ohos.melnenix.search.view.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import app.log.SearchLog;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;

/**
 * 监听窗口插入变化，将安全区域的左右边距回调给监听器
 */
public class CustomOnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private static final String TAG = "CustomOnApplyWindowInsetsListener";
    /**
     * Optional. While it is null, the safe insets are only logged and nobody is told about them.
     */
    private RingEdgeListener mRingEdgeNeedChangeListener;

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        try {
            // 尝试获取DisplaySideRegionEx对象
            DisplaySideRegionEx sideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
            // A null region just logs an error; the unchanged insets are still returned below.
            if (sideRegion == null) {
                SearchLog.error(TAG, "onApplyWindowInsets sideRegion null");
            } else {
                // 获取安全区域的边距
                Rect safeInsets = sideRegion.getSafeInsets();
                if (safeInsets == null) {
                    SearchLog.error(TAG, "onApplyWindowInsets safeInsets null");
                    return insets;
                }
                // 安全边距的左边距
                int safePaddingLeft = safeInsets.left;
                // 安全边距的右边距
                int safePaddingRight = safeInsets.right;

                SearchLog.info(TAG, "onApplyWindowInsets safePaddingLeft = " + safePaddingLeft + " ,safePaddingRight = " + safePaddingRight);

                // The left and right values are passed in that order, both in pixels as read from
                // the safe-inset rectangle.
                if (mRingEdgeNeedChangeListener != null) {
                    // 改变安全边距的边框，通过传递左右边距的大小
                    mRingEdgeNeedChangeListener.changeRingEdge(safePaddingLeft, safePaddingRight);
                }
            }
        } catch (NoSuchMethodError e) {
            // 如果不支持该方法，则捕获NoSuchMethodError异常
            SearchLog.error(TAG, "onApplyWindowInsets error");
        }
        // 返回原WindowInsets对象
        return insets;
    }

    /**
     * 设置环形边缘变化的监听器
     */
    public CustomOnApplyWindowInsetsListener setRingEdgeNeedChangeListener(RingEdgeListener listener) {
        this.mRingEdgeNeedChangeListener = listener;
        // Returns this, so creating the listener and registering the callback can be chained in
        // one expression.
        return this;
    }

    // 更改环缘的监听器
    public interface RingEdgeListener {
        void changeRingEdge(int left, int right);
    }
}
