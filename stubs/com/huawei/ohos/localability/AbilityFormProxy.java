package com.huawei.ohos.localability;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the local-ability host SDK's AbilityFormProxy, the host side of the card (form)
 * runtime. The runtime itself, the platform's form manager service that runs the cards of other
 * apps, does not exist on this host: every call that needs it fails with
 * FormException(FORM_SERVICE_NOT_READY), which the app already treats as a card that could not be
 * had, and checkFmsReady says so. What the host side does on its own works: starting the ability
 * of a card, telling the usage listeners of a card event, and the form cache that FormAcquiredTask
 * fills when a form arrives.
 */
public class AbilityFormProxy {
    private static final String TAG = "AbilityFormProxy";

    private static final AbilityFormProxy INSTANCE = new AbilityFormProxy();

    private final Map<Long, Form> forms = new HashMap<>();

    private final Map<Long, Object> formLocks = new HashMap<>();

    private final Map<Long, List<Long>> formIdMap = new HashMap<>();

    private final Object formIdMapLock = new Object();

    private final Map<Long, FormCallback> callbacks = new HashMap<>();

    private final Set<Long> notifiedIds = new HashSet<>();

    private final CopyOnWriteArrayList<FormUsageCallback> usageListeners = new CopyOnWriteArrayList<>();

    public static AbilityFormProxy getInstance() {
        return INSTANCE;
    }

    /**
     * One lock object per form id.
     */
    public static Object getFormLock(AbilityFormProxy proxy, long formId) {
        synchronized (proxy.formLocks) {
            return proxy.formLocks.computeIfAbsent(formId, id -> new Object());
        }
    }

    public static void cacheForm(AbilityFormProxy proxy, Form form) {
        synchronized (proxy.forms) {
            proxy.forms.put(form.getId(), form);
        }
    }

    /**
     * A form needs no notice when no callback waits under its index.
     */
    public static boolean shouldSkipNotify(AbilityFormProxy proxy, Form form, int type) {
        synchronized (proxy.callbacks) {
            return !proxy.callbacks.containsKey(form.getFormIndex());
        }
    }

    /**
     * Tells the callback registered under callbackId that the form arrived (event 1): the first
     * time as acquired, later as updated.
     */
    public static void notifyForm(AbilityFormProxy proxy, int event, Form form, long callbackId) {
        FormCallback callback;
        boolean first;
        synchronized (proxy.callbacks) {
            callback = proxy.callbacks.get(callbackId);
            first = proxy.notifiedIds.add(callbackId);
        }
        if (callback == null || event != 1) {
            Log.w(TAG, "notifyForm: nothing to tell for event " + event + ", callback " + callbackId);
            return;
        }
        if (first) {
            callback.onAcquired(FormCallback.OHOS_FORM_ACQUIRE_SUCCESS, form);
        } else {
            callback.onUpdated(FormCallback.OHOS_FORM_ACQUIRE_SUCCESS, form);
        }
    }

    public static Map<Long, List<Long>> getFormIdMap(AbilityFormProxy proxy) {
        return proxy.formIdMap;
    }

    public static Object getFormIdMapLock(AbilityFormProxy proxy) {
        return proxy.formIdMapLock;
    }

    private static FormException notReady(String call) {
        return new FormException(FormException.FormError.FORM_SERVICE_NOT_READY,
                call + ": no form service runs on this host");
    }

    /**
     * No form service runs on this host.
     */
    public boolean checkFmsReady() {
        return false;
    }

    public boolean acquireForm(Context context, Intent intent, FormCallback callback) throws FormException {
        if (context == null || intent == null || intent.getComponent() == null || callback == null) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID, "acquireForm: incomplete request");
        }
        throw notReady("acquireForm " + intent.getComponent().flattenToShortString());
    }

    public boolean acquirePreview(Context context, Intent intent, FormCallback callback) throws FormException {
        if (context == null || intent == null || callback == null) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID, "acquirePreview: incomplete request");
        }
        throw notReady("acquirePreview");
    }

    public void acquireFormState(Context context, Intent intent, FormCallback callback) throws FormException {
        throw notReady("acquireFormState");
    }

    public boolean requestForm(long formId, Intent intent) throws FormException {
        throw notReady("requestForm " + formId);
    }

    public boolean releaseForm(long formId) throws FormException {
        return releaseForm(formId, false);
    }

    public boolean releaseForm(long formId, boolean isTempFrame) throws FormException {
        throw notReady("releaseForm " + formId);
    }

    public boolean deleteForm(long formId) throws FormException {
        throw notReady("deleteForm " + formId);
    }

    public boolean castTempForm(long formId) throws FormException {
        throw notReady("castTempForm " + formId);
    }

    public boolean enableFormsUpdate(List<Long> formIds) throws FormException {
        throw notReady("enableFormsUpdate " + formIds);
    }

    public boolean disableFormsUpdate(List<Long> formIds) throws FormException {
        throw notReady("disableFormsUpdate " + formIds);
    }

    public void notifyFormsVisible(List<Long> formIds, boolean isVisible) throws FormException {
        throw notReady("notifyFormsVisible " + formIds);
    }

    public void notifyFormsUpdateEnabled(List<Long> formIds, boolean isEnabled) throws FormException {
        throw notReady("notifyFormsUpdateEnabled " + formIds);
    }

    public void notifyFormsVisibility(List<Long> formIds, int visibility) throws FormException {
        throw notReady("notifyFormsVisibility " + formIds);
    }

    public List<Long> needUpdateForms(List<Long> formIds) throws FormException {
        throw notReady("needUpdateForms " + formIds);
    }

    public int checkAndDeleteInvalidForms(List<Long> formIds) throws FormException {
        throw notReady("checkAndDeleteInvalidForms " + formIds);
    }

    public List<FormInfo> getAllFormsInfo() throws FormException {
        throw notReady("getAllFormsInfo");
    }

    public List<FormInfo> getFormsInfoByApp(String bundleName) throws FormException {
        throw notReady("getFormsInfoByApp " + bundleName);
    }

    public List<FormInfo> getFormsInfoByModule(String bundleName, String moduleName) throws FormException {
        throw notReady("getFormsInfoByModule " + bundleName + "/" + moduleName);
    }

    /**
     * Starts the ability of the card, with the card's identity as extras.
     */
    public void startAbility(Context context, Form form) throws FormException {
        if (context == null || form == null || form.getBundleName() == null || form.getAbilityName() == null) {
            throw new FormException(FormException.FormError.INPUT_PARAM_INVALID, "startAbility: incomplete form");
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(form.getBundleName(), form.getAbilityName()));
        intent.putExtra(AbilityFormUtils.PARAM_FORM_IDENTITY_KEY, form.getId());
        intent.putExtra(AbilityFormUtils.PARAM_FORM_NAME_KEY, form.getFormName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            throw new FormException(FormException.FormError.START_ABILITY_FAILED, e.getMessage());
        }
    }

    /**
     * Tells every usage listener that the card was used.
     */
    public void notifyFormEvent(Form form) {
        if (form == null) {
            return;
        }
        FormUsage usage = new FormUsage(form);
        for (FormUsageCallback listener : usageListeners) {
            listener.onFormUsed(usage);
        }
    }

    public boolean registerFormUsageListener(FormUsageCallback callback) {
        return callback != null && usageListeners.addIfAbsent(callback);
    }

    public boolean unregisterFormUsageListener(FormUsageCallback callback) {
        return usageListeners.remove(callback);
    }
}
