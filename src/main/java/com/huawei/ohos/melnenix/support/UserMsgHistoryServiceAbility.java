/*
 * Serves the shuttle interface over a binder. onTransact checks the caller's interface token, then
 * dispatches by transaction code to messages, delete, pullNew or markRead. All state for each
 * message lives in one private preferences file, keyed by a prefix plus subMsgId; the settings are
 * only read. pullNew copies new cloud messages into that file, and messages() merges those copies
 * with the local setting, drops deleted ones and stamps read flags. Results go back in the reply,
 * except the history pull, whose list goes to a callback binder.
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
 * The app's UserMsgHistoryServiceAbility (IUserMsgHistoryInfoShuttle), bound by
 * app.cache.service.UserMsgHistoryInfoServiceManager: the service messages of the user. The messages
 * that the device holds (the local query) come from the setting Settings.Global
 * "melnenix_user_messages", a JSON array of UserMsgHistoryInfoShuttle fields (subMsgId, packageName,
 * templateTitle, templateSubTitle, createTime, jumpInfo, ...); unset means none. The history pull
 * (getUserHistoryResponse) answers the user's new messages in the cloud, those of the setting
 * "melnenix_cloud_user_messages" that the device does not hold yet; once pulled, the device holds
 * them. What the app does with them, reading and deleting, is kept in its preferences. Deletes answer
 * 200 on success, as the app expects. The binder speaks the wire form of IUserMsgHistoryInfoShuttle
 * (see ShuttleRecords).
 */
public class UserMsgHistoryServiceAbility extends Service {
    static final String MESSAGES_SETTING = "melnenix_user_messages";

    private static final String TAG = "UserMsgHistoryServiceAbility";

    private static final String DESCRIPTOR = "com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttle";

    private static final String CALLBACK_DESCRIPTOR = "com.huawei.ohos.melnenix.support.IUserMsgHistoryInfoShuttleCallback";

    /**
     * Transaction codes of the shuttle interface. Code 5 has no case of its own and is served by
     * the switch's default branch.
     */
    private static final int TRANSACTION_QUERY = 1;

    private static final int TRANSACTION_DELETE_SINGLE = 2;

    private static final int TRANSACTION_DELETE_ALL = 3;

    private static final int TRANSACTION_GET_USER_HISTORY_RESPONSE = 4;

    private static final int TRANSACTION_UPDATE_READ_FLAG = 5;

    private static final int CALLBACK_ON_RESULT = 1;

    private static final String CLOUD_MESSAGES_SETTING = "melnenix_cloud_user_messages";

    /**
     * Key prefixes in the preferences file, each followed by a subMsgId. The pulled prefix holds
     * the message's JSON text, while read and deleted hold true once set.
     */
    private static final String PULLED_PREFIX = "pulled:";

    private static final String READ_PREFIX = "read:";

    private static final String DELETED_PREFIX = "deleted:";

    private static final int SUCCESS = 200;

    private static final int FAILED = 0;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The standard interface query is answered with the descriptor before the token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 5 go to Binder's own handling.
            if (code < TRANSACTION_QUERY || code > TRANSACTION_UPDATE_READ_FLAG) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a different interface token, so no
            // case runs for a foreign interface.
            data.enforceInterface(DESCRIPTOR);
            try {
                switch (code) {
                    case TRANSACTION_QUERY:
                        // The list is built before writeNoException, so a JSONException reaches
                        // the catch with nothing yet written to the reply.
                        List<JSONObject> messages = messages();
                        reply.writeNoException();
                        ShuttleRecords.writeList(reply, messages, ShuttleRecords.USER_MESSAGE);
                        break;
                    case TRANSACTION_DELETE_SINGLE:
                        // Marks only the messages the caller sent, matched by subMsgId; a null or
                        // empty list answers 0.
                        int deleted = delete(ShuttleRecords.readList(data, ShuttleRecords.USER_MESSAGE));
                        reply.writeNoException();
                        reply.writeInt(deleted);
                        break;
                    case TRANSACTION_DELETE_ALL:
                        // Marks every message the device currently lists; with none listed the
                        // answer is 0, not 200.
                        int deletedAll = delete(messages());
                        reply.writeNoException();
                        reply.writeInt(deletedAll);
                        break;
                    case TRANSACTION_GET_USER_HISTORY_RESPONSE:
                        IBinder callback = data.readStrongBinder();
                        List<JSONObject> history = pullNew();
                        AbilityLog.info(TAG, "getUserHistoryResponse: " + history.size());
                        // The pulled list and 200 go to the callback's result transaction; the
                        // caller's own reply carries only the no-exception marker.
                        ShuttleRecords.call(callback, CALLBACK_DESCRIPTOR, CALLBACK_ON_RESULT, callData -> {
                            ShuttleRecords.writeList(callData, history, ShuttleRecords.USER_MESSAGE);
                            callData.writeInt(SUCCESS);
                        });
                        reply.writeNoException();
                        break;
                    default:
                        // Reached only for code 5, since the range check leaves no other value;
                        // answers 1 when a subMsgId was found, else 0.
                        boolean marked = markRead(data.readString());
                        reply.writeNoException();
                        reply.writeInt(marked ? 1 : 0);
                }
            } catch (JSONException e) {
                AbilityLog.error(TAG, "bad message: " + e.getMessage());
                // Malformed JSON from the settings, the preferences or the argument becomes an
                // IllegalArgumentException for the caller, and the call still counts as handled.
                reply.writeException(new IllegalArgumentException(e.getMessage()));
            }
            return true;
        }
    };

    private SharedPreferences preferences() {
        return getSharedPreferences("user_msg_history", Context.MODE_PRIVATE);
    }

    /**
     * Deletion is only a flag: the messages stay in the setting and the pulled entries, and
     * messages() filters them out.
     */
    private int delete(List<JSONObject> messages) {
        if (messages == null || messages.isEmpty()) {
            return FAILED;
        }
        SharedPreferences.Editor editor = preferences().edit();
        for (JSONObject message : messages) {
            editor.putBoolean(DELETED_PREFIX + message.optString("subMsgId"), true);
        }
        editor.apply();
        AbilityLog.info(TAG, "deleted " + messages.size() + " messages");
        return SUCCESS;
    }

    /**
     * Marks the message that the JSON (a UserMsgHistoryInfoShuttle) names as read.
     */
    private boolean markRead(String messageJson) throws JSONException {
        // A null argument answers false like JSON without a subMsgId; malformed JSON throws to
        // onTransact.
        String subMsgId = messageJson == null ? "" : new JSONObject(messageJson).optString("subMsgId");
        if (subMsgId.isEmpty()) {
            return false;
        }
        preferences().edit().putBoolean(READ_PREFIX + subMsgId, true).apply();
        return true;
    }

    /**
     * The cloud's messages that the device does not hold yet, oldest first; the device holds them from now.
     */
    private List<JSONObject> pullNew() throws JSONException {
        // Ids of the local setting's messages; a cloud message with one of these ids is already on
        // the device and is not pulled.
        List<String> held = new ArrayList<>();
        for (JSONObject message : ShuttleRecords.fromSetting(getContentResolver(), MESSAGES_SETTING, TAG)) {
            held.add(message.optString("subMsgId"));
        }
        List<JSONObject> pulled = new ArrayList<>();
        SharedPreferences.Editor editor = preferences().edit();
        for (JSONObject message : ShuttleRecords.fromSetting(getContentResolver(), CLOUD_MESSAGES_SETTING, TAG)) {
            String subMsgId = message.optString("subMsgId");
            // A message stored by an earlier pull is also skipped, so later pulls never return it
            // again.
            if (!held.contains(subMsgId) && !preferences().contains(PULLED_PREFIX + subMsgId)) {
                // The stored copy is written before isReadFlag is added, and messages() sets that
                // flag from the read prefix later.
                editor.putString(PULLED_PREFIX + subMsgId, message.toString());
                message.put("isReadFlag", false);
                pulled.add(message);
            }
        }
        editor.apply();
        // Ascending createTime, where a missing time reads as 0 and sorts first. Example: times
        // 300 and 100 give [100, 300].
        pulled.sort((first, second) -> Long.compare(first.optLong("createTime"), second.optLong("createTime")));
        return pulled;
    }

    /**
     * The messages that the device holds (the setting's and those pulled) that were not deleted, oldest first (the list shows the newest at its end),
     * with their read flags.
     */
    private List<JSONObject> messages() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        List<JSONObject> held = ShuttleRecords.fromSetting(getContentResolver(), MESSAGES_SETTING, TAG);
        for (String key : preferences().getAll().keySet()) {
            if (key.startsWith(PULLED_PREFIX)) {
                held.add(new JSONObject(preferences().getString(key, "{}")));
            }
        }
        for (JSONObject message : held) {
            String subMsgId = message.optString("subMsgId");
            // Deleted messages are left out, and each kept one gets isReadFlag, which is false
            // unless markRead stored it.
            if (!preferences().getBoolean(DELETED_PREFIX + subMsgId, false)) {
                message.put("isReadFlag", preferences().getBoolean(READ_PREFIX + subMsgId, false));
                messages.add(message);
            }
        }
        messages.sort((first, second) -> Long.compare(first.optLong("createTime"), second.optLong("createTime")));
        return messages;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
