/*
 * Turns a detailed cloud query result into a single FaDetails for a plain ResultCallback, then
 * records the outcome in a maintenance report. The result is cast to AbilitiesQueryBean and only
 * its first ability entry is examined. A missing or unsupported entry yields null details rather
 * than an error, while the callback still receives the original resultCode. Reporting runs after
 * the callback returns and fills the ServiceTypeInfo passed in at construction.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilitiesQueryBean;
import com.huawei.abilitygallery.support.strategy.cloud.bean.AbilityBasicInfo;
import com.huawei.abilitygallery.util.FaLog;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.report.event.ReportEventData.ServiceTypeInfo;
import app.util.LogHelper;

import java.util.Optional;

/**
 * 回调接口适配器
 */
public final class AbilitiesQueryCallback implements DetailedResultCallback {
    @Override
    public final void onDetailedResult(Object result, int resultCode, String failureDetails, String traceId) {
        final ResultCallback callback = this.callback;
        final ServiceTypeInfo reportData = this.reportData;
        // The cast throws ClassCastException for any other type; a null result passes the cast and
        // is handled just below.
        AbilitiesQueryBean dataBean = (AbilitiesQueryBean) result;
        FaLog.info("CloudPresenter", "getFaDetailsFromCLoud");
        FaLog.info("DataConvertUtil", "queryBeanToDetailsData");
        Optional<FaDetails> faDetailsOptional;
        if (dataBean == null) {
            FaLog.error("DataConvertUtil", "queryBeanToFaDetails dataBean is null");
            faDetailsOptional = Optional.empty();
        } else if (dataBean.getAbilityInfos() != null && dataBean.getAbilityInfos().size() >= 1) {
            // Only the first entry is converted; any further entries in the list are ignored.
            AbilityBasicInfo abilityBasicInfo = dataBean.getAbilityInfos().get(0);
            if (abilityBasicInfo == null) {
                FaLog.error("DataConvertUtil", "queryBeanToFaDetails abilityBasicInfo is null");
                faDetailsOptional = Optional.empty();
            } else if (abilityBasicInfo.getAbilityType() == null) {
                FaLog.error("DataConvertUtil", "queryBeanToFaDetails abilityBasicInfo get type is null");
                faDetailsOptional = Optional.empty();
            } else if ("5".equals(abilityBasicInfo.getAbilityType())) {
                // Unwrapping and rewrapping keeps an empty result from abilityToFaDetails empty.
                faDetailsOptional = Optional.ofNullable(
                        DataConvertUtil.abilityToFaDetails(abilityBasicInfo).orElse(null));
            } else {
                FaLog.error("DataConvertUtil",
                        LogHelper.newMessageBuilder("convertFromContent no correct ability type: ")
                                .append(abilityBasicInfo.getAbilityType()).toString());
                faDetailsOptional = Optional.empty();
            }
        } else {
            FaLog.error("DataConvertUtil", "queryBeanToFaDetails getAbilityInfos is null");
            faDetailsOptional = Optional.empty();
        }

        FaDetails details = faDetailsOptional.orElse(null);
        // Report result is "0" only for resultCode 200; e.g. 404 or -1 give "1", while
        // detailResult below keeps the raw code such as "404".
        String retCodeS = resultCode != 200 ? "1" : "0";
        // The callback runs before the report fields are filled, so a slow or throwing callback
        // delays or prevents the report.
        callback.onResult(details, resultCode);
        // The reportData object passed in at construction is changed in place, and endTime is
        // stamped just before sending.
        reportData.detailResult = String.valueOf(resultCode);
        reportData.result = retCodeS;
        reportData.failureDetails = failureDetails;
        reportData.traceId = traceId;
        reportData.endTime = System.currentTimeMillis();
        MaintenanceReportStrategy.getInstance().reportEvent(790003, 1, new ReportEventData(reportData));
    }

    public AbilitiesQueryCallback(ResultCallback callback, ServiceTypeInfo reportData) {
        this.callback = callback;
        this.reportData = reportData;
    }

    /**
     * 回调接口
     */
    public final ResultCallback callback;
    /**
     * Report record that is filled in and sent after each result.
     */
    public final ServiceTypeInfo reportData;
}
