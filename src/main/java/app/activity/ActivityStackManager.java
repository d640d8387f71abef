/*
 * Process-wide holder for an Activity stack, a started flag and a stack listener, reached through
 * the nested holder class.
 */
package app.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理类
 */
public class ActivityStackManager {
    /**
     * activity栈
     */
    public Stack<Activity> activityStack;

    public boolean hasStarted = false;

    public ActivityStackListener listener;

    private ActivityStackManager() {
    }

    public static final class InstanceHolder {
        /**
         * The JVM creates this on first access to InstanceHolder, so there is one lazily built
         * instance without explicit locking.
         */
        public static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }
}
