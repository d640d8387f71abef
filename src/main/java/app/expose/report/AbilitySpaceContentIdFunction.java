/*
 * Turns an AbilitySpaceDetails into the content id a report field carries, with "NA" in place of a
 * null or empty id.
 */
package app.expose.report;

import android.text.TextUtils;

import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;

import java.util.function.Function;

/**
 * 应用空间卡片关联的contentId，为空时为NA
 */
public final class AbilitySpaceContentIdFunction implements Function {
    public static final AbilitySpaceContentIdFunction INSTANCE = new AbilitySpaceContentIdFunction();

    @Override
    public Object apply(Object obj) {
        // Input of any other type throws ClassCastException.
        AbilitySpaceDetails abilitySpaceDetails = (AbilitySpaceDetails) obj;
        return TextUtils.isEmpty(abilitySpaceDetails.getContentId()) ? "NA" : abilitySpaceDetails.getContentId();
    }
}
