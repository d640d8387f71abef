/*
 * Converts records between JSON objects and the parcel layout that typed shuttle lists use, driven
 * by layout strings whose first character picks the parcel type. writeList and readList must be
 * given the same layout on both sides: fields carry no names on the wire, so any shift in order
 * misreads every field after it. fromSetting reads records from a global setting, and call sends a
 * hand-built transaction to a callback binder, with the arguments written by a lambda. The class
 * keeps no state, and callers such as PreloadQueue supply their own descriptors and codes.
 */
package com.huawei.ohos.melnenix.support;

import android.content.ContentResolver;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The wire form of the records that the app's message abilities (UserMsgHistoryServiceAbility,
 * FaSubscribeInfoServiceAbility) exchange with the app: a record is a JSON object whose fields are
 * written to and read from a parcel in the order of the app's shuttle class (UserMsgHistoryInfoShuttle,
 * FaSubscribeInfoShuttle), as Parcel.writeTypedList and createTypedArrayList lay out lists. Each
 * field of a layout is its type letter (S string, L long, I int, B boolean as a byte) and name.
 */
final class ShuttleRecords {
    /**
     * The order of UserMsgHistoryInfoShuttle.writeToParcel.
     */
    static final String[] USER_MESSAGE = {"Suid", "SpackageName", "SmoduleName", "SserviceName", "SabilityName",
        "SsubMsgId", "LcreateTime", "StemplateId", "StemplateTitle", "StemplateSubTitle", "Sdata", "SjumpInfo",
        "SlogoUrl", "BisReadFlag"};

    /**
     * The order of FaSubscribeInfoShuttle.writeToParcel.
     */
    static final String[] SUBSCRIPTION = {"Suid", "SpackageName", "SmoduleName", "SserviceName", "SswitchStatus",
        "SchangeId", "SabilityName", "SlogoUrl", "LupdateTime", "SsubTemplateId", "StemplateTitle", "StemplateType",
        "IvalidFlag", "Sexample", "SdatabaseName", "SjsonData"};

    /**
     * Writes the arguments of one call.
     */
    interface Arguments {
        void write(Parcel data);
    }

    private ShuttleRecords() {
    }

    /**
     * Writes the size and then, for each record, a marker of 1 followed by its fields; a null list
     * is written as -1, which readList turns back into null.
     */
    static void writeList(Parcel parcel, List<JSONObject> records, String[] layout) {
        if (records == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(records.size());
        for (JSONObject record : records) {
            parcel.writeInt(1);
            for (String field : layout) {
                // Strips the type letter: "LcreateTime" writes the field createTime as a long.
                String name = field.substring(1);
                switch (field.charAt(0)) {
                    case 'L':
                        // A missing or non-numeric field is written as 0 through optLong; optInt
                        // does the same, and optBoolean gives false.
                        parcel.writeLong(record.optLong(name));
                        break;
                    case 'I':
                        parcel.writeInt(record.optInt(name));
                        break;
                    case 'B':
                        // A boolean takes one byte, 1 or 0, which matches readByte() != 0 in
                        // readList.
                        parcel.writeByte((byte) (record.optBoolean(name) ? 1 : 0));
                        break;
                    default:
                        parcel.writeString(record.isNull(name) ? null : record.optString(name));
                }
            }
        }
    }

    static List<JSONObject> readList(Parcel parcel, String[] layout) throws JSONException {
        int size = parcel.readInt();
        // -1 from writeList, or any negative size, yields null rather than an empty list.
        if (size < 0) {
            return null;
        }
        List<JSONObject> records = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // A 0 marker stands for a null element, which is dropped, so the result can be shorter
            // than size.
            if (parcel.readInt() == 0) {
                continue;
            }
            JSONObject record = new JSONObject();
            for (String field : layout) {
                String name = field.substring(1);
                switch (field.charAt(0)) {
                    case 'L':
                        record.put(name, parcel.readLong());
                        break;
                    case 'I':
                        record.put(name, parcel.readInt());
                        break;
                    case 'B':
                        record.put(name, parcel.readByte() != 0);
                        break;
                    default:
                        // A null string leaves the field absent, because JSONObject.put with a
                        // null value removes the key.
                        record.put(name, parcel.readString());
                }
            }
            records.add(record);
        }
        return records;
    }

    /**
     * The records of a JSON array setting of Settings.Global; none when unset or unreadable.
     */
    static List<JSONObject> fromSetting(ContentResolver resolver, String key, String tag) {
        List<JSONObject> records = new ArrayList<>();
        String setting = Settings.Global.getString(resolver, key);
        // A null or empty setting both mean no records.
        if (TextUtils.isEmpty(setting)) {
            return records;
        }
        try {
            JSONArray array = new JSONArray(setting);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an element that is not an object; records read before
                // it are kept.
                records.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // The error is logged rather than thrown, so callers always get a list.
            AbilityLog.error(tag, "bad setting " + key + ": " + e.getMessage());
        }
        return records;
    }

    /**
     * Calls the app's callback binder, synchronously as its proxy does.
     */
    static void call(IBinder callback, String descriptor, int code, Arguments arguments) throws RemoteException {
        // A null callback means no result is wanted, and nothing is sent.
        if (callback == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            // Arguments follow the token, in the order the callback's stub reads them.
            arguments.write(data);
            // Flag 0 waits for the callback to return; a RemoteException from transact reaches the
            // caller after the parcels are recycled.
            callback.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
