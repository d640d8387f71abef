/*
 * Loading indicator inflated from a fixed layout. It holds a main-thread Handler and a
 * LoadingVisibilityShower runnable, and any pending run of that runnable is cancelled whenever the
 * view is set to a non-visible state.
 */
package com.huawei.abilitygallery.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.gallery.ui.callbacks.LoadingVisibilityShower;
import ability.resource.LayoutResources;

public class NormalLoadingView extends LinearLayout {
    public Handler handler;

    public Runnable hideRunnable;

    public NormalLoadingView(Context context) {
        this(context, null);
    }

    public NormalLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutResources.normal_loading_layout, this, true);
        // The no-argument Handler binds to the looper of the thread running the constructor.
        handler = new Handler();
        hideRunnable = new LoadingVisibilityShower(this);
    }

    /**
     * set visible
     * @param visibility visibility
     */
    public void setVisible(int visibility) {
        // VISIBLE only shows the view. INVISIBLE, GONE or any other value is applied directly and
        // also removes hideRunnable from the handler queue.
        if (visibility == View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(visibility);
            if (handler != null) {
                handler.removeCallbacks(hideRunnable);
            }
        }
    }
}
