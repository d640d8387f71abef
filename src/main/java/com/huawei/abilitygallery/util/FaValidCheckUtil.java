/*
 * Static checks decide whether FA entries can be shown or must be dropped. They look at snapshot
 * and backup icon data, installed bundles and modules through BundleAdapter, and supported form
 * dimensions through FormPresenter. The removal checks use isFaSnapshotValid and isFaBackupValid,
 * and isRecommendFaNeedRemove first tries the install and form checks. It also clears a cached
 * form entry when the module is missing. The equality helpers compare package, module and ability
 * names, and FaListDiffCallback uses the resource comparison as its item identity.
 */
package com.huawei.abilitygallery.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.cache.service.FormInstanceManager;
import app.presenter.FormPresenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.ohos.localability.BundleAdapter;
import com.huawei.ohos.localability.FormInfo;
import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.HapModuleInfo;

import java.util.List;
import java.util.Optional;

/**
 * FA Check Util
 *
 */
public class FaValidCheckUtil {
    private static final String TAG = "FaValidCheckUtil";

    /**
     * Added to the ability name to build the activity class resolved through PackageManager; for
     * example, ability "MainAbility" resolves "MainAbilityShellActivity".
     */
    private static final String SHELL_ACTIVITY_SUFFIX = "ShellActivity";

    private FaValidCheckUtil() {
    }

    /**
     * Determine the effectiveness of the application snapshot backup icon
     *
     * @param faDetails application object details
     * @return return whether this information is valid
     */
    public static boolean isFaBackupValid(FaDetails faDetails) {
        // The URL is tested first, so the PackageManager lookup runs only when the icon URL is not
        // legal; a non-empty label is required either way.
        boolean isFaBackupValid = (Utils.isUrlLegal(faDetails.getFaIconUrl()) || hasAbilityIcon(faDetails))
                && !TextUtils.isEmpty(faDetails.getFaLabel());
        return isFaBackupValid;
    }

    /**
     * determine whether the ability icon is valid
     *
     * @param faDetails fa details
     * @return boolean has ability icon
     */
    private static boolean hasAbilityIcon(FaDetails faDetails) {
        PackageManager packageManager = EnvironmentUtil.getPackageContext().getPackageManager();
        if (packageManager == null || faDetails == null
                || faDetails.getPackageName() == null || faDetails.getAbilityName() == null) {
            FaLog.error(TAG, "input parameters are invalid");
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(faDetails.getPackageName(),
                faDetails.getAbilityName() + SHELL_ACTIVITY_SUFFIX));
        // An activity that resolves is not enough; its icon must also load for the backup icon to
        // count.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        return resolveInfo != null && resolveInfo.loadIcon(packageManager) != null;
    }

    /**
     * Determine the validity of the application snapshot
     *
     * @param faDetails application object details
     * @return return whether this information is valid
     */
    public static boolean isFaSnapshotValid(FaDetails faDetails) {
        boolean hasFaSnapshots = !TextUtils.isEmpty(faDetails.getFaSnapshotImages());
        // The null check on the list comes before Utils.ifHasSnapShotDataUrl is asked about its
        // URLs.
        boolean hasValidCplShots = faDetails.getSnapshotDataArrayList() != null
                && Utils.ifHasSnapShotDataUrl(faDetails);
        //两种快照信息都不存在时，才认为快照信息无效
        return hasFaSnapshots || hasValidCplShots;
    }

    /**
     * 校验recently预置fa的快照是否无效
     *
     * @param faDetails fa details
     * @return boolean 是否为快照无效的预置fa
     */
    public static boolean isRecentlyPresetFaInvalid(FaDetails faDetails) {
        // A null entry counts as invalid, so callers drop it.
        if (faDetails == null) {
            FaLog.error(TAG, "isRecentlyFaInvalid faDetails is null");
            return true;
        }
        // Only entries marked "preset" are judged; a non-preset entry returns false whatever its
        // snapshot data.
        if (TextUtils.equals(faDetails.getPreset(), "preset") && !(isFaSnapshotValid(faDetails))) {
            FaLog.info(TAG, faDetails.getFaLabel() + " is old preset fa, the snapshot url is invalid");
            return true;
        }
        return false;
    }

    /**
     * Check whether the module of the bundle is installed
     *
     * @param bundleName bundle name
     * @param moduleName module name
     * @return boolean is module Installed
     */
    public static boolean isModuleInstalled(String bundleName, String moduleName) {
        // Empty names return false without querying the bundle API.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName)) {
            FaLog.error(TAG, "bundleName or moduleName is empty");
            return false;
        }

        try {
            Optional<BundleInfo> bundleInfoOptional = BundleAdapter.getBundleInfo(bundleName, 0);
            if (!bundleInfoOptional.isPresent()) {
                FaLog.error(TAG, "get bundle info failed");
                return false;
            }
            // A module counts as installed only when its name exactly equals one of the bundle's
            // HapModuleInfo names.
            for (HapModuleInfo hapModuleInfo : bundleInfoOptional.get().getHapModuleInfos()) {
                if (moduleName.equals(hapModuleInfo.getModuleName())) {
                    return true;
                }
            }
        } catch (NoSuchMethodError e) {
            // A NoSuchMethodError from the bundle API is treated as not installed.
            FaLog.error(TAG, "get bundle info exception");
            return false;
        }

        return false;
    }


    /**
     * 判断是否有2x2卡片
     *
     * @param bundleName 包名
     * @param moduleName 模块名
     * @param abilityName 组件名
     * @return boolean 是否有2x2卡片
     */
    private static boolean hasTwoByTwoForm(String bundleName, String moduleName, String abilityName) {
        // Stays false unless a form qualifies; each early return gives this false value.
        boolean isFormValid = false;
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(abilityName)) {
            FaLog.error(TAG, "bundleName, moduleName or abilityName is empty");
            return isFormValid;
        }
        // Only bundle and module are queried; abilityName is checked for emptiness but not used in
        // the lookup.
        List<FormInfo> formInfoList = FormPresenter.getInstance().getFormsInfoByModule(bundleName, moduleName);
        if (CollectionUtil.isEmpty(formInfoList)) {
            FaLog.error(TAG, "formInfoList is null");
            return isFormValid;
        }

        for (FormInfo formInfo : formInfoList) {
            if (formInfo == null) {
                FaLog.error(TAG, "formInfo is null");
                continue;
            }
            // The loop ends at the first non-null form whose supported dimensions include 2; null
            // entries are logged and skipped.
            if (formInfo.getSupportDimensions().contains(2)) {
                isFormValid = true;
                break;
            }
        }

        return isFormValid;
    }

    /**
     * ohosapp卡片校验
     *
     * @param bundleName 包名
     * @param moduleName 模块名
     * @param abilityName 组件名
     * @return boolean ohosapp卡片是否有效
     */
    public static boolean isOhosAppCardValid(String bundleName, String moduleName, String abilityName) {
        // The checks short-circuit in order: app installed, module installed, then form query, so
        // later lookups are skipped once one fails.
        return PackageUtil.isAppInstalled(bundleName)
                && isModuleInstalled(bundleName, moduleName)
                && hasTwoByTwoForm(bundleName, moduleName, abilityName);
    }

    /**
     * ohosapp横幅校验
     *
     * @param bundleName 包名
     * @param moduleName 模块名
     * @return boolean ohosapp横幅是否有效
     */
    public static boolean isOhosAppBannerValid(String bundleName, String moduleName) {
        // Unlike the card check, a banner needs no form dimension check.
        return PackageUtil.isAppInstalled(bundleName) && isModuleInstalled(bundleName, moduleName);
    }

    /**
     * 分类FA详情数据失效判断
     *
     * @param faDetail FA详情
     * @return 当前FA数据是否失效
     */
    public static boolean isClassificationFaNeedRemove(FaDetails faDetail) {
        // Null means the entry must be removed.
        if (faDetail == null) {
            FaLog.error(TAG, "isFaNeedRemove: abilityInfo is null");
            return true;
        }
        // 快照和备用icon的数据都不合法就需要实时移除
        if (!isFaSnapshotValid(faDetail) && !isFaBackupValid(faDetail)) {
            FaLog.info(TAG, faDetail.getFaLabel() + " is invalid, need remove");
            return true;
        }
        FaLog.info(TAG, faDetail.getFaLabel() + " snapshot or backup icon is valid");
        return false;
    }

    /**
     * 推荐FA详情数据失效判断
     *
     * @param faDetail FA详情
     * @return 当前FA数据是否失效
     */
    public static boolean isRecommendFaNeedRemove(FaDetails faDetail) {
        if (faDetail == null) {
            FaLog.error(TAG, "isFaNeedRemove: abilityInfo is null");
            return true;
        }
        // 卡片包安装且卡片存在，则认为是有效FA卡片
        if (isModuleInstalled(faDetail.getPackageName(), faDetail.getModuleName())) {
            FaLog.info(TAG, faDetail.getFaLabel() + " is module installed");
            if (hasTwoByTwoForm(faDetail.getPackageName(), faDetail.getModuleName(), faDetail.getAbilityName())) {
                FaLog.info(TAG, faDetail.getFaLabel() + " has two by two form");
                return false;
            }
        }

        // 没有安装则移除缓存数据
        if (!isModuleInstalled(faDetail.getPackageName(), faDetail.getModuleName())) {
            FormInstanceManager.getInstance().removeSingleCache(faDetail);
        }
        // 快照和备用icon都无效则需要即时移除
        if (!isFaSnapshotValid(faDetail) && !isFaBackupValid(faDetail)) {
            FaLog.info(TAG, faDetail.getFaLabel() + " is invalid, need remove");
            return true;
        }
        FaLog.info(TAG, faDetail.getFaLabel() + " snapshot or backup icon is valid");
        return false;
    }

    /**
     * 判断两个Fa详情是否是同一个
     *
     * @param oldDetail 旧详情
     * @param newDetail 新详情
     * @return 两个Fa详情是否是同一个
     */
    public static boolean isFaDetailsEqual(FaDetails oldDetail, FaDetails newDetail) {
        // Both names and label must match; a null detail fails inside each helper.
        return isFaDetailsResourceEqual(oldDetail, newDetail) && isFaDetailsLabelEqual(oldDetail, newDetail);
    }

    /**
     * 判断两个Fa标签是否相同
     *
     * @param oldDetail 旧详情
     * @param newDetail 新详情
     * @return 两个Fa标签是否相同
     */
    public static boolean isFaDetailsLabelEqual(FaDetails oldDetail, FaDetails newDetail) {
        if (oldDetail == null || newDetail == null) {
            FaLog.error(TAG, "isFaDetailsEqual faDetails is null");
            return false;
        }
        return TextUtils.equals(oldDetail.getFaLabel(), newDetail.getFaLabel());
    }


    /**
     * 判断两个Fa的资源是否相同
     *
     * @param oldDetail 旧详情
     * @param newDetail 新详情
     * @return 两个Fa的资源是否相同
     */
    public static boolean isFaDetailsResourceEqual(FaDetails oldDetail, FaDetails newDetail) {
        // Either side null gives false before any name is compared.
        if (oldDetail == null || newDetail == null) {
            FaLog.error(TAG, "isFaDetailsEqual faDetails is null");
            return false;
        }

        // Names are compared in the order package, module, ability, stopping at the first
        // difference; TextUtils.equals makes two null names equal.
        if (!TextUtils.equals(oldDetail.getPackageName(), newDetail.getPackageName())) {
            // These debug lines print only when FaLog's debug output is on.
            FaLog.debug(TAG, "isFaDetailsEqual package name is different");
            return false;
        }

        if (!TextUtils.equals(oldDetail.getModuleName(), newDetail.getModuleName())) {
            FaLog.debug(TAG, "isFaDetailsEqual module name is different");
            return false;
        }

        return TextUtils.equals(oldDetail.getAbilityName(), newDetail.getAbilityName());
    }
}
