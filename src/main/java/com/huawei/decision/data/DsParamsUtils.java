/*
 * Serializes one content item, built from a namespace, a name and a payload, into a JSON string
 * through the ContentData builders and JsonUtil.
 */
package com.huawei.decision.data;

import com.google.gson.JsonObject;

import com.huawei.decision.util.JsonUtil;

public class DsParamsUtils {
    public static String buildContentDataOf(String namespace, String name, JsonObject payload) {
        ContentData.Header contentDataHeader = ContentData.Header.builder().namespace(namespace).name(name).build();
        ContentData contentData = ContentData.builder().header(contentDataHeader).payload(payload).build();
        return JsonUtil.beanToJson(contentData);
    }

    private DsParamsUtils() {

    }

    /**
     * The builder's build() returns an instance with no state; all the work is done by the static
     * buildContentDataOf.
     */
    public static DsParamsUtilsBuilder builder() {
        return new DsParamsUtilsBuilder();
    }

    public static class DsParamsUtilsBuilder {
        public DsParamsUtils build() {
            return new DsParamsUtils();
        }

        @Override
        public String toString() {
            return "DsParamsUtils.DsParamsUtilsBuilder()";
        }
    }
}
