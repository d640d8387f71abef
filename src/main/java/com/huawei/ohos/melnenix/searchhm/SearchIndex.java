/*
 * Keeps searchable services and search statistics in one private preferences file, with a key
 * prefix telling entries apart. Service entries hold a JSON object keyed by package and ability,
 * query entries count how often each word was searched, and one entry holds the parameters.
 * Writers replace the fed services, add an installed package's services or drop a package's
 * services. Readers list all services by title, match a query against their texts and rank matches
 * by the use counts from AbilityUsageRecords. Edits built from a snapshot of all entries are
 * synchronized, while use counts are read outside the lock.
 */
package com.huawei.ohos.melnenix.searchhm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.Intent;

import com.huawei.ohos.localability.base.AbilityUsageRecords;
import com.huawei.ohos.melnenix.support.AbilityLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data of the app's search module (MelneNixServiceAbility feeds it, SearchServiceAbility answers
 * from it), kept in the app's preferences: the services that the app fed
 * (IMelneNixService.setDataToFaSearchHm: the services from installed apps), the installed packages
 * that it announced (installObjectToFaSearchHm), the search parameters it bound
 * (bindSetFaSearchHmUrl) and the words it searched for.
 */
final class SearchIndex {
    private static final String TAG = "SearchIndex";

    private static final String PREFERENCES = "fa_search_index";

    private static final String SERVICE_PREFIX = "service:";

    private static final String QUERY_PREFIX = "query:";

    private static final String PARAMETERS = "parameters";

    private static final String SHELL_ACTIVITY_SUFFIX = "ShellActivity";

    private final Context context;

    SearchIndex(Context context) {
        // Only the application context is kept, so the index holds no reference to the service
        // that created it.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(JSONObject service) {
        // Builds a key such as service:com.example.app/MainAbility. A later service with the same
        // package and ability overwrites the earlier one, whatever its source.
        return SERVICE_PREFIX + service.optString("packageName") + "/" + service.optString("abilityName");
    }

    synchronized void setParameters(String parameters) {
        preferences().edit().putString(PARAMETERS, parameters).apply();
    }

    /**
     * Replaces the fed services by those of a MelneNixConfig JSON ("serviceFromAppList", a list of
     * FaDetails).
     */
    synchronized int setFedServices(String configJson) throws JSONException {
        // A config without serviceFromAppList gives null here. The old fed services are still
        // removed and 0 is returned.
        JSONArray list = new JSONObject(configJson).optJSONArray("serviceFromAppList");
        SharedPreferences.Editor editor = preferences().edit();
        // Only entries whose stored JSON says source fed are removed, so installed services
        // survive. A service value that is not JSON throws here and ends the update before
        // anything is applied.
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(SERVICE_PREFIX)
                    && "fed".equals(new JSONObject(String.valueOf(entry.getValue())).optString("source"))) {
                editor.remove(entry.getKey());
            }
        }
        int count = 0;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject details = list.getJSONObject(i);
            // Entries without a package or ability name are skipped and not counted, since they
            // would have no usable key.
            if (details.optString("packageName").isEmpty() || details.optString("abilityName").isEmpty()) {
                continue;
            }
            // Input fields are renamed to the index's own, such as faLabel to title and
            // snapshotFormDimension to dimension. optString turns missing fields into empty
            // strings.
            JSONObject service = new JSONObject()
                    .put("source", "fed")
                    .put("packageName", details.optString("packageName"))
                    .put("moduleName", details.optString("moduleName"))
                    .put("abilityName", details.optString("abilityName"))
                    .put("title", details.optString("faLabel"))
                    .put("description", details.optString("faDescription"))
                    .put("brief", details.optString("faBrief"))
                    .put("iconUrl", details.optString("faIconUrl"))
                    .put("appName", details.optString("appName"))
                    .put("formName", details.optString("formName"))
                    .put("dimension", details.optString("snapshotFormDimension"));
            // Duplicates in the list keep the last entry but are each counted, so the count can
            // exceed the number of stored entries.
            editor.putString(key(service), service.toString());
            count++;
        }
        // The removals and the new entries go out in one apply, so they land together.
        editor.apply();
        return count;
    }

    /**
     * Indexes an installed package: its page abilities (XShellActivity is ability X), or else its
     * launcher activity.
     */
    synchronized int addInstalledPackage(String packageName) throws JSONException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info;
        try {
            // GET_ACTIVITIES makes info.activities available for the shell-activity scan below.
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            AbilityLog.error(TAG, "not installed: " + packageName);
            return 0;
        }
        // Without application info, the package name serves as the app name.
        String appName = info.applicationInfo == null ? packageName
                : String.valueOf(info.applicationInfo.loadLabel(packageManager));
        List<JSONObject> services = new ArrayList<>();
        for (ActivityInfo activity : info.activities == null ? new ActivityInfo[0] : info.activities) {
            // The fully qualified class name is kept minus the suffix, so the ability name is
            // fully qualified, and the activity's label becomes the title.
            if (activity.name.endsWith(SHELL_ACTIVITY_SUFFIX)) {
                services.add(installedService(packageName, appName,
                        activity.name.substring(0, activity.name.length() - SHELL_ACTIVITY_SUFFIX.length()),
                        String.valueOf(activity.loadLabel(packageManager))));
            }
        }
        // Only a package without shell activities falls back to its launcher activities, each
        // indexed under its class name. A package with neither stores nothing and returns 0.
        if (services.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(launcher, 0)) {
                services.add(installedService(packageName, appName, resolveInfo.activityInfo.name,
                        String.valueOf(resolveInfo.loadLabel(packageManager))));
            }
        }
        // Earlier entries of the package are not cleared here. An ability indexed before keeps its
        // entry until remove drops the package.
        SharedPreferences.Editor editor = preferences().edit();
        for (JSONObject service : services) {
            editor.putString(key(service), service.toString());
        }
        editor.apply();
        return services.size();
    }

    /**
     * Installed services carry no module, description, brief, icon or form, so only their title,
     * app name and package can match a query.
     */
    private static JSONObject installedService(String packageName, String appName, String abilityName, String title)
            throws JSONException {
        return new JSONObject()
                .put("source", "installed")
                .put("packageName", packageName)
                .put("abilityName", abilityName)
                .put("title", title)
                .put("appName", appName);
    }

    /**
     * Drops the services of the package that objectId names.
     */
    synchronized int remove(String objectId) {
        int count = 0;
        SharedPreferences.Editor editor = preferences().edit();
        // The trailing slash in the prefix stops a longer package name from matching; for example,
        // removing com.a leaves com.ab's services. The count is the number of keys removed.
        for (String name : preferences().getAll().keySet()) {
            if (name.startsWith(SERVICE_PREFIX + objectId + "/")) {
                editor.remove(name);
                count++;
            }
        }
        editor.apply();
        return count;
    }

    synchronized List<JSONObject> services() {
        List<JSONObject> services = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(SERVICE_PREFIX)) {
                try {
                    // A value that is not valid JSON is logged and skipped, so one bad entry does
                    // not hide the rest.
                    services.add(new JSONObject(String.valueOf(entry.getValue())));
                } catch (JSONException e) {
                    AbilityLog.error(TAG, "bad entry " + entry.getKey());
                }
            }
        }
        // Title order matters to the callers that sort again by use: List.sort is stable, so
        // services with equal counts stay alphabetical.
        services.sort(Comparator.comparing(service -> service.optString("title")));
        return services;
    }

    /**
     * The services whose title, description, brief, app name or package contains the query,
     * ignoring case; those used more often first.
     */
    List<JSONObject> find(String query) {
        // A null or blank query finds nothing. Otherwise matching is a substring test on
        // lower-cased text; for example, Cam matches the title Camera and the package
        // com.example.camera.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        if (needle.isEmpty()) {
            return found;
        }
        for (JSONObject service : services()) {
            for (String field : new String[] {"title", "description", "brief", "appName", "packageName"}) {
                if (service.optString(field).toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(service);
                    // Stopping at the first matching field adds each service at most once.
                    break;
                }
            }
        }
        Map<String, Integer> uses = useCounts();
        // Negated counts put higher use first, and a service without a record counts as 0. Equal
        // counts keep the title order from services().
        found.sort(Comparator.comparingInt(service -> -uses.getOrDefault(usageKey(service), 0)));
        return found;
    }

    /**
     * The indexed services ordered by how often the app opened them; unused ones last.
     */
    List<JSONObject> mostUsed() {
        Map<String, Integer> uses = useCounts();
        List<JSONObject> services = services();
        // Same ordering as find, but over every indexed service.
        services.sort(Comparator.comparingInt(service -> -uses.getOrDefault(usageKey(service), 0)));
        return services;
    }

    boolean isUsed(JSONObject service) {
        // A service counts as used when any usage record exists for its package and ability,
        // whatever the record's count.
        return useCounts().containsKey(usageKey(service));
    }

    private static String usageKey(JSONObject service) {
        return service.optString("packageName") + "/" + service.optString("abilityName");
    }

    private Map<String, Integer> useCounts() {
        Map<String, Integer> uses = new HashMap<>();
        for (AbilityUsageRecords.Record record : AbilityUsageRecords.all(context)) {
            // A record's bundle name is matched against the service's package name. When two
            // records share a key, the later one wins.
            uses.put(record.bundleName + "/" + record.abilityName, record.useCount);
        }
        return uses;
    }

    synchronized void recordQuery(String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        // The word is trimmed but keeps its case, so Camera and camera are counted separately.
        String name = QUERY_PREFIX + query.trim();
        preferences().edit().putInt(name, preferences().getInt(name, 0) + 1).apply();
    }

    /**
     * The words searched for, the most frequent first.
     */
    synchronized List<String> queries() {
        List<Map.Entry<String, ?>> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            // Only int values under the query prefix are taken, so service and parameter entries
            // never appear as words.
            if (entry.getKey().startsWith(QUERY_PREFIX) && entry.getValue() instanceof Integer) {
                entries.add(entry);
            }
        }
        // Higher counts come first; ties follow the unspecified order of getAll.
        entries.sort((first, second) -> Integer.compare((Integer) second.getValue(), (Integer) first.getValue()));
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, ?> entry : entries) {
            // Removing the prefix gives back the trimmed word as it was recorded.
            words.add(entry.getKey().substring(QUERY_PREFIX.length()));
        }
        return words;
    }
}
