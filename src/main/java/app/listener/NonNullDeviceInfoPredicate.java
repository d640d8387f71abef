package app.listener;

import java.util.function.Predicate;

/**
 * Predicate to check that an object is non-null.
 *
 */
public final class NonNullDeviceInfoPredicate implements Predicate {
    public static final NonNullDeviceInfoPredicate instance = new NonNullDeviceInfoPredicate();

    /**
     * Accepts any non-null object. The element type is never checked.
     */
    @Override
    public boolean test(Object o) {
        return o != null;
    }
}
