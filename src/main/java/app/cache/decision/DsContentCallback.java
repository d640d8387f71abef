/*
 * Handles a decision-service reply for an unregister-rules request. The reply string is parsed
 * into a content bean tied to the tracked interface call, and a present bean goes on to DsStrategy
 * for unregister handling.
 */
package app.cache.decision;

import com.huawei.abilitygallery.support.strategy.deviceservice.DsStrategy;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ResDsContentDataBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.decision.DecisionCallback;
import com.google.gson.JsonSyntaxException;

import app.report.event.ReportEventData.InterfaceCall;

import java.util.Optional;

public final class DsContentCallback implements DecisionCallback {
    public final InterfaceCall request;

    public DsContentCallback(InterfaceCall request) {
        this.request = request;
    }

    @Override
    public final void onResult(String resultString) {
        try {
            final Optional<ResDsContentDataBean> optionalResDsBean =
                    DsStrategy.getResDsContentDataBean(request, resultString);
            // An empty Optional leads to no handling and no report from this callback.
            optionalResDsBean.ifPresent(resDsContentDataBean ->
                    DsStrategy.handleUnregisterRulesResult(request, resDsContentDataBean));
        } catch (JsonSyntaxException ex) {
            FaLog.info("DsStrategy", "cannot get resDsBean");
            // Malformed JSON is not thrown to the caller; it is reported on the same call record
            // with result code "129".
            request.result = "129";
            DsStrategy.reportEvent(request);
        }
    }
}
