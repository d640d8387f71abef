/*
 * Resolves where a form's edit page lives and launches it. getDeepLinkFromFaDetails asks
 * FormPresenter for the forms of the detail's package and module and picks the first entry whose
 * form, ability, bundle and module names all match. It prefers that entry's form config ability
 * and falls back to its deep link. startEditAbility parses such a link into a package and an
 * ability name, refuses to launch another package, and starts the ability with the form id and
 * form name as extras.
 */
package com.huawei.abilitygallery.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.localability.FormInfo;

import java.util.List;
import java.util.Optional;

/**
 * Recovery page Deeplinks jump to assist tool class
 */
public class DeeplinkUtil {
    private static final String TAG = "DeeplinkUtil";

    private static final int ARRAY_SPLIT_MAX_NUM = 2;

    private static final int FORM_PACKAGE_START_INDEX = 2;

    /**
     * Gets the deeplink information of the ability page of the recovery component.
     *
     * @param faDetails faDetails
     * @return return deep link optional
     */
    public static Optional<String> getDeepLinkFromFaDetails(FaDetails faDetails) {
        FaLog.info(TAG, "getDeepLinkFromFaDetails");
        if (faDetails == null) {
            return Optional.empty();
        }
        List<FormInfo> formInfoList = FormPresenter.getInstance()
                .getFormsInfoByModule(faDetails.getPackageName(), faDetails.getModuleName());
        String deepLink = null;
        if (formInfoList != null && !formInfoList.isEmpty()) {
            for (FormInfo formInfo : formInfoList) {
                if (formInfo == null) {
                    FaLog.error(TAG, "getDeepLinkFromFaDetails: formInfo is null");
                    continue;
                }
                // A mismatch on any of the four identifying names skips the entry.
                if (!formInfo.getFormName().equals(faDetails.getFormName())
                    || !formInfo.getAbilityName().equals(faDetails.getAbilityName())
                    || !formInfo.getBundleName().equals(faDetails.getPackageName())
                    || !formInfo.getModuleName().equals(faDetails.getModuleName())) {
                    continue;
                }
                // A non-empty form config ability wins over the deep link, and the break means
                // only the first matching entry is used.
                if (formInfo.getFormConfigAbility() != null
                    && !TextUtils.isEmpty(formInfo.getFormConfigAbility())) {
                    deepLink = formInfo.getFormConfigAbility();
                } else {
                    FaLog.info(TAG, "getDeepLinkFromFaDetails: formConfigAbility is empty");
                    deepLink = formInfo.getDeepLink();
                }
                break;
            }
        } else {
            FaLog.error(TAG, "getDeepLinkFromFaDetails: formInfoList is null");
            return Optional.empty();
        }
        // Also reached when no entry matched, since deepLink then stays null.
        if (deepLink == null || deepLink.isEmpty()) {
            FaLog.error(TAG, "deepLink is null");
            return Optional.empty();
        } else {
            return Optional.of(deepLink);
        }
    }

    /**
     * Start the main page of the application
     *
     * @param context  context
     * @param deepLink deepLink
     * @param faDetails faDetails
     */
    public static void startEditAbility(Context context, String deepLink, FaDetails faDetails) {
        FaLog.info(TAG, "startEditAbility");
        Uri uri = Uri.parse(deepLink);
        String specificPart = uri.getSchemeSpecificPart();
        FaLog.debug(TAG, "startEditAbility: specificPart : " + specificPart);
        if (specificPart == null || specificPart.length() <= FORM_PACKAGE_START_INDEX) {
            FaLog.error(TAG, "startEditAbility: EditAbilityFormCommand deepLink Incorrect format.");
            return;
        }
        FaLog.info(TAG, "startEditAbility: specificPart " + specificPart);
        // The limit of 2 keeps any later slashes in the ability part; "pkg/.Edit" splits into
        // "pkg" and ".Edit".
        String[] splits = specificPart.substring(FORM_PACKAGE_START_INDEX)
                .split("/", ARRAY_SPLIT_MAX_NUM);
        FaLog.info(TAG, "startEditAbility: splits[0] " + splits[0]);
        // A link with no slash gives one element and is rejected.
        if (splits.length != ARRAY_SPLIT_MAX_NUM) {
            FaLog.error(TAG, "startEditAbility: EditAbilityFormCommand deepLink Incorrect format.");
            return;
        }
        FaLog.info(TAG, "startEditAbility: splits[1] " + splits[1]);
        FaLog.info(TAG, "startEditAbility: bundleName: " + faDetails.getPackageName());
        // A non-empty package in the link must equal the form's package.
        if (!TextUtils.isEmpty(splits[0]) && !splits[0].equals(faDetails.getPackageName())) {
            FaLog.error(TAG, "startEditAbility: EditAbilityFormCommand do not start other applications.");
            return;
        }
        // An empty package in the link stands for the form's own package.
        if (TextUtils.isEmpty(splits[0])) {
            splits[0] = faDetails.getPackageName();
        }

        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(splits[0],
                    ((splits[1].startsWith(".")) ? (splits[0] + splits[1]) : splits[1])));
            intent.putExtra("ohos.extra.param.key.form_identity", faDetails.getFormId());
            intent.putExtra("ohos.extra.param.key.form_name", faDetails.getFormName());
            AbilityUtils.startAbility(context, intent);
        } catch (IllegalArgumentException e) {
            FaLog.error(TAG, "startEditAbility failed, IllegalArgumentException");
        } catch (SecurityException e) {
            FaLog.error(TAG, "startEditAbility failed, SecurityException");
        }
    }
}
