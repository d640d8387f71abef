/*
 * A view pager that narrows its input handling. In PC mode it declines generic motion events such
 * as mouse wheel scrolling. While PopUtils reports a popup as shown, it neither intercepts nor
 * consumes touches. IllegalArgumentExceptions thrown by the base pager's touch handling are logged
 * and reported as unhandled rather than propagated.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.popup.PopUtils;

import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

public class CustomScrollViewPager extends HwViewPager {

    public CustomScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomScrollViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (DeviceManagerUtil.isPcMode()) {
            // Returning false leaves the event unhandled by this pager, so paging through generic
            // motion never happens in PC mode.
            return false;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The short-circuit skips the base class entirely while a popup is shown, so no drag
            // or intercept state is started then.
            return !PopUtils.isShow() && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            FaLog.error("CustomScrollViewPager", "onInterceptTouchEvent IllegalArgumentException");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Same popup rule as interception: with a popup shown the event is reported unconsumed
            // and the base pager never sees it.
            return !PopUtils.isShow() && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            FaLog.error("CustomScrollViewPager", "onTouchEvent IllegalArgumentException");
            return false;
        }
    }
}
