/*
 * Stand-in for the vendor framework extension com.huawei.android.app.ActivityManagerEx (system-private
 * API). Display id and visible packages come from Android's WindowManager and ActivityManager.
 */
package com.huawei.android.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class ActivityManagerEx {
    private ActivityManagerEx() {
    }

    public static int getDisplayId(Context context) {
        Display display = null;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm == null ? null : wm.getDefaultDisplay();
        }
        return display == null ? Display.DEFAULT_DISPLAY : display.getDisplayId();
    }

    public static List<String> getVisiblePackages() {
        List<String> packages = new ArrayList<>();
        Context context = ActivityThread.currentApplication();
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return packages;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || info.pkgList == null) {
                continue;
            }
            for (String pkg : info.pkgList) {
                if (!packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }
}
