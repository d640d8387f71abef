/*
 * Builds a set of two browser package names when the class is initialized and exposes it both
 * directly and through a read-only view.
 */
package app.ad.browser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BrowserPackages {
    public static final Set<String> browserPackages = new HashSet<>();
    public static final Set<String> readOnlyBrowserPackages;

    static {
        browserPackages.add("com.android.browser");
        browserPackages.add("com.huawei.browser");
        // unmodifiableSet wraps the set instead of copying it, so anything added to
        // browserPackages later also appears here.
        readOnlyBrowserPackages = Collections.unmodifiableSet(browserPackages);
    }
}
