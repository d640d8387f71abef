/*
 * Exposes a binder through which a client pushes search data, writing each call straight into a
 * SearchIndex kept in the app's preferences. The index is created in onCreate, before onBind can
 * hand out the binder, so every binder method finds it set. Malformed JSON in a call is logged and
 * dropped rather than thrown back to the caller.
 */
package com.huawei.ohos.melnenix.searchhm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.ohos.melnenix.searchhm.idl.IMelneNixService;
import com.huawei.ohos.melnenix.support.AbilityLog;

import org.json.JSONException;

/**
 * The search module's MelneNixServiceAbility (IMelneNixService), bound by
 * app.cache.service.MelneNixServiceManager: the app feeds the search with it. What it is fed goes
 * into the SearchIndex that SearchServiceAbility answers from.
 */
public class MelneNixServiceAbility extends Service {
    private static final String TAG = "MelneNixServiceAbility";

    private SearchIndex index;

    private final IMelneNixService.Stub binder = new IMelneNixService.Stub() {
        @Override
        public void bindSetFaSearchHmUrl(String url) {
            // Replaces any earlier parameters string.
            index.setParameters(url);
            AbilityLog.info(TAG, "search parameters set");
        }

        @Override
        public void setDataToFaSearchHm(String data) {
            try {
                // Logs how many fed services were stored. On a parse error nothing is applied, so
                // the earlier fed services stay in place.
                AbilityLog.info(TAG, "services fed: " + index.setFedServices(data));
            } catch (JSONException e) {
                AbilityLog.error(TAG, "setDataToFaSearchHm: bad data: " + e.getMessage());
            }
        }

        @Override
        public void installObjectToFaSearchHm(String object) {
            try {
                // The string is used as a package name. The count is 0 when that package is not
                // installed or has nothing to index.
                AbilityLog.info(TAG, "installed " + object + ": " + index.addInstalledPackage(object) + " services");
            } catch (JSONException e) {
                AbilityLog.error(TAG, "installObjectToFaSearchHm: " + e.getMessage());
            }
        }

        @Override
        public void deleteObjectToFaSearchHm(String object) {
            // Removes every service stored under that package name, whether it was fed or indexed
            // from an install.
            AbilityLog.info(TAG, "deleted " + object + ": " + index.remove(object) + " services");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        index = new SearchIndex(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
