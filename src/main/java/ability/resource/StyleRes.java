/*
 * Re-exposes eight generated style resource ids as static int constants, so other code can name a
 * style through StyleRes rather than R directly. Each constant is read when the class is
 * initialised and holds the same value as its R counterpart.
 */
package ability.resource;

import com.huawei.ohos.melnenix.R;

/**
 * Style resource IDs, one per name, as R gives them.
 */
public final class StyleRes {
    public static final int BottomSheetDialog = R.style.BottomSheetDialog;
    public static final int PcNoActionBarActivityStyle = R.style.PcNoActionBarActivityStyle;
    public static final int PcNoTitleBarActivityStyle = R.style.PcNoTitleBarActivityStyle;
    public static final int PcSearchServiceActivityStyle = R.style.PcSearchServiceActivityStyle;
    public static final int RunningPermissionsActivity_Pc = R.style.RunningPermissionsActivity_Pc;
    public static final int SettingsAboutStyle_Pc = R.style.SettingsAboutStyle_Pc;
    public static final int SettingsStyle_Pc = R.style.SettingsStyle_Pc;
    public static final int TranslucentActionBarActivityStyle = R.style.TranslucentActionBarActivityStyle;
}
