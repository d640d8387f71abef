/*
 * Callback for a resource download-and-save. It logs the result code, stores it in results[0] and
 * counts the latch down, so a thread waiting on the latch can read the code.
 */
package app.presenter;

import ability.form.callback.SimpleResultCallback;

import app.util.LogHelper;

import java.util.concurrent.CountDownLatch;

/**
 * ResourceSaveCallback
 */
public final class ResourceSaveCallback implements SimpleResultCallback {
    private final CountDownLatch latch;
    private final int[] results;

    public ResourceSaveCallback(int[] results, CountDownLatch latch) {
        this.results = results;
        this.latch = latch;
    }
    @Override
    public final void onItem(Object obj, int resultCode) {
        String str = (String) obj;
        LogHelper.infoWithCode("downloadAndSaveAbilitySpaceResource callback result: ", resultCode, "AbilitySpacePresenter");
        // The code is written before countDown, so a thread that returns from await sees it.
        results[0] = resultCode;
        latch.countDown();
    }
}
