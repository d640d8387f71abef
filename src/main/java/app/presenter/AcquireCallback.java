/*
 * Receives the outcome of one asynchronous form acquisition started by an AcquireTask and turns it
 * into a single onResult call on that task's callback. On success it may set an appearing duration
 * on the form's first child view through reflection. It then completes and queues the shared
 * report record, copies the form's name and id back into the task's FaDetails, and wraps details,
 * view and form in an AbilityFormData. Errors and uninstalls also end in one onResult call with
 * result code 0.
 */
package app.presenter;

import android.view.View;
import android.view.ViewGroup;

import app.torrifen.callback.FormErrorCallback;

import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.DeviceManagerUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ReflectUtil;
import com.huawei.ohos.localability.Form;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

/**
 * Callback of the card acquiring task.
 */
public class AcquireCallback implements FormErrorCallback {
    /**
     * Task that started the acquisition; its details are changed in place here and its presenter
     * and callback receive the outcome.
     */
    public final AcquireTask acquireTask;

    /**
     * Report record built by the task with identity fields and start time; this callback adds end
     * time and results before reporting it.
     */
    public final ReportEventData.FormInfo2 formInfo;

    public AcquireCallback(AcquireTask task, ReportEventData.FormInfo2 infoBean) {
        this.acquireTask = task;
        this.formInfo = infoBean;
    }

    @Override
    public void onAcquired(final int result, final Form form) {
        FaLog.info("AbilityFormPresenter", "onAcquired code: "
            + result + ", formName: " + acquireTask.details.getFormName());
        // 设置卡片内容的出现动画时长
        if (form.getView() instanceof ViewGroup && !DeviceManagerUtil.isInkDevice()) {
            // Only the first child of the root group gets the duration; a null child is logged and
            // skipped by the check below.
            View childView = ((ViewGroup) form.getView()).getChildAt(0);
            WeakReference<View> childReference = new WeakReference<>(childView);
            FaLog.info("AbilityFormPresenter", "setAppearingDuration child is null ? " + (childView == null));
            if (childReference.get() != null) {
                View view = childReference.get();
                try {
                    // The view class is looked up by name at runtime, and every reflection failure
                    // is caught and logged, so a missing class or method never stops the result
                    // from being delivered.
                    ReflectUtil.getMethod(Class.forName("ohos.ace.InstantView"), "setAppearingDuration", int.class)
                        .invoke(view, 500);
                    FaLog.info("AbilityFormPresenter", "setAppearingDuration is invoked success \uff01\uff01\uff01");
                } catch (ClassNotFoundException ex) {
                    FaLog.error("AbilityFormPresenter", "ohos.ace.InstantView class not found");
                } catch (NoSuchMethodException ex) {
                    FaLog.error("AbilityFormPresenter", "setAppearingDuration no such method");
                } catch (IllegalAccessException | IllegalArgumentException ex) {
                    FaLog.error("AbilityFormPresenter",
                        "setAppearingDurationIllegalAccessException or IllegalArgumentException");
                } catch (InvocationTargetException ex) {
                    FaLog.error("AbilityFormPresenter", "setAppearingDurationInvocationTargetException");
                }
            }
        }

        FaDetails details = acquireTask.details;
        FaLog.info("AbilityFormPresenter", "onAcquired formId: " + form.getId());
        // This end time minus the start time set by the task gives the runTime logged at the end
        // of the method.
        formInfo.endTime = System.currentTimeMillis();
        formInfo.result = "0";
        formInfo.detailResult = "0";
        acquireTask.presenter.reportEvent(formInfo);
        // The task's FaDetails takes the name and id the platform assigned, so the caller keeps
        // the real form id for later release, delete or refresh calls.
        details.setFormName(form.getFormName());
        details.setFormId(form.getId());
        View formView = form.getView();
        AbilityFormData abilityFormData = null;
        // A missing view yields a null AbilityFormData rather than a partial object.
        if (formView == null) {
            FaLog.error("AbilityFormPresenter", "acquireAbilityForm onAcquired fail: null formComponent");
        } else {
            abilityFormData = new AbilityFormData();
            abilityFormData.setFaDetails(details);
            abilityFormData.setFormView(formView);
            abilityFormData.setForm(form);
        }
        FaLog.info("AbilityFormPresenter", "callBack.onResult start");
        // Result code 0 marks a fresh acquisition; the cached path in FormPresenter passes 1.
        acquireTask.callback.onResult(abilityFormData, 0);
        FaLog.info("AbilityFormPresenter", "runTime : " + (formInfo.endTime - formInfo.startTime)
            + ", appName : " + details.getAppName());
    }

    @Override
    public void onError(final int code, final String name) {
        FaLog.error("AbilityFormPresenter", "onError errorCode: " + code + ", errorName: " + name);
        // Only negative codes are reported and stored on the details; for any code the caller
        // still gets an AbilityFormData holding only the details, with no view or form.
        if (code < 0) {
            formInfo.detailResult = name;
            formInfo.endTime = System.currentTimeMillis();
            acquireTask.presenter.reportEvent(formInfo);
            acquireTask.details.setCode(code);
        }
        AbilityFormData abilityFormData = new AbilityFormData();
        abilityFormData.setFaDetails(this.acquireTask.details);
        acquireTask.callback.onResult(abilityFormData, 0);
    }

    @Override
    public void onFormUninstalled(final int formId) {
        FaLog.info("AbilityFormPresenter", "acquireFormInner onFormUninstalled formId: " + formId);
        this.acquireTask.callback.onResult(null, 0);
    }
}
