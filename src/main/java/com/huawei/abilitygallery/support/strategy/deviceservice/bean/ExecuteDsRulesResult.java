/*
 * Holds one rule's id and hit result as read from a decision service reply, and turns it back into
 * JSON for the cloud request or into text for logs.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

import com.huawei.abilitygallery.util.FaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of executing one registered rule on the device: the rule (audience) id and whether the
 * current situation hits it ("1" for a hit). Hits are sent to the cloud as audience ids.
 */
public class ExecuteDsRulesResult {
    private static final String TAG = "ExecuteDsRulesResult";

    private String ruleId;

    private String result;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The rule as the cloud request expects it, e.g. {"ruleId":"1001","result":"1"}.
     *
     * @return json object of this result
     */
    public JSONObject toJsonObject() {
        // A failed put is only logged, so the object may lack keys, but callers always get a
        // non-null object.
        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value removes the key, so an unset ruleId or result is left out of
            // the object rather than written as null.
            jsonObject.put("ruleId", ruleId);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            FaLog.error(TAG, "toJsonObject JSONException");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "ExecuteDsRulesResult{ruleId='" + ruleId + "', result='" + result + "'}";
    }
}
