/*
 * Wraps the edit delegate's stopFrameAnimation in a Runnable so it can be posted or scheduled. It
 * keeps no state besides the delegate.
 */
package app.adapter.listeners;

import com.huawei.quickabilitycenter.adapter.QuickEditAdapterDelegate;

/**
 * Runs the edit delegate's stopFrameAnimation.
 */
public final class EditRefreshRunnable implements Runnable {
    public final QuickEditAdapterDelegate delegate;

    public EditRefreshRunnable(QuickEditAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        delegate.stopFrameAnimation();
    }
}
