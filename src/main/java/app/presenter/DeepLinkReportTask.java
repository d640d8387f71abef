/*
 * Reports the outcome of opening the form manager through a deep link, for the current FaDetails
 * of a FormManagerData. run gathers package, module, ability, app type, calling package, form type
 * and app title into one AddToMyExposeEventBuilder and sends it to the IHiViewReport through
 * onRefresh. It then copies the same builder fields into a LinkedHashMap and sends that map to
 * HiAnalyticsSyncOperationsStrategy. Both reports use event id 991680056.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogHelper;

import app.expose.report.IHiViewReport;
import app.expose.report.ReportStrategyFactory;
import app.expose.report.ReportUtil;
import app.expose.report.model.AddToMyExposeEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FormManagerData;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PackageUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.LinkedHashMap;

public class DeepLinkReportTask extends PriorityRunnable {
    public final FormManagerData formData;

    public final Context context;
    public final boolean isSuccess;

    public DeepLinkReportTask(FormManagerPresenter formManagerPresenter, FormManagerData formManagerData, Context context,
                               boolean isSuccess) {
        this.formData = formManagerData;
        this.context = context;
        this.isSuccess = isSuccess;
    }

    @Override
    public void run() {
        FaDetails faDetails = formData.getCurrentFaDetails();
        String sessionId = ReportUtil.getSessionId();
        String bundleName = faDetails.getPackageName();
        // The app name is looked up by package name. When the lookup yields nothing it stays null,
        // and the title below becomes NA.
        String appName = PackageUtil.getAppName(context, bundleName).orElse(null);
        String cardType = formData.getFormType();

        AddToMyExposeEvent.AddToMyExposeEventBuilder builder = new AddToMyExposeEvent.AddToMyExposeEventBuilder();
        IHiViewReport strategy = ReportStrategyFactory.getHiViewReport();
        // set builder fields
        builder.formBundleName = bundleName;
        builder.formModuleName = faDetails.getModuleName();
        builder.formAbilityName = faDetails.getAbilityName();
        builder.formCallPackageName = formData.getCallingPackageName();
        builder.formAppType = faDetails.getAppType();
        // An empty form type from FormManagerData falls back to 2*2.
        builder.formType = TextUtils.isEmpty(cardType) ? "2*2" : cardType;
        builder.formTitle = TextUtils.isEmpty(appName) ? "NA" : appName;
        // Result is encoded as 0 for success and 1 for failure.
        builder.result = isSuccess ? "0" : "1";
        builder.sessionId = sessionId;
        builder.eventId = 991680056;

        strategy.onRefresh(new AddToMyExposeEvent(builder));

        // ----HiAnalytics上报----
        HiAnalyticsSyncOperationsStrategy analyticsStrategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportOpenDeepLinkToFormManager report");
        // A LinkedHashMap keeps the keys in insertion order for both the report and its log line.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Map values are read back from the builder, not from FaDetails, so the analytics event
        // carries the same NA and 2*2 fallbacks as the HiView event.
        map.put("session_id", builder.sessionId);
        map.put("package_name", builder.formBundleName);
        map.put("module_name", builder.formModuleName);
        map.put("ability_name", builder.formAbilityName);
        map.put("app_type", builder.formAppType);
        map.put("callerpkgname", builder.formCallPackageName);
        map.put("defaultform", builder.formType);
        LogHelper.logWithMap(LogHelper.putEntries(map, "result", builder.result, "title", builder.formTitle),
                "reportOpenDeepLinkToFormManager mapValue: ", map, "HiAnalyticsSyncOperationsStrategy");
        analyticsStrategy.onEvent(0, 991680056, map);
    }
}
