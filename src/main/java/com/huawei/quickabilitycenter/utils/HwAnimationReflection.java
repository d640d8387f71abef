/*
 * Reaches an animation helper class through reflection so callers can override activity and task
 * transition animations when that class can be loaded. The constructor loads the class from the
 * system framework directory with a PathClassLoader and looks up its overrideTransition(int)
 * method. Only then does it create an instance with the Context, and overrideTransition does
 * nothing unless all three steps succeeded. Each failure is logged and leaves the object inert
 * instead of throwing.
 */
package com.huawei.quickabilitycenter.utils;

import android.content.Context;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ReflectUtil;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * huawei animation reflect
 *
 */
public class HwAnimationReflection {
    /**
     * override transition code - ActivityOpen.
     */
    public static final int TRANSIT_ACTIVITY_OPEN = 1;

    /**
     * override transition code - ActivityClose.
     */
    public static final int TRANSIT_ACTIVITY_CLOSE = 2;

    /**
     * override transition code - TaskOpen.
     */
    public static final int TRANSIT_TASK_OPEN = 3;

    /**
     * override transition code - TaskClose.
     */
    public static final int TRANSIT_TASK_CLOSE = 4;

    private static final String JAR_PAHT = "/system/framework/";

    private static final String TAG = "HwAnimationReflection ";

    private Object mAnimUtilObject = null;

    /**
     * Looked up before the instance is created; if it is missing, getConstructor is never called
     * and mAnimUtilObject stays null.
     */
    private Method mOverrideTransitionMethod = null;

    /**
     * Set only by a successful newInstance in getConstructor; while false, overrideTransition
     * returns at once.
     */
    private boolean isInitialize = false;

    public HwAnimationReflection(Context context) {
        initAnimUtilObjectAndMethods(context);
    }

    private void getConstructor(Context context, Class<?> animUtil) {
        Constructor<?> construc = null;
        Class<?>[] cs = new Class<?>[] {Context.class};
        if (!ReflectUtil.validateClassName(animUtil)) {
            return;
        }
        try {
            // Only a public constructor taking a single Context is accepted; a
            // NoSuchMethodException is logged and leaves construc null.
            construc = animUtil.getConstructor(cs);
        } catch (NoSuchMethodException e) {
            FaLog.error(TAG, "getConstructor NoSuchMethodException");
        }

        if (construc == null) {
            FaLog.error(TAG, "getConstructor : cann't get constructor method of AnimUtil");
            return;
        }
        try {
            // isInitialize becomes true only after newInstance returns; any reflective failure
            // leaves both fields unchanged.
            mAnimUtilObject = construc.newInstance(context);
            isInitialize = true;
        } catch (IllegalArgumentException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            FaLog.error(TAG, "getConstructor error");
        }
    }

    private void initAnimUtilObjectAndMethods(Context context) {
        Class<?> animUtil = null;
        // The app's class loader is the parent, so loadClass asks it before searching the
        // framework path.
        PathClassLoader pathClassLoad = new PathClassLoader(JAR_PAHT, context.getClassLoader());
        try {
            animUtil = pathClassLoad.loadClass("com.huawei.hwanimation.AnimUtil");
        } catch (ClassNotFoundException e) {
            FaLog.error(TAG, "initAnimUtilObjectAndMethods ClassNotFoundException");
        }
        if (animUtil == null || !ReflectUtil.validateClassName(animUtil)) {
            FaLog.error(TAG, "initAnimUtilObjectAndMethods : cann't construct of AniUtil class object");
            return;
        }
        Class<?>[] cs = new Class<?>[] {int.class};
        try {
            if (ReflectUtil.validateClassName(animUtil)) {
                mOverrideTransitionMethod = animUtil.getDeclaredMethod("overrideTransition", cs);
            }
        } catch (NoSuchMethodException e) {
            FaLog.error(TAG, "initAnimUtilObjectAndMethods NoSuchMethodException");
        }
        if (mOverrideTransitionMethod == null) {
            FaLog.error(TAG, "initAnimUtilObjectAndMethods : cann't get the method of overrideTransiton defined in "
                    + "AnimUtil");
            return;
        }
        getConstructor(context, animUtil);
    }

    /**
     * Override the type of transition animations.
     *
     * @param resourceId transition code
     */
    public void overrideTransition(int resourceId) {
        // A failed lookup at construction makes this return silently, so callers need no check of
        // their own.
        if (mOverrideTransitionMethod == null || mAnimUtilObject == null || !isInitialize) {
            return;
        }
        try {
            if (!ReflectUtil.validateClassName(mAnimUtilObject.getClass())) {
                return;
            }
            // resourceId is passed as the single int argument, for example TRANSIT_ACTIVITY_OPEN;
            // the listed reflective exceptions are logged, not rethrown.
            mOverrideTransitionMethod.invoke(mAnimUtilObject, resourceId);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            FaLog.error(TAG, "overrideTransition error");
        }
    }
}
