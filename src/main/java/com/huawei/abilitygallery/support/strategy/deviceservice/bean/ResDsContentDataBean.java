/*
 * Maps one reply entry onto a header and a typed payload, whose lists are filled according to the
 * query the header answers. Gson fills only the keys that are present, so a group query reply
 * leaves ruleResults null and a rule query reply leaves ruleGroups null.
 */
package com.huawei.abilitygallery.support.strategy.deviceservice.bean;

import java.util.ArrayList;

/**
 * One entry of a decision service reply: the header names the response (queryRulesRsp,
 * queryRulesResultRsp, ...) and the payload holds the result code and the lists it answers with.
 */
public class ResDsContentDataBean {
    private DsHeader header;

    private Payload payload;

    public DsHeader getHeader() {
        return header;
    }

    public void setHeader(DsHeader header) {
        this.header = header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * Reply payload, e.g. {"code":0,"ruleGroups":["001"]} for a group query or
     * {"code":0,"ruleResults":[{"ruleId":"...","result":"1"}]} for a rule query.
     */
    public static class Payload {
        /**
         * Stays 0 when the reply has no code key, so an absent code reads the same as a code of 0.
         */
        private int code;

        /**
         * Each element is parsed directly into an ExecuteDsRulesResult through its ruleId and
         * result fields.
         */
        private ArrayList<ExecuteDsRulesResult> ruleResults;

        private ArrayList<String> ruleGroups;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ArrayList<ExecuteDsRulesResult> getRuleResults() {
            return ruleResults;
        }

        public void setRuleResults(ArrayList<ExecuteDsRulesResult> ruleResults) {
            this.ruleResults = ruleResults;
        }

        public ArrayList<String> getRuleGroups() {
            return ruleGroups;
        }

        public void setRuleGroups(ArrayList<String> ruleGroups) {
            this.ruleGroups = ruleGroups;
        }
    }
}
