/*
 * Handles the add-to-external-screen button of a form manager container. On each click it updates
 * the report page name and returns early while a toast is showing. Otherwise it validates the
 * current FA's package, form and version, sends the FA's identifiers in a Bundle to a content
 * provider's addAbilityForm call, and maps the returned result code to a toast and a report word.
 * The container's state is reset on every path past the toast check, and the outcome is reported
 * on the thread pool when the container has a presenter.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import ability.resource.StringResources;

import app.expose.report.ReportUtil;
import app.presenter.BaliFormValidator;
import app.presenter.FormCommonEventTask;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.BaliUtils;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ToastUtil;

/**
 * 添加到外屏按钮点击监听类
 *
 */
public final class AddToExternalScreenClickListener implements View.OnClickListener {
    /**
     * Page name is set before the toast check, so it is updated even when the click is then
     * ignored.
     */
    public final FormManagerContainer container;

    public AddToExternalScreenClickListener(FormManagerContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        FormManagerContainer container = this.container;
        container.formManagerData.setPageName(
                ReportUtil.lookupActivityDisplayName("FormManagerContainer"));

        // While a toast is showing, only the error is logged. No validation, reset, toast or
        // report happens.
        if (container.isToastShowing()) {
            FaLog.error("FormManagerContainer", "setAddToExternalScreenListener toast is showing, please wait");
        } else {
            FaLog.info("FormManagerContainer", "addToExternalScreenButton setOnClickListener called");
            BaliFormValidator validator = BaliFormValidator.getInstance();
            // Context and details are read from the container at click time, so each click acts on
            // the FA shown at that moment.
            Context context = container.context;
            FaDetails faDetails = container.currentFaDetails;
            FaLog.info("BaliFormPresenter", "addAbilityFormToExternalScreen called");
            // Stays -1 when faDetails is null, any check fails, the provider is rejected or
            // throws, or no bundle comes back; every such case ends in the "failed" toast.
            int resultCode = -1;
            if (faDetails == null) {
                FaLog.error("BaliFormPresenter", "addAbilityFormToExternalScreen faDetails is null");
            } else {
                String packageName = faDetails.getPackageName();
                String abilityName = faDetails.getAbilityName();
                String moduleName = faDetails.getModuleName();
                String formName = faDetails.getFormName();
                // formType is passed on below as the form dimension int.
                int formType = faDetails.getFormType();
                // Checks run in order: package params, then form params, then version. The first
                // failure logs and skips the provider call.
                if (!validator.isPkgParamValid(packageName, moduleName, abilityName)) {
                    FaLog.error("BaliFormPresenter",
                            "addAbilityFormToExternalScreen isAddToExternalScreenPkgParamValid is invalid");
                } else if (!validator.isFormParamValid(formName, formType)) {
                    FaLog.error("BaliFormPresenter",
                            "addAbilityFormToExternalScreen isAddToExternalScreenFormParamValid is invalid");
                } else if (!BaliUtils.checkAddToExternalScreenVersionValid(context)) {
                    FaLog.error("BaliFormPresenter",
                            "addAbilityFormToExternalScreen checkAddToExternalScreenVersionValid is invalid");
                } else {
                    // 组装添加卡片到外屏的参数
                    Bundle bundle = new Bundle();
                    bundle.putString("bundleName", packageName);
                    bundle.putString("abilityName", abilityName);
                    bundle.putString("ohos.extra.param.key.module_name", moduleName);
                    bundle.putString("ohos.extra.param.key.form_name", formName);
                    bundle.putInt("ohos.extra.param.key.form_dimension", formType);
                    // An IllegalArgumentException thrown anywhere in this block skips the result
                    // read, so resultCode stays -1.
                    try {
                        Bundle resultBundle = null;
                        // The provider is called only when CheckUtils.isValid accepts this URI and
                        // package. Otherwise resultBundle stays null.
                        if (CheckUtils.isValid(
                                Uri.parse("content://com.huawei.watch.home.ActivityLauncher.FaMangerProvider"),
                                "com.huawei.watch.home")) {
                            try {
                                // The provider method is addAbilityForm with a null string
                                // argument, so all inputs travel in the bundle.
                                resultBundle = context.getContentResolver().call(
                                        Uri.parse("content://com.huawei.watch.home.ActivityLauncher.FaMangerProvider"),
                                        "addAbilityForm", null, bundle);
                            } catch (SecurityException e) {
                                // A SecurityException from the call is caught here, so resultCode
                                // stays -1.
                                FaLog.error("ExteCoverHomeStrategy", "addFormToExternalScreen SecurityException");
                            }
                        } else {
                            FaLog.error("ExteCoverHomeStrategy", "addAbilityFormToExternalScreen provider is Invalid");
                        }
                        if (resultBundle == null) {
                            FaLog.warn("BaliFormPresenter", "addAbilityFormToExternalScreen resultBundle is null");
                        } else {
                            // Bundle.getInt returns 0 when "result" is missing, and 0 also falls
                            // through to the "failed" branch.
                            resultCode = resultBundle.getInt("result");
                        }
                    } catch (IllegalArgumentException e) {
                        FaLog.error("BaliFormPresenter", "addAbilityFormToExternalScreen: IllegalArgumentException");
                    }
                }
            }
            // Logged before the reset and the toast, so the log shows the raw code: -1 for a local
            // failure, otherwise the provider's value.
            FaLog.info("FormManagerContainer", "setAddToExternalScreenListener resultCode:" + resultCode);
            // Runs on every path past the toast check, including failures, before the toast is
            // shown.
            container.resetState();
            String msg;
            // 1 means success and 2 means exceed max. Any other code, including -1 and 0, counts
            // as failed. The same msg word is passed to the report task.
            if (resultCode == 1) {
                msg = "success";
                // All three toasts use the theme context from EnvironmentUtil, not the container's
                // context.
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.add_to_external_screen_success);
            } else if (resultCode == 2) {
                msg = "exceed max num";
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.add_to_external_screen_exceed_max_num);
            } else {
                msg = "failed";
                ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(), StringResources.add_to_external_screen_failed);
            }

            // The report is sent only when a presenter exists, and it runs on the thread pool.
            if (container.presenter != null) {
                // formManagerData carries the page name set at the start of this click.
                FormManagerData finalData = container.formManagerData;
                // msg always matches the toast shown. For example, a provider result of 2 gives
                // both the exceed-max toast and the report word "exceed max num".
                PriorityThreadPoolUtil.executor(new FormCommonEventTask(container.presenter, finalData, msg));
            }
        }
    }
}
