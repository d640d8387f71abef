/*
 * Card container that, while the popup tracked by PopUtils is showing, claims a mouse
 * secondary-button press at the start of a gesture so its children never get it. In every other
 * case it intercepts touches exactly as a plain CardView would.
 */
package com.huawei.ohos.melnenix.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.log.SearchLog;
import b.d.l.b.j.x.popup.PopUtils;
import app.melnenix.util.PcModeState;

public class PcCardView extends CardView {
    private static final String TAG = "PcCardView";

    public PcCardView(@NonNull Context context) {
        this(context, null);
    }

    public PcCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PcCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no popup showing, interception is left entirely to CardView.
        if (!PopUtils.isShow()) {
            return super.onInterceptTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SearchLog.info(TAG, "onInterceptTouchEvent ACTION_DOWN");
            if (PcModeState.isMouseSecondaryClick(event)) {
                SearchLog.info(TAG, "onInterceptTouchEvent isMouseSecondary");
                // Intercepting on ACTION_DOWN sends the rest of this gesture to the card's own
                // onTouchEvent instead of to its children.
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
