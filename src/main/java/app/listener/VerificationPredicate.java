/*
 * Shared stateless predicate that returns true when TorriFenUtils.isVerificationCondition accepts
 * the item's getHarmonyAppName value. An element that is not a ServiceFromAppItem fails the cast.
 */
package app.listener;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;

import java.util.function.Predicate;

public final class VerificationPredicate implements Predicate<Object> {
    public static final VerificationPredicate INSTANCE = new VerificationPredicate();

    @Override
    public final boolean test(Object obj) {
        return TorriFenUtils.isVerificationCondition(((ServiceFromAppItem) obj).getHarmonyAppName());
    }
}
