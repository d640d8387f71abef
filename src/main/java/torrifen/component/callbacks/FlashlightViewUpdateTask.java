/*
 * Refreshes the flashlight view of the toolbox view that owns the given FlashlightStateRunnable.
 */
package torrifen.component.callbacks;

import com.huawei.quickabilitycenter.component.QuickToolBoxView;

/**
 * Runnable that refreshes the flashlight view of the toolbox.
 */
public final class FlashlightViewUpdateTask implements Runnable {
    public final QuickToolBoxView.FlashlightStateRunnable toolBoxListener;

    public FlashlightViewUpdateTask(QuickToolBoxView.FlashlightStateRunnable toolBoxListener) {
        this.toolBoxListener = toolBoxListener;
    }

    @Override
    public void run() {
        // The toolbox view is reached through the runnable's owner field, which must be non-null
        // when this runs.
        toolBoxListener.owner.updateFlashlightViewInner();
    }
}
