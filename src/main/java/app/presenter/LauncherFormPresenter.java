/*
 * Asks the home-screen launcher, through its settings content provider, to add a form described by
 * FaDetails, and reports the outcome as a maintenance event. addToHome validates the package and
 * form fields, packs them into a Bundle and calls the provider's addAbilityForm method; every exit
 * path records a result code in a ModuleInfo and reports it. Reports run on the priority thread
 * pool, so the caller does not wait for them. isLauncherFormEnabled reads a system property and
 * passes true as the default.
 */
package app.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.LogHelper;
import app.form.launcher.LauncherFormBridge;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.android.os.SystemPropertiesEx;

public class LauncherFormPresenter {
    private static final String TAG = "LauncherPresenter";

    public final LauncherFormBridge formHelper = new LauncherFormBridge();

    public static volatile LauncherFormPresenter instance;

    public static LauncherFormPresenter getInstance() {
        if (instance == null) {
            synchronized (LauncherFormPresenter.class) {
                if (instance == null) {
                    instance = new LauncherFormPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 for invalid input or an empty provider reply. Otherwise it returns the resultType
     * from the provider's reply, which is also the value reported.
     */
    public int addToHome(Context context, FaDetails formGetParam) {
        ReportEventData.ModuleInfo moduleInfo = new ReportEventData.ModuleInfo();
        if (formGetParam == null) {
            FaLog.error(TAG, "add to home fa params error");
            // Code 115 is recorded for null details or empty package fields. Code 113 is recorded
            // for bad form fields or when the provider gives no reply.
            moduleInfo.result = "115";
            reportAddFormEvent(moduleInfo);
            return -1;
        }

        String bundleName = formGetParam.getPackageName();
        String moduleName = formGetParam.getModuleName();
        String abilityName = FaDetailsDataUtil.getApi8AbilityName(formGetParam);

        // The names are stored before validation, so a failure report still carries whichever
        // names were present.
        moduleInfo.bundleName = bundleName;
        moduleInfo.moduleName = moduleName;
        moduleInfo.abilityName = abilityName;
        boolean isPkgParamInvalid = TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(abilityName)
                || TextUtils.isEmpty(moduleName);
        if (isPkgParamInvalid) {
            FaLog.error(TAG, "add to home package params error");
            moduleInfo.result = "115";
            reportAddFormEvent(moduleInfo);
            return -1;
        }

        String featureName = formGetParam.getFormName();
        int cardStyle = formGetParam.getFormType();

        // cardStyle must be 1 to 4 inclusive; for example, 0 or 5 fails with code 113.
        boolean isFormParamInvalid =
                TextUtils.isEmpty(featureName) || cardStyle < 1 || cardStyle > 4;
        if (isFormParamInvalid) {
            FaLog.error(TAG, "add to home form params error");
            moduleInfo.result = "113";
            reportAddFormEvent(moduleInfo);
            return -1;
        }

        String originalBundleName = formGetParam.getOriginalPackageName();

        Bundle bundle = new Bundle();
        bundle.putString("bundleName", bundleName);
        bundle.putString("original_bundle_name", originalBundleName);
        bundle.putString("abilityName", abilityName);
        bundle.putString("ohos.extra.param.key.module_name", moduleName);
        bundle.putString("ohos.extra.param.key.form_name", featureName);
        bundle.putInt("ohos.extra.param.key.form_dimension", cardStyle);
        bundle.putBoolean("ignore_launcher_state", true);
        Bundle outBundle = null;
        // A SecurityException leaves outBundle null, so it is reported the same way as an empty
        // reply.
        try {
            Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/settings/");
            outBundle = context.getContentResolver().call(uri, "addAbilityForm", null, bundle);
        } catch (SecurityException e) {
            FaLog.error("LauncherStrategy", "add to home SecurityException");
        }
        if (outBundle == null) {
            FaLog.warn(TAG, "out bundle is null");
            moduleInfo.result = "113";
            reportAddFormEvent(moduleInfo);
            return -1;
        }
        // Bundle.getInt returns 0 when the key is absent, so a reply without resultType is
        // returned and reported as 0.
        int resultType = outBundle.getInt("resultType");
        FaLog.info(TAG, "addAbilityFormToHome result type is:" + resultType);
        moduleInfo.result = String.valueOf(resultType);
        reportAddFormEvent(moduleInfo);
        return resultType;
    }

    public boolean isLauncherFormEnabled() {
        final boolean launcherFormEnabled = SystemPropertiesEx.getBoolean(
                "hw_mc.launcher.ability_form_enable", true);
        LogHelper.logBoolean("check valid add launcher is ", launcherFormEnabled, TAG);
        return launcherFormEnabled;
    }

    /**
     * The ReportEventData is built inside the task, after the caller has moved on. addToHome
     * returns right after this call, so the ModuleInfo is not changed afterwards.
     */
    public final void reportAddFormEvent(ReportEventData.ModuleInfo moduleInfo) {
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                MaintenanceReportStrategy.getInstance().reportEvent(790008, 1,
                        new ReportEventData(moduleInfo));
            }
        });
    }

    public final void reportTimeEvent(ReportEventData.ServiceCall serviceCall) {
        // endTime is stamped on the calling thread before queuing, so time spent waiting in the
        // pool does not add to the measured duration.
        serviceCall.endTime = System.currentTimeMillis();
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                MaintenanceReportStrategy.getInstance().reportEvent(790010, 1,
                        new ReportEventData(serviceCall));
            }
        });
    }
}
