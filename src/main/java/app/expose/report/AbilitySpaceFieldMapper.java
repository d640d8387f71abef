/*
 * Maps an AbilitySpaceDetails to one string field chosen by type: 1 gives its ability space id, 2
 * its name, and any other value an empty string.
 */
package app.expose.report;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;

import java.util.function.Function;

public final class AbilitySpaceFieldMapper implements Function {
    public final int type;

    public AbilitySpaceFieldMapper(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.type;
        // The cast throws ClassCastException for any input that is not an AbilitySpaceDetails.
        AbilitySpaceDetails abilitySpaceDetails = (AbilitySpaceDetails) obj;
        if (i == 2) {
            return abilitySpaceDetails.getName();
        }
        if (i != 1) {
            return "";
        }
        return abilitySpaceDetails.getAbilitySpaceId();
    }
}
