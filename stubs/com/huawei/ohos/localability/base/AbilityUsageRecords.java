package com.huawei.ohos.localability.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage records that the ability platform's bundle manager keeps: one record per
 * ability that was started through the SDK (AbilityUtils.startAbility), with the time of the last
 * start and the number of starts. Kept in the app's preferences, since this host has no platform
 * store. RecentlyUsedServiceAbility reads them.
 */
public final class AbilityUsageRecords {
    private static final String TAG = "AbilityUsageRecords";

    private static final String PREFERENCES = "ability_usage_records";

    private AbilityUsageRecords() {
    }

    /**
     * One used ability.
     */
    public static final class Record {
        public final String bundleName;
        public final String moduleName;
        public final String abilityName;
        public final long lastUsedTime;
        public final int useCount;

        Record(String bundleName, String moduleName, String abilityName, long lastUsedTime, int useCount) {
            this.bundleName = bundleName;
            this.moduleName = moduleName;
            this.abilityName = abilityName;
            this.lastUsedTime = lastUsedTime;
            this.useCount = useCount;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(String bundleName, String abilityName) {
        return bundleName + "/" + abilityName;
    }

    /**
     * Counts one start of the ability.
     */
    public static synchronized void record(Context context, String bundleName, String moduleName, String abilityName) {
        if (context == null || bundleName == null || abilityName == null) {
            return;
        }
        SharedPreferences preferences = preferences(context);
        String key = key(bundleName, abilityName);
        int count = 0;
        String module = moduleName;
        try {
            String old = preferences.getString(key, null);
            if (old != null) {
                JSONObject oldRecord = new JSONObject(old);
                count = oldRecord.optInt("useCount");
                if (module == null || module.isEmpty()) {
                    module = oldRecord.optString("moduleName", null);
                }
            }
            // a start that names no module: the platform knows the ability's module, here the base
            // module that holds an installed app's ability shells
            if ((module == null || module.isEmpty())
                    && BundleManagerProxy.hasAbilityShells(context.getPackageManager(), bundleName)) {
                module = "base";
            }
            JSONObject record = new JSONObject()
                    .put("bundleName", bundleName)
                    .put("moduleName", module == null ? "" : module)
                    .put("abilityName", abilityName)
                    .put("lastUsedTime", System.currentTimeMillis())
                    .put("useCount", count + 1);
            preferences.edit().putString(key, record.toString()).apply();
        } catch (JSONException e) {
            Log.e(TAG, "record failed: " + e.getMessage());
        }
    }

    /**
     * Every record, the most recently used first.
     */
    public static synchronized List<Record> all(Context context) {
        List<Record> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            try {
                JSONObject object = new JSONObject(String.valueOf(entry.getValue()));
                records.add(new Record(object.getString("bundleName"), object.optString("moduleName"),
                        object.getString("abilityName"), object.optLong("lastUsedTime"), object.optInt("useCount")));
            } catch (JSONException e) {
                Log.e(TAG, "bad record " + entry.getKey() + ": " + e.getMessage());
            }
        }
        records.sort((first, second) -> Long.compare(second.lastUsedTime, first.lastUsedTime));
        return records;
    }

    /**
     * Forgets the ability's record.
     */
    public static synchronized void remove(Context context, String bundleName, String abilityName) {
        preferences(context).edit().remove(key(bundleName, abilityName)).apply();
    }
}
