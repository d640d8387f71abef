/*
 * Touch delegate that logs each event's action and the popup state, and passes touches on to the
 * delegate view only while PopUtils reports a popup is shown.
 */
package app.search.service.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.NonNull;

import app.log.SearchLog;

import app.util.LogHelper;

import b.d.l.b.j.x.popup.PopUtils;

public class MenuTouchDelegate extends TouchDelegate {
    private static final String TAG = "MenuTouchDelegate";

    public MenuTouchDelegate(Rect rect, View view) {
        super(rect, view);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
        SearchLog.info(TAG, LogHelper.newBuilder("onTouchEvent action = ").append(motionEvent.getAction())
                .append(", PopUtils.getOpen() = ").append(PopUtils.isShow()).toString());
        // With no popup shown, the event is reported as unhandled and never reaches the delegate
        // view.
        if (!PopUtils.isShow()) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }
}
