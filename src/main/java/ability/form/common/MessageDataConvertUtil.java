/*
 * Converts message data both ways between the app-side entities (UserMessageData,
 * UserSubMsgFaData, MessageInfo) and the shuttle objects exchanged with the message and
 * subscription services. Nested parts travel as JSON text written and read with Gson: the message
 * list as a title-to-content map, the jump link as a serialized FaLinkInteraction, and the
 * subscription details as a list. Bad JSON and null inputs are logged instead of thrown, leaving
 * the affected field unset or giving back an empty object or list. The history converters rely on
 * toMessageJson and fromMessageJson for their data field, so the two must stay in step.
 */
package ability.form.common;

import com.huawei.abilitygallery.support.expose.entities.FaSubMsgDetail;
import com.huawei.abilitygallery.support.expose.entities.UserMessageData;
import com.huawei.abilitygallery.support.expose.entities.UserSubMsgFaData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.MessageInfo;
import com.huawei.abilitygallery.support.strategy.cloud.bean.MessageInfoMapValue;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ServiceLink;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.support.FaSubscribeInfoShuttle;
import com.huawei.ohos.melnenix.support.UserMsgHistoryInfoShuttle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message data convert util
 */
public class MessageDataConvertUtil {
    /**
     * Log tag shared by every error logged in this class.
     */
    private static final String TAG = "MessageDataConvertUtil";

    /**
     * convert message info list to string
     * @param list message info list
     * @return json string
     */
    public static String toMessageJson(ArrayList<MessageInfo> list) {
        // Keyed by title, so a later MessageInfo with the same title replaces an earlier one.
        // Because this is a HashMap, the list order is not kept in the JSON. For example, entries
        // titled "a" and "b" become one JSON object with keys "a" and "b", each holding a
        // MessageInfoMapValue that wraps the content.
        Map<String, MessageInfoMapValue> messageMap = new HashMap<>();
        for (MessageInfo messageInfo : list) {
            // A null entry is skipped with a log, so it does not fail the whole conversion.
            if (messageInfo == null) {
                FaLog.error(TAG, "messageInfo is null");
                continue;
            }
            MessageInfoMapValue mapValue = new MessageInfoMapValue(messageInfo.getContent());
            messageMap.put(messageInfo.getTitle(), mapValue);
        }
        // The TypeToken hands Gson the full generic map type, which a plain class literal cannot
        // carry.
        Type type = new TypeToken<Map<String, MessageInfoMapValue>>() {}.getType();
        return new Gson().toJson(messageMap, type);
    }

    /**
     * convert string to message info list
     * @param messageJson json string
     * @return message info list
     */
    public static ArrayList<MessageInfo> fromMessageJson(String messageJson) {
        // Returned as is, and empty, whenever the JSON cannot be read.
        ArrayList<MessageInfo> messageList = new ArrayList<>();
        Map<String, MessageInfoMapValue> messageMap = null;
        Type type = new TypeToken<Map<String, MessageInfoMapValue>>() {}.getType();
        // A null input and unreadable JSON both leave messageMap null: the first because Gson
        // returns null for null text, the second through the catches below.
        try {
            messageMap = new Gson().fromJson(messageJson, type);
        } catch (JsonSyntaxException syntaxException) {
            FaLog.error(TAG, "parsesMapMessageData json syntax exception");
        } catch (JsonParseException exception) {
            FaLog.error(TAG, "parsesMapMessageData data parse  json exception");
        }
        // Callers get an empty list rather than null, so they can iterate the result without a
        // check.
        if (messageMap == null) {
            return messageList;
        }
        for (Map.Entry<String, MessageInfoMapValue> messageEntry : messageMap.entrySet()) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setTitle(messageEntry.getKey());
            // A key whose value is JSON null still produces one MessageInfo, with null content.
            messageInfo.setContent(
                messageEntry.getValue() != null ? messageEntry.getValue().getValue() : null);
            messageList.add(messageInfo);
        }
        return messageList;
    }

    /**
     * to user message data
     * @param infoShuttle user msg history shuttle
     * @return user message data
     */
    public static UserMessageData toUserMessageData(UserMsgHistoryInfoShuttle infoShuttle) {
        // The null check comes after creating the result, so a null shuttle still yields a
        // non-null UserMessageData with no fields set.
        UserMessageData messageData = new UserMessageData();
        if (infoShuttle == null) {
            FaLog.error(TAG, "shuttleToUserMsgData infoShuttle is null");
            return messageData;
        }
        messageData.setUID(infoShuttle.getUid());
        messageData.setLogoUrl(infoShuttle.getLogoUrl());
        messageData.setTemplateId(infoShuttle.getTemplateId());
        messageData.setReadFlag(infoShuttle.getReadFlag());
        messageData.setSubMsgId(infoShuttle.getSubMsgId());
        messageData.setModuleName(infoShuttle.getModuleName());
        messageData.setCreateTime(infoShuttle.getCreateTime());
        messageData.setServiceName(infoShuttle.getServiceName());
        messageData.setAbilityName(infoShuttle.getAbilityName());
        messageData.setPackageName(infoShuttle.getPackageName());
        messageData.setTemplateTitle(infoShuttle.getTemplateTitle());
        messageData.setTemplateSubTitle(infoShuttle.getTemplateSubTitle());
        // jumpInfo holds a FaLinkInteraction as JSON, in the form toUserMsgHistoryShuttle writes.
        // If the JSON cannot be parsed, a ServiceLink is still attached, with a null FaLink.
        if (infoShuttle.getJumpInfo() != null) {
            ServiceLink serviceLink = new ServiceLink();
            ServiceLink.FaLinkInteraction faLinkInteraction = null;
            try {
                faLinkInteraction =
                    new Gson().fromJson(infoShuttle.getJumpInfo(), ServiceLink.FaLinkInteraction.class);
            } catch (JsonSyntaxException syntaxException) {
                FaLog.error(TAG, "get faLinkInteraction json syntax exception");
            } catch (JsonParseException exception) {
                FaLog.error(TAG, "get faLinkInteraction data parse  json exception");
            }
            serviceLink.setFaLink(faLinkInteraction);
            messageData.setServiceLink(serviceLink);
        }
        // data holds the title-to-content JSON written by toMessageJson. It is left unset when the
        // shuttle has none.
        if (infoShuttle.getData() != null) {
            messageData.setData(MessageDataConvertUtil.fromMessageJson(infoShuttle.getData()));
        }
        return messageData;
    }

    /**
     * to user sub msg data
     * @param infoShuttle fa subscribe info shuttle
     * @return user sub msg data
     */
    public static UserSubMsgFaData toUserSubMsgData(FaSubscribeInfoShuttle infoShuttle) {
        UserSubMsgFaData userSubMsgFaData = new UserSubMsgFaData();
        // A null shuttle gives back an empty UserSubMsgFaData, mirroring toUserMessageData.
        if (infoShuttle == null) {
            FaLog.error(TAG, "shuttleToUserSubMsgData infoShuttle is null");
            return userSubMsgFaData;
        }
        userSubMsgFaData.setUID(infoShuttle.getUid());
        userSubMsgFaData.setChangeId(infoShuttle.getChangeId());
        userSubMsgFaData.setAbilityName(infoShuttle.getAbilityName());
        userSubMsgFaData.setLogoUrl(infoShuttle.getLogoUrl());
        userSubMsgFaData.setModuleName(infoShuttle.getModuleName());
        userSubMsgFaData.setPackageName(infoShuttle.getPackageName());
        userSubMsgFaData.setServiceName(infoShuttle.getServiceName());
        // Switch status arrives as text. Null, empty or non-numeric text leaves the switch status
        // unset: "1" sets 1, while "on" is logged and skipped.
        if (infoShuttle.getSwitchStatus() != null && !infoShuttle.getSwitchStatus().isEmpty()) {
            try {
                userSubMsgFaData.setSwitchStatus(Integer.parseInt(infoShuttle.getSwitchStatus()));
            } catch (NumberFormatException e) {
                FaLog.error(TAG, "NumberFormatException");
            }
        }
        userSubMsgFaData.setUpdateTime(infoShuttle.getUpdateTime());
        // Starts empty so that a parse failure below still stores an empty list. data stays unset
        // only when the shuttle carries no JSON at all.
        ArrayList<FaSubMsgDetail> subMsgDetail = new ArrayList<>();
        if (infoShuttle.getJsonData() != null) {
            try {
                subMsgDetail = new Gson().fromJson(
                    infoShuttle.getJsonData(), new TypeToken<List<FaSubMsgDetail>>() {}.getType());
            } catch (JsonSyntaxException syntaxException) {
                FaLog.error(TAG, "parses FaSubMsgDetail list JsonSyntaxException");
            } catch (JsonParseException exception) {
                FaLog.error(TAG, "parses FaSubMsgDetail list JsonParseException");
            }
            userSubMsgFaData.setData(subMsgDetail);
        }
        return userSubMsgFaData;
    }

    /**
     * to UserMsgHistoryInfoShuttle
     * @param userMessageData user message data
     * @return UserMsgHistoryInfoShuttle
     */
    public static UserMsgHistoryInfoShuttle toUserMsgHistoryShuttle(
        UserMessageData userMessageData) {
        // A null input gives back a shuttle with no fields set, instead of null.
        UserMsgHistoryInfoShuttle infoShuttle = new UserMsgHistoryInfoShuttle();
        if (userMessageData == null) {
            FaLog.error(TAG, "shuttleToUserMsgData infoShuttle is null");
            return infoShuttle;
        }
        infoShuttle.setUid(userMessageData.getUID());
        infoShuttle.setTemplateId(userMessageData.getTemplateId());
        infoShuttle.setLogoUrl(userMessageData.getLogoUrl());
        infoShuttle.setReadFlag(userMessageData.isReadFlag());
        infoShuttle.setSubMsgId(userMessageData.getSubMsgId());
        infoShuttle.setModuleName(userMessageData.getModuleName());
        infoShuttle.setCreateTime(userMessageData.getCreateTime());
        infoShuttle.setServiceName(userMessageData.getServiceName());
        infoShuttle.setAbilityName(userMessageData.getAbilityName());
        infoShuttle.setPackageName(userMessageData.getPackageName());
        infoShuttle.setTemplateTitle(userMessageData.getTemplateTitle());
        infoShuttle.setTemplateSubTitle(userMessageData.getTemplateSubTitle());
        // The jump info is written only when both the link and its FaLink exist. It is stored as
        // JSON that toUserMessageData reads back into a FaLinkInteraction.
        if (userMessageData.getServiceLink() != null
            && userMessageData.getServiceLink().getFaLink() != null) {
            ServiceLink.FaLinkInteraction faLinkInteraction = userMessageData.getServiceLink().getFaLink();
            infoShuttle.setJumpInfo(new Gson().toJson(faLinkInteraction));
        }
        // Only a non-empty message list is written, through toMessageJson, which fromMessageJson
        // later reverses.
        if (!CollectionUtil.isEmpty(userMessageData.getData())) {
            infoShuttle.setData(MessageDataConvertUtil.toMessageJson(userMessageData.getData()));
        }
        return infoShuttle;
    }

    /**
     * to FaSubscribeInfoShuttle
     * @param userSubMsgFaData user sub msg fa data
     * @return FaSubscribeInfoShuttle
     */
    public static FaSubscribeInfoShuttle toFaSubscribeShuttle(
        UserSubMsgFaData userSubMsgFaData) {
        FaSubscribeInfoShuttle infoShuttle = new FaSubscribeInfoShuttle();
        // A null input gives back an empty shuttle, mirroring the other converters.
        if (userSubMsgFaData == null) {
            FaLog.error(TAG, "userSubMsgDataToShuttle userSubMsgFaData is null");
            return infoShuttle;
        }
        infoShuttle.setUid(userSubMsgFaData.getUID());
        infoShuttle.setChangeId(userSubMsgFaData.getChangeId());
        infoShuttle.setAbilityName(userSubMsgFaData.getAbilityName());
        infoShuttle.setLogoUrl(userSubMsgFaData.getLogoUrl());
        infoShuttle.setModuleName(userSubMsgFaData.getModuleName());
        infoShuttle.setPackageName(userSubMsgFaData.getPackageName());
        infoShuttle.setServiceName(userSubMsgFaData.getServiceName());
        // Stored as text by String.valueOf; toUserSubMsgData reads it back with Integer.parseInt.
        infoShuttle.setSwitchStatus(String.valueOf(userSubMsgFaData.getSwitchStatus()));
        infoShuttle.setUpdateTime(userSubMsgFaData.getUpdateTime());
        // The details are written as a JSON array, which toUserSubMsgData reads back as a List of
        // FaSubMsgDetail.
        if (!CollectionUtil.isEmpty(userSubMsgFaData.getData())) {
            infoShuttle.setJsonData(new Gson().toJson(userSubMsgFaData.getData()));
        }
        return infoShuttle;
    }
}
