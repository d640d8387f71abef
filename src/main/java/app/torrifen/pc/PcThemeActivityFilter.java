/*
 * Predicate that startPcActivity applies to a launch target's class name. It is true only for the
 * phone or PC running-permissions activity, and a null name gives false.
 */
package app.torrifen.pc;

import com.huawei.abilitygallery.ui.RunningPermissionsActivity;
import com.huawei.abilitygallery.ui.pc.PcRunningPermissionsActivity;

import java.util.function.Predicate;

public final class PcThemeActivityFilter implements Predicate<String> {
    public static final PcThemeActivityFilter INSTANCE = new PcThemeActivityFilter();

    @Override
    public final boolean test(String className) {
        return PcRunningPermissionsActivity.class.getName().equals(className)
                || RunningPermissionsActivity.class.getName().equals(className);
    }
}
