/*
 * Background task that reports a click on a user message card to HiAnalytics. It fills a
 * UserMessageEvent builder from the message data, the page UUID, the session id and the AB info.
 * The message type is used both as sortIndex and as the first argument of reportMessageCardClick.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.PriorityRunnable;

import app.expose.report.ReportUtil;
import app.expose.report.model.UserMessageEvent;
import app.report.event.HiAnalyticsSyncOperationsStrategy;

/**
 * 上报用户消息卡片任务
 */
public class UserMessageReportTask extends PriorityRunnable {
    private final UserMessageData messageData;

    private final int messageType;

    public UserMessageReportTask(NewMessageController newMessageController, UserMessageData data, int type) {
        this.messageData = data;
        this.messageType = type;
    }

    @Override
    public void run() {
        String sessionId = ReportUtil.getSessionId();
        String pageUuid = ReportUtil.getPageUuid();
        UserMessageEvent.UserMessageEventBuilder builder = new UserMessageEvent.UserMessageEventBuilder();
        builder.action = pageUuid;
        // The package name goes to alert; the ability name fills bizData, packageName and
        // recommendFlag; the module name goes to classVersion.
        builder.alert = messageData.getPackageName();
        builder.bizData = messageData.getAbilityName();
        builder.packageName = messageData.getAbilityName();
        builder.recommendFlag = messageData.getAbilityName();
        builder.classVersion = messageData.getModuleName();
        builder.cardName = AbTestUtils.getAbInfo();
        builder.sessionId = sessionId;
        builder.sortIndex = messageType;
        HiAnalyticsSyncOperationsStrategy.getInstance()
            .reportMessageCardClick(messageType, new UserMessageEvent(builder));
    }
}
