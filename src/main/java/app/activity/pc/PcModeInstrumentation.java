/*
 * Instrumentation wrapper that lets the PC mode adapter supply a replacement whenever an Activity
 * is created, and otherwise uses the wrapped or default implementation.
 */
package app.activity.pc;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import app.log.SearchLog;

import java.util.Optional;

/**
 * 代理Instrumentation，PC模式下替换新建的Activity
 */
public class PcModeInstrumentation extends Instrumentation {
    /**
     * 被代理的Instrumentation，为空时使用父类实现
     */
    public Instrumentation mBase;

    public PcModeInstrumentation(Instrumentation base) {
        this.mBase = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        SearchLog.info("InstrumentationProxy", "newActivity success");
        // Casts to PcModeAdapter because the contract interface declares no methods.
        Optional<Activity> activityOptional = ((PcModeAdapter) PcModeAdapterProvider.INSTANCE).createActivity(className, intent);
        // Uses the adapter's Activity when one is present; otherwise it delegates to mBase, or to
        // the superclass when mBase is null.
        return activityOptional.orElse(mBase != null ? mBase.newActivity(cl, className, intent) : super.newActivity(cl, className, intent));
    }
}
