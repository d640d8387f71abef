/*
 * Renders form RemoteViews through hidden framework methods reached by reflection, and routes taps
 * on them to the app, unlocking the keyguard first when needed. The static initializer resolves
 * those methods once. generateViewWithHandler passes them a dynamic proxy whose
 * FormInvocationHandler receives each onInteraction call. That handler either fires the
 * PendingIntent at once through startPendingIntent or, for an activity intent on a locked secure
 * device, asks KeyguardManager to dismiss and lets KeyguardDismissAction fire it on success.
 * requestDismissKeyguard2 reuses the same callback for form and intent starts, and the static
 * handled flag carries the last start result between these paths.
 */
package com.huawei.ohos.localability;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.huawei.ohos.localability.base.form.AbilityStartManager;
import com.huawei.ohos.localability.base.form.FormLogMessageBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Utility methods for generating Form views and handling keyguard dismissal before starting abilities.
 */
public class FormUtils {
    /**
     * Class loader used to define the dynamic interaction handler proxy built in
     * generateViewWithHandler.
     */
    private static final ClassLoader CLASS_LOADER = FormUtils.class.getClassLoader();

    /**
     * Resolved in the static initializer and null if its lookup fails; generateViewWithHandler
     * checks it before each use.
     */
    private static Method remoteViewsReapplyMethod;

    private static Method remoteViewsApplyMethod;

    /**
     * Looked up only on API level 29 and above, so on older releases it stays null and
     * startPendingIntent returns false.
     */
    private static Method startPendingIntentMethod;

    /**
     * PendingIntent.isActivity, read through getIsActivityMethod by FormInvocationHandler to tell
     * activity intents apart from other kinds.
     */
    private static Method isActivityMethod;

    /**
     * Cleared by the static initializer when any class or method lookup fails.
     */
    public static boolean reflectionAvailable = true;

    /**
     * Interface implemented by the proxy built in generateViewWithHandler.
     */
    private static Class<?> interactionHandlerClass;

    /**
     * Result of the most recent PendingIntent start. Because it is static, every caller shares it;
     * setHandled writes it and FormInvocationHandler.invoke returns it.
     */
    private static boolean handled = false;

    static {
        // The lookups run in order, so a failure leaves the later fields null while the ones
        // already resolved keep their values.
        try {
            final Class<?> remoteViewsClass = Class.forName("android.widget.RemoteViewsEx");
            interactionHandlerClass = Class.forName("android.widget.InteractionHandlerEx");
            final Class<?> pendingIntent = Class.forName("android.app.PendingIntent");
            remoteViewsReapplyMethod = remoteViewsClass.getDeclaredMethod("remoteViewsReapply", RemoteViews.class,
                    Context.class, View.class, interactionHandlerClass);
            remoteViewsApplyMethod = remoteViewsClass.getDeclaredMethod("remoteViewsApply", RemoteViews.class,
                    Context.class, ViewGroup.class, interactionHandlerClass);
            // RemoteViews.RemoteResponse exists only from API level 29, so the three-argument
            // lookup is skipped below it.
            if (Build.VERSION.SDK_INT >= 29) {
                startPendingIntentMethod = remoteViewsClass.getDeclaredMethod("startPendingIntent", View.class,
                        PendingIntent.class, RemoteViews.RemoteResponse.class);
            }
            isActivityMethod = pendingIntent.getDeclaredMethod("isActivity");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e("FormUtils", FormLogMessageBuilder.newBuilder("init reflection failed, ").append(e.getMessage()).toString());
            reflectionAvailable = false;
        }
    }

    /**
     * call remote views interface by using reflection to trigger PendingIntent
     *
     * @param rootView view
     * @param pendingIntent pendingIntent
     * @param response response
     * @return boolean object
     */
    public static boolean startPendingIntent(View rootView, PendingIntent pendingIntent,
            RemoteViews.RemoteResponse response) {
        Object startReturn = null;
        boolean startResult = false;
        if (rootView == null || pendingIntent == null || response == null) {
            Log.e("FormUtils", "startPendingIntent failed, the params is invalid");
            return startResult;
        }
        Log.i("FormUtils", "startPendingIntent start");
        try {
            if (startPendingIntentMethod == null) {
                Log.e("FormUtils", "startPendingIntent failed, the method is null");
                return startResult;
            }
            // The hidden method is static, hence the null receiver; a null or non-Boolean return
            // leaves the result false.
            startReturn = startPendingIntentMethod.invoke(null, rootView, pendingIntent, response);
            if (startReturn instanceof Boolean) {
                startResult = (Boolean) startReturn;
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            // An exception thrown inside the target is only logged, so the caller simply sees
            // false.
            Log.e("FormUtils", FormLogMessageBuilder.newBuilder("startPendingIntent failed, ").append(e.getMessage()).toString());
        }
        return startResult;
    }

    /**
     * Only static helpers live here, so the class is not instantiated.
     */
    private FormUtils() {
    }

    /**
     * get activity and keyguard from context
     *
     * @param context context
     * @return Pair object
     */
    public static Pair getActivityAndKeyguard(Context context) {
        // Returns null unless context is an Activity whose keyguard service is available.
        return buildActivityKeyguardPair(context);
    }

    /**
     * Generates the view of a Form with an interaction handler.
     *
     * @param context Entry ability's context.
     * @param form Form which is to be generated.
     * @param exitingView view
     * @param type reapply or apply
     * @return the generated view when type is apply, otherwise null
     * @throws FormException the form exception
     */
    public static View generateViewWithHandler(Context context, Form form, View
            exitingView, String type) throws FormException {
        // Unlike startAbility, invalid arguments here raise INTERNAL_ERROR rather than returning
        // quietly.
        if (context == null || form == null || exitingView == null || TextUtils.isEmpty(type)) {
            Log.e("FormUtils", "generateViewWithHandler, generated view failed: params is invalid");
            throw new FormException(FormException.FormError.INTERNAL_ERROR);
        }
        Log.i("FormUtils", "generateViewWithHandler: " + form + "type is: " + type);

        InvocationHandler handler = new FormInvocationHandler(context);
        if (interactionHandlerClass == null) {
            Log.e("FormUtils", "generateViewWithHandler failed, interaction handler class is null");
            throw new FormException(FormException.FormError.INTERNAL_ERROR);
        }
        // The proxy forwards every call on the hidden interaction handler interface to
        // FormInvocationHandler, which acts only on onInteraction.
        Object interactionHandler = Proxy.newProxyInstance(CLASS_LOADER, new Class[] {interactionHandlerClass},
            handler);
        Object applyReturn;
        try {
            if (remoteViewsReapplyMethod == null || remoteViewsApplyMethod == null) {
                Log.e("FormUtils", "generateViewWithHandler failed, method is null");
                throw new FormException(FormException.FormError.INTERNAL_ERROR);
            }
            // The type match is exact and case-sensitive; "reapply" updates exitingView in place,
            // and the method then returns null.
            if (type.equals("reapply")) {
                remoteViewsReapplyMethod.invoke(null, form.getRemoteViews(), context, exitingView, interactionHandler);
            } else if (type.equals("apply")) {
                // For "apply", exitingView is handed over as the parent the new view is built in;
                // the result is returned only when it is a View, otherwise null follows.
                applyReturn = remoteViewsApplyMethod.invoke(null, form.getRemoteViews(), context, exitingView,
                    interactionHandler);
                if (applyReturn instanceof View) {
                    return (View) applyReturn;
                }
            } else {
                // Any type other than the two above is rejected with INTERNAL_ERROR.
                Log.i("FormUtils", "generateViewWithHandler failed, type is invalid");
                throw new FormException(FormException.FormError.INTERNAL_ERROR);
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            // Reflection failures, including exceptions inside the hidden method, all surface as
            // INTERNAL_ERROR.
            Log.e("FormUtils", FormLogMessageBuilder.newBuilder("generateViewWithHandler, generated view failed ")
                    .append(e.getMessage()).toString());
            throw new FormException(FormException.FormError.INTERNAL_ERROR);
        }
        return null;
    }

    /**
     * Start App.
     *
     * @param context Entry ability's context.
     * @param intent intent
     * @param options options
     * @param forceOnHarmony force start host ability
     * @throws FormException the form exception
     */
    public static void startAbility(Context context, Intent intent, ActivityOptions options, boolean forceOnHarmony)
            throws FormException {
        // Missing arguments return quietly, with no exception, even though the method declares
        // FormException.
        if (intent == null || context == null) {
            Log.e("FormUtils", "startAbility params cannot be null!");
            return;
        }
        if (!forceOnHarmony) {
            // NEW_TASK is needed because the platform refuses activity starts from a non-Activity
            // context without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityOptions option = options;
            if (option == null) {
                // With no caller options, a basic set is made so AbilityStartManager can still
                // configure it before the start.
                option = ActivityOptions.makeBasic();
            }
            if (option != null) {
                AbilityStartManager.getInstance().configureOptions(option);
                context.startActivity(intent, option.toBundle());
            }
        } else {
            // The caller's options, possibly null, pass through unchanged to AbilityStartManager.
            AbilityStartManager.getInstance().startAbility(context, intent, options);
        }
    }

    /**
     * request dismiss keyguard
     *
     * @param context context
     * @param form Form
     * @param intent intent
     * @param options activity options
     * @param forceOnHarmony force start harmony ability
     * @param type type
     */
    public static void requestDismissKeyguard2(Context context, Form form, Intent intent, ActivityOptions options,
            boolean forceOnHarmony, int type) {
        Log.i("FormUtils", "requestDismissKeyguard start, form is: " + form + ", type is: " + type);
        // Dismissal needs an Activity, so a non-Activity context or a missing keyguard service
        // only logs.
        Pair pair = buildActivityKeyguardPair(context);
        if (pair != null && pair.first != null && pair.second != null) {
            KeyguardDismissAction action;
            // Type 0 starts the form's ability after unlocking and type 2 starts the given intent.
            // Type 1 is built only by FormInvocationHandler, so here it is rejected like any other
            // value.
            if (type == 0) {
                action = new KeyguardDismissAction(context, form, type);
                ((KeyguardManager) pair.second).requestDismissKeyguard((Activity) pair.first, action);
            } else if (type == 2) {
                action = new KeyguardDismissAction(context, intent, options, forceOnHarmony, type);
                ((KeyguardManager) pair.second).requestDismissKeyguard((Activity) pair.first, action);
            } else {
                Log.e("FormUtils", "requestDismissKeyguard failed, type is invalid");
            }
        } else {
            Log.e("FormUtils", "requestDismissKeyguard failed, context is invalid");
        }
    }

    /**
     * get whether the event perform is handled
     *
     * @return the boolean object
     */
    public static boolean isHandled() {
        return handled;
    }

    /**
     * set whether the event perform is handled
     *
     * @param handled boolean object
     * @return handled boolean
     */
    public static boolean setHandled(boolean handled) {
        // Returns the value just stored, so a caller can set and read in one step.
        FormUtils.handled = handled;
        return handled;
    }

    private static KeyguardManager getKeyguardManager(Context context) {
        if (context == null) {
            Log.e("FormUtils", "getKeyguardManager failed: context is null");
            return null;
        }
        Object object = context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager keyguardManager = null;
        // The instanceof test also covers a null service, leaving the result null.
        if (object instanceof KeyguardManager) {
            keyguardManager = (KeyguardManager) object;
        }
        return keyguardManager;
    }

    public static Method getIsActivityMethod() {
        return isActivityMethod;
    }

    private static Pair<Activity, KeyguardManager> buildActivityKeyguardPair(Context context) {
        // requestDismissKeyguard takes an Activity, so any other context, including null, yields
        // null.
        if (!(context instanceof Activity)) {
            Log.e("FormUtils", "getKeyguardManager failed: context is invalid");
            return null;
        }
        Activity activity = (Activity) context;
        KeyguardManager keyguardManager = getKeyguardManager(context);
        if (keyguardManager == null) {
            Log.e("FormUtils", "getKeyguardManager failed: keyguardManager is null");
            return null;
        }
        return Pair.create(activity, keyguardManager);
    }

    /**
     * whether the screen is unlock
     *
     * @param context Entry ability's context.
     * @return whether the screen is unlock.
     */
    public static boolean isScreenUnlocked(Context context) {
        if (context == null) {
            Log.e("FormUtils", "isScreenUnlock error: context is null");
            return false;
        }
        KeyguardManager keyguardManager = getKeyguardManager(context);
        if (keyguardManager == null) {
            Log.e("FormUtils", "isScreenUnlock error: keyguardManager is null");
            return false;
        }
        boolean isScreenLocked = keyguardManager.isKeyguardLocked();
        boolean isDeviceLocked = keyguardManager.isDeviceLocked();
        boolean isDeviceSecured = keyguardManager.isDeviceSecure();
        // Counts as unlocked when neither the keyguard nor the device is locked, or when the
        // device has no secure lock at all. For example, a shown keyguard on an unsecured device
        // gives true, while a locked secure device gives false.
        return (!isScreenLocked && !isDeviceLocked) || !isDeviceSecured;
    }

    /**
     * Keyguard dismissal callback that resumes the interrupted start once unlocking succeeds; the
     * type fixed at construction picks what onDismissSucceeded runs.
     */
    public static class KeyguardDismissAction extends KeyguardManager.KeyguardDismissCallback {
        private final int type;
        private Intent intent;
        private ActivityOptions options;
        private boolean forceHarmony;
        private Context context;
        private Form form;
        private PendingIntent pendingIntent;
        private View rootView;
        private RemoteViews.RemoteResponse response;

        /**
         * Used for type 2: keeps intent, options and forceHarmony for startAbility, while form
         * stays null.
         */
        public KeyguardDismissAction(Context context, Intent intent, ActivityOptions options, boolean forceHarmony,
                int type) {
            this(context, (Form) null, type);
            this.intent = intent;
            this.options = options;
            this.forceHarmony = forceHarmony;
        }

        public KeyguardDismissAction(Context context, Form form, int type) {
            this.type = type;
            this.context = context;
            this.form = form;
        }

        /**
         * Used for type 1 by FormInvocationHandler: context and form stay null, so only the
         * startPendingIntent branch can use this instance.
         */
        public KeyguardDismissAction(View rootView, PendingIntent pendingIntent, RemoteViews.RemoteResponse response,
                int type) {
            this.type = type;
            this.rootView = rootView;
            this.pendingIntent = pendingIntent;
            this.response = response;
        }

        @Override
        public void onDismissCancelled() {
            // A cancelled dismissal only logs, so the pending start is dropped and handled keeps
            // its old value.
            super.onDismissCancelled();
            Log.i("FormUtils", "KeyguardManager: onDismissCancelled");
        }

        @Override
        public void onDismissError() {
            // An error is treated like a cancel: logged, with no start attempted.
            super.onDismissError();
            Log.i("FormUtils", "KeyguardManager: onDismissError");
        }

        @Override
        public void onDismissSucceeded() {
            super.onDismissSucceeded();
            Log.i("FormUtils", "KeyguardManager: onDismissSucceeded");
            // Each type uses only the fields its constructor filled; a mismatched type would read
            // null fields.
            if (type == 0) {
                try {
                    AbilityFormProxy.getInstance().startAbility(context, form);
                } catch (FormException e) {
                    Log.e("FormUtils", FormLogMessageBuilder.newBuilder("start ability failed").append(e.getMessage()).toString());
                }
            } else if (type == 1) {
                // The result goes into handled, since the onInteraction call that asked for
                // dismissal has already returned.
                boolean startPendingIntentResult = startPendingIntent(rootView, pendingIntent, response);
                setHandled(startPendingIntentResult);
            } else if (type == 2) {
                try {
                    startAbility(context, intent, options, forceHarmony);
                } catch (FormException e) {
                    Log.e("FormUtils", FormLogMessageBuilder.newBuilder("start ability failed").append(e.getMessage()).toString());
                }
            } else {
                Log.e("FormUtils", "start ability failed, type is invalid");
            }
        }
    }

    /**
     * Receives calls on the proxied interaction handler and keeps the context so it can reach the
     * Activity and the keyguard.
     */
    public static class FormInvocationHandler implements InvocationHandler {
        private final Context context;

        public FormInvocationHandler(Context context) {
            this.context = context;
        }

        /**
         * check PendingIntent type
         *
         * @param pendingIntent pendingIntent
         * @return boolean object
         * @throws FormException the form exception
         */
        private boolean checkPendingIntentType(PendingIntent pendingIntent) throws FormException {
            Object checkResult;
            try {
                // Any reflection failure or non-Boolean result becomes START_ABILITY_FAILED, which
                // invoke turns into a false return.
                if (getIsActivityMethod() == null) {
                    Log.e("FormUtils", "checkPendingIntentType failed, method is null");
                    throw new FormException(FormException.FormError.START_ABILITY_FAILED);
                }
                checkResult = getIsActivityMethod().invoke(pendingIntent);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Log.e("FormUtils", FormLogMessageBuilder.newBuilder("checkPendingIntentType failed, reflect error: ")
                        .append(e.getMessage()).toString());
                throw new FormException(FormException.FormError.START_ABILITY_FAILED);
            }
            if (!(checkResult instanceof Boolean)) {
                Log.e("FormUtils", "checkPendingIntentType failed, result unExpected");
                throw new FormException(FormException.FormError.START_ABILITY_FAILED);
            }
            return (Boolean) checkResult;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            // onInteraction takes the view, the pending intent and the response
            if (method == null || !"onInteraction".equals(method.getName()) || args == null || args.length != 3) {
                // Calls to any other method, or with a different argument count, return the proxy
                // object itself.
                return proxy;
            }

            View rootView = null;
            PendingIntent pendingIntent = null;
            RemoteViews.RemoteResponse response = null;
            if (args[0] instanceof View) {
                rootView = (View) args[0];
            }
            if (args[1] instanceof PendingIntent) {
                pendingIntent = (PendingIntent) args[1];
            }
            // Below API level 29, response stays null, so the interaction is rejected with false.
            if (Build.VERSION.SDK_INT >= 29 && args[2] instanceof RemoteViews.RemoteResponse) {
                response = (RemoteViews.RemoteResponse) args[2];
            }
            if (rootView == null || pendingIntent == null || response == null) {
                Log.e("FormUtils", "onInteraction failed, args is invalid");
                return false;
            }
            // Checked before the intent type because the dismissal branch needs both the Activity
            // and the KeyguardManager.
            Pair pair = getActivityAndKeyguard(context);
            if (pair == null || pair.first == null || pair.second == null) {
                Log.e("FormUtils", "onInteraction failed, context is invalid");
                return false;
            }
            boolean isActivityIntent = false;
            try {
                isActivityIntent = checkPendingIntentType(pendingIntent);
            } catch (FormException e) {
                Log.e("FormUtils", FormLogMessageBuilder.newBuilder("onInteraction failed, cause: ").append(e.getMessage()).toString());
                return false;
            }
            // Only activity intents wait for unlock; for example, a non-activity PendingIntent on
            // a locked secure device is fired at once.
            if (!isScreenUnlocked(context) && isActivityIntent) {
                // The type 1 action defers startPendingIntent until onDismissSucceeded.
                KeyguardDismissAction action =
                        new KeyguardDismissAction(rootView, pendingIntent, response, 1);
                ((KeyguardManager) pair.second).requestDismissKeyguard((Activity) pair.first, action);
            } else {
                boolean startPendingIntentResult = startPendingIntent(rootView, pendingIntent, response);
                setHandled(startPendingIntentResult);
            }
            // On the deferred path this returns whatever handled held from an earlier start, not
            // this tap's result.
            return isHandled();
        }
    }
}
