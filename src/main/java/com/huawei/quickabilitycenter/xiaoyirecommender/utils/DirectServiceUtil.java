/*
 * Launches a recommended direct service: a non-empty feature id opens that shortcut of the
 * package, otherwise the extension info is parsed as a JSON object and its "data" value is opened
 * as a deep link. Parse problems become an empty result, so an empty or malformed extension string
 * only logs an error and starts nothing.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.utils;

import android.text.TextUtils;

import com.huawei.abilitygallery.util.ActivityUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Optional;

/**
 * 处理直达服务逻辑工具类
 *
 */
public class DirectServiceUtil {
    private static final String TAG = "DirectServiceUtil";
    private static final String DATA = "data";

    private DirectServiceUtil() {
    }

    /**
     * Returns empty for null or empty text, for text that is not valid JSON, and for JSON whose
     * top level is not an object, because getAsJsonObject then throws IllegalStateException.
     */
    private static Optional<JsonObject> getJsonObject(String serviceExtInfo) {
        if (TextUtils.isEmpty(serviceExtInfo)) {
            return Optional.empty();
        }
        JsonObject json = null;
        try {
            json = new JsonParser().parse(serviceExtInfo).getAsJsonObject();
        } catch (JsonSyntaxException | JsonIOException | IllegalStateException err) {
            FaLog.error(TAG, "parse JsonObject get error.");
        }

        return Optional.ofNullable(json);
    }

    /**
     * 拉起直达服务。
     *
     * @param packageName bundle名称
     * @param featureId 意图id
     * @param serviceExtInfo 意图拓展信息
     */
    public static void startDirectService(String packageName, String featureId, String serviceExtInfo) {
        FaLog.info(TAG, "start direct service");
        // The feature id takes priority, so the extension info is read only when the feature id is
        // null or empty.
        if (TextUtils.isEmpty(featureId)) {
            JsonObject serviceExtInfoJsonObj = getJsonObject(serviceExtInfo).orElse(null);
            if (serviceExtInfoJsonObj != null && serviceExtInfoJsonObj.has(DATA)) {
                // The "data" value is read as the URI string handed to the deep link start.
                String uriStr = serviceExtInfoJsonObj.get(DATA).getAsString();
                ActivityUtil.startDeepLinkSafely(packageName, uriStr);
            } else {
                FaLog.error(TAG, "cannot get uri string.");
            }
        } else {
            ActivityUtil.startShortcutSafely(packageName, featureId);
        }
    }
}
