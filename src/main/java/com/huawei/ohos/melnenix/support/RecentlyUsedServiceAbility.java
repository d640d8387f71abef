/*
 * Serves a binder that rebuilds the recently used list on demand from two sources and answers most
 * calls with that list through a callback. The usage records give the order, last-use time and use
 * count. One preferences file gives, under separate key prefixes, the details per bundle/ability
 * key, the promoted entries, the dislike times and the dislike duration. Because recentlyUsed
 * rebuilds the whole list on every call, a write through any method shows up in the next query.
 * Delete and promotion calls write with apply and read back at once, which works because apply
 * updates the in-memory preferences immediately.
 */
package com.huawei.ohos.melnenix.support;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.ohos.localability.base.AbilityUsageRecords;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's RecentlyUsedServiceAbility (IRecentlyUsed), bound by
 * app.cache.service.RecentlyUseServiceManager. The recently used services are the abilities that the
 * app opened, as the SDK recorded them (AbilityUsageRecords), the most recent first, with the details
 * that the app sent (updateRecentUseItem) laid over them. Promoted services (insertFaPromotionList)
 * are placed at their positions unless the user removed them less than the dislike duration
 * (saveDislikeDuration) ago. Kept in the app's preferences.
 */
public class RecentlyUsedServiceAbility extends Service {
    private static final String TAG = "RecentlyUsedServiceAbility";

    /**
     * One preferences file holds every key below; the prefixes keep details, promotions and
     * dislikes apart.
     */
    private static final String PREFERENCES = "recently_used_service";

    /**
     * Followed by key(bundle, ability), for example "details:b/A", with the JSON of a
     * FaDetailsShuttle as the value.
     */
    private static final String DETAILS_PREFIX = "details:";

    private static final String PROMOTION_PREFIX = "promotion:";

    /**
     * Stores the time, in milliseconds, at which an item was removed with autoDelete.
     */
    private static final String DISLIKE_PREFIX = "dislike:";

    /**
     * Holds the value from saveDislikeDuration; when unset it reads as 0, so no dislike holds back
     * a promotion.
     */
    private static final String DISLIKE_DURATION = "dislikeDuration";

    /**
     * Converts FaDetailsShuttle and FaPromotional to and from the JSON strings kept in
     * preferences.
     */
    private final Gson gson = new Gson();

    /**
     * The binder keeps no fields of its own; all of its state is in SharedPreferences and the
     * usage records.
     */
    private final IRecentlyUsed.Stub binder = new IRecentlyUsed.Stub() {
        @Override
        public void asyncFaUsageRecord(IFetchDetailsCallback callback) throws RemoteException {
            answer(callback, recentlyUsed());
        }

        @Override
        public void deleteRecentUseItemAndDislikeFa(boolean autoDelete, String bundleName, String moduleName,
                String abilityName, IFetchDetailsCallback callback) throws RemoteException {
            // Keys leave out moduleName, so two modules with the same bundle and ability share one
            // entry.
            String key = key(bundleName, abilityName);
            AbilityUsageRecords.remove(RecentlyUsedServiceAbility.this, bundleName, abilityName);
            // Details are removed on every delete; with autoDelete the promotion is dropped too
            // and a dislike time is stored, which keeps the item out of promotions for the dislike
            // duration.
            SharedPreferences.Editor editor = preferences().edit().remove(DETAILS_PREFIX + key);
            if (autoDelete) {
                editor.remove(PROMOTION_PREFIX + key).putLong(DISLIKE_PREFIX + key, System.currentTimeMillis());
            }
            // apply updates the in-memory preferences at once, so recentlyUsed below already sees
            // the removal.
            editor.apply();
            AbilityLog.info(TAG, "deleted " + key + (autoDelete ? ", disliked" : ""));
            answer(callback, recentlyUsed());
        }

        /**
         * One page: pageSize entries from page * pageSize on.
         */
        @Override
        public void getRecentlyUsedFaByPage(int page, int pageSize, boolean isAsyncFaUsage, boolean isScroll,
                IFetchDetailsCallback callback) throws RemoteException {
            List<FaDetailsShuttle> all = recentlyUsed();
            // Negative page or size counts as 0, and both ends are clamped to the list size; for
            // example 7 items with page 1 and size 5 give from 5 and to 7, two items, while page 3
            // gives from 7 and to 7, an empty page.
            int from = Math.min(all.size(), Math.max(0, page) * Math.max(0, pageSize));
            int to = Math.min(all.size(), from + Math.max(0, pageSize));
            AbilityLog.info(TAG, "getRecentlyUsedFaByPage " + page + "/" + pageSize + ": " + (to - from));
            // Copied because subList is only a view of all; the copy is what the callback
            // receives.
            answer(callback, new ArrayList<>(all.subList(from, to)));
        }

        @Override
        public void insertFaPromotionList(boolean isPromotionSuccess, List<FaPromotional> metaList,
                IFetchDetailsCallback callback) throws RemoteException {
            // A failed promotion or a null list leaves the stored promotions as they are, but the
            // call still answers with the list.
            if (isPromotionSuccess && metaList != null) {
                SharedPreferences.Editor editor = preferences().edit();
                // Every earlier promotion is removed first, so the new list replaces the stored
                // ones instead of adding to them.
                for (String name : preferences().getAll().keySet()) {
                    if (name.startsWith(PROMOTION_PREFIX)) {
                        editor.remove(name);
                    }
                }
                // Keyed by package and ability name; a later item with the same key overwrites an
                // earlier one in this editor.
                for (FaPromotional promotional : metaList) {
                    editor.putString(PROMOTION_PREFIX + key(promotional.getPackageName(), promotional.getAbilityName()),
                            gson.toJson(promotional));
                }
                editor.apply();
                AbilityLog.info(TAG, "promotions: " + metaList.size());
            }
            answer(callback, recentlyUsed());
        }

        @Override
        public int insertRecentUseItem(FaDetailsShuttle details) {
            // Returns -1 for an item that cannot form a key and 0 once it is recorded.
            if (details == null || details.getPackageName() == null || details.getAbilityName() == null) {
                return -1;
            }
            AbilityUsageRecords.record(RecentlyUsedServiceAbility.this, details.getPackageName(),
                    details.getModuleName(), details.getAbilityName());
            // The stored details are laid over the record the next time recentlyUsed runs.
            storeDetails(details);
            return 0;
        }

        @Override
        public List<FaDetailsShuttle> queryAllRecentUseItems() {
            return recentlyUsed();
        }

        @Override
        public FaDetailsShuttle queryRecentUseItem(String bundleName, String moduleName, String abilityName) {
            // Searches the merged list, so a promoted entry can be returned as well as a used one;
            // null when nothing matches.
            for (FaDetailsShuttle item : recentlyUsed()) {
                if (key(bundleName, abilityName).equals(key(item.getPackageName(), item.getAbilityName()))) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public void saveDislikeDuration(long timestamp) {
            // recentlyUsed compares this value with the milliseconds elapsed since a dislike, so
            // it acts as a duration.
            preferences().edit().putLong(DISLIKE_DURATION, timestamp).apply();
        }

        /**
         * The usage records are read when asked for, so there is nothing to copy.
         */
        @Override
        public void syncFaUsageRecord() {
            AbilityLog.info(TAG, "syncFaUsageRecord: " + AbilityUsageRecords.all(RecentlyUsedServiceAbility.this).size());
        }

        @Override
        public void updateRecentUseItem(List<FaDetailsShuttle> details) {
            if (details != null) {
                // Only stored details are replaced and no usage record is added; items without a
                // package or ability name are skipped by storeDetails.
                details.forEach(RecentlyUsedServiceAbility.this::storeDetails);
            }
        }
    };

    /**
     * Identity of an entry across details, promotions and dislikes: package and ability only.
     */
    private static String key(String bundleName, String abilityName) {
        return bundleName + "/" + abilityName;
    }

    private static void answer(IFetchDetailsCallback callback, List<FaDetailsShuttle> list) throws RemoteException {
        // A null callback leaves the work already done in place and sends nothing.
        if (callback != null) {
            callback.onResult(list);
        }
    }

    private SharedPreferences preferences() {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void storeDetails(FaDetailsShuttle details) {
        // Applies the same null checks as insertRecentUseItem, but skips bad items without
        // reporting them.
        if (details != null && details.getPackageName() != null && details.getAbilityName() != null) {
            preferences().edit().putString(DETAILS_PREFIX + key(details.getPackageName(), details.getAbilityName()),
                    gson.toJson(details)).apply();
        }
    }

    private <T> T read(String name, Class<T> type) {
        String json = preferences().getString(name, null);
        try {
            // A missing key and unparsable JSON both give null, which callers treat as no entry.
            return json == null ? null : gson.fromJson(json, type);
        } catch (JsonParseException e) {
            AbilityLog.error(TAG, "bad entry " + name + ": " + e.getMessage());
            return null;
        }
    }

    private List<FaDetailsShuttle> recentlyUsed() {
        List<FaDetailsShuttle> result = new ArrayList<>();
        // The order of the records decides the order of the used part of the list.
        for (AbilityUsageRecords.Record record : AbilityUsageRecords.all(this)) {
            FaDetailsShuttle item = read(DETAILS_PREFIX + key(record.bundleName, record.abilityName),
                    FaDetailsShuttle.class);
            if (item == null) {
                // With no stored details, the names come from the package manager instead.
                item = describe(record);
            }
            // The usage fields always come from the record and override whatever the stored
            // details held.
            item.setLastUsedTime(record.lastUsedTime);
            item.setTotalUse(record.useCount);
            item.setHaveUseRecord(true);
            result.add(item);
        }
        // Read once and compared against each dislike in the loop below.
        long dislikeDuration = preferences().getLong(DISLIKE_DURATION, 0L);
        // Promotions are inserted one at a time after all used items, in getAll's iteration order,
        // and each insert shifts the items after it; with 3 items, a promotion at position 1 moves
        // the old item at index 1 to index 2.
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (!entry.getKey().startsWith(PROMOTION_PREFIX)) {
                continue;
            }
            String key = entry.getKey().substring(PROMOTION_PREFIX.length());
            // 0 means the item was never disliked.
            long disliked = preferences().getLong(DISLIKE_PREFIX + key, 0L);
            FaPromotional promotional = read(entry.getKey(), FaPromotional.class);
            // Skipped when the stored JSON is unreadable, when it was disliked within the duration
            // (duration 60000 with a dislike 30000 ms ago), or when the service is already in the
            // list.
            if (promotional == null || (disliked > 0 && System.currentTimeMillis() - disliked < dislikeDuration)
                    || containsKey(result, key)) {
                continue;
            }
            FaDetailsShuttle item = promoted(promotional);
            int position = promotional.getPosition();
            // A position out of range, negative or beyond the end, appends instead; with 3 items,
            // position 5 goes to index 3.
            result.add(position >= 0 && position <= result.size() ? position : result.size(), item);
        }
        return result;
    }

    private static boolean containsKey(List<FaDetailsShuttle> list, String key) {
        // Compares by the package/ability key, the same form as the suffix of the preference keys.
        return list.stream().anyMatch(item -> key.equals(key(item.getPackageName(), item.getAbilityName())));
    }

    /**
     * An ability that the app opened but sent no details for: named as the package manager knows
     * it.
     */
    private FaDetailsShuttle describe(AbilityUsageRecords.Record record) {
        FaDetailsShuttle item = new FaDetailsShuttle();
        item.setPackageName(record.bundleName);
        item.setModuleName(record.moduleName);
        item.setAbilityName(record.abilityName);
        PackageManager packageManager = getPackageManager();
        try {
            // Label of the bundle's application; if the bundle is not installed,
            // NameNotFoundException skips both labels.
            item.setAppName(String.valueOf(packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(record.bundleName, 0))));
            // The ability name is used as an activity class name to look up its label.
            item.setFaLabel(String.valueOf(packageManager.getActivityInfo(
                    new ComponentName(record.bundleName, record.abilityName), 0).loadLabel(packageManager)));
        } catch (PackageManager.NameNotFoundException e) {
            // Text after the last dot, or the whole name when it has no dot, since lastIndexOf
            // returns -1 and substring(0) keeps everything.
            String simpleName = record.abilityName.substring(record.abilityName.lastIndexOf('.') + 1);
            // A set app name means only the activity lookup failed, so the label falls back to the
            // app name.
            item.setFaLabel(item.getAppName() != null ? item.getAppName() : simpleName);
        }
        return item;
    }

    private static FaDetailsShuttle promoted(FaPromotional promotional) {
        // Copies the promotion fields into the form the callback expects; usage fields such as
        // lastUsedTime and totalUse are not set here.
        FaDetailsShuttle item = new FaDetailsShuttle();
        item.setPackageName(promotional.getPackageName());
        item.setModuleName(promotional.getModuleName());
        item.setAbilityName(promotional.getAbilityName());
        item.setAbilityId(promotional.getAbilityId());
        item.setFaLabel(promotional.getLabel());
        item.setFaBrief(promotional.getBrief());
        item.setFaDescription(promotional.getDescription());
        item.setLogoUrl(promotional.getLogoUrl());
        item.setFaSnapshotImages(promotional.getSnapshotUrl());
        item.setSnapshotFormName(promotional.getSnapshotFormName());
        item.setSnapshotFormDimension(promotional.getSnapshotFormDimension());
        item.setAppName(promotional.getAppName());
        item.setFormName(promotional.getFormName());
        item.setCpName(promotional.getCpName());
        item.setPrivacyUrl(promotional.getPrivacyUrl());
        item.setActivityId(promotional.getActivityId());
        item.setNeedReceipt(promotional.isNeedReceipt());
        item.setPromotionTraceId(promotional.getPromotionTraceId());
        item.setContentId(promotional.getContentId());
        // Marks the entry as promoted, unlike the entries built from usage records.
        item.setPromotionalFa(true);
        return item;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client is given the same binder instance.
        return binder;
    }
}
