/*
 * Shared stateless predicate that accepts a ServiceFromAppItem when
 * TorriFenUtils.isVerificationCondition holds for its Harmony app name; any other object type
 * fails the cast.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.quickabilitycenter.utils.TorriFenUtils;

import java.util.function.Predicate;

public final class VerificationPredicate implements Predicate<Object> {
    public static final VerificationPredicate INSTANCE = new VerificationPredicate();

    @Override
    public final boolean test(Object obj) {
        ServiceFromAppItem appItem = (ServiceFromAppItem) obj;
        return TorriFenUtils.isVerificationCondition(appItem.getHarmonyAppName());
    }
}
