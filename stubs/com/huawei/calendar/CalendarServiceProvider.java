/*
 * Stand-in for the calendar's service provider (package com.huawei.calendar, authority
 * com.huawei.calendar.service), which keeps the service cards that apps add to the calendar; the host
 * installs it as a system app. The calendar is not rebuilt: queryServiceStatus answers the device's calendar
 * version and whether its add feature is on, the settings calendar_service_version (Settings.Global, 1 when
 * unset) and calendar_service_enabled (1 on, 0 off; on when unset); addService keeps the card (bundleName,
 * abilityName, moduleName, formName, dimension):
 * resultCode 0, or -1 for a card without its names or when the calendar holds MAX_SERVICES cards already;
 * queryAddedService answers serviceList, the cards held that match the one asked, each as JSON.
 * Each call is logged.
 */
package com.huawei.calendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CalendarServiceProvider extends ContentProvider {
    public static final String PACKAGE = "com.huawei.calendar";

    public static final String AUTHORITY = "com.huawei.calendar.service";

    public static final int MAX_SERVICES = 4;

    private static final String TAG = "CalendarService";

    /** The device's settings that give the calendar's version and its add feature's state. */
    private static final String VERSION_SETTING = "calendar_service_version";

    private static final String ENABLED_SETTING = "calendar_service_enabled";

    private static final String[] KEYS = {"bundleName", "abilityName", "moduleName", "formName"};

    /** The cards the calendar holds, as JSON. */
    public final List<String> services = new CopyOnWriteArrayList<>();

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle given = extras == null ? new Bundle() : extras;
        Bundle result = new Bundle();
        String card = json(given);
        if ("queryServiceStatus".equals(method)) {
            result.putInt("version", Settings.Global.getInt(getContext().getContentResolver(), VERSION_SETTING, 1));
            result.putBoolean("featureEnabled",
                Settings.Global.getInt(getContext().getContentResolver(), ENABLED_SETTING, 1) == 1);
        } else if ("addService".equals(method)) {
            boolean isAdded = card != null && services.size() < MAX_SERVICES;
            if (isAdded) {
                services.add(card);
            }
            result.putInt("resultCode", isAdded ? 0 : -1);
        } else if ("queryAddedService".equals(method)) {
            ArrayList<String> held = new ArrayList<>();
            for (String service : services) {
                if (service.equals(card)) {
                    held.add(service);
                }
            }
            result.putStringArrayList("serviceList", held);
        } else {
            Log.w(TAG, "unknown call " + method);
            return null;
        }
        Log.i(TAG, method + " " + given + ": " + result);
        return result;
    }

    /** The card asked for as JSON, null when it lacks a name. */
    private static String json(Bundle card) {
        JSONObject json = new JSONObject();
        try {
            for (String key : KEYS) {
                if (TextUtils.isEmpty(card.getString(key))) {
                    return null;
                }
                json.put(key, card.getString(key));
            }
            return json.put("dimension", card.getInt("dimension")).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
