/*
 * Drives a decision service SDK instance held in a static field: createSdk obtains it, unless
 * basic mode is on or the OOBE check fails, and then on a pool thread checks whether the rule
 * group is registered and registers it if not. Queries send a session and content built by
 * DsParamsUtils and block on a CountDownLatch for at most 100 ms. Replies handled by
 * parseQueryRulesResponse overwrite static caches of rule results or group ids, which getRules and
 * hasRegisteredRuleGroup then read. Register and unregister requests are sent without waiting, and
 * each step records an InterfaceCall that reportEvent sends asynchronously.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.cache.decision.CountDownCallback;
import app.cache.decision.DsContentCallback;
import app.cache.decision.RegisterRulesCallback;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;
import app.report.event.ReportEventData.InterfaceCall;

import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ExecuteDsRulesResult;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ResDsBean;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ResDsContentBean;
import com.huawei.abilitygallery.support.strategy.deviceservice.bean.ResDsContentDataBean;
import com.huawei.abilitygallery.util.BasicModeUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.OobeStatusUtil;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.Utils;
import com.huawei.decision.DecisionCallback;
import com.huawei.decision.DecisionServiceSdk;
import com.huawei.decision.DecisionServiceSdkListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 使用决策服务SDK的策略类
 *
 */
public class DsStrategy {
    /**
     * 决策服务返回的成功码
     */
    public static final int SUCCESS_CODE = DsConstants.DS_SUCCESS_CODE;

    private static final String TAG = DsStrategy.class.getSimpleName();

    private static final long DURATION = 1000 * 60 * 60;

    /**
     * Milliseconds a query waits for its reply; after that the caller goes on with whatever the
     * caches hold.
     */
    private static final int TIME_OUT = 100;

    /**
     * Overwritten by handleQueryRulesResult and handleUnregisterRulesResult, and becomes null if a
     * reply carries no rule results.
     */
    private static ArrayList<ExecuteDsRulesResult> rulesResults = new ArrayList<>();

    /**
     * Overwritten only when a reply with header queryRulesRsp is handled; the initial empty list
     * makes hasRegisteredRuleGroup return false until such a reply arrives.
     */
    private static ArrayList<String> ruleGroupResults = new ArrayList<>();

    /**
     * Null until createSdk's success callback stores an instance; each method that dispatches a
     * message returns early while it is null.
     */
    private static DecisionServiceSdk serviceSdk = null;

    private static long startTime = 0L;

    /**
     * Create sdk.
     *
     * @param context application's context.
     */
    public static void createSdk(Context context) {
        // 用户未同意，不查询应用服务意图。跨包隐私协议拦截
        if (BasicModeUtil.isAgreeBasicMode(context) || !OobeStatusUtil.isOobeAgreeAndVersionEqual(context)) {
            // Both checks must pass before the SDK is created; otherwise nothing is sent and
            // serviceSdk is not changed.
            FaLog.info(TAG, "under basic mode or disagree oobe, do not use ds sdk");
            return;
        }

        // One InterfaceCall tracks this creation: startTime is set now and reportEvent stamps
        // endTime once the outcome is known.
        final InterfaceCall builder = new InterfaceCall();
        builder.startTime = System.currentTimeMillis();
        builder.interfaceName = "create";
        builder.methodName = "createSdk";

        FaLog.info(TAG, "createSdk create, domestic version.");

        DecisionServiceSdk.create(context, new Intent(),
            new DecisionServiceSdkListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    FaLog.info(TAG, "Sdk create error" + errorCode + "msg is " + msg);
                    // A creation failure is reported with result 123 and the SDK's message as
                    // detail.
                    builder.result = "123";
                    builder.detailResult = msg;
                    reportEvent(builder);
                }

                @Override
                public void onSuccess(DecisionServiceSdk decisionServiceSdk) {
                    FaLog.info(TAG, "Sdk create success");
                    // The instance must be stored before the registration check, since
                    // hasRegisteredRuleGroup returns false while serviceSdk is null.
                    setServiceSdk(decisionServiceSdk);

                    // 同意隐私保护协议后注册意图
                    PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
                        @Override
                        public void run() {
                            // Runs on the pool because hasRegisteredRuleGroup can block up to
                            // TIME_OUT; if the group id is not found, including after a timeout,
                            // registerRules is sent.
                            if (!(hasRegisteredRuleGroup())) {
                                DsStrategy.registerRules();
                            }
                        }
                    });
                    // The success report is made right after the check is queued, so it does not
                    // wait for registration.
                    builder.result = "0";
                    reportEvent(builder);
                }
            });
    }

    /**
     * 查询场景组并获取已注册场景
     *
     * @return whether the rule group has been registered.
     */
    public static boolean hasRegisteredRuleGroup() {
        FaLog.info(TAG, "queryRuleGroup, domestic version.");
        if (serviceSdk == null) {
            FaLog.error(TAG, "serviceSdk is null");
            return false;
        }

        Intent intent = new Intent();

        // The session names the queryRules message and the content carries an empty payload; if
        // the reply header is queryRulesRsp, handleQueryRulesResult stores the returned group ids.
        intent.putExtra("session", DsParamsUtils.buildSessionJson(DsConstants.QUERY_RULE_GROUP_NAME));
        intent.putExtra("content", DsParamsUtils.getQueryScenesContent());


        FaLog.debug(TAG, "queryRuleGroup content is " + DsParamsUtils.getQueryScenesContent());

        // Holds one count, released by the reply callback after parsing, or at once if
        // dispatchMessage returns false, so a failed dispatch does not wait out the timeout.
        CountDownLatch latch = new CountDownLatch(1);

        if (!(serviceSdk.dispatchMessage(intent, new DecisionCallback() {
            @Override
            public void onResult(String rspMsg) {
                parseQueryRulesResponse(rspMsg);
                latch.countDown();
            }
        }))) {
            FaLog.info(TAG, "queryRules dispatchMessage false");
            latch.countDown();
        }

        try {
            // Waits at most 100 ms; a later reply still updates ruleGroupResults, but this call
            // has already read the previous value.
            latch.await(TIME_OUT, TimeUnit.MILLISECONDS);
            FaLog.info(TAG, "queryRules timeout");
        } catch (InterruptedException e) {
            FaLog.error(TAG, "InterruptedException invoked");
        }
        ArrayList<String> groups = ruleGroupResults;
        // Example: a cached list ["001"] gives true; an empty or null list, a failed dispatch, or
        // a timeout with no earlier matching list gives false.
        boolean hasRegistered = groups != null && groups.contains(DsConstants.RULE_GROUP_ID_VALUE);
        FaLog.info(TAG, "hasRegistered is " + hasRegistered);

        return hasRegistered;
    }

    /**
     * 通过执行来主动获取当前情景命中的场景列表
     *
     * @return rules
     */
    public static synchronized ArrayList<ExecuteDsRulesResult> getRules() {
        FaLog.debug(TAG, "getRules");
        // Because the method is synchronized, overlapping getRules calls run their queries one
        // after another; the lock is held for about the TIME_OUT wait at most.
        queryRules();
        // Returns the shared static list itself, which may be null, or left over from an earlier
        // reply if the query failed or timed out.
        ArrayList<ExecuteDsRulesResult> results = rulesResults;
        FaLog.debug(TAG, "return getRules " + (results == null ? 0 : results.size()));
        return results;
    }

    /**
     * Query rules.
     */
    public static void queryRules() {
        FaLog.debug(TAG, "queryRules, domestic version.");
        if (serviceSdk == null) {
            FaLog.error(TAG, "unRegisterRules msg is null");
            return;
        }
        Intent intent = new Intent();
        // Content comes from getQueryRulesContent, which names the group id in its payload.
        intent.putExtra("session", DsParamsUtils.buildSessionJson(DsConstants.QUERY_RULES_RES_MESSAGE_NAME));
        intent.putExtra("content", DsParamsUtils.getQueryRulesContent());

        FaLog.debug(TAG, "queryRules session is " + Utils.hidesCode(DsParamsUtils.buildSessionJson(DsConstants.QUERY_RULES_RES_MESSAGE_NAME)));
        FaLog.debug(TAG, "queryRules content is " + DsParamsUtils.getQueryRulesContent());

        CountDownLatch latch = new CountDownLatch(1);

        // CountDownCallback receives the latch; if dispatch fails the latch is released here so
        // the wait below ends at once.
        if (!(serviceSdk.dispatchMessage(intent, new CountDownCallback(latch)))) {
            FaLog.info(TAG, "queryRules dispatchMessage false");
            latch.countDown();
        }

        try {
            // Returns once the latch is counted down or after 100 ms, whichever is first; nothing
            // is returned, and callers read the caches instead.
            latch.await(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FaLog.error(TAG, "InterruptedException invoked");
        }
    }

    /**
     * 解除注册意图
     */
    public static void unregisterRules() {
        FaLog.debug(TAG, "unregisterRules, domestic version.");
        if (serviceSdk == null) {
            FaLog.error(TAG, "unregisterRules msg is null");
            return;
        }
        InterfaceCall builder = new InterfaceCall();
        builder.startTime = System.currentTimeMillis();
        builder.interfaceName = "getSessionMessage";
        builder.methodName = "unregisterRules";

        Intent intent = new Intent();
        intent.putExtra("session", DsParamsUtils.buildSessionJson(DsConstants.UNREGISTER_MESSAGE_NAME));

        FaLog.debug(TAG, "unregisterRules message is " + Utils.hidesCode(DsParamsUtils.buildSessionJson(DsConstants.UNREGISTER_MESSAGE_NAME)));

        intent.putExtra("content", DsParamsUtils.getUnregisterRulesContent());

        FaLog.debug(TAG, "unregisterRules content is " + DsParamsUtils.getUnregisterRulesContent());

        // Sent without waiting: DsContentCallback receives the InterfaceCall, and the outcome is
        // not known when this method returns.
        serviceSdk.dispatchMessage(intent, new DsContentCallback(builder));
    }

    /**
     * Register rules.
     */
    public static void registerRules() {
        FaLog.debug(TAG, "registerRules, domestic version.");
        if (serviceSdk == null) {
            FaLog.error(TAG, "registerRules msg is null");
            return;
        }
        Intent intent = new Intent();

        InterfaceCall builder = new InterfaceCall();
        builder.startTime = System.currentTimeMillis();
        builder.interfaceName = "getSessionMessage";
        builder.methodName = "registerRules";

        intent.putExtra("session", DsParamsUtils.buildSessionJson(DsConstants.REGISTER_MESSAGE_NAME));

        FaLog.debug(TAG, "registerRules message is " + Utils.hidesCode(DsParamsUtils.buildSessionJson(DsConstants.REGISTER_MESSAGE_NAME)));

        intent.putExtra("content", DsParamsUtils.getRegisterRulesContent());

        FaLog.debug(TAG, "registerRules content is " + DsParamsUtils.getRegisterRulesContent());

        // Sent without waiting, like unregisterRules; RegisterRulesCallback receives the
        // InterfaceCall for reporting.
        serviceSdk.dispatchMessage(intent, new RegisterRulesCallback(builder));
    }

    /**
     * Release sdk.
     */
    public static void releaseSdk() {
        FaLog.info(TAG, "releaseSdk, domestic version.");
        if (serviceSdk == null) {
            FaLog.error(TAG, "releaseSdk msg is null");
            return;
        }
        serviceSdk.release();
    }

    /**
     * Parse query rules result.
     *
     * @param responseMessage result message.
     */
    public static void parseQueryRulesResponse(String responseMessage) {
        // Each outcome reports a distinct result: 124 for no bean or content, 125 for no content
        // data, 126 for no payload, 128 for a non-success code, 129 for malformed JSON, and 0 on
        // success.
        InterfaceCall builder = new InterfaceCall();
        builder.startTime = System.currentTimeMillis();
        builder.interfaceName = "getContentDatas";
        builder.methodName = "dealQueryResult";

        ResDsBean resDsBean;
        ResDsContentBean resDsContent;
        ResDsContentDataBean contentData;

        try {
            // Gson returns null for null or empty input, which the next check catches as result
            // 124.
            resDsBean = new Gson().fromJson(responseMessage, ResDsBean.class);

            if (resDsBean == null || resDsBean.getContent() == null) {
                FaLog.error(TAG, "queryRules resDsBean is null");
                builder.result = "124";
                reportEvent(builder);
                return;
            }

            resDsContent = resDsBean.getContent();
            if (resDsContent.getContentDatas() == null || resDsContent.getContentDatas().size() <= 0) {
                FaLog.error(TAG, "queryRules resDsContentBean is null");
                builder.result = "125";
                reportEvent(builder);
                return;
            }
            // Only the first content data entry is examined; any further entries are ignored.
            contentData = resDsContent.getContentDatas().get(0);

            if (contentData.getPayload() == null) {
                FaLog.error(TAG, "queryRules getPayload is null");
                builder.result = "126";
                reportEvent(builder);
                return;
            }

            // Example: payload code 0 with header queryRulesResultRsp stores the rule results;
            // code 1 only reports 128 and leaves both caches unchanged.
            if (contentData.getPayload().getCode() == SUCCESS_CODE) {
                handleQueryRulesResult(builder, contentData);
            } else {
                FaLog.info(TAG, "queryRules is wrong");
                builder.result = "128";
                reportEvent(builder);
            }
        } catch (JsonSyntaxException e) {
            FaLog.info(TAG, "queryRules cannot get resDsBean");
            builder.result = "129";
            reportEvent(builder);
        }
    }

    /**
     * 处理查询意图反馈的结果
     *
     * @param builder     上报事件
     * @param contentData content data
     */
    public static void handleQueryRulesResult(InterfaceCall builder, ResDsContentDataBean contentData) {
        FaLog.info(TAG, "queryRules is OK");
        // Success is reported before the header is checked, so a reply with an unknown header name
        // still reports 0.
        builder.result = "0";
        reportEvent(builder);

        // The header and its name must be non-null, since a switch on a null String throws
        // NullPointerException.
        String headerName = contentData.getHeader().getName();
        switch (headerName) {
            case DsConstants.QUERY_RULE_RSP:
                rulesResults = contentData.getPayload().getRuleResults();
                break;
            case DsConstants.QUERY_GROUP_RSP:
                ruleGroupResults = contentData.getPayload().getRuleGroups();
                break;
            default:
                FaLog.debug(TAG, "dealQueryResult ContentData Header Name is " + contentData.getHeader().getName());
                break;
        }
        // A null list here is only logged. Callers of getRules then see the null value, and
        // hasRegisteredRuleGroup reports false.
        if (rulesResults == null || ruleGroupResults == null) {
            FaLog.info(TAG, "ruleR or scenesR is null");
        }
    }

    /**
     * 获取查询rule result contentData bean
     *
     * @param builder         上报事件
     * @param resDsContentStr ResDsContentDataBean json
     * @return ResDsContentDataBean
     */
    @Nullable
    public static Optional<ResDsContentDataBean> getResDsContentDataBean(InterfaceCall builder, String resDsContentStr) {
        ResDsBean resDsBean;
        ResDsContentBean resDsContent;
        ResDsContentDataBean contentData;

        // Unlike parseQueryRulesResponse, this does not catch JsonSyntaxException, so malformed
        // JSON propagates to the caller.
        resDsBean = new Gson().fromJson(resDsContentStr, ResDsBean.class);

        if (resDsBean == null || resDsBean.getContent() == null) {
            FaLog.error(TAG, "getResDsContentDataBean resDsBean is null");
            builder.result = "124";
            reportEvent(builder);
            return Optional.empty();
        }

        resDsContent = resDsBean.getContent();
        if (resDsContent.getContentDatas() == null || resDsContent.getContentDatas().size() <= 0) {
            FaLog.error(TAG, "getResDsContentDataBean resDsContentBean is null");
            builder.result = "125";
            reportEvent(builder);
            return Optional.empty();
        }
        contentData = resDsContent.getContentDatas().get(0);

        if (contentData.getPayload() == null) {
            FaLog.error(TAG, "getResDsContentDataBean getPayload is null");
            builder.result = "126";
            reportEvent(builder);
            return Optional.empty();
        }
        // A present result always has a non-null payload, which handleUnregisterRulesResult
        // requires.
        return Optional.of(contentData);
    }

    /**
     * 上报接口调用事件
     *
     * @param builder 上报对象
     */
    public static void reportEvent(InterfaceCall builder) {
        // endTime is stamped before queueing, so the recorded duration excludes time spent waiting
        // in the pool.
        builder.endTime = System.currentTimeMillis();
        // Sending runs on the priority pool so that callers, including SDK callbacks, do not block
        // on reporting.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                MaintenanceReportStrategy.getInstance().reportEvent(790015, 1, new ReportEventData(builder));
            }
        });
    }

    /**
     * 处理解除注册意图
     *
     * @param builder     上报事件
     * @param contentData content data
     */
    public static void handleUnregisterRulesResult(InterfaceCall builder, ResDsContentDataBean contentData) {
        ResDsContentDataBean resDsContentDataBean = contentData;
        // Requires a non-null payload. On success the reply's rule results replace the cache,
        // possibly with null; on failure the cache is left as it was and 128 is reported.
        if (resDsContentDataBean.getPayload().getCode() == SUCCESS_CODE) {
            FaLog.info(TAG, "unregisterRules is OK");
            builder.result = "0";
            reportEvent(builder);

            rulesResults = resDsContentDataBean.getPayload().getRuleResults();

            if (rulesResults == null) {
                FaLog.info(TAG, "ruleR is null");
            }
        } else {
            FaLog.info(TAG, "unregisterRules is wrong");
            builder.result = "128";
            reportEvent(builder);
        }
    }

    /**
     * 设置决策服务SDK实例
     */
    public static DecisionServiceSdk setServiceSdk(DecisionServiceSdk serviceSdk) {
        // Returns its argument unchanged; storing null makes the dispatching methods return early
        // again.
        DsStrategy.serviceSdk = serviceSdk;
        return serviceSdk;
    }
}
