/*
 * Keeps form instances in memory, grouped by resource name in lists that skip duplicates, with
 * each form's view detached from its parent. Single or bulk puts fill the cache. Removal works by
 * package on a caller-supplied map, by resource name on the cache, or all at once. Package removal
 * and bulk deletion also ask FormPresenter to delete each form by id, while removing one resource
 * group only drops the cache entry. Bulk deletion is deferred through formCleanupTask until
 * instancesReady is true.
 */
package app.cache.service;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.FormPresenter;

import app.util.LogHelper;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FormInstanceManager {
    /**
     * It is volatile to support the double-checked locking in getInstance.
     */
    public volatile static FormInstanceManager instance;
    /**
     * The key is FaDetails.getResourceName(""), and the value holds every cached form for that
     * name; copy-on-write lists let deletion iterate over a snapshot while other threads add.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<AbilityFormData>> formInstances
            = new ConcurrentHashMap<>();
    /**
     * Built with this manager, so running it calls deleteAllInstances on this same instance once
     * it is ready.
     */
    public Runnable formCleanupTask = new DeleteAllInstancesTask(this);
    /**
     * DeleteAllInstancesTask checks this flag; while it is false, bulk deletion is reposted after
     * a delay of 10000.
     */
    public boolean instancesReady = false;

    /**
     * get instance
     *
     * @return FormInstanceManager
     */
    public static FormInstanceManager getInstance() {
        if (instance == null) {
            synchronized (FormInstanceManager.class) {
                if (instance == null) {
                    instance = new FormInstanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Delete all instances
     */
    public void deleteAllInstances() {
        // An empty cache returns before any FormPresenter call.
        if (formInstances == null || formInstances.isEmpty()) {
            FaLog.error("FormInstanceManager", "deleteAllInstance: mFormInstanceMap is invalid");
            return;
        }
        FaLog.info("FormInstanceManager", "deleteAllInstance");

        for (Map.Entry<String, CopyOnWriteArrayList<AbilityFormData>> formKey : formInstances.entrySet()) {
            String formResourceName = formKey.getKey();
            FaLog.info("FormInstanceManager", "deleteAllInstance formKey: " + formResourceName);
            // Entries with an empty key are skipped here, but the clear at the end still removes
            // them, without their forms being deleted.
            if (TextUtils.isEmpty(formResourceName)) {
                FaLog.info("FormInstanceManager", "deleteAllInstance formKey is null");
                continue;
            }
            CopyOnWriteArrayList<AbilityFormData> abilityFormDataList = formKey.getValue();
            if (abilityFormDataList == null || abilityFormDataList.isEmpty()) {
                FaLog.error("FormInstanceManager", "deleteAllInstance: abilityFormDataList is invalid");
                continue;
            }
            // Null entries and entries without FaDetails are skipped; every other entry is deleted
            // by its form id.
            for (AbilityFormData abilityFormData : abilityFormDataList) {
                if (abilityFormData == null) {
                    FaLog.error("FormInstanceManager", "deleteAllInstance: abilityFormData is invalid");
                    continue;
                }

                FaDetails faDetails = abilityFormData.getFaDetails();
                if (faDetails == null) {
                    FaLog.error("FormInstanceManager", "deleteAllInstance: faDetails is invalid");
                    continue;
                }
                FormPresenter.getInstance().deleteForm(faDetails.getFormId());
            }
        }
        // Clearing after the loop removes every group, including the ones skipped above, so the
        // cache is empty afterwards.
        formInstances.clear();
    }

    /**
     * Put single form instance
     *
     * @param abilityFormData model data
     */
    public void putFormInstance(AbilityFormData abilityFormData) {
        FaLog.info("FormInstanceManager", "putFormInstance");
        if (formInstances == null) {
            FaLog.error("FormInstanceManager", "putFormInstance: mFormInstanceMap is invalid");
            return;
        }
        if (abilityFormData == null) {
            FaLog.error("FormInstanceManager", "putFormInstance: abilityFormData is invalid");
            return;
        }
        FaDetails faDetails = abilityFormData.getFaDetails();
        View formView = abilityFormData.getFormView();
        if (faDetails == null || formView == null) {
            FaLog.error("FormInstanceManager", "putFormInstance: faDetails or formView is invalid");
            return;
        }
        // Detaching the view lets it be attached to another parent later, since an Android view
        // can have only one parent.
        if (formView.getParent() != null && formView.getParent() instanceof ViewGroup) {
            ((ViewGroup) formView.getParent()).removeView(formView);
        }
        // For example, two forms with the same resource name share one list under one key.
        String formKey = faDetails.getResourceName("");
        FaLog.debug("FormInstanceManager", "formKey: " + formKey);
        // For an unknown key, getOrDefault returns a new list that is not yet stored; the put
        // below is what registers it.
        CopyOnWriteArrayList<AbilityFormData> abilityFormDataList
                = formInstances.getOrDefault(formKey, new CopyOnWriteArrayList<>());
        if (abilityFormDataList == null) {
            FaLog.warn("FormInstanceManager", "putFormInstance: abilityFormDataList is invalid");
            abilityFormDataList = new CopyOnWriteArrayList<>();
        }
        // addIfAbsent compares with equals, so putting the same form data twice leaves a single
        // entry.
        abilityFormDataList.addIfAbsent(abilityFormData);
        formInstances.put(formKey, abilityFormDataList);
    }

    /**
     * Put form instances
     *
     * @param TAG caller tag, only logged
     * @param abilityFormDataMap  mode datas
     */
    public void putFormInstances(String TAG, Map<String, AbilityFormData> abilityFormDataMap) {
        LogHelper.logConcat("putFormInstances TAG: ", TAG, "FormInstanceManager");
        if (formInstances == null) {
            FaLog.error("FormInstanceManager", "putFormInstances: mFormInstanceMap is invalid");
            return;
        }
        if (abilityFormDataMap == null || abilityFormDataMap.isEmpty()) {
            FaLog.error("FormInstanceManager", "putFormInstances: abilityFormDataMap is invalid");
            return;
        }
        // The map keys are ignored; each value is filed under its own resource name, and
        // putFormInstance logs and skips null values.
        for (Map.Entry<String, AbilityFormData> abilityFormData : abilityFormDataMap.entrySet()) {
            putFormInstance(abilityFormData.getValue());
        }
        FaLog.info("FormInstanceManager", LogHelper.newLogBuilder("mFormInstanceMap size: ")
                .append(formInstances.size()).toString());
    }

    /**
     * Remove form by package name
     *
     * @param map model datas
     * @param packageName the package name
     */
    public void removeFormsByPackage(HashMap<String, AbilityFormData> map, String packageName) {
        // Works on the caller's map, not on formInstances; matches are removed through the
        // iterator so the loop can go on without a ConcurrentModificationException.
        Iterator<Map.Entry<String, AbilityFormData>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AbilityFormData> entry = iterator.next();
            AbilityFormData abilityFormData = entry.getValue();
            if (abilityFormData == null) {
                FaLog.error("FormInstanceManager", "abilityFormData is null");
                continue;
            }
            FaDetails faDetails = abilityFormData.getFaDetails();
            if (faDetails == null) {
                FaLog.error("FormInstanceManager", "faDetails is null");
                continue;
            }
            // A form matches when either its package name or its original package name equals the
            // given one; TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(packageName, faDetails.getPackageName())
                    || TextUtils.equals(packageName, faDetails.getOriginalPackageName())) {
                FaLog.info("FormInstanceManager", "uninstall fa, need remove cache");
                iterator.remove();
                FormPresenter.getInstance().deleteForm(faDetails.getFormId());
            }
        }
    }

    /**
     * Remove single form
     *
     * @param faDetails model data
     */
    public void removeSingleCache(FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error("FormInstanceManager", "removeSingleCache: faDetails is null");
            return;
        }
        // Drops the whole group for this resource name, including other forms that share it,
        // without asking FormPresenter to delete any of them.
        String formKey = faDetails.getResourceName("");
        formInstances.remove(formKey);
    }

}
