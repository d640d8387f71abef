package com.huawei.quickabilitycenter.utils;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;

import ability.resource.LayoutResources;

import com.huawei.quickabilitycenter.utils.manager.TorriFenAsyncInflateManager;

import java.util.Optional;

/**
 * AsyncInflate Util
 *
 */
public class AsyncInflateUtil {
    /**
     * main view of quick center
     */
    public static final String QUICK_CENTER_MAIN_ROOT_VIEW = "torriFenRootView";

    private AsyncInflateUtil() {
    }

    /**
     * start task
     * @param context context
     */
    public static void startTask(Context context) {
        // The context is wrapped so the base context of the pre-inflated view can be replaced
        // later through setBaseContext.
        MutableContextWrapper contextWrapper = new MutableContextWrapper(context);
        TorriFenAsyncInflateManager.getInstance().asyncInflateView(contextWrapper,
                QUICK_CENTER_MAIN_ROOT_VIEW, LayoutResources.quick_center_main_layout);
    }

    /**
     * get view
     * @param context context
     * @param name name of view
     * @return view
     */
    public static Optional<View> getView(Context context, String name) {
        // The name must match the one used at inflation, for example QUICK_CENTER_MAIN_ROOT_VIEW
        // from startTask.
        return TorriFenAsyncInflateManager.getInstance().getInflatedView(context, name);
    }
}
