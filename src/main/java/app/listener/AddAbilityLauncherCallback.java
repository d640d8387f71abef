/*
 * Shared stateless callback that only logs the integer result code it receives; the object
 * argument is never read.
 */
package app.listener;

import ability.form.callback.SimpleResultCallback;

import app.util.LogHelper;

public final class AddAbilityLauncherCallback implements SimpleResultCallback {
    public static final AddAbilityLauncherCallback INSTANCE = new AddAbilityLauncherCallback();

    @Override
    public final void onItem(Object obj, int i) {
        LogHelper.logWithInt("addAbilitySpaceToLauncher called, result = ", i, "PendingIntentActivity");
    }
}
