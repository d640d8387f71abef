/*
 * Restricts a list of app services to a fixed set of package names. filterWhitelistData compares
 * each item's HarmonyAppName against the list getWhitelistData builds, and returns the input list
 * unchanged whenever filtering does not apply.
 */
package com.huawei.abilitygallery.util;

import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;

import java.util.ArrayList;
import java.util.List;

public class AppWhitelistUtil {
    private static final String TAG = "AppWhitelistUtil";

    // 健康助手
    private static final String APP_HEALTH_SERVICES = "com.huawei.ohos.healthservice";

    // 生活服务
    private static final String APP_SUGGESTION = "com.huawei.ohos.suggestion";

    // 备忘录
    private static final String APP_NOTEPAD = "com.huawei.notepad";

    // 闹钟
    private static final String APP_DESK_CLOCK = "com.huawei.deskclock";

    // 阅读
    private static final String APP_HWI_READER = "com.huawei.hwireader";

    // 邮箱
    private static final String APP_EMAIL = "com.huawei.email";

    // 日历
    private static final String APP_CALENDER = "com.huawei.calendar";

    // 音乐
    private static final String APP_MUSIC = "com.huawei.music";

    // Tips
    private static final String APP_TIPS = "com.huawei.android.tips";

    // 电话
    private static final String APP_MEE_TIME = "com.huawei.meetime";

    // 天气
    private static final String APP_TOTEM_WEATHER = "com.huawei.android.totemweather";

    // 通讯录
    private static final String APP_CONTACTS = "com.huawei.contacts";

    private AppWhitelistUtil() {

    }

    /**
     * filter list data within whitelist
     *
     * @param items app list info
     * @param isSupportFaw whether faw
     * @return list data
     */
    public static List<ServiceFromAppItem> filterWhitelistData(
            List<ServiceFromAppItem> items,
            boolean isSupportFaw) {
        // A null items list throws a NullPointerException here, before any check.
        FaLog.debug(TAG, "appItems size = " + items.size());

        ArrayList<ServiceFromAppItem> result = new ArrayList<>();
        if (items.size() == 0) {
            FaLog.info(TAG, "appItems data is null");
            // The caller's own list object is returned, not a copy, both here and in the next two
            // early exits. Only a filtered result is a new list.
            return items;
        }
        List<String> whitelistData = getWhitelistData();
        if (whitelistData.size() == 0) {
            FaLog.info(TAG, "whitelistData data is null");
            return items;
        }
        if (!isSupportFaw) {
            return items;
        }
        // Keeps input order and compares by exact string equality: for items A (listed), B (not
        // listed) and C (listed), the result is [A, C]. An item is added once per matching
        // whitelist entry, so it appears at most once while the whitelist holds no duplicates. An
        // item whose app name is null throws at the equals call.
        for (int i = 0; i < items.size(); i++) {
            ServiceFromAppItem serviceFromAppItem = items.get(i);
            String appName = serviceFromAppItem.getHarmonyAppName();
            for (int j = 0; j < whitelistData.size(); j++) {
                String whiteAppName = whitelistData.get(j);
                if (appName.equals(whiteAppName)) {
                    FaLog.debug(TAG, "appName = " + appName);
                    result.add(serviceFromAppItem);
                }
            }
        }
        FaLog.debug(TAG, "newAppItems size = " + result.size());
        return result;
    }

    /**
     * get app whitelist data
     *
     * @return whitelist
     */
    public static List<String> getWhitelistData() {
        // A new list is built on each call, so callers may change the returned list without
        // affecting later calls. It always holds the twelve entries below.
        ArrayList<String> result = new ArrayList<>();
        result.add(APP_SUGGESTION);
        result.add(APP_HEALTH_SERVICES);
        result.add(APP_CONTACTS);
        result.add(APP_MUSIC);
        result.add(APP_MEE_TIME);
        result.add(APP_TOTEM_WEATHER);
        result.add(APP_NOTEPAD);
        result.add(APP_DESK_CLOCK);
        result.add(APP_HWI_READER);
        result.add(APP_EMAIL);
        result.add(APP_CALENDER);
        result.add(APP_TIPS);
        FaLog.debug(TAG, "whitelist size = " + result.size());
        return result;
    }
}
