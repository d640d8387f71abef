/*
 * Launches activities, abilities, direct services and apps from the quick center. When the screen
 * is unlocked it starts the target at once and then schedules the host activity to finish after a
 * delay. When the screen is locked it asks KeyguardManager to dismiss the keyguard and runs the
 * launch from the success listener. The shared mKeyguardCallback hears of each stage:
 * onShowKeyguard right after every request, onDismissCancel on cancel or error, and
 * onDismissSucceeded after the listener has run. destroy clears it, so results that arrive later
 * reach only the listener.
 */
package com.huawei.quickabilitycenter.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.torrifen.helpers.ActivityFinisher;
import app.torrifen.helpers.ContextActivityFinisher;
import app.torrifen.helpers.KeyguardDismissStarter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.ActivityCollector;
import com.huawei.abilitygallery.util.ActivityUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaAbilityUtil;
import com.huawei.abilitygallery.util.PhoneViewUtils;
import com.huawei.abilitygallery.util.ViewUtils;
import com.huawei.quickabilitycenter.component.IQuickKeyguardCallback;
import com.huawei.quickabilitycenter.xiaoyirecommender.utils.DirectServiceUtil;

import java.util.Optional;

/**
 * 快捷中心解锁辅助类
 *
 */
public class TorriFenKeyguardHelper {
    private static final String TAG = "TorriFenKeyguardUtils";

    /**
     * Delay in milliseconds before the host activity is finished after a launch on the unlocked
     * path.
     */
    private static final int FINISH_RECYCLE_BITMAP_TIME = 400;

    /**
     * 解锁辅助类回调接口
     *
     */
    public interface IKeyguardDismissSucceededListener {
        /**
         * 辅助类回调接口
         */
        void onDismissSucceeded();
    }

    /**
     * Null before setKeyguardCallback, after destroy, or when built with null, so every use checks
     * it first.
     */
    private IQuickKeyguardCallback mKeyguardCallback;

    private TorriFenKeyguardHelper(IQuickKeyguardCallback iQuickKeyguardCallback) {
        mKeyguardCallback = iQuickKeyguardCallback;
    }

    /**
     * 返回快捷中心解锁辅助类
     *
     * @param iQuickKeyguardCallback 快捷中心解锁辅助类回调接口
     * @return 快捷中心解锁辅助类
     */
    public static TorriFenKeyguardHelper getInstance(IQuickKeyguardCallback iQuickKeyguardCallback) {
        // Returns a new helper on each call; nothing is cached or shared between callers.
        return new TorriFenKeyguardHelper(iQuickKeyguardCallback);
    }

    /**
     * 销毁快捷中心解锁辅助类
     */
    public void destroy() {
        mKeyguardCallback = null;
    }

    /**
     * 解锁
     *
     * @param iKeyguardDismissSucceededListener 辅助类回调接口
     */
    public void dismissKeyguard(IKeyguardDismissSucceededListener iKeyguardDismissSucceededListener) {
        Optional<Activity> activity = ActivityCollector.getCurrentActivity();
        // With no current activity nothing is requested and the listener never runs.
        activity.ifPresent(curActivity -> requestDismissKeyguard(curActivity, iKeyguardDismissSucceededListener));
    }

    /**
     * 通过context对应的activity解锁
     *
     * @param context  上下文
     * @param listener 解锁回调
     */
    public void dismissKeyguard(Context context, IKeyguardDismissSucceededListener listener) {
        Optional<Activity> activityOptional = PhoneViewUtils.getActivityFromContext(context);
        activityOptional.ifPresent(activity -> {
            requestDismissKeyguard(activity, listener);
        });
    }

    private void requestDismissKeyguard(Activity activity, IKeyguardDismissSucceededListener iKeyguardDismissSucceededListener) {
        // Both public dismissKeyguard overloads route here, so they always report isFinish as
        // true.
        requestDismissKeyguard(activity, true, iKeyguardDismissSucceededListener);
    }

    /**
     * 请求解锁
     *
     * @param activity                          当前activity
     * @param iKeyguardDismissSucceededListener 解锁回调
     * @param isFinish                          是否finish当前界面
     */
    public void requestDismissKeyguard(Activity activity, boolean isFinish,
            IKeyguardDismissSucceededListener iKeyguardDismissSucceededListener) {
        Object service = activity.getSystemService(Context.KEYGUARD_SERVICE);
        // If the service is not a KeyguardManager, the method returns silently: no listener call
        // and no mKeyguardCallback notification.
        if (!(service instanceof KeyguardManager)) {
            return;
        }
        requestDismissKeyguardWithCallback(activity, isFinish,
                iKeyguardDismissSucceededListener, (KeyguardManager) service);
    }

    /**
     * 启动其他应用的activity
     *
     * @param intent 启动服务的intent
     */
    public void startActivity(Context context, Intent intent) {
        if (TorriFenUtils.isScreenUnlock(context)) {
            ActivityCollector.startActivity(context, intent);
            // Only the unlocked path schedules a finish here; on the locked path the callback only
            // receives onDismissSucceeded(true).
            finishDelay(context);
            return;
        }
        dismissKeyguard(context, () -> {
            ActivityCollector.startActivity(context, intent);
        });
    }

    /**
     * 启动其他应用的activity
     *
     * @param intent 启动服务的intent
     */
    public void startActivityWithBundle(Context context,  Intent intent, Bundle bundle) {
        // Unlike startActivity, this finishes the activity at once rather than after a delay, and
        // when locked it starts the intent without requesting a keyguard dismiss.
        if (TorriFenUtils.isScreenUnlock(context)) {
            ActivityCollector.startActivity(context, intent, bundle);
            PhoneViewUtils.getActivityFromContext(context).ifPresent(Activity::finish);
            return;
        }
        ActivityCollector.startActivity(context, intent, bundle);
    }

    /**
     * 启动服务，未解锁时先请求解锁
     *
     * @param details 启动服务的包名信息
     */
    public void startAbilityWithActivity(FaDetails details) {
        // Both the lock check and the launch use the package context. On the locked path the
        // activity comes from ActivityCollector.getCurrentActivity rather than from a caller's
        // context.
        if (TorriFenUtils.isScreenUnlock(EnvironmentUtil.getPackageContext())) {
            FaAbilityUtil.startAbilityByNewTask(details, EnvironmentUtil.getPackageContext());
            finishDelay();
            return;
        }
        // KeyguardDismissStarter, built from the same details, serves as the success listener.
        dismissKeyguard(new KeyguardDismissStarter(details));
    }

    /**
     * 启动服务
     *
     * @param details 启动服务的包名信息
     */
    public void startAbility(Context context, FaDetails details) {
        if (TorriFenUtils.isScreenUnlock(context)) {
            FaAbilityUtil.startAbilityByNewTask(details, context);
            finishDelay(context);
            return;
        }
        dismissKeyguard(context, () -> {
            FaAbilityUtil.startAbilityByNewTask(details, context);
        });
    }

    /**
     * 启动app的直达服务
     *
     * @param packageName 包名
     */
    public void startDirectService(String packageName, String serviceCardId, String param) {
        if (TorriFenUtils.isScreenUnlock(EnvironmentUtil.getPackageContext())) {
            DirectServiceUtil.startDirectService(packageName, serviceCardId, param);
            finishDelay();
            return;
        }
        // The launch is deferred in a lambda until the keyguard reports a successful dismiss.
        dismissKeyguard(() -> DirectServiceUtil.startDirectService(packageName, serviceCardId, param));

    }

    /**
     * 安全启动app
     *
     * @param packageName app包名
     */
    public void startAppSafely(String packageName) {
        if (TorriFenUtils.isScreenUnlock(EnvironmentUtil.getPackageContext())) {
            ActivityUtil.startAppSafely(packageName);
            finishDelay();
            return;
        }
        dismissKeyguard(() -> ActivityUtil.startAppSafely(packageName));
    }

    /**
     * 设置解锁回调
     */
    public void setKeyguardCallback(IQuickKeyguardCallback iQuickKeyguardCallback) {
        mKeyguardCallback = iQuickKeyguardCallback;
    }

    private void requestDismissKeyguardWithCallback(Activity activity, boolean isFinish,
            IKeyguardDismissSucceededListener iKeyguardDismissSucceededListener,
            KeyguardManager keyguardManager) {
        // Cancel and error both map to onDismissCancel, so mKeyguardCallback cannot tell them
        // apart.
        KeyguardManager.KeyguardDismissCallback keyguardDismissCallback = new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissCancelled() {
                if (mKeyguardCallback != null) {
                    mKeyguardCallback.onDismissCancel();
                }
            }

            @Override
            public void onDismissError() {
                if (mKeyguardCallback != null) {
                    mKeyguardCallback.onDismissCancel();
                }
            }

            @Override
            public void onDismissSucceeded() {
                // The listener's launch runs before mKeyguardCallback learns of the success and
                // the isFinish flag.
                if (iKeyguardDismissSucceededListener != null) {
                    iKeyguardDismissSucceededListener.onDismissSucceeded();
                }
                if (mKeyguardCallback != null) {
                    mKeyguardCallback.onDismissSucceeded(isFinish);
                }
            }
        };
        requestDismissKeyguard(activity, keyguardDismissCallback, keyguardManager);
    }

    private void requestDismissKeyguard(Activity activity,
            KeyguardManager.KeyguardDismissCallback keyguardDismissCallback, KeyguardManager keyguardManager) {
        // The dismiss request finishes later through the callback, so onShowKeyguard is notified
        // right after the request and before any dismiss result.
        keyguardManager.requestDismissKeyguard(activity, keyguardDismissCallback);
        // 调用requestDismissKeyguard后系统会显示解锁页面，通知回调
        if (mKeyguardCallback != null) {
            mKeyguardCallback.onShowKeyguard();
        }
    }

    private void finishDelay(Context context) {
        Runnable runnable = new ContextActivityFinisher(context);
        // Posted to the UI thread with the 400 ms delay instead of finishing at once.
        ViewUtils.runOnUiThreadDelay(runnable, FINISH_RECYCLE_BITMAP_TIME);
    }

    private void finishDelay() {
        Runnable runnable = ActivityFinisher.INSTANCE;
        ViewUtils.runOnUiThreadDelay(runnable, FINISH_RECYCLE_BITMAP_TIME);
    }
}
