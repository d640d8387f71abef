/*
 * Handles four raw binder calls: an asynchronous query and a switch update that answer through a
 * callback binder, and a per-service query and a full query that answer in the reply parcel. Every
 * read rebuilds the list from the global setting and then overlays the switches stored in
 * preferences, keyed by package, service and template id. updateSwitch writes only preferences,
 * never the setting. A JSON parse error in any call becomes an IllegalArgumentException written
 * back to the caller.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's FaSubscribeInfoServiceAbility (IFaSubscribeInfoShuttle), bound by
 * app.cache.service.FaSubscribeInfoServiceManager: the message subscriptions of the services and
 * their switches. The subscriptions come from the setting Settings.Global
 * "melnenix_message_subscriptions", a JSON array of FaSubscribeInfoShuttle fields (packageName,
 * serviceName, subTemplateId, templateTitle, switchStatus, ...); unset means none. The switches that
 * the user changes are kept in the app's preferences and win over the setting. An update answers 200
 * on success, the code of the message service. The binder speaks the wire form of
 * IFaSubscribeInfoShuttle (see ShuttleRecords).
 */
public class FaSubscribeInfoServiceAbility extends Service {
    /**
     * Package-visible name of the setting that holds the subscription JSON array.
     */
    static final String SUBSCRIPTIONS_SETTING = "melnenix_message_subscriptions";

    private static final String TAG = "FaSubscribeInfoServiceAbility";

    private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttle";

    private static final String CALLBACK_DESCRIPTOR = "com.huawei.ohos.melnenix.support.IFaSubscribeInfoShuttleCallback";

    /**
     * The codes of IFaSubscribeInfoShuttle.Stub and IFaSubscribeInfoShuttleCallback.Stub.
     */
    private static final int TRANSACTION_QUERY_ASYNC = IBinder.FIRST_CALL_TRANSACTION;

    private static final int TRANSACTION_UPDATE_SWITCH = IBinder.FIRST_CALL_TRANSACTION + 1;

    private static final int TRANSACTION_SWITCH_STATE = IBinder.FIRST_CALL_TRANSACTION + 2;

    /**
     * The four codes are consecutive, and the range check in onTransact depends on QUERY_ASYNC
     * being the lowest and QUERY the highest; a new code outside that span needs the check
     * changed.
     */
    private static final int TRANSACTION_QUERY = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * These codes belong to the callback binder's own table, so they may repeat the values of the
     * service codes.
     */
    private static final int CALLBACK_ON_RESULT_LIST = IBinder.FIRST_CALL_TRANSACTION;

    private static final int CALLBACK_ON_RESULT_IS_SUCCEED = IBinder.FIRST_CALL_TRANSACTION + 1;

    /**
     * Suffix that stores a subscription's message-type switches beside its main switch; e.g. the
     * key a/b/3 gives a/b/3#jsonData.
     */
    private static final String JSON_DATA = "#jsonData";

    private static final int SUCCESS = 200;

    private static final int FAILED = 0;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the four are left to Binder, which answers the standard ones and
            // rejects the rest.
            if (code < TRANSACTION_QUERY_ASYNC || code > TRANSACTION_QUERY) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked before any argument is read, so a caller with the wrong token gets a
            // SecurityException instead of misread arguments.
            data.enforceInterface(DESCRIPTOR);
            try {
                if (code == TRANSACTION_QUERY_ASYNC) {
                    // The callback binder is the only argument. The list is built before the
                    // callback is called, so a JSON error skips the callback and writes the
                    // exception instead.
                    IBinder callback = data.readStrongBinder();
                    List<JSONObject> subscriptions = subscriptions();
                    AbilityLog.info(TAG, "query: " + subscriptions.size());
                    // The callback parcel carries the list followed by a trailing int, in that
                    // order.
                    ShuttleRecords.call(callback, CALLBACK_DESCRIPTOR, CALLBACK_ON_RESULT_LIST, callData -> {
                        ShuttleRecords.writeList(callData, subscriptions, ShuttleRecords.SUBSCRIPTION);
                        callData.writeInt(0);
                    });
                    reply.writeNoException();
                } else if (code == TRANSACTION_UPDATE_SWITCH) {
                    // The JSON string is read before the callback binder, matching the caller's
                    // layout. A JSON error thrown here comes before the callback is read, so the
                    // callback is never called.
                    int result = updateSwitch(data.readString());
                    ShuttleRecords.call(data.readStrongBinder(), CALLBACK_DESCRIPTOR, CALLBACK_ON_RESULT_IS_SUCCEED,
                        callData -> callData.writeInt(result));
                    reply.writeNoException();
                } else {
                    // TRANSACTION_SWITCH_STATE reads one JSON argument naming the service;
                    // TRANSACTION_QUERY reads none and returns every subscription.
                    List<JSONObject> result = code == TRANSACTION_SWITCH_STATE ? ofService(data.readString()) : subscriptions();
                    // The list is built before the header is written, so if building throws,
                    // nothing is in the reply yet and the catch can still write an exception.
                    reply.writeNoException();
                    ShuttleRecords.writeList(reply, result, ShuttleRecords.SUBSCRIPTION);
                }
            } catch (JSONException e) {
                AbilityLog.error(TAG, "bad subscription: " + e.getMessage());
                // The parse error goes back as an IllegalArgumentException in the reply, which the
                // caller's readException rethrows.
                reply.writeException(new IllegalArgumentException(e.getMessage()));
            }
            // True for all four codes, even on failure, because the reply already holds the
            // exception.
            return true;
        }
    };

    /**
     * Missing fields become empty strings, so entries that lack the same fields share a key; e.g.
     * packageName a, serviceName b and subTemplateId 3 give a/b/3.
     */
    private static String key(JSONObject info) {
        return info.optString("packageName") + "/" + info.optString("serviceName") + "/"
            + info.optString("subTemplateId");
    }

    private SharedPreferences preferences() {
        // Private to this app, in its own preferences file.
        return getSharedPreferences("message_subscription_switches", Context.MODE_PRIVATE);
    }

    /**
     * Stores the switch of the subscription that the JSON (a FaSubscribeInfoShuttle) names, and the
     * switches of its message types (jsonData) when it carries them.
     */
    private int updateSwitch(String infoJson) throws JSONException {
        // A null argument parses as an empty object, which has no packageName and so answers
        // FAILED; malformed text throws JSONException to onTransact.
        JSONObject info = new JSONObject(infoJson == null ? "{}" : infoJson);
        int result = FAILED;
        // Needs a non-empty packageName and a switchStatus key; e.g. {packageName: a,
        // switchStatus: 1} stores "1" under a// because the missing service and template become
        // empty.
        if (!info.optString("packageName").isEmpty() && info.has("switchStatus")) {
            SharedPreferences.Editor editor = preferences().edit().putString(key(info), info.optString("switchStatus"));
            if (info.has("jsonData")) {
                // Stored as text, so subscriptions() puts it back as a string even when it arrived
                // as an array or object.
                editor.putString(key(info) + JSON_DATA, info.optString("jsonData"));
            }
            // apply writes to disk later, but the in-memory preferences change at once, so a query
            // that follows in this process sees the new switch.
            editor.apply();
            result = SUCCESS;
        }
        AbilityLog.info(TAG, "update switch " + key(info) + ": " + result);
        return result;
    }

    /**
     * The subscriptions of the service that the JSON names (package, and service when given).
     */
    private List<JSONObject> ofService(String infoJson) throws JSONException {
        JSONObject info = new JSONObject(infoJson == null ? "{}" : infoJson);
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject subscription : subscriptions()) {
            // The package must match exactly, and an empty serviceName in the query matches every
            // service of that package. A query without packageName matches only entries whose
            // packageName is missing or empty.
            if (subscription.optString("packageName").equals(info.optString("packageName"))
                    && (info.optString("serviceName").isEmpty()
                    || subscription.optString("serviceName").equals(info.optString("serviceName")))) {
                result.add(subscription);
            }
        }
        return result;
    }

    private List<JSONObject> subscriptions() throws JSONException {
        List<JSONObject> subscriptions = ShuttleRecords.fromSetting(getContentResolver(), SUBSCRIPTIONS_SETTING, TAG);
        for (JSONObject subscription : subscriptions) {
            // Stored switches overwrite the setting's values in each entry before it is returned,
            // so a change the user made always wins.
            String changed = preferences().getString(key(subscription), null);
            if (changed != null) {
                subscription.put("switchStatus", changed);
            }
            String changedTypes = preferences().getString(key(subscription) + JSON_DATA, null);
            if (changedTypes != null) {
                subscription.put("jsonData", changedTypes);
            }
        }
        return subscriptions;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
