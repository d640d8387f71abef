/*
 * Counts down the caller's latch by one on every result, ignoring the data and code, so a thread
 * waiting on that latch can go on.
 */
package com.huawei.abilitykit.component;

import ability.form.callback.ResultCallback;

import java.util.concurrent.CountDownLatch;

/**
 * Opens the latch that an early updateUi waits on, once the add-to-home sheet can take its data.
 */
public final class CanUpdateUiCallback implements ResultCallback {
    public final CountDownLatch latch;

    public CanUpdateUiCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onResult(Object data, int code) {
        latch.countDown();
    }
}
