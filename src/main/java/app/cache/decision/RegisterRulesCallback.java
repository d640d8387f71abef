/*
 * Turns a decision-service reply to a register-rules call into a report. The parsed payload code
 * decides which result is written on the shared call record before DsStrategy.reportEvent sends
 * it.
 */
package app.cache.decision;

import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ResDsContentDataBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.decision.DecisionCallback;
import com.google.gson.JsonSyntaxException;

import app.report.event.ReportEventData.InterfaceCall;

import java.util.Optional;

public final class RegisterRulesCallback implements DecisionCallback {
    public final InterfaceCall request;

    public RegisterRulesCallback(InterfaceCall request) {
        this.request = request;
    }

    @Override
    public final void onResult(String resultString) {
        try {
            final Optional<ResDsContentDataBean> optionalResDsBean =
                    DsStrategy.getResDsContentDataBean(request, resultString);
            // An empty Optional ends the method without any report.
            if (optionalResDsBean.isPresent()) {
                // Only payload code 0 counts as success; any other code, for example 3, is
                // recorded as "128".
                if (optionalResDsBean.get().getPayload().getCode() == 0) {
                    FaLog.info("DsStrategy", "registerRules is OK");
                    request.result = "0";
                    DsStrategy.reportEvent(request);
                } else {
                    FaLog.info("DsStrategy", "registerRules is wrong");
                    request.result = "128";
                    DsStrategy.reportEvent(request);
                }
            }
        } catch (JsonSyntaxException ex) {
            FaLog.info("DsStrategy", "cannot get resDsBean");
            // JSON that cannot be parsed is not propagated; it is reported on the call record as
            // "129".
            request.result = "129";
            DsStrategy.reportEvent(request);
        }
    }
}
