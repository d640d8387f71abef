/*
 * Reads this package's version name once, when the class is first loaded, from the package manager
 * of the provider context and keeps it in a static constant; if the lookup throws or returns no
 * info, the constant stays an empty string.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ability.awareness.CommonUtil;

import app.log.SearchLog;

public class AppVersion {
    public static final String versionName;

    static {
        Context context = CommonUtil.getProviderContext();
        String versionNameStr = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionNameStr = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SearchLog.error("HwSearchConstant", "Failed to getVersionCode!");
        }
        versionName = versionNameStr;
    }
}
