/*
 * Compares two form shuttles by the install times PackageUtil gives for their packages, for use in
 * sorting.
 */
package app.presenter;

import android.content.Context;

import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;

import java.util.Comparator;

/**
 * Orders shuttles by install time, newest first, then by package name descending.
 */
public final class InstallTimeComparator implements Comparator<FaDetailsShuttle> {
    public final Context context;

    public InstallTimeComparator(Context context) {
        this.context = context;
    }

    @Override
    public final int compare(FaDetailsShuttle formDetail1, FaDetailsShuttle formDetail2) {
        Context context = this.context;
        // The arguments are swapped so that larger install times sort first. With install times
        // 100 for the first shuttle and 200 for the second, the result is positive, which places
        // the second shuttle before the first.
        int result = Long.valueOf(PackageUtil.getInstallTime(context, formDetail2.getPackageName())).compareTo(
            Long.valueOf(PackageUtil.getInstallTime(context, formDetail1.getPackageName())));
        if (result == 0) {
            // Ties are broken by package name, also in reversed order.
            result = formDetail2.getPackageName().compareTo(formDetail1.getPackageName());
        }
        return result;
    }
}
