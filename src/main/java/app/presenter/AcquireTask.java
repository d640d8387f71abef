package app.presenter;

import android.content.Context;
import android.content.Intent;

import ability.form.callback.ResultCallback;

import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.support.expose.entities.AbilityFormData;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormAcquireArguments;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Objects;

/**
 * Obtain the card task.
 */
public class AcquireTask extends PriorityRunnable {
    /**
     * All inputs are fixed at construction and read later on a pool thread. details and arguments
     * are the caller's own objects, shared rather than copied.
     */
    public final FormPresenter presenter;

    public final FaDetails details;

    public final FormAcquireArguments arguments;

    public final Context context;

    public final Intent intent;

    public final ResultCallback<AbilityFormData> callback;

    /**
     * Obtain the card task.
     *
     *
     * @param presenter    Formpresenter is used as an object to call the formpresenterr method.
     * @param priority     Priority of the task in the thread pool.
     * @param details      Parameter objects contained in the card.
     * @param arguments    Parameter object used to obtain a card, data entity class.
     * @param context      The context adapting different layouts is used in cards.
     * @param intent       Parameter object used to obtain a card.
     * @param callback     Callback object.
     */
    public AcquireTask(FormPresenter presenter, int priority, FaDetails details, FormAcquireArguments arguments,
        Context context, Intent intent, ResultCallback<AbilityFormData> callback) {
        // FormPresenter queues this task at priority 2.
        super(priority);
        this.presenter = presenter;
        this.details = details;
        this.arguments = arguments;
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void run() {
        MaintenanceReportStrategy reportStrategy = MaintenanceReportStrategy.getInstance();
        // Throws NullPointerException before any load info is built if no report strategy instance
        // is available.
        Objects.requireNonNull(reportStrategy);
        ReportEventData.FormInfo2 formInfo = new ReportEventData.FormInfo2();
        formInfo.abilityName = details.getAbilityName();
        formInfo.bundleName = details.getPackageName();
        formInfo.moduleName = details.getModuleName();
        formInfo.formName = details.getFormName();
        formInfo.formDimension = details.getFormDetails();
        formInfo.startTime = System.currentTimeMillis();
        formInfo.page = arguments.getPage();
        formInfo.startTime = System.currentTimeMillis();
        // The load info travels with the callback. AcquireCallback fills in the end time and
        // result and reports it once the strategy answers.
        presenter.formStrategy.acquireForm(context, intent, new AcquireCallback(this, formInfo));
    }
}
