/*
 * Stand-in for the vendor system event HiEvent (com.huawei.android.app, reported through HiView; system-private
 * API, not served by any registry). It holds the event id and its parameters; HiView keeps them in memory and logs them.
 */
package com.huawei.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HiEvent {
    private final int eventId;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public HiEvent(int eventId) {
        this.eventId = eventId;
    }

    public HiEvent putString(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HiEvent putAppInfo(Context context) {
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
        return "HiEvent{" + eventId + ", " + params + "}";
    }
}
