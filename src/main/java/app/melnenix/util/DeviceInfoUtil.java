/*
 * Gathers device and build information for the search code. Part of it is direct system-property
 * reads. The common version is fetched once by a background task with a bounded wait and then
 * cached. The device id is cached too, and falls back to a random application id kept in the
 * default shared preferences. The static fields version and udid are caches shared by all callers.
 * getUdid relies on getOrCreateApplicationId whenever the platform id is empty or the platform
 * method is missing.
 */
package app.melnenix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ability.awareness.CommonUtil;

import app.log.SearchLog;
import app.search.presenter.CommonManager;
import app.search.presenter.CommonVersionTask;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeviceInfoUtil {
    private static final String DEVICE_PROFILE = "ro.build.characteristics";

    /**
     * Maps characteristics strings to numeric device-type codes; "default" and "phone" both map to
     * 0.
     */
    public static final Map<String, Integer> DEVICE_TYPE_CODES = new HashMap<String,
            Integer>() {
        {
            this.put("default", 0);
            this.put("phone", 0);
            this.put("car", 5);
            this.put("tablet", 2);
            this.put("tv", 3);
            this.put("watch", 4);
        }
    };

    /**
     * Stays null until a lookup produces a value, so a lookup that timed out is run again on the
     * next call.
     */
    public static String version;

    public static String udid;


    public static String getSystemProperty(String key, String defaultValue) {
        return SystemPropertiesEx.get(key, defaultValue);
    }

    /**
     * getCommonVersion
     *
     * @return common version, waits at most 3 seconds for the query
     */
    public static String getVersion() {
        if (version == null) {
            // Double-checked creation of the shared CommonManager under its class lock, so
            // concurrent first callers end up with one instance.
            if (CommonManager.instance == null) {
                synchronized (CommonManager.class) {
                    if (CommonManager.instance == null) {
                        CommonManager.instance = new CommonManager();
                    }
                }
            }
            CommonManager manager = CommonManager.instance;
            CountDownLatch latch = new CountDownLatch(1);
            String[] result = new String[1];
            // The task is handed the latch and the one-slot result array; this thread waits on the
            // latch and then reads slot 0.
            PriorityThreadPoolUtil.executor(new CommonVersionTask(manager, 2, latch, result));
            try {
                // await returns false if 3000 ms pass without a count-down, so the log records
                // whether the task finished in time.
                SearchLog.info("CommonPresenter",
                        "getVersion countDownLatch await: " + latch.await(3000L, TimeUnit.MILLISECONDS));
            } catch (InterruptedException e) {
                // After an interrupt the method carries on and reads whatever the task has written
                // so far.
                SearchLog.error("CommonPresenter", "getVersion InterruptedException");
            }
            // A null here leaves the cache empty, so the next call repeats the query.
            version = result[0];
        }
        return version;
    }

    public static String getCharacteristics() {
        String characteristics = getSystemProperty(DEVICE_PROFILE, "");
        return characteristics;
    }

    public static String getPhoneType() {
        SearchLog.info("TerminalUtil", "phoneType is " + Build.MODEL);
        return Build.MODEL;
    }

    public static String getHarmonyVersion() {
        // When the property is unset, the result is just the prefix "HarmonyOS_".
        String harmonyVersion = "HarmonyOS_" + getSystemProperty("hw_sc.build.platform.version", "");
        return harmonyVersion;
    }

    /**
     * getUdid
     *
     * @return udid, or the stored application id when no udid is available
     */
    public static String getUdid() {
        // A cached non-empty id is returned without querying the platform again.
        if (udid != null && !"".equals(udid)) {
            SearchLog.info("TerminalUtil", "has udid");
            return udid;
        }
        try {
            udid = BuildEx.getHarmonyUDID();
            if (TextUtils.isEmpty(udid)) {
                udid = getOrCreateApplicationId();
            }
        } catch (NoSuchMethodError e) {
            SearchLog.error("TerminalUtil", "NoSuchMethodError invoked");
            udid = getOrCreateApplicationId();
        }


        return udid;
    }

    /**
     * getOrCreateApplicationId
     *
     * @return applicationId
     */

    public static synchronized String getOrCreateApplicationId() {
        // Synchronized so that concurrent first calls cannot each generate and store a different
        // id.
        Context providerContext = CommonUtil.getProviderContext();
        String applicationId = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(providerContext);
        if (preferences == null) {
            SearchLog.error("SharedPrefsUtil", "preferences is null at getPreferenceLong");
        } else {
            applicationId = preferences.getString("applicationId", null);
        }
        SearchLog.info("TerminalUtil", "applicationId" + applicationId);
        if (!TextUtils.isEmpty(applicationId)) {
            return applicationId;
        }
        // Runs only when no non-empty id is stored yet; a fresh random UUID becomes the id.
        applicationId = UUID.randomUUID().toString();
        SharedPreferences storePreferences = PreferenceManager.getDefaultSharedPreferences(providerContext);
        if (storePreferences == null) {
            SearchLog.error("SharedPrefsUtil", "preferences is null at storePreferenceInt");
        } else {
            SharedPreferences.Editor editor = storePreferences.edit();
            editor.putString("applicationId", applicationId);
            // commit writes synchronously, so the id is persisted before it is returned. If
            // preferences are null, the id is returned unstored and a later call generates
            // another.
            editor.commit();
        }
        return applicationId;
    }
}
