/*
 * Adapts a fixed card record to a Consumer callback. Each accept call builds a map of session_id,
 * page_name and content from the CardInfo given at construction, then passes it, with 0 and the
 * stored eventId, to the sync operations strategy's reportEvent.
 */
package app.report.event;

import app.expose.report.model.CardInfo;

import com.huawei.abilitygallery.util.FaLog;

import java.util.LinkedHashMap;
import java.util.function.Consumer;

public final class PersonalInfoConsumer implements Consumer {

    public final HiAnalyticsSyncOperationsStrategy strategy;

    public final CardInfo personalInfo;

    public final int eventId;

    public PersonalInfoConsumer(HiAnalyticsSyncOperationsStrategy strategy, CardInfo personalInfo, int eventId) {
        this.strategy = strategy;
        this.personalInfo = personalInfo;
        this.eventId = eventId;
    }

    @Override
    public final void accept(Object arg) {
        // The argument must be a CardInfo or null, or the cast throws ClassCastException. The map
        // is built from personalInfo, not from this argument.
        CardInfo usability = (CardInfo) arg;

        FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportPersonalInfoListEvent");
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("session_id", personalInfo.sessionId);
        mapValue.put("page_name", personalInfo.pageName);
        mapValue.put("content", personalInfo.content);
        FaLog.debug("HiAnalyticsSyncOperationsStrategy", "mapValue: " + mapValue);
        strategy.reportEvent(0, eventId, mapValue);
    }
}
