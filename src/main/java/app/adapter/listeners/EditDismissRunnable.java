/*
 * Wraps the edit delegate's startFrameAnimation in a Runnable so it can be posted or scheduled. It
 * keeps no state besides the delegate.
 */
package app.adapter.listeners;

import com.huawei.quickabilitycenter.adapter.QuickEditAdapterDelegate;

/**
 * Runs the edit delegate's startFrameAnimation.
 */
public final class EditDismissRunnable implements Runnable {
    public final QuickEditAdapterDelegate delegate;

    public EditDismissRunnable(QuickEditAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        delegate.startFrameAnimation();
    }
}
