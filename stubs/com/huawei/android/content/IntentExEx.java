/*
 * Stand-in for the vendor framework extension com.huawei.android.content.IntentExEx (vendor intent flags).
 * Android's Intent has no vendor flag field, so the flags are kept on the intent as an int extra.
 */
package com.huawei.android.content;

import android.content.Intent;

public final class IntentExEx {
    /** Extra under which the vendor flags are kept. */
    public static final String EXTRA_HW_FLAGS = "com.huawei.android.content.hwFlags";

    private IntentExEx() {
    }

    public static void addHwFlags(Intent intent, int flags) {
        if (intent != null) {
            intent.putExtra(EXTRA_HW_FLAGS, intent.getIntExtra(EXTRA_HW_FLAGS, 0) | flags);
        }
    }
}
