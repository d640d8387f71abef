/*
 * Builds the two strings each decision service request carries: a session JSON naming the message,
 * sender, receiver, app, session and device, and a content JSON. Every content builder wraps one
 * header (name and namespace) and one payload in a single-element contentDatas list and serializes
 * it. The build...Payload methods supply the register, query and unregister payloads, each naming
 * the one rule group from DsConstants. All values are fixed except those read from TerminalUtil
 * and ReportUtil at call time.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice;

import app.expose.report.ReportUtil;

import com.huawei.abilitygallery.support.strategy.deviceservice.bean.DsHeader;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ReqDsContentBean;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ReqDsContentDataBean;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.TerminalUtil;
import com.huawei.decision.data.SessionJsonBuilder;
import com.huawei.decision.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Device Service params utils.
 *
 */
public class DsParamsUtils {

    private static final String TAG = DsParamsUtils.class.getSimpleName();

    /**
     * Build query session.
     *
     * @param messageName message name
     * @return Query string for session.
     */
    public static String buildSessionJson(String messageName) {
        // App id, session id and device id are read on every call rather than kept here, so each
        // session reflects their current values.
        SessionJsonBuilder builder = new SessionJsonBuilder();
        builder.messageName(messageName)
            .sender(DsConstants.SENDER)
            .receiver(DsConstants.RECEIVER)
            .appId(TerminalUtil.getApplicationIdInfo())
            .sessionId(ReportUtil.getSessionId())
            .locate(DsConstants.BUSINESS_ID)
            .version(DsConstants.VERSION)
            .deviceId(TerminalUtil.getUdId());

        return builder.buildJson();
    }

    /**
     * Build register content.
     *
     * @return content json string.
     */
    public static String getRegisterRulesContent() {
        // Build head
        DsHeader header = new DsHeader();
        // The header is paired with the payload from buildRegisterRulesPayload; see there for the
        // resulting JSON.
        header.setName(DsConstants.REGISTER_NAME);
        header.setNamespace(DsConstants.REGISTER_NAMESPACE);

        ReqDsContentDataBean dataBean = new ReqDsContentDataBean();
        dataBean.setPayload(buildRegisterRulesPayload());
        dataBean.setHeader(header);

        ArrayList<ReqDsContentDataBean> contentDataList = new ArrayList<>();
        contentDataList.add(dataBean);

        // The content always holds exactly one data entry, so a reply is expected to answer a
        // single header.
        ReqDsContentBean contentBean = new ReqDsContentBean();
        contentBean.setContentDatas(contentDataList);

        return new Gson().toJson(contentBean);
    }

    /**
     * Build query payload.
     *
     * @return json array.
     */
    public static JsonObject buildQueryRulesPayload() {
        // Unlike the register payload, the query lists bare group ids rather than objects, giving
        // {"ruleGroups":["001"]}.
        JsonArray ruleGroupIdsArray = new JsonArray();
        ruleGroupIdsArray.add(DsConstants.RULE_GROUP_ID_VALUE);

        JsonObject payload = new JsonObject();
        payload.add(DsConstants.PAYLOAD_RULE_GROUPS_KEY, ruleGroupIdsArray);

        return payload;
    }

    /**
     * Build query result content.
     *
     * @return json string.
     */
    public static String getQueryRulesContent() {
        DsHeader header = new DsHeader();
        // Uses the query-results header name with the group id payload; DsStrategy.queryRules
        // sends this content.
        header.setName(DsConstants.QUERY_RULES_RES_MESSAGE_NAME);
        header.setNamespace(DsConstants.QUERY_RULE_GROUP_NAMESPACE);

        ReqDsContentDataBean dataBean = new ReqDsContentDataBean();
        dataBean.setPayload(buildQueryRulesPayload());
        dataBean.setHeader(header);

        ArrayList<ReqDsContentDataBean> contentDataList = new ArrayList<>();
        contentDataList.add(dataBean);

        ReqDsContentBean contentBean = new ReqDsContentBean();
        contentBean.setContentDatas(contentDataList);

        // The logged text is produced by JsonUtil, and the returned text is serialized again by
        // Gson on the next line.
        FaLog.info(TAG, "getQueryRulesConTent is " + JsonUtil.beanToJson(contentBean));

        return new Gson().toJson(contentBean);
    }

    /**
     *
     * Build register payload
     *
     * @return json object.
     */
    public static JsonObject buildRegisterRulesPayload() {
        // With the DsConstants values the payload becomes
        // {"ruleGroups":[{"groupId":"001","ruleType":"operation"}]}, keys in insertion order.
        JsonObject ruleGroup = new JsonObject();

        ruleGroup.addProperty(DsConstants.RULE_GROUP_ID_KEY, DsConstants.RULE_GROUP_ID_VALUE);
        ruleGroup.addProperty(DsConstants.RULE_GROUP_TYPE_KEY, DsConstants.RULE_GROUP_TYPE_VALUE);

        JsonArray ruleGroupArray = new JsonArray();
        ruleGroupArray.add(ruleGroup);

        JsonObject payload = new JsonObject();

        payload.add(DsConstants.PAYLOAD_RULE_GROUPS_KEY, ruleGroupArray);
        return payload;
    }

    /**
     * Build query scenes content.
     *
     * @return json string.
     */
    public static String getQueryScenesContent() {
        DsHeader header = new DsHeader();
        // The payload is an empty object, so the query names no group; hasRegisteredRuleGroup then
        // searches the returned list for the group id itself.
        header.setName(DsConstants.QUERY_RULE_GROUP_NAME);
        header.setNamespace(DsConstants.QUERY_RULE_GROUP_NAMESPACE);

        ReqDsContentDataBean dataBean = new ReqDsContentDataBean();
        dataBean.setHeader(header);
        JsonObject jsonObject = new JsonObject();
        dataBean.setPayload(jsonObject);

        ArrayList<ReqDsContentDataBean> contentDataList = new ArrayList<>();
        contentDataList.add(dataBean);

        ReqDsContentBean contentBean = new ReqDsContentBean();
        contentBean.setContentDatas(contentDataList);

        FaLog.info(TAG, "getQueryScenesContent is " + JsonUtil.beanToJson(contentBean));

        return new Gson().toJson(contentBean);
    }

    /**
     * Build unregister rules content.
     *
     * @return json string.
     */
    public static String getUnregisterRulesContent() {
        DsHeader header = new DsHeader();
        header.setName(DsConstants.UNREGISTER_NAME);
        header.setNamespace(DsConstants.REGISTER_NAMESPACE);

        ReqDsContentDataBean dataBean = new ReqDsContentDataBean();
        dataBean.setPayload(buildUnregisterRulesPayload());
        dataBean.setHeader(header);

        ArrayList<ReqDsContentDataBean> contentDataList = new ArrayList<>();
        contentDataList.add(dataBean);

        ReqDsContentBean contentBean = new ReqDsContentBean();
        contentBean.setContentDatas(contentDataList);

        // Serialized with JsonUtil.beanToJson rather than Gson, unlike the other content builders.
        return JsonUtil.beanToJson(contentBean);
    }

    /**
     * Build unregister payload.
     *
     * @return json object.
     */
    public static JsonObject buildUnregisterRulesPayload() {
        JsonObject ruleGroup = new JsonObject();

        // With the DsConstants values the payload becomes
        // {"unregisterRuleGroups":[{"unregisterScope":"part","groupId":"001","ruleType":"operation"}]}.
        ruleGroup.addProperty(DsConstants.UNREGISTER_SCOPE_KEY, DsConstants.UNREGISTER_SCOPE_VALUE);
        ruleGroup.addProperty(DsConstants.RULE_GROUP_ID_KEY, DsConstants.RULE_GROUP_ID_VALUE);
        ruleGroup.addProperty(DsConstants.UNRULE_GROUP_TYPE_KEY, DsConstants.UNRULE_GROUP_TYPE_VALUE);

        JsonArray unregisterRuleGroupArray = new JsonArray();
        unregisterRuleGroupArray.add(ruleGroup);

        JsonObject payload = new JsonObject();

        payload.add(DsConstants.PAYLOAD_UNRULE_GROUPS_KEY, unregisterRuleGroupArray);
        return payload;
    }
}
