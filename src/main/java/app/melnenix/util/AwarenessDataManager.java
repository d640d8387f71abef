package app.melnenix.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import app.log.SearchLog;
import awareness.client.AwarenessClient;
import awareness.message.MessageContent;
import awareness.message.Message;
import awareness.message.Session;

/**
 * The AwarenessDataManager provide unified interface for report awareness data.
 *
 */

public class AwarenessDataManager {

    public AwarenessClient awarenessClient;

    /**
     * Volatile, so the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    public volatile static AwarenessDataManager instance;

    public AwarenessDataManager() {
        // The client is bound to the provider context at construction.
        Context context = CommonUtil.getProviderContext();
        awarenessClient = new AwarenessClient(context);
    }

    public static AwarenessDataManager getInstance() {
        if (instance == null) {
            synchronized (AwarenessDataManager.class) {
                if (instance == null) {
                    instance = new AwarenessDataManager();
                }
            }
        }
        return instance;
    }

    /**
    * report awareness data.
    *
    * @param session the Session instance to report data.
    * @param content the value to report.
    */
    public void reportAwareData(Session session, MessageContent content) {
        String status = Settings.Secure.getString(CommonUtil.getProviderContext().getContentResolver(),
            "melnenix_improvement_plan_status");
        SearchLog.info("SettingsUtil", "operate setting.secure db");
        // Nothing is sent unless the secure setting is exactly "on"; a missing setting counts as
        // off.
        if (!TextUtils.equals(status, "on")) {
            SearchLog.info("AwarenessDataManager", "fa manager improvement plan status is off");
            return;
        }
        if (awarenessClient == null) {
            SearchLog.info("AwarenessDataManager", "mAwarenessClient is null");
        }
        // construct message
        Message mMessage = new Message();
        // set the data to report
        mMessage.session = session;
        mMessage.content = content;

        // send the message and log the result
        boolean result = awarenessClient.sendMessage(mMessage);
        SearchLog.info("AwarenessDataManager", "sendAwareDataMessage result is: " + result);
    }
}
