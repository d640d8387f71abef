/*
 * Stand-in for the ads SDK's JSON helper com.huawei.hms.ads.le (an obfuscated name of the SDK). It hands
 * on to Gson.
 */
package com.huawei.hms.ads;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class le {
    private static final Gson GSON = new Gson();

    private le() {
    }

    public static String V(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static <T> T V(String json, Class<T> type) {
        if (json == null || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            fj.I("le", "fromJson failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
