/*
 * Performs a card subscription on a pool thread. It checks two limits, saves the ability-level
 * row, then saves the card detail and reports the outcome. The limits are checked in order, total
 * cards first and then cards for this ability, and a rejection answers with an empty FaDetails and
 * the limit as its code. Each of the four outcomes sends one callback result and one maintenance
 * event 790009, with result strings 102, 103, 0 or 100.
 */
package app.presenter;

import android.content.Context;

import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.report.event.ReportEventData.ModuleInfo;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;

import java.util.Optional;

public class SubscribeFaTask extends PriorityRunnable {
    public final FaSubscribeTable table;
    public final FaSubscribe subscribe;
    public final Context context;
    public final ResultCallback callback;
    public final String sourceFlag;
    public final FormSubscribeDetail detail;

    public SubscribeFaTask(FaSubscribeTable table,
            int priority, FaSubscribe subscribe, Context context, ResultCallback callback,
            String sourceFlag, FormSubscribeDetail detail) {
        super(priority);
        this.table = table;
        this.subscribe = subscribe;
        this.context = context;
        this.callback = callback;
        this.sourceFlag = sourceFlag;
        this.detail = detail;
    }

    @Override
    public void run() {
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.abilityName = subscribe.getAbilityName();
        moduleInfo.bundleName = subscribe.getPackageName();
        moduleInfo.moduleName = subscribe.getModuleName();
        // With 50 cards already stored across all abilities, for example 30 and 20, a new
        // subscription is refused even if this ability has room.
        if (table.sumFormSize(context) >= 50L) {
            callback.onResult(new FaDetails(), 50);
            MaintenanceReportStrategy reportStrategy = MaintenanceReportStrategy.getInstance();
            moduleInfo.result = "102";
            reportStrategy.reportEvent(790009, 1, new ReportEventData(moduleInfo));
            return;
        }

        // An ability that already has 16 stored cards is refused here, and the code 16 is the
        // limit value itself.
        if (FormSubscribeDetailTable.getInstance().getCount(context, subscribe) >= 16L) {
            callback.onResult(new FaDetails(), 16);
            MaintenanceReportStrategy reportStrategy = MaintenanceReportStrategy.getInstance();
            moduleInfo.result = "103";
            reportStrategy.reportEvent(790009, 1, new ReportEventData(moduleInfo));
            return;
        }

        Optional<FaSubscribe> querySubscribeOptional = FaSubscribeTable.getInstance().queryByFaInfo(context, subscribe);
        FaSubscribe querySubscribe = querySubscribeOptional.orElse(null);
        // Source flag "1" marks the row as cloud-supported before it is written, so either insert
        // or update stores that flag.
        if ("1".equals(sourceFlag)) {
            subscribe.setSupportCloud(1);
        }
        // Inserts when no row matches the four-part key and updates otherwise. Neither result is
        // checked, and the card detail is saved in both cases.
        if (querySubscribe == null) {
            FaSubscribeTable.getInstance().insertSubscribe(context, subscribe);
        } else {
            FaSubscribeTable.getInstance().updateSubscribe(context,  subscribe);
        }
        detail.setSubTime(String.valueOf(System.currentTimeMillis()));
        boolean isSuccess = FormSubscribeDetailTable.getInstance().subscribeForm(context, detail);
        // FaDetails is built for both outcomes and is null if conversion fails.
        FaDetails faDetails = DataConvertUtil.formInfoToFaDetails(subscribe, detail).orElse(null);
        if (isSuccess) {
            callback.onResult(faDetails, 1);
            moduleInfo.result = "0";
            try {
                // The success result has already been sent; a non-numeric local form id only logs
                // and skips the cast.
                FormPresenter.getInstance().castTemporaryForm(Long.parseLong(detail.getLocalFormId()));
            } catch (NumberFormatException e) {
                FaLog.error("SubscribePresenter", " number format error!");
            }
        } else {
            callback.onResult(faDetails, -2);
            moduleInfo.result = "100";
        }
        MaintenanceReportStrategy.getInstance().reportEvent(790009, 1,
                new ReportEventData(moduleInfo));
    }
}
