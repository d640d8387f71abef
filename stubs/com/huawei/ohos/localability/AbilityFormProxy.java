package com.huawei.ohos.localability;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.ohos.localability.base.BundleManagerProxy;
import com.huawei.ohos.localability.base.form.IdGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the local-ability host SDK's AbilityFormProxy, the host side of the card (form)
 * runtime. The platform's form service, which runs the cards of other apps and renders their
 * content, is not on this host. The proxy answers in its place: an acquired form comes back (from a
 * worker thread as from the service, on the app's main thread) with its identity (id, bundle, module,
 * ability, name, dimension). A card that an installed app declares (below) comes as acquired, its view a plain
 * placeholder: one solid shape that shows the card's name; any other card comes with no content,
 * reported as OHOS_FORM_APPLY_FAILURE, so the app shows its snapshot or default view. The forms
 * that the host acquired can be requested again, released, deleted and cast. The forms that the
 * installed apps declare are read from the PackageManager: an ability shell (a component named
 * ...ShellActivity or ...ShellService) may carry the meta-data "ohos.forms", its forms as a JSON
 * array in the form of the platform's config.json (name, description, isDefault, type, colorMode,
 * supportDimensions, defaultDimension, updateEnabled, updateDuration, scheduledUpdateTime,
 * deepLink, formVisibleNotify, formConfigAbility, metaData.customizeData); the ability is the
 * shell's name without the suffix, the module "base".
 * Starting a card's ability and the usage listeners work as they do with the service.
 */
public class AbilityFormProxy {
    private static final String TAG = "AbilityFormProxy";

    private static final AbilityFormProxy INSTANCE = new AbilityFormProxy();

    private static final int PLACEHOLDER_COLOR = 0xFF3A6EA5;

    private static final float PLACEHOLDER_CORNER_DP = 16F;

    private final ExecutorService service = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AbilityFormProxy");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Long, Form> forms = new HashMap<>();

    private final Map<Long, Object> formLocks = new HashMap<>();

    private final Map<Long, List<Long>> formIdMap = new HashMap<>();

    private final Object formIdMapLock = new Object();

    private final Map<Long, FormCallback> callbacks = new HashMap<>();

    private final Set<Long> notifiedIds = new HashSet<>();

    private final Set<Long> updateDisabled = new HashSet<>();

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
     * A form needs no notice when no callback waits under its index or its updates are disabled.
     */
    public static boolean shouldSkipNotify(AbilityFormProxy proxy, Form form, int type) {
        synchronized (proxy.callbacks) {
            return !proxy.callbacks.containsKey(form.getFormIndex()) || proxy.updateDisabled.contains(form.getId());
        }
    }

    /**
     * Tells the callback registered under callbackId that the form arrived (event 1), with the
     * result that the form carries: the first time as acquired, later as updated; on the app's main
     * thread, as the card runtime delivers.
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
        Handler main = new Handler(Looper.getMainLooper());
        if (first) {
            main.post(() -> callback.onAcquired(form.getErrorCode(), form));
        } else {
            main.post(() -> callback.onUpdated(form.getErrorCode(), form));
        }
    }

    public static Map<Long, List<Long>> getFormIdMap(AbilityFormProxy proxy) {
        return proxy.formIdMap;
    }

    public static Object getFormIdMapLock(AbilityFormProxy proxy) {
        return proxy.formIdMapLock;
    }

    private static FormException invalid(String message) {
        return new FormException(FormException.FormError.INPUT_PARAM_INVALID, message);
    }

    /**
     * The form as the form service would answer the request: the identity that the intent asks
     * for and the callback index; a card that the installed app declares with its placeholder view,
     * any other with the apply failure and no content.
     */
    private static Form answer(Context context, Intent intent, long formId, long formIndex) {
        ComponentName component = intent.getComponent();
        String formName = intent.getStringExtra(AbilityFormUtils.PARAM_FORM_NAME_KEY);
        boolean declared = installedForms(component.getPackageName(), null).stream().anyMatch(info ->
                component.getClassName().equals(info.getAbilityName()) && info.getFormName().equals(formName));
        Form form = build(formId, component.getPackageName(), component.getClassName(), formName,
                intent.getBooleanExtra(AbilityFormUtils.PARAM_FORM_TEMORARY_KEY, false), formIndex,
                intent.getIntExtra(AbilityFormUtils.PARAM_FORM_DIMENSION_KEY, 1),
                intent.getStringExtra(AbilityFormUtils.PARAM_MODULE_NAME_KEY), null,
                declared ? FormCallback.OHOS_FORM_ACQUIRE_SUCCESS : FormCallback.OHOS_FORM_APPLY_FAILURE);
        if (declared) {
            form.setView(placeholder(context, formName));
        }
        return form;
    }

    /**
     * The placeholder of a card's content: one solid rounded shape with the card's name on it.
     */
    private static View placeholder(Context context, String formName) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PLACEHOLDER_COLOR);
        shape.setCornerRadius(PLACEHOLDER_CORNER_DP * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setBackground(shape);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText(formName);
        return view;
    }

    /**
     * A form in the parcel form in which the form service sends it (read by Form(Parcel)), with no
     * content.
     */
    private static Form build(long formId, String bundleName, String abilityName, String formName, boolean temporary,
            long formIndex, int dimension, String moduleName, String relatedBundleName, int errorCode) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeLong(formId);
            parcel.writeString(bundleName);
            parcel.writeString(bundleName);
            parcel.writeString(abilityName);
            parcel.writeString(formName);
            parcel.writeInt(-1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                parcel.writeBoolean(temporary);
            } else {
                parcel.writeInt(temporary ? 1 : 0);
            }
            Bundle extraInfo = new Bundle();
            extraInfo.putLong("FORM_INDEX", formIndex);
            extraInfo.putInt("DIMENSION", dimension);
            extraInfo.putString("MODULE_NAME", moduleName);
            extraInfo.putString("RELATED_BUNDLE_NAME", relatedBundleName);
            extraInfo.putInt("callbackErrorCode", errorCode);
            parcel.writeBundle(extraInfo);
            parcel.writeInt(0);
            parcel.setDataPosition(0);
            return Form.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private Form cached(long formId) {
        synchronized (forms) {
            return forms.get(formId);
        }
    }

    private boolean forget(long formId) {
        synchronized (getFormLock(this, formId)) {
            Form form;
            synchronized (forms) {
                form = forms.remove(formId);
            }
            List<Long> indices;
            synchronized (formIdMapLock) {
                indices = formIdMap.remove(formId);
            }
            synchronized (callbacks) {
                for (Long index : indices == null ? Collections.<Long>emptyList() : indices) {
                    callbacks.remove(index);
                    notifiedIds.remove(index);
                }
                updateDisabled.remove(formId);
            }
            return form != null;
        }
    }

    /**
     * The proxy's worker, which stands for the form service, is running.
     */
    public boolean checkFmsReady() {
        // This stays true for as long as the proxy exists, since no code here ever shuts the
        // worker down; the stub asks no form manager service whether it is ready.
        return !service.isShutdown();
    }

    /**
     * Answers through the callback from the worker, on the main thread. The form id is the one the
     * intent names (PARAM_FORM_IDENTITY_KEY) when positive, else a new one.
     */
    public boolean acquireForm(Context context, Intent intent, FormCallback callback) throws FormException {
        if (context == null || intent == null || intent.getComponent() == null || callback == null) {
            throw invalid("acquireForm: incomplete request");
        }
        long requestedId = intent.getLongExtra(AbilityFormUtils.PARAM_FORM_IDENTITY_KEY, 0L);
        long formId = requestedId > 0 ? requestedId : IdGenerator.nextId();
        long formIndex = IdGenerator.nextId();
        Form form = answer(context, intent, formId, formIndex);
        synchronized (callbacks) {
            callbacks.put(formIndex, callback);
        }
        synchronized (formIdMapLock) {
            formIdMap.computeIfAbsent(formId, id -> new ArrayList<>()).add(formIndex);
        }
        Log.i(TAG, "acquireForm " + form + (form.getView() == null ? ": no installed app declares it"
                : ": a placeholder shows it"));
        service.execute(new FormAcquiredTask(this, form, 0, true));
        return true;
    }

    public boolean acquirePreview(Context context, Intent intent, FormCallback callback) throws FormException {
        if (context == null || intent == null || intent.getComponent() == null || callback == null) {
            throw invalid("acquirePreview: incomplete request");
        }
        Form form = answer(context, intent, IdGenerator.nextId(), 0L);
        service.execute(() -> callback.onPreviewed(form.getView() == null ? FormCallback.OHOS_FORM_PREVIEW_FAILURE
                : FormCallback.OHOS_FORM_ACQUIRE_SUCCESS, form));
        return true;
    }

    public void acquireFormState(Context context, Intent intent, FormCallback callback) throws FormException {
        if (intent == null || callback == null) {
            throw invalid("acquireFormState: incomplete request");
        }
        // Once the intent and callback are given, this stub always throws INTERNAL_ERROR and never
        // calls the callback, so a caller never gets a form state from it; the context is not
        // checked at all.
        throw new FormException(FormException.FormError.INTERNAL_ERROR,
                "acquireFormState: no form service keeps form states on this host");
    }

    /**
     * Sends an acquired form to its callbacks again, as updated.
     */
    public boolean requestForm(long formId, Intent intent) throws FormException {
        // The intent is ignored in this stub: the cached form is sent again unchanged, with the
        // same view and error code, so a request never brings new content.
        Form form = cached(formId);
        if (form == null) {
            throw invalid("requestForm: form " + formId + " was not acquired");
        }
        service.execute(new FormAcquiredTask(this, form, 1, true));
        return true;
    }

    public boolean releaseForm(long formId) throws FormException {
        return releaseForm(formId, false);
    }

    public boolean releaseForm(long formId, boolean isTempFrame) throws FormException {
        // In this stub isTempFrame is ignored and releasing does exactly what deleteForm does: the
        // cached form, its callback indices, their notified marks and its disabled-update mark are
        // all dropped, so a later requestForm or castTempForm for that id fails as if it had never
        // been acquired.
        return forget(formId);
    }

    public boolean deleteForm(long formId) throws FormException {
        return forget(formId);
    }

    /**
     * Makes an acquired temporary form a normal one.
     */
    public boolean castTempForm(long formId) throws FormException {
        Form form = cached(formId);
        if (form == null || !form.isTempForm()) {
            return false;
        }
        Form cast = build(form.getId(), form.getBundleName(), form.getAbilityName(), form.getFormName(), false,
                form.getFormIndex(), form.getDimension(), form.getModuleName(), form.getRelatedBundleName(),
                form.getErrorCode());
        cast.setView(form.getView());
        cacheForm(this, cast);
        return true;
    }

    public boolean enableFormsUpdate(List<Long> formIds) throws FormException {
        return setUpdateEnabled(formIds, true);
    }

    public boolean disableFormsUpdate(List<Long> formIds) throws FormException {
        return setUpdateEnabled(formIds, false);
    }

    private boolean setUpdateEnabled(List<Long> formIds, boolean enabled) throws FormException {
        if (formIds == null || formIds.isEmpty()) {
            throw invalid("no forms named");
        }
        boolean all = true;
        synchronized (callbacks) {
            for (Long formId : formIds) {
                all &= cached(formId) != null;
                if (enabled) {
                    updateDisabled.remove(formId);
                } else {
                    updateDisabled.add(formId);
                }
            }
        }
        return all;
    }

    public void notifyFormsVisible(List<Long> formIds, boolean isVisible) throws FormException {
        setUpdateEnabled(formIds, isVisible);
    }

    public void notifyFormsUpdateEnabled(List<Long> formIds, boolean isEnabled) throws FormException {
        setUpdateEnabled(formIds, isEnabled);
    }

    /**
     * Visibility 1 lets the forms update, 2 stops them.
     */
    public void notifyFormsVisibility(List<Long> formIds, int visibility) throws FormException {
        setUpdateEnabled(formIds, visibility == 1);
    }

    /**
     * The acquired forms among the given ones whose updates are enabled.
     */
    public List<Long> needUpdateForms(List<Long> formIds) throws FormException {
        if (formIds == null) {
            throw invalid("needUpdateForms: no forms named");
        }
        List<Long> result = new ArrayList<>();
        synchronized (callbacks) {
            for (Long formId : formIds) {
                if (cached(formId) != null && !updateDisabled.contains(formId)) {
                    result.add(formId);
                }
            }
        }
        return result;
    }

    /**
     * Deletes the acquired forms that the host no longer holds (not among formIds); returns how
     * many.
     */
    public int checkAndDeleteInvalidForms(List<Long> formIds) throws FormException {
        if (formIds == null) {
            throw invalid("checkAndDeleteInvalidForms: no forms named");
        }
        List<Long> known;
        synchronized (forms) {
            known = new ArrayList<>(forms.keySet());
        }
        int deleted = 0;
        for (Long formId : known) {
            if (!formIds.contains(formId) && forget(formId)) {
                deleted++;
            }
        }
        return deleted;
    }

    /**
     * The forms that the installed apps declare.
     */
    public List<FormInfo> getAllFormsInfo() throws FormException {
        return installedForms(null, null);
    }

    public List<FormInfo> getFormsInfoByApp(String bundleName) throws FormException {
        if (bundleName == null || bundleName.isEmpty()) {
            throw invalid("getFormsInfoByApp: no bundle named");
        }
        return installedForms(bundleName, null);
    }

    public List<FormInfo> getFormsInfoByModule(String bundleName, String moduleName) throws FormException {
        if (bundleName == null || bundleName.isEmpty() || moduleName == null || moduleName.isEmpty()) {
            throw invalid("getFormsInfoByModule: no bundle or module named");
        }
        return installedForms(bundleName, moduleName);
    }

    /**
     * The forms that the ability shells of the installed packages declare (all packages when
     * bundleName is null; any module when moduleName is null).
     */
    private static List<FormInfo> installedForms(String bundleName, String moduleName) {
        List<FormInfo> result = new ArrayList<>();
        Context context = BundleManagerProxy.getApplicationContext();
        if (context == null || (moduleName != null && !"base".equals(moduleName))) {
            return result;
        }
        int flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA;
        List<PackageInfo> packages = new ArrayList<>();
        if (bundleName == null) {
            packages.addAll(context.getPackageManager().getInstalledPackages(flags));
        } else {
            try {
                packages.add(context.getPackageManager().getPackageInfo(bundleName, flags));
            } catch (PackageManager.NameNotFoundException e) {
                return result;
            }
        }
        for (PackageInfo info : packages) {
            List<ComponentInfo> shells = new ArrayList<>();
            shells.addAll(Arrays.asList(info.activities == null ? new ComponentInfo[0] : info.activities));
            shells.addAll(Arrays.asList(info.services == null ? new ComponentInfo[0] : info.services));
            for (ComponentInfo shell : shells) {
                String suffix = shell.name.endsWith("ShellActivity") ? "ShellActivity"
                        : shell.name.endsWith("ShellService") ? "ShellService" : null;
                String declared = shell.metaData == null ? null : shell.metaData.getString("ohos.forms");
                if (suffix == null || declared == null) {
                    continue;
                }
                String abilityName = shell.name.substring(0, shell.name.length() - suffix.length());
                try {
                    JSONArray forms = new JSONArray(declared);
                    for (int i = 0; i < forms.length(); i++) {
                        result.add(formInfo(info.packageName, abilityName, forms.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "bad forms of " + shell.name + ": " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Dimension names as the platform numbers them.
     */
    private static int dimension(String name) {
        return Arrays.asList("1*2", "2*2", "2*4", "4*4").indexOf(name) + 1;
    }

    /**
     * A declared form in the parcel form in which the form service sends it (read by
     * FormInfo(Parcel)).
     */
    private static FormInfo formInfo(String bundleName, String abilityName, JSONObject form) throws JSONException {
        Parcel parcel = Parcel.obtain();
        try {
            boolean js = "JS".equalsIgnoreCase(form.optString("type", "JAVA"));
            parcel.writeString(bundleName);
            parcel.writeString(bundleName);
            parcel.writeString("base");
            parcel.writeString(abilityName);
            parcel.writeString(form.getString("name"));
            parcel.writeString(form.optString("description", ""));
            parcel.writeString(js ? "JS" : "JAVA");
            parcel.writeString(form.optString("colorMode", "auto"));
            parcel.writeInt(form.optBoolean("isDefault") ? 1 : 0);
            parcel.writeInt(form.optBoolean("updateEnabled") ? 1 : 0);
            parcel.writeInt(form.optInt("updateDuration"));
            parcel.writeString(form.optString("scheduledUpdateTime", "00:00"));
            parcel.writeString(form.optString("deepLink", ""));
            parcel.writeInt(dimension(form.optString("defaultDimension")));
            JSONArray dimensions = form.optJSONArray("supportDimensions");
            int count = dimensions == null ? 0 : dimensions.length();
            parcel.writeInt(count);
            for (int i = 0; i < count; i++) {
                parcel.writeInt(dimension(dimensions.getString(i)));
            }
            JSONObject metaData = form.optJSONObject("metaData");
            JSONArray customizeData = metaData == null ? null : metaData.optJSONArray("customizeData");
            int dataCount = customizeData == null ? 0 : customizeData.length();
            parcel.writeInt(dataCount);
            for (int i = 0; i < dataCount; i++) {
                parcel.writeString(customizeData.getJSONObject(i).getString("name"));
                parcel.writeString(customizeData.getJSONObject(i).optString("value"));
            }
            if (js) {
                parcel.writeString(form.optString("jsComponentName", form.getString("name")));
            } else {
                parcel.writeInt(0);
                parcel.writeInt(0);
            }
            parcel.writeInt(0);
            parcel.writeInt(0);
            parcel.writeString(new JSONObject()
                    .put("formConfigAbility", form.optString("formConfigAbility", ""))
                    .put("formVisibleNotify", form.optBoolean("formVisibleNotify"))
                    .put("relatedBundleName", "")
                    .toString());
            parcel.setDataPosition(0);
            return FormInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Starts the ability of the card, with the card's identity as extras.
     */
    public void startAbility(Context context, Form form) throws FormException {
        if (context == null || form == null || form.getBundleName() == null || form.getAbilityName() == null) {
            throw invalid("startAbility: incomplete form");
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
