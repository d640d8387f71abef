/*
 * A touch listener that starts the manager's press animation on ACTION_DOWN and its release
 * animation on ACTION_UP or ACTION_CANCEL, and logs each event. It always returns false, so the
 * touch is never consumed and the view's own click and long-click handling still runs.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.ui;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.abilitygallery.util.ActionAnimationManager;
import com.huawei.abilitygallery.util.FaLog;

/**
 * 小艺推荐子视图触摸监听器
 */
public class XiaoyiChildViewTouchListener implements View.OnTouchListener {
    private static final String TAG = "XiaoyiChildViewTouchListener";

    private ActionAnimationManager mActionAnimationManager;

    {
        // The manager is fetched once per listener instance, in this instance initializer. onTouch
        // checks it for null before using it.
        mActionAnimationManager = ActionAnimationManager.getInstance();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mActionAnimationManager == null) {
            FaLog.error(TAG, "mActionAnimationManager is null");
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActionAnimationManager.startActionDownAnimation(view);
                FaLog.info(TAG, "view ACTION_DOWN");
                break;
            //For some click action, system maybe cancel the action, sample as move to another view
            case MotionEvent.ACTION_CANCEL:
            // ACTION_UP shares the release path with CANCEL, so both restore the view. The log
            // says ACTION_CANCEL in either case.
            case MotionEvent.ACTION_UP:
                mActionAnimationManager.startActionUpAnimation(view);
                FaLog.info(TAG, "view ACTION_CANCEL");
                break;
            default:
                FaLog.info(TAG, "view other action");
                break;
        }
        return false;
    }
}
