package app.listener;

import ability.form.callback.SimpleResultCallback;

import com.huawei.abilitygallery.ui.PendingIntentActivity;

import app.util.LogHelper;

/**
 * A shared, stateless callback that only logs the result code of addAbilitySpaceToLauncher. The
 * item is ignored.
 */
public final class AddAbilityLauncherCallback implements SimpleResultCallback {
    public static final AddAbilityLauncherCallback INSTANCE = new AddAbilityLauncherCallback();

    @Override
    public final void onItem(Object obj, int i) {
        int flag = PendingIntentActivity.DEFAULT_VALUE;
        LogHelper.logWithInt("addAbilitySpaceToLauncher called, result = ", i, "PendingIntentActivity");
    }
}
