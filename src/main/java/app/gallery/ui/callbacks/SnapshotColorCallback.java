/*
 * Receives a snapshot color result and stores it on the container's current FaDetails. It then
 * releases one count of the latch that another thread may be waiting on.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import java.util.concurrent.CountDownLatch;

import ability.form.callback.ResultCallback;

/**
 * SnapshotColorCallback
 */
public final class SnapshotColorCallback implements ResultCallback {
    public final FormManagerContainer container;
    public final CountDownLatch latch;

    public SnapshotColorCallback(FormManagerContainer container, CountDownLatch latch) {
        this.container = container;
        this.latch = latch;
    }

    @Override
    public final void onResult(Object object, int code) {
        FormManagerContainer container = this.container;
        CountDownLatch latch = this.latch;
        Integer snapshotColor = (Integer) object;
        // The color is stored before countDown, so a thread that returns from await sees it
        // already set. The result code is not checked.
        container.currentFaDetails.setSnapshotColor(snapshotColor);
        latch.countDown();
    }
}
