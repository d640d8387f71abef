/*
 * Keeps a list of services queued for preloading and exposes it through a hand-written binder that
 * answers four call codes. A client must send the init code first, because add does nothing while
 * the queue is not running. add parses a JSON list and appends entries, installAndStart launches a
 * service and drops its entry, and shutdown clears everything. The queued list and the running
 * flag are reached from binder threads and guarded by the instance lock. The result of
 * installAndStart reaches the caller through a callback binder, not through the reply.
 */
package com.huawei.ohos.melnenix.support;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The work of the app's preload abilities (FaPreloadAbility, FaPreloadSearchAbility). Preloading means
 * making services ready before they are opened: a queued service is ready when its bundle is
 * installed, since installing is not open to an app on this device. installAndStart opens a ready
 * service.
 */
final class PreloadQueue {
    /**
     * Prefix for every log line this queue writes.
     */
    private final String tag;
    /**
     * Entries are "bundle/module/ability" strings; duplicates are allowed, and installAndStart
     * removes only the first match.
     */
    private final List<String> queued = new ArrayList<>();
    /**
     * False until init and again after shutdown; add checks it, installAndStart does not.
     */
    private boolean running;

    PreloadQueue(String tag) {
        this.tag = tag;
    }

    /**
     * The binder of a preload ability. IFaPreload and IFaPreloadSearch (and their callbacks) lay out
     * their calls alike and differ in their tokens, so one binder, given the tokens, serves either:
     * initPreloadService, addPreloadQueue, installAndStart and shutdownPreloadService in the order of
     * their codes.
     */
    Binder binder(Context context, String descriptor, String callbackDescriptor) {
        // An anonymous Binder rather than a generated Stub, so one class serves whichever
        // descriptor pair it is given.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString(descriptor);
                    return true;
                }
                // Only codes FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION + 3 are handled
                // here; for example FIRST_CALL_TRANSACTION + 4 goes to Binder's default handling.
                if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                    return super.onTransact(code, data, reply, flags);
                }
                // Rejects parcels whose token is not descriptor, so a binder built for one
                // interface refuses calls made with the other's token.
                data.enforceInterface(descriptor);
                if (code == FIRST_CALL_TRANSACTION) {
                    init();
                } else if (code == FIRST_CALL_TRANSACTION + 1) {
                    add(data.readString());
                } else if (code == FIRST_CALL_TRANSACTION + 2) {
                    String bundleName = data.readString();
                    String moduleName = data.readString();
                    String abilityName = data.readString();
                    // Consumes the int that sits between abilityName and the callback, so
                    // readStrongBinder reads from the right position.
                    data.readInt();
                    IBinder callback = data.readStrongBinder();
                    int result = installAndStart(context, bundleName, moduleName, abilityName);
                    // The result goes to the callback as one int under the first call code, before
                    // this reply is written; call skips a null callback.
                    ShuttleRecords.call(callback, callbackDescriptor, FIRST_CALL_TRANSACTION,
                            callData -> callData.writeInt(result));
                } else {
                    shutdown();
                }
                // The same success header is written for every code; installAndStart's result
                // travels only through the callback.
                reply.writeNoException();
                return true;
            }
        };
    }

    synchronized void init() {
        running = true;
        AbilityLog.info(tag, "preload service started");
    }

    /**
     * Queues the services of a JSON array of {"bundleName", "moduleName", "abilityName"}.
     */
    synchronized void add(String preloadList) {
        // Before init the list is dropped and nothing is queued.
        if (!running) {
            AbilityLog.error(tag, "addPreloadQueue before initPreloadService");
            return;
        }
        // Counts only the installed entries from this call, while the log below reports the size
        // of the whole queue.
        int ready = 0;
        try {
            JSONArray array = new JSONArray(preloadList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String bundleName = item.optString("bundleName");
                // optString turns a missing field into an empty string, so an item without
                // moduleName is queued as "bundle//ability".
                queued.add(bundleName + "/" + item.optString("moduleName") + "/" + item.optString("abilityName"));
                if (AbilityLauncher.isInstalled(bundleName, item.optString("moduleName"))) {
                    ready++;
                }
            }
        } catch (JSONException e) {
            AbilityLog.error(tag, "bad preload list: " + e.getMessage());
            // On a parse error the entries read before the bad item stay queued; the return only
            // skips the summary log.
            return;
        }
        AbilityLog.info(tag, "queued " + queued.size() + " services, " + ready + " of the new ones ready");
    }

    int installAndStart(Context context, String bundleName, String moduleName, String abilityName) {
        // The launch runs outside the lock, so a slow start does not hold up add or shutdown on
        // other threads.
        int result = AbilityLauncher.start(context, bundleName, moduleName, abilityName);
        synchronized (this) {
            // The entry is removed whatever the launch returned; the key must be built exactly as
            // add builds it, or the entry stays.
            queued.remove(bundleName + "/" + moduleName + "/" + abilityName);
        }
        AbilityLog.info(tag, "installAndStart " + bundleName + "/" + abilityName + ": " + result);
        return result;
    }

    synchronized void shutdown() {
        running = false;
        // Clearing here means a later init starts with an empty queue.
        queued.clear();
        AbilityLog.info(tag, "preload service stopped");
    }
}
