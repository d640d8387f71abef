/*
 * Collects the fixed strings and the success code that DsParamsUtils writes into decision service
 * messages and that DsStrategy checks in replies. They cover session routing, message and header
 * names for querying, registering and unregistering one rule group, payload keys and values, and
 * the reply header names that choose which cached list a query reply fills.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice;

/**
 * Device service constant.
 *
 */
public class DsConstants {
    public static final String VERSION = "1.0.0";

    public static final String BUSINESS_ID = "";

    /**
     * Sender and receiver go into every session built by buildSessionJson, whatever message is
     * sent.
     */
    public static final String SENDER = "MelneNixHm";

    public static final String RECEIVER = "NativeIntentAnalysis";

    public static final String QUERY_RULE_GROUP_NAMESPACE = "Rules";

    public static final String QUERY_RULE_GROUP_NAME = "queryRules";

    public static final String QUERY_RULE_GROUP_RES_MESSAGE_NAME = "queryRules";

    public static final String PAYLOAD_RULE_GROUPS_KEY = "ruleGroups";

    public static final String REGISTER_NAMESPACE = "Rules";

    public static final String REGISTER_NAME = "RegisterRules";

    public static final String QUERY_RULES_RES_MESSAGE_NAME = "queryRulesResult";

    public static final String RULE_GROUP_ID_KEY = "groupId";

    /**
     * The single group id placed in register, query and unregister payloads;
     * hasRegisteredRuleGroup looks for it in the returned group list.
     */
    public static final String RULE_GROUP_ID_VALUE = "001";

    public static final String RULE_GROUP_TYPE_KEY = "ruleType";

    public static final String RULE_GROUP_TYPE_VALUE = "operation";

    public static final String REGISTER_MESSAGE_NAME = "registerRules";

    //会话唯一标识
    public static final String TMP_SESSION_ID = "12345678123456781234567812345678";

    /**
     * A reply payload code equal to this counts as success; any other code is reported with result
     * 128.
     */
    public static final int DS_SUCCESS_CODE = 0;

    /**
     * handleQueryRulesResult switches on these reply header names: this one fills the group id
     * list, the next one fills the rule results.
     */
    public static final String QUERY_GROUP_RSP = "queryRulesRsp";

    public static final String QUERY_RULE_RSP = "queryRulesResultRsp";

    public static final String UNREGISTER_NAME = "UnregisterRules";

    /**
     * The unregister payload takes its type entry from these constants; they equal the register
     * ones, so both messages describe the same group.
     */
    public static final String UNRULE_GROUP_TYPE_KEY = "ruleType";

    public static final String UNRULE_GROUP_TYPE_VALUE = "operation";

    public static final String UNRULE_GROUP_ID_KEY = "groupId";

    public static final String UNRULE_GROUP_ID_VALUE = "001";

    public static final String UNREGISTER_MESSAGE_NAME = "unregisterRules";

    public static final String UNREGISTER_SCOPE_KEY = "unregisterScope";

    public static final String UNREGISTER_SCOPE_VALUE = "part";

    public static final String PAYLOAD_UNRULE_GROUPS_KEY = "unregisterRuleGroups";

    private static final String TAG = DsConstants.class.getSimpleName();

}
