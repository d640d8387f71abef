package app.gallery.ui.callbacks;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.ui.view.FormManagerContainer;

import java.util.concurrent.CountDownLatch;

/**
 * Applies the resolved logo color to the container and releases the waiting latch.
 */
public final class LogoColorCallback implements ResultCallback {
    public final CountDownLatch latch;

    public final FormManagerContainer view;

    /**
     * This is the parameterized constructor for LogoColorCallback.
     *
     * @param latch input parameter
     * @param view input parameter
     */
    public LogoColorCallback(final FormManagerContainer view, final CountDownLatch latch) {
        this.latch = latch;
        this.view = view;
    }

    /**
     * The logo color is set before the latch is counted down, so a thread waiting on the latch
     * sees the color already applied. The result code is not checked.
     */
    @Override
    public void onResult(Object logoColor, int result) {
        view.currentFaDetails.setLogoColor((Integer) logoColor);
        latch.countDown();
    }
}
