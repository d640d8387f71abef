/*
 * Stand-in for the vendor framework extension com.huawei.android.provider.SettingsEx (per-user settings).
 * Reads go to Android's Settings.System of the given user.
 */
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class System {
        /** Settings key of the minimised navigation bar (read by reflection). */
        public static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";

        private System() {
        }

        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.System.getIntForUser(resolver, name, def, userId);
        }
    }
}
