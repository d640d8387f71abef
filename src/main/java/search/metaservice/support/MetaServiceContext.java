/*
 * Wraps a context so that the resources and package name seen by meta service views come from a
 * copy whose font scale is capped at 1.0. The constructor builds that copy through getFixedContext
 * and stores it in fixedContext, and heldContext holds it strongly. getResources and
 * getPackageName read from it and fall back to the base context when it is absent.
 * createPackageContext replaces the stored context with the package context.
 */
package search.metaservice.support;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.log.SearchLog;

import java.lang.ref.WeakReference;

/**
 * meta service context.
 *
 */
public class MetaServiceContext extends ContextWrapper {
    /**
     * Held weakly; its referent is also kept strongly in heldContext. If the referent is
     * collected, the getters fall back to the wrapped base context.
     */
    public WeakReference<Context> fixedContext;

    private Context heldContext;

    public MetaServiceContext(Context base) {
        super(base);
        fixedContext = getFixedContext(base);
    }

    /**
     * Creates a context whose font scale is capped at 1.0.
     */
    public final WeakReference<Context> getFixedContext(Context base) {
        if (base == null) {
            SearchLog.error("MetaServiceContext", "getFixedContext has error");
            return new WeakReference<>(getBaseContext());
        }
        // The configuration is read from this wrapper's base resources, not from the passed
        // context, so a package context gets this wrapper's settings.
        Resources appResources = super.getResources();
        if (appResources == null) {
            SearchLog.error("MetaServiceContext", "getFixedContext getResources has error");
            return new WeakReference<>(base);
        }
        Configuration config = appResources.getConfiguration();
        if (config == null) {
            SearchLog.error("MetaServiceContext", "getFixedContext getConfiguration has error");
            return new WeakReference<>(base);
        }
        Configuration configuration = new Configuration(config);
        // Only larger scales are lowered: 1.3 becomes 1.0, while 0.85 is kept as is.
        if (config.fontScale > 1.0F) {
            configuration.fontScale = 1.0F;
        }
        Context context = base.createConfigurationContext(configuration);
        if (context == null) {
            SearchLog.error("MetaServiceContext", "createConfigurationContext has error");
            return new WeakReference<>(base);
        }
        // None of the failure paths above touch heldContext; they return the passed or base
        // context instead.
        heldContext = context;
        return new WeakReference<>(context);
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        Context packageContext = super.createPackageContext(packageName, flags);
        this.fixedContext = new WeakReference<>(packageContext);
        Context fixed = getFixedContext(packageContext).get();
        // The capped context goes back to the caller, while this wrapper's own getters now resolve
        // through the raw package context, which heldContext keeps reachable.
        heldContext = packageContext;
        return fixed;
    }

    @Override
    public String getPackageName() {
        if (this.fixedContext == null || this.fixedContext.get() == null) {
            SearchLog.error("MetaServiceContext", "getPackageName has error");
            return super.getPackageName();
        }
        return this.fixedContext.get().getPackageName();
    }

    @Override
    public Resources getResources() {
        if (this.fixedContext == null || this.fixedContext.get() == null) {
            SearchLog.error("MetaServiceContext", "getResources has error");
            return super.getResources();
        }
        return this.fixedContext.get().getResources();
    }
}
