/*
 * Builds and sends awareness messages: sendAwareMessageData gathers a JSON of the currently
 * exposed views under "serviceList" and merges it with the caller's service and remedy info
 * through AwarenessDataConvertUtil into a session and content. It then hands them to
 * sendAwareMessage, which wraps them in a Message for the shared AwarenessClient. One lazily
 * created instance owns the context and the client, both set in the constructor. Sending goes
 * ahead only when the client exists and a secure setting reads "on"; otherwise, or if building the
 * JSON throws, the methods return false.
 */
package ability.myadded;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.ViewExposeUtil;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.data.FaTableHelper;
import awareness.client.AwarenessClient;
import awareness.message.ContentData;
import awareness.message.Message;
import awareness.message.MessageContent;
import awareness.message.Session;

/**
 * awareness数据管理类
 */
public class AwarenessDataManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile AwarenessDataManager instance;
    public Context context;
    public AwarenessClient awarenessClient;

    /**
     * Takes no arguments and gets its context from EnvironmentUtil, so getInstance can create it
     * from any caller.
     */
    public AwarenessDataManager() {
        context = EnvironmentUtil.getPackageContext();
        awarenessClient = new AwarenessClient(context);
    }

    public static AwarenessDataManager getInstance() {
        if (instance == null) {
            synchronized (AwarenessDataManager.class) {
                // The second check, made under the class lock, stops two threads that both saw
                // null from each creating an instance.
                if (instance == null) {
                    instance = new AwarenessDataManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public final JSONObject buildExposureJson() throws JSONException {
        Objects.requireNonNull(getInstance());
        // Scans the current view tree, and the helper converts the list it returns into one JSON
        // object per exposed service.
        List viewList = ViewExposeUtil.scanViewTreeStructure();
        FaLog.debug("AwarenessDataManager", "the viewList = " + viewList);
        List<JSONObject> exposureDataList = AwarenessDataConvertUtil.buildExposureServiceInfoData(viewList);
        JSONArray dataList = new JSONArray(exposureDataList);
        JSONObject exposeJsonObj = new JSONObject();
        // The result has the shape {"serviceList": [...]}, and an empty list gives an empty array.
        exposeJsonObj.put("serviceList", dataList);
        FaLog.debug("AwarenessDataManager", "getExposeJsonObjectJSONList = " + exposeJsonObj);
        return exposeJsonObj;
    }

    /**
     * 发送感知信息
     *
     * @param session session层对象
     * @param content content层对象
     * @return 是否发送成功
     */
    public boolean sendAwareMessage(Session session, MessageContent content) {
        // Both conditions are checked on every call, so turning the setting off stops sending at
        // once; TextUtils.equals also treats a null setting value as not "on".
        if (awarenessClient == null || !TextUtils.equals(FaTableHelper.readSecureSetting("melnenix_improvement_plan_status"),
                "on")) {
            FaLog.info("AwarenessDataManager", "mAwarenessClient is null or do not allow to send aware message");
            return false;
        }

        Message message = new Message();
        message.session = session;
        message.content = content;
        return awarenessClient.sendMessage(message);
    }

    /**
     * 发送感知数据
     *
     * @param serviceInfo 服务信息的数据对象
     * @param remedyInfo 恢复信息的数据对象
     * @return 是否数据发送成功
     */
    public boolean sendAwareMessageData(JSONObject serviceInfo, JSONObject remedyInfo) {
        try {
            // Exposure data is rebuilt on each send, so it reflects the view tree at the moment of
            // sending.
            JSONObject exposurekJson = buildExposureJson();
            Session session = AwarenessDataConvertUtil.getSessionData();
            ContentData contentData = AwarenessDataConvertUtil.getContentData(serviceInfo, exposurekJson, remedyInfo);
            MessageContent content = AwarenessDataConvertUtil.getContent(contentData);
            return sendAwareMessage(session, content);
        } catch (JSONException exception) {
            FaLog.error("AwarenessDataManager", "sendAwareMessageData JSONException occurred");
            return false;
        }
    }
}
