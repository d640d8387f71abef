/*
 * Caches a form delivered to the proxy and then notifies about it, either once with the form's own
 * index or once per id mapped to it. When type is 0, the form is cached under its per-form lock
 * and notified unless the proxy says to skip and no refresh was requested. For any other type,
 * caching and the lookup of mapped ids happen under the form lock with the id-map lock nested
 * inside, and notification happens after both are released.
 */
package com.huawei.ohos.localability;

import android.util.Log;

import com.huawei.ohos.localability.base.form.FormLogMessageBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * The type Form acquired task.
 */
public class FormAcquiredTask implements Runnable {
    public final AbilityFormProxy proxy;
    public final Form form;
    public final int type;
    /**
     * When true, the type 0 path bypasses shouldSkipNotify and always notifies.
     */
    public final boolean needRefresh;

    /**
     * Instantiates a new Form acquired task.
     *
     * @param proxy       the proxy
     * @param form        the form
     * @param type        the type
     * @param needRefresh the need refresh
     */
    public FormAcquiredTask(AbilityFormProxy proxy, Form form, int type, boolean needRefresh) {
        this.proxy = proxy;
        this.form = form;
        this.type = type;
        this.needRefresh = needRefresh;
    }

    @Override
    public void run() {
        Log.i("AbilityFormProxy-031", FormLogMessageBuilder.of("on acquired or update form ")
                .append(form.toString())
                .toString());
        long formId = form.getId();
        if (type == 0) {
            synchronized (AbilityFormProxy.getFormLock(proxy, formId)) {
                AbilityFormProxy.cacheForm(proxy, form);
            }
            // needRefresh is tested first, so shouldSkipNotify is only consulted when no refresh
            // was requested.
            if (!needRefresh && AbilityFormProxy.shouldSkipNotify(proxy, form, type)) {
                return;
            }
            AbilityFormProxy.notifyForm(proxy, 1, form, form.getFormIndex());
        } else {
            List<Long> variousIdList;
            synchronized (AbilityFormProxy.getFormLock(proxy, formId)) {
                AbilityFormProxy.cacheForm(proxy, form);
                synchronized (AbilityFormProxy.getFormIdMapLock(proxy)) {
                    variousIdList = AbilityFormProxy.getFormIdMap(proxy).get(form.getId());
                }
            }
            // A form with no mapped ids is cached but not notified.
            if (variousIdList == null || variousIdList.isEmpty()) {
                return;
            }
            Iterator iterator = variousIdList.iterator();

            while (iterator.hasNext()) {
                // Each mapped id gets its own notification, so a mapped list of [5, 9] calls
                // notifyForm twice, with 5 and then 9.
                Long variousId = (Long) iterator.next();
                AbilityFormProxy.notifyForm(proxy, 1, form, variousId);
            }
        }
    }
}
