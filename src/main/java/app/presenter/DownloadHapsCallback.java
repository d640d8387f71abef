package app.presenter;

import ability.form.callback.SimpleResultCallback;

import app.util.LogHelper;

import java.util.concurrent.CountDownLatch;

/**
 * DownloadHapsCallback
 */
public final class DownloadHapsCallback implements SimpleResultCallback {
    private final CountDownLatch latch;
    private final String[] labels;
    private final int[] codes;

    public DownloadHapsCallback(int[] codes, String[] labels, CountDownLatch latch) {
        this.codes = codes;
        this.labels = labels;
        this.latch = latch;
    }

    /**
     * The result code goes to codes[1] and the label to labels[0], both before countDown. A thread
     * that waits on the latch then sees both values.
     */
    @Override
    public final void onItem(Object obj, int resultCode) {
        String label = (String) obj;
        LogHelper.infoWithCode("downloadAndInstallHaps callback result: ", resultCode, "AbilitySpacePresenter");
        codes[1] = resultCode;
        labels[0] = label;
        latch.countDown();
    }
}
