/*
 * Stand-in for the vendor framework extension com.huawei.android.app.ActivityManagerEx (system-private
 * API). Display id and visible packages come from Android's WindowManager and ActivityManager; the display
 * id is that of the caller's task: an activity's own, for another context (the application) that of the
 * process's activity that is not finishing (the process's activities, as its ActivityThread holds them).
 */
package com.huawei.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityManagerEx {
    private ActivityManagerEx() {
    }

    public static int getDisplayId(Context context) {
        Display display = null;
        if (context != null && !(context instanceof Activity)) {
            context = taskActivity(context);
        }
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm == null ? null : wm.getDefaultDisplay();
        }
        return display == null ? Display.DEFAULT_DISPLAY : display.getDisplayId();
    }

    private static Context taskActivity(Context context) {
        ActivityThread thread = ActivityThread.currentActivityThread();
        try {
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object token : ((Map<?, ?>) records.get(thread)).keySet()) {
                Activity activity = thread.getActivity((IBinder) token);
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            // no record of the process's activities: the context's own display
        }
        return context;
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
