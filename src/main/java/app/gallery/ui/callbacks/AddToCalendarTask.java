/*
 * Asks the calendar content provider to add the current form of a FormManagerContainer and reports
 * the outcome. Run reads the container's context and currentFaDetails, then builds an ability
 * event stamped with start and end times and queues it through FaTableHelper on every path. The
 * provider's result code, or -1 when the call never produced one, is then handed back to the
 * container on the UI thread.
 */
package app.gallery.ui.callbacks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.report.event.ReportEventData;
import app.common.data.FaTableHelper;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.ui.view.FormManagerContainer;
import com.huawei.abilitygallery.util.CheckUtils;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.ViewUtils;

public class AddToCalendarTask extends PriorityRunnable {
    public final FormManagerContainer container;

    public AddToCalendarTask(FormManagerContainer container, int priority) {
        super(priority);
        this.container = container;
    }

    @Override
    public void run() {
        FormManagerContainer container = this.container;
        Context context = container.context;
        FaDetails faDetails = container.currentFaDetails;
        ReportEventData.AbilityInfo event = new ReportEventData.AbilityInfo();
        event.startTime = System.currentTimeMillis();
        // Stays -1 on every failure path; only a returned bundle replaces it.
        int resultType = -1;
        // Missing details and missing names both record result "115" before any provider call.
        if (faDetails == null) {
            FaLog.error("FormCalendarPresenter", "add to calendar fa params error");
            event.result = "115";
            event.endTime = System.currentTimeMillis();
            FaTableHelper.executeInBackground(event);
        } else {
            String packageName = faDetails.getPackageName();
            String abilityName = faDetails.getAbilityName();
            String moduleName = faDetails.getModuleName();
            event.bundleName = packageName;
            event.moduleName = moduleName;
            event.abilityName = abilityName;
            // All three of package, ability and module name must be non-empty; the form name and
            // type are sent as they are.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(abilityName) || TextUtils.isEmpty(moduleName)) {
                FaLog.error("FormCalendarPresenter", "add to calendar params error");
                event.result = "115";
                event.endTime = System.currentTimeMillis();
                FaTableHelper.executeInBackground(event);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("bundleName", packageName);
                bundle.putString("abilityName", abilityName);
                bundle.putString("moduleName", moduleName);
                bundle.putString("formName", faDetails.getFormName());
                bundle.putInt("dimension", faDetails.getFormType());
                Uri uri = Uri.parse("content://com.huawei.calendar.service");
                Bundle outBundle = null;
                // A null context, a failed provider check or a SecurityException all leave
                // outBundle null, which is recorded below as result "113".
                if (context == null) {
                    FaLog.error("FormCalendarPresenter", "context is null");
                } else if (!CheckUtils.isValid(uri, "com.huawei.calendar")
                        && !CheckUtils.isValid(uri, "com.android.calendar")) {
                    // Reached only when both package checks fail; one passing check is enough to
                    // make the call.
                    FaLog.error("FormCalendarPresenter", "provider is Invalid");
                } else {
                    try {
                        // addService is called with a null argument string; the form fields travel
                        // in the extras bundle.
                        outBundle = context.getContentResolver().call(uri, "addService", null, bundle);
                    } catch (SecurityException e) {
                        FaLog.error("FormCalendarPresenter", "add to calendar SecurityException");
                    }
                }
                if (outBundle == null) {
                    FaLog.warn("FormCalendarPresenter", "out bundle is null");
                    event.result = "113";
                    event.endTime = System.currentTimeMillis();
                    FaTableHelper.executeInBackground(event);
                } else {
                    // Bundle.getInt returns 0 when resultCode is absent, so a bundle without it
                    // reports "0", not -1.
                    resultType = outBundle.getInt("resultCode");
                    FaLog.info("FormCalendarPresenter", "addAbilityFormToCalendar result type is:" + resultType);
                    event.result = String.valueOf(resultType);
                    event.endTime = System.currentTimeMillis();
                    FaTableHelper.executeInBackground(event);
                }
            }
        }
        // The lambda needs an effectively final copy of the result. The UI callback runs on every
        // path, failures included.
        int finalResultType = resultType;
        ViewUtils.runOnUiThread(() -> container.handleAddToCalendarResult(finalResultType));
    }
}
