/*
 * Stand-in for the vendor fold-screen manager com.huawei.android.fsm.HwFoldScreenManagerEx. Whether the
 * device folds is read from the fold-display system property (set on foldable devices); the current
 * display mode from a system property that the host sets (unset: 0, unknown).
 */
package com.huawei.android.fsm;

import android.os.SystemProperties;
import android.text.TextUtils;

public final class HwFoldScreenManagerEx {
    static final String PROP_FOLD_DISPLAY = "ro.config.hw_fold_disp";
    static final String PROP_DISPLAY_MODE = "persist.sys.fold_disp_mode";

    private HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        return !TextUtils.isEmpty(SystemProperties.get(PROP_FOLD_DISPLAY, ""));
    }

    public static int getDisplayMode() {
        return isFoldable() ? SystemProperties.getInt(PROP_DISPLAY_MODE, 0) : 0;
    }
}
