/*
 * Predicate for streams of FaDetailsShuttle. It drops null entries and passes each shuttle's
 * package name and version code to DataConvertUtil.isPackageVersionValid.
 */
package ability.form.common;

import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.function.Predicate;

/**
 * Keeps the shuttles whose app is installed in at least the version they name.
 */
public final class ShuttlePackageFilter implements Predicate<FaDetailsShuttle> {
    /**
     * Holds no state, so one instance serves all streams.
     */
    public static final ShuttlePackageFilter INSTANCE = new ShuttlePackageFilter();

    @Override
    public final boolean test(FaDetailsShuttle shuttle) {
        return shuttle != null && DataConvertUtil.isPackageVersionValid(shuttle.getPackageName(),
                shuttle.getVersionCode());
    }
}
