package com.huawei.ohos.localability.base.form;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Stand-in for the local-ability host SDK's AbilityStartManager, which starts the abilities that
 * cards name. Here an ability is an activity, started through the Context.
 */
public final class AbilityStartManager {
    private static final AbilityStartManager INSTANCE = new AbilityStartManager();

    private AbilityStartManager() {
    }

    public static AbilityStartManager getInstance() {
        return INSTANCE;
    }

    /**
     * A card starts its ability through a PendingIntent too (FormUtils.startPendingIntent): the
     * options let such a start come to the front from Android 13 on.
     */
    public void configureOptions(ActivityOptions options) {
        if (options != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
        }
    }

    /**
     * Whether an installed activity takes the intent.
     */
    public boolean canStartAbility(Intent intent) {
        Context context = BundleManagerProxy.getApplicationContext();
        return intent != null && context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public void startAbility(Context context, Intent intent, ActivityOptions options) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityOptions startOptions = options == null ? ActivityOptions.makeBasic() : options;
        configureOptions(startOptions);
        context.startActivity(intent, startOptions.toBundle());
    }
}
