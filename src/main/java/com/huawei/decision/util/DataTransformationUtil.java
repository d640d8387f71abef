/*
 * Converts decision-service messages between a newer layout and an older one. The newer layout is
 * a session plus content with contentDatas and contentVersion; the older one carries context and
 * events. It also reads single fields and timeouts out of JSON strings.
 * formatUpgradeDataToDowngrade and formatDowngradeDataToUpgrade change request and reply layouts,
 * and buildFusionFeatureResult builds an awareness reply in the newer layout.
 * convertResultOfNotify classifies a notify result with isNeedToConvert, then passes it through or
 * rewrites it. The only shared collection is CONVERT_MAP, filled once when the class loads and
 * only read after that.
 */
package com.huawei.decision.util;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.huawei.decision.Logger;
import com.huawei.decision.data.ContentData;
import com.huawei.decision.data.Session;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

public class DataTransformationUtil {
    private static final String TAG = "DataTransformationUtil";

    /**
     * Used both as the reply session's messageName and as the reply header's name.
     */
    private static final String FUSION_FEATURE_EVENT_RESULT = "queryFusionFeatureResult";

    /**
     * Return values of isNeedToConvert: 1 for an older-layout result that needs conversion, 0 for
     * one already in the newer layout, -1 for one that cannot be classified.
     */
    private static final int IS_NEED_TO_CONVERT = 1;

    private static final int NO_NEED_TO_CONVERT = 0;

    private static final int INVALID_RESULT = -1;

    /**
     * Initial capacity for the two-entry maps built below.
     */
    private static final int CONTENT_LEN = 2;

    public static final int DEFAULT_TYPE = 0;

    private static final HashMap<String, String> CONVERT_MAP = buildEventConvertMap();

    private DataTransformationUtil() {
    }

    /**
     * Maps short message names to the fully qualified event names sent in the older layout.
     */
    private static HashMap<String, String> buildEventConvertMap() {
        HashMap<String, String> convertMap = new HashMap<>();
        convertMap.put("registerScenes", "huawei.decision.scene.registerScenes");
        convertMap.put("unregisterScenes", "huawei.decision.scene.unregisterScenes");
        convertMap.put("subscribeEvents", "huawei.decision.event.subscribeEvents");
        convertMap.put("unsubscribeEvents", "huawei.decision.event.unsubscribeEvents");
        convertMap.put("queryScenes", "huawei.decision.scene.queryScenes");
        convertMap.put("queryEvents", "huawei.decision.event.queryEvents");
        convertMap.put("queryIntents", "huawei.decision.intent.queryIntents");
        convertMap.put("queryEnteringScenes", "huawei.decision.scenes.queryEnteringScenes");
        convertMap.put("enableIntentModeling", "huawei.decision.intent.enableIntentModeling");
        convertMap.put("queryEnableStatus", "huawei.decision.intent.queryEnableStatus");
        convertMap.put("sortIntents", "huawei.decision.intent.sortIntents");
        return convertMap;
    }

    /**
     * Builds a queryFusionFeature reply. The request session from content is reused with sender
     * and receiver swapped and messageName set to queryFusionFeatureResult, so sender "app" and
     * receiver "engine" become sender "engine" and receiver "app". When content does not parse to
     * a Session, a new Session with sender "DecisionEngine" and no receiver is used. The payload
     * of the single item is {resultCode, deviceFusionFeature}.
     */
    public static Map<String, Object> buildFusionFeatureResult(String content, int resultCode, String result) {
        Logger.info(TAG, "buildFusionFeatureResult start");
        Optional<Session> sessionOptional = JsonUtil.jsonToBean(content, Session.class);
        Session session = new Session();
        if (!sessionOptional.isPresent()) {
            session.setMessageName(FUSION_FEATURE_EVENT_RESULT);
            session.setSender("DecisionEngine");
        } else {
            session = sessionOptional.get();
            String sender = session.getSender();
            String receiver = session.getReceiver();
            session.setMessageName(FUSION_FEATURE_EVENT_RESULT);
            session.setReceiver(sender);
            session.setSender(receiver);
        }

        ContentData.Header header =
                ContentData.Header.builder().name(FUSION_FEATURE_EVENT_RESULT).namespace("Event").build();
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultCode", resultCode);
        resultMap.put("deviceFusionFeature", result);

        // resultMap is round-tripped through JSON so that the payload has the same JsonObject type as
        // parsed requests.
        String processResult = JsonUtil.beanToJson(resultMap);
        JsonObject json = JsonUtil.parseJson(processResult);
        JsonObject messageObject = json.deepCopy();
        ContentData contentData = ContentData.builder().header(header).payload(messageObject).build();
        List<ContentData> contentDatas = Collections.singletonList(contentData);

        Map<String, Object> contentMap = new HashMap<>(CONTENT_LEN);
        contentMap.put("contentDatas", contentDatas);
        contentMap.put("contentVersion", "1.0");

        Map<String, Object> data = new HashMap<>(CONTENT_LEN);
        data.put("session", session);
        data.put("content", contentMap);
        Logger.debug(TAG, String.format(Locale.ENGLISH, " data = %s", data.toString()));
        return data;
    }

    /**
     * For example, queryScenes becomes huawei.decision.scene.queryScenes; an unlisted or null name
     * is returned as it is, since a HashMap lookup accepts a null key.
     */
    private static String convertMessageNameToEventName(String messageName) {
        if (CONVERT_MAP.containsKey(messageName)) {
            return CONVERT_MAP.get(messageName);
        }
        Logger.debug(TAG, "cannot find message name in pre-defined set! pass-through it to APK directly...");
        return messageName;
    }

    /**
     * Rewrites an older-layout inner result: its context array becomes content.contentDatas and
     * its events array becomes event.eventDatas, each tagged with version 1.0. A section is
     * produced only when its key is present, and a non-array value gives an empty array. Other
     * keys, session included, are dropped, and the caller adds session back.
     */
    private static Map<String, Object> convertOldVersionNotifyResult(Map<String, Object> result) {
        Map<String, Object> processingResult = new HashMap<>();
        final String contextField = "context";
        final String eventField = "events";
        final String versionKey = "contentVersion";
        final String versionValue = "1.0";

        if (result.containsKey(contextField)) {
            // The map is serialized and parsed again so that parserArrayValueOf can read the field
            // as a JsonArray, whatever object type holds it.
            JsonArray contextDatas = DataTransformationUtil.parserArrayValueOf(JsonUtil.beanToJson(result),
                    contextField);
            Map<String, Object> contentFinal = new HashMap<>();
            contentFinal.put("contentDatas", contextDatas);
            contentFinal.put(versionKey, versionValue);
            processingResult.put("content", contentFinal);
        }

        if (result.containsKey(eventField)) {
            JsonArray eventsArray = DataTransformationUtil.parserArrayValueOf(JsonUtil.beanToJson(result),
                    eventField);
            Map<String, Object> eventsFinal = new HashMap<>();
            eventsFinal.put("eventDatas", eventsArray);
            final String eventVersionKey = "eventVersion";
            final String eventVersionValue = "1.0";
            eventsFinal.put(eventVersionKey, eventVersionValue);
            processingResult.put("event", eventsFinal);
        }

        return processingResult;
    }

    /**
     * Returns "" for a null or empty result or an empty action; otherwise the flag from
     * isNeedToConvert picks the output.
     */
    public static String convertResultOfNotify(String action, Map<String, Object> result) {
        Logger.debug(TAG, "convertResultOfNotify enter");
        if (result == null || result.isEmpty()) {
            Logger.warn(TAG, "result is null or empty");
            return "";
        }

        if (TextUtils.isEmpty(action)) {
            Logger.warn(TAG, "action should not be empty, return empty string");
            return "";
        }

        int resultFlag = isNeedToConvert(result);
        Logger.debug(TAG, String.format(Locale.ENGLISH, "action not null, processing result of format %s", resultFlag));
        // An unclassifiable result is returned as the JSON of the whole map, unchanged.
        if (resultFlag == INVALID_RESULT) {
            Logger.debug(TAG, "notify result json's format is invalid, returning empty string!");
            return JsonUtil.beanToJson(result);
        }

        // A NO_NEED_TO_CONVERT result is read from "response", an IS_NEED_TO_CONVERT one from
        // "result". A non-string "response" yields "", a non-string "result" is serialized.
        String beanJson = getInnerBeanFrom(result, resultFlag);
        Map<String, Object> innerResult = (Map<String, Object>) JsonUtil.jsonToBean(beanJson);
        // return directly, not appending any extra keys and values other than the one in result
        if (resultFlag == NO_NEED_TO_CONVERT) {
            Logger.debug(TAG, "notify result json comes from APK 3.0, no need to convert!");
            return JsonUtil.beanToJson(innerResult);
        }

        Logger.debug(TAG, "notify result json comes from APK 2.0, start to convert!");

        Session session = new Session();
        Object originSession = innerResult.get("session");
        // The original session is kept, converted to a Session when needed. If it is absent or
        // cannot be converted, an empty Session is sent.
        if (originSession instanceof Session) {
            session = (Session) originSession;
        } else if (originSession != null) {
            session = JsonUtil.jsonToBean(JsonUtil.beanToJson(originSession), Session.class).orElse(session);
        }
        // For example, inner {context:[c], events:[e], session:s} becomes
        // {content:{contentDatas:[c], contentVersion:"1.0"}, event:{eventDatas:[e],
        // eventVersion:"1.0"}, session:s}.
        Map<String, Object> processingResult = convertOldVersionNotifyResult(innerResult);

        processingResult.put("session", session);

        Logger.debug(TAG, "convertResultOfNotify end");

        return JsonUtil.beanToJson(processingResult);
    }

    /**
     * Turns an older-layout reply into the newer layout. A string under "result" is taken as the
     * inner JSON; otherwise the whole map is serialized and read as the inner result, so its own
     * context and session keys are used. A missing context becomes an empty map and a missing
     * session a new Session, giving {session, content:{contentDatas, contentVersion:"1.0"}} as
     * JSON.
     */
    public static String formatDowngradeDataToUpgrade(Map<String, Object> result) {
        if (result == null || result.isEmpty()) {
            Logger.error(TAG, "result map from callback is empty");
            return "";
        }
        final String resultKey = "result";
        Object responseObj = result.get(resultKey);
        String response;
        if (responseObj instanceof String) {
            response = (String) responseObj;
        } else {
            response = JsonUtil.beanToJson(result);
        }
        // Catches a "result" that is given as an empty string.
        if (TextUtils.isEmpty(response)) {
            Logger.error(TAG, "result map not in valid format." + " should have key 'result' and put value to it");
            return "";
        }
        Map<String, Object> innerResult = (Map<String, Object>) JsonUtil.jsonToBean(response);

        Object contentDatas = innerResult.getOrDefault("context", Collections.emptyMap());
        Map<String, Object> contentMap = new HashMap<>(2);
        contentMap.put("contentDatas", contentDatas);
        contentMap.put("contentVersion", "1.0");

        Object sessionObject = innerResult.getOrDefault("session", new Session());
        Map<String, Object> data = new HashMap<>(2);
        data.put("session", sessionObject);
        data.put("content", contentMap);

        Logger.debug(TAG, String.format(Locale.ENGLISH, " data = %s", data.toString()));
        return JsonUtil.beanToJson(data);
    }

    /**
     * Builds an older-layout request from a newer-layout Intent. id is the session sender,
     * category is the converted messageName unless it equals the sender, and message is the JSON
     * of {session, context} with contentArray as the context. For example, messageName
     * subscribeEvents gives category huawei.decision.event.subscribeEvents.
     */
    public static ArrayMap<String, Object> formatUpgradeDataToDowngrade(Intent params, JsonArray contentArray) {
        if (params == null) {
            Logger.warn(TAG, "params is null in formatUpgradeDataToDowngrade");
            return new ArrayMap<>();
        }

        if (contentArray == null) {
            Logger.warn(TAG, "contentDataJson is null in formatUpgradeDataToDowngrade");
            return new ArrayMap<>();
        }

        String session = params.getStringExtra("session");
        String originalPackageName =
                DataTransformationUtil.parserPrimitiveValueOf(session, "sender");
        JsonObject sessionObject = JsonUtil.parseJson(session);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("session", sessionObject);
        resultMap.put("context", contentArray);
        String message = JsonUtil.beanToJson(resultMap);

        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("id", originalPackageName == null ? "" : originalPackageName);
        String caEventName = DataTransformationUtil.parserPrimitiveValueOf(session, "messageName");
        String eventName = convertMessageNameToEventName(caEventName);
        if (eventName != null && !eventName.equals(originalPackageName)) {
            data.put("category", eventName);
        }
        data.put("message", message);
        return data;
    }

    /**
     * Explicit Intent naming package, action and component, so bindService targets that one
     * service class.
     */
    public static Intent generateDecisionServiceAction() {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.recsys");
        intent.setAction("com.huawei.recsys.decision.action.BIND_DECISION_SERVICE");
        intent.setComponent(new ComponentName("com.huawei.recsys",
                "com.huawei.common.service.Decision"));
        return intent;
    }

    /**
     * Any other flag, or a value missing under the chosen key, gives "".
     */
    private static String getInnerBeanFrom(Map<String, Object> result, int flag) {
        if (flag == NO_NEED_TO_CONVERT) {
            if (result.get("response") instanceof String) {
                return (String) result.get("response");
            }
        } else if (flag == IS_NEED_TO_CONVERT) {
            if (result.get("result") instanceof String) {
                return (String) result.get("result");
            }
            if (result.get("result") != null) {
                return JsonUtil.beanToJson(result.get("result"));
            }
        }
        return "";
    }

    /**
     * Parses a JSON array string of content items and reads the first item's payload timeout, so
     * [{"payload":{"timeout":500}}] gives 500. A blank string, a null or empty list, or a missing
     * timeout gives 200.
     */
    public static long getTimeOutValueOfContentDatas(String contextJson) {
        if (TextUtils.isEmpty(contextJson)) {
            Logger.warn(TAG, "contextJson is null in parser array");
            return 200;
        }
        final String timeOutKey = "timeout";
        List<ContentData> contexts = JsonUtil.fromJsonArray(contextJson, ContentData.class);
        if (contexts == null || contexts.isEmpty()) {
            Logger.warn(TAG, "contexts is empty in get timeout value");
            return 200;
        }
        ContentData contextData = contexts.get(0);
        return Optional.ofNullable(contextData.getPayload().get(timeOutKey))
                .map(JsonElement::getAsLong)
                .orElse(200L);
    }

    /**
     * Reads the value under key as JSON, serializing it first if it is not a string, then
     * classifies it by its top-level keys: events or context gives 1, otherwise event gives 0,
     * otherwise -1. For example, {"event":{}} gives 0, but {"event":{},"context":[]} gives 1
     * because events and context are checked first.
     */
    private static int isContainingKeysNeedToBeConverted(Map<String, Object> result, String key) {
        Object resultObject = result.get(key);
        if (resultObject == null) {
            return INVALID_RESULT;
        }
        String beanJson;
        if (resultObject instanceof String) {
            beanJson = (String) resultObject;
        } else {
            beanJson = JsonUtil.beanToJson(resultObject);
        }
        Map<String, Object> innerResult = (Map<String, Object>) JsonUtil.jsonToBean(beanJson);
        if (innerResult == null) {
            return INVALID_RESULT;
        }
        if (innerResult.containsKey("events") || innerResult.containsKey("context")) {
            return IS_NEED_TO_CONVERT;
        } else if (innerResult.containsKey("event")) {
            return NO_NEED_TO_CONVERT;
        } else {
            return INVALID_RESULT;
        }
    }

    /**
     * A map holding both keys is judged by "result" alone, since that key is checked first.
     */
    private static int isNeedToConvert(Map<String, Object> result) {
        if (result.containsKey("result")) {
            return isContainingKeysNeedToBeConverted(result, "result");
        }

        if (result.containsKey("response")) {
            return isContainingKeysNeedToBeConverted(result, "response");
        }
        Logger.warn(TAG, "Cannot check data validity, result is invalid!");
        return INVALID_RESULT;
    }

    /**
     * Blank input, a missing field or a non-array value all give a new JsonArray rather than null.
     */
    public static JsonArray parserArrayValueOf(String jsonString, String field) {
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(field)) {
            Logger.warn(TAG, "jsonString or fieldName is null in parser array");
            return new JsonArray();
        }
        // has() is checked before get(), and the instanceof filter drops objects, primitives and
        // JSON null, so getAsJsonArray cannot throw.
        return Optional.ofNullable(JsonUtil.parseJson(jsonString))
                .filter(json -> json.has(field))
                .map(json -> json.get(field))
                .filter(element -> element instanceof JsonArray)
                .map(JsonElement::getAsJsonArray)
                .orElse(new JsonArray())
                ;
    }

    /**
     * A missing or non-object field gives the string form of a new JsonObject.
     */
    public static String parserJsonObjectValueOf(String jsonString, String fieldName) {
        // Blank input gives "", unlike a missing field, which gives the string form of an empty
        // JsonObject.
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(fieldName)) {
            Logger.warn(TAG, "jsonString or fieldName is null in parser json object");
            return "";
        }
        // JsonObject.get returns null for a missing member, and Optional.map turns that into an
        // empty Optional, so no has() check is needed here.
        return Optional.ofNullable(JsonUtil.parseJson(jsonString))
                .map(json -> json.get(fieldName))
                .filter(element -> element instanceof JsonObject)
                .map(JsonElement::getAsJsonObject)
                .orElse(new JsonObject())
                .toString();
    }

    /**
     * Returns a plain value as a string, so the number 5 gives "5" and true gives "true"; blank
     * input, a missing field, an object or an array gives "".
     */
    public static String parserPrimitiveValueOf(String jsonString, String fieldName) {
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(fieldName)) {
            Logger.warn(TAG, "jsonString or fieldName is null");
            return "";
        }
        return Optional.ofNullable(JsonUtil.parseJson(jsonString))
                .filter(json -> json.has(fieldName))
                .map(json -> json.get(fieldName))
                // only plain values, no nested objects or arrays
                .filter(element -> !(element instanceof JsonObject) && !(element instanceof JsonArray))
                .map(JsonElement::getAsString)
                .orElse("");
    }

    /**
     * Same 200 default as the string overload. A missing payload or timeout makes a map step yield
     * null, which empties the Optional and gives 200.
     */
    public static long getTimeOutValueOfContentDatas(JsonArray contextDatas) {
        if (contextDatas == null || contextDatas.size() == 0) {
            Logger.warn(TAG, " contentDatas is null ");
            return 200;
        }

        // reads contentDatas[0].payload.timeout
        return Optional.of(contextDatas)
                .map(array -> array.get(0))
                .map(JsonElement::getAsJsonObject)
                .map(contentData -> contentData.get("payload"))
                .map(JsonElement::getAsJsonObject)
                .map(payload -> payload.get("timeout"))
                .map(JsonElement::getAsLong)
                .orElse(200L)
                ;
    }
}
