/*
 * Maps an FaDetails to one identifying field chosen by mode: 0 gives the package name, 1 the
 * module name, 2 the ability name, 3 the label, 4 the form name and 5 the version code as a
 * string; any other mode gives "NA".
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Function;

public class FaDetailsFieldMapper implements Function {
    public final int mode;

    public FaDetailsFieldMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object obj) {
        FaDetails faDetails = (FaDetails) obj;
        int i = this.mode;
        if (i == 0) {
            return faDetails.getPackageName();
        }
        if (i == 1) {
            return faDetails.getModuleName();
        }
        if (i == 2) {
            return faDetails.getAbilityName();
        }
        if (i == 3) {
            return faDetails.getFaLabel();
        }
        if (i == 4) {
            return faDetails.getFormName();
        }
        // For example, mode 5 with version code 120 yields "120", while mode 7 yields "NA".
        return i == 5 ? String.valueOf(faDetails.getVersionCode()) : "NA";
    }
}
