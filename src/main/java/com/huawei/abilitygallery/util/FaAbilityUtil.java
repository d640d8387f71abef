/*
 * Builds an explicit Intent for a service ability and passes it to AbilityUtils.startAbility. The
 * two public entry points differ only in where the package, module, ability name and string
 * parameters come from. FaDetails supplies a ready map and an ability name that may be relative,
 * while an FA link carries its parameters as JSON text. Both lead into startAbility, which rejects
 * an empty package or ability name and logs argument and permission failures of the start, so
 * callers get neither a result nor an exception in those cases.
 */
package com.huawei.abilitygallery.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.ohos.localability.AbilityUtils;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts FAs (service abilities of other packages) in a new task.
 */
public class FaAbilityUtil {
    private static final String TAG = "FaAbilityUtil";

    private static final String PARAMETER_KEY = "calling_package_name";

    private static final String MODULE_NAME_KEY = "ohos.extra.param.key.moduleName";

    private static final String KEY_INSTALL_ON_DEMAND = "ohos.extra.param.key.INSTALL_ON_DEMAND";

    private FaAbilityUtil() {
    }

    /**
     * Starts the ability of the details in a new task, with the details' FA parameters as extras.
     *
     * @param faDetails details naming package, module and ability
     * @param context context
     */
    public static void startAbilityByNewTask(FaDetails faDetails, Context context) {
        if (faDetails == null || context == null) {
            FaLog.error(TAG, "startAbilityByNewTask faDetails or context is null");
            return;
        }
        Bundle params = new Bundle();
        Map<String, String> faParams = faDetails.getFaParams();
        if (faParams != null) {
            for (Map.Entry<String, String> entry : faParams.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        // getApi8AbilityName turns a name relative to the package into the full name that
        // ComponentName needs. A null or empty result stops the start inside startAbility.
        startAbility(context, faDetails.getPackageName(), faDetails.getModuleName(),
            FaDetailsDataUtil.getApi8AbilityName(faDetails), params);
    }

    /**
     * Starts the ability that an FA link names. Its parameters are a JSON object of strings;
     * malformed parameters are left out and the ability is still started.
     *
     * @param context context
     * @param faLink FA link
     */
    public static void startAbilityByFaLink(Context context, ServiceLink.FaLinkInteraction faLink) {
        if (context == null || faLink == null) {
            FaLog.error(TAG, "startAbilityByFaLink context or faLink is null");
            return;
        }
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(faLink.getFaParams())) {
            try {
                Type type = new TypeToken<LinkedHashMap<String, String>>() {
                }.getType();
                // A LinkedHashMap keeps the JSON key order. A JSON null literal yields a null map,
                // which is checked below.
                LinkedHashMap<String, String> faParams = new Gson().fromJson(faLink.getFaParams(), type);
                if (faParams != null) {
                    for (Map.Entry<String, String> entry : faParams.entrySet()) {
                        params.putString(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JsonSyntaxException e) {
                FaLog.error(TAG, "startAbilityByFaLink faParams JsonSyntaxException");
            }
        }
        startAbility(context, faLink.getPackageName(), faLink.getModuleName(), faLink.getServiceName(), params);
    }

    private static void startAbility(Context context, String packageName, String moduleName, String abilityName,
        Bundle params) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(abilityName)) {
            FaLog.error(TAG, "startAbility packageName or abilityName is empty");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, abilityName));
        // The context may be an application or provider context rather than an activity, and
        // starting an activity from a non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAMETER_KEY, context.getPackageName());
        intent.putExtra(KEY_INSTALL_ON_DEMAND, true);
        if (!TextUtils.isEmpty(moduleName)) {
            intent.putExtra(MODULE_NAME_KEY, moduleName);
        }
        // putExtras runs after the fixed extras, so a parameter with the same key, such as
        // calling_package_name, replaces the value set above.
        if (params != null && !params.isEmpty()) {
            intent.putExtras(params);
        }
        FaLog.info(TAG, "startAbility " + packageName + "/" + abilityName);
        try {
            // Runtime exceptions other than the two caught here are not handled and reach the
            // caller.
            AbilityUtils.startAbility(context, intent);
        } catch (IllegalArgumentException | SecurityException e) {
            FaLog.error(TAG, "startAbility failed, " + e.getClass().getSimpleName());
        }
    }
}
