/*
 * Stand-in for the vendor framework extension com.huawei.android.app.ActivityManagerEx (system-private
 * API). Display id and visible packages come from Android's WindowManager and ActivityManager; the display
 * id is that of the caller's task: an activity's own, for another context (the application) that of the
 * process's activity that the system resumed last (as on a device, one that it launches is its resumed one
 * from before its onCreate), seen through the application's activity callbacks; until one is seen, of the
 * process's activities (as its ActivityThread holds them) that are not finishing, the one in launch (not
 * resumed yet), else any.
 */
package com.huawei.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityManagerEx {
    /** The activity that the system resumed last (null until the watch sees one). */
    private static volatile Activity resumed;

    private static Application watched;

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
        watch();
        Activity last = resumed;
        if (last != null && !last.isFinishing() && !last.isDestroyed()) {
            return last;
        }
        ActivityThread thread = ActivityThread.currentActivityThread();
        Activity found = null;
        try {
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object token : ((Map<?, ?>) records.get(thread)).keySet()) {
                Activity activity = thread.getActivity((IBinder) token);
                if (activity != null && !activity.isFinishing() && (found == null || !activity.isResumed())) {
                    found = activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            // no record of the process's activities: the context's own display
        }
        return found != null ? found : context;
    }

    /** Watches the activities of the process's application (a new one, as each test's, is watched anew). */
    private static synchronized void watch() {
        Application app = ActivityThread.currentApplication();
        if (app == null || app == watched) {
            return;
        }
        watched = app;
        resumed = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                resumed = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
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
