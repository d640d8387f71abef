/*
 * Background report that turns a user message's package, ability and module names into a
 * message-manager event and sends it to the analytics strategy.
 */
package app.popup;

import app.expose.report.ReportUtil;
import app.expose.report.model.UserMessageEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.util.PriorityRunnable;

public class UserMessageReportTask extends PriorityRunnable {
    public final UserMessageData data;

    public UserMessageReportTask(UserMessageDialog dialog, UserMessageData data) {
        this.data = data;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String udId = ReportUtil.getPageUuid();
        UserMessageEvent.UserMessageEventBuilder builder = new UserMessageEvent.UserMessageEventBuilder();

        builder.pageUuid = udId;
        // data must be non-null, since it is first dereferenced here. The ability name fills three
        // fields, and the module name goes into faPackageName.
        builder.formPackageName = data.getPackageName();
        builder.formName = data.getAbilityName();
        builder.faName = data.getAbilityName();
        builder.abilityName = data.getAbilityName();
        builder.faPackageName = data.getModuleName();
        builder.action = "1";
        builder.sessionId = sessionId;
        // The same type value is passed again as the first argument of the report call below.
        builder.type = 991680113;

        HiAnalyticsSyncOperationsStrategy.getInstance()
                .reportIntoMessageManager(991680113, new UserMessageEvent(builder));
    }
}
