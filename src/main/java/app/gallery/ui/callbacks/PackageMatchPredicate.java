/*
 * Tests whether a FaDetails has the given package name as either its original or its current
 * package name.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

import java.util.function.Predicate;

public final class PackageMatchPredicate implements Predicate {
    public final String packageName;

    @Override
    public final boolean test(Object it) {
        FaDetails faDetails = (FaDetails) it;
        // packageName is the receiver of equals, so null names on the details give false; a null
        // packageName throws.
        return packageName.equals(faDetails.getOriginalPackageName()) || packageName.equals(faDetails.getPackageName());
    }

    public PackageMatchPredicate(String packageName) {
        this.packageName = packageName;
    }
}
