/*
 * Stand-in for the vendor system event HiEventEx (com.huawei.android.app, reported through HiViewEx; system-private
 * API, not served by any registry). It holds the event id and its parameters; HiViewEx keeps them in memory and logs them.
 */
package com.huawei.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HiEventEx {
    private final int eventId;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public HiEventEx(int eventId) {
        this.eventId = eventId;
    }

    public HiEventEx putString(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HiEventEx putInt(String key, int value) {
        params.put(key, value);
        return this;
    }

    public HiEventEx putLong(String key, long value) {
        params.put(key, value);
        return this;
    }

    public HiEventEx putAppInfo(Context context) {
        if (context == null) {
            return this;
        }
        params.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("version", "");
        }
        return this;
    }

    public int getEventId() {
        return eventId;
    }

    public Map<String, Object> getParams() {
        return Collections.unmodifiableMap(params);
    }

    @Override
    public String toString() {
        return "HiEventEx{" + eventId + ", " + params + "}";
    }
}
