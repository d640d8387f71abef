/*
 * Models one content item of the decision protocol as a header of namespace and name plus a Gson
 * JsonObject payload. Builders collect the fields through chained setters, and build() passes them
 * to the constructors.
 */
package com.huawei.decision.data;

import com.google.gson.JsonObject;

public class ContentData {
    private Header header;

    /**
     * Free-form item data; the timeout readers in DataTransformationUtil look for a "timeout"
     * member here.
     */
    private JsonObject payload;

    public ContentData(Header header, JsonObject payload) {
        this.header = header;
        this.payload = payload;
    }

    public static ContentDataBuilder builder() {
        return new ContentDataBuilder();
    }

    public Header getHeader() {
        return header;
    }

    public JsonObject getPayload() {
        return payload;
    }

    public static class Header {
        private String namespace;

        private String name;

        public Header(String nameSpace, String name) {
            this.namespace = nameSpace;
            this.name = name;
        }

        public static HeaderBuilder builder() {
            return new HeaderBuilder();
        }

        /**
         * Fields not set before build() stay null in the Header.
         */
        public static class HeaderBuilder {
            private String namespace;

            private String name;

            public Header build() {
                return new Header(namespace, name);
            }

            public HeaderBuilder name(String name) {
                this.name = name;
                return this;
            }

            public HeaderBuilder namespace(String namespace) {
                this.namespace = namespace;
                return this;
            }

            /**
             * Shows the builder's current fields, with unset ones as "null".
             */
            @Override
            public String toString() {
                return "ContentData.Header.HeaderBuilder(namespace=" + namespace + ", name=" + name + ")";
            }
        }
    }

    /**
     * Each build() creates a new ContentData that shares the header and payload objects set here,
     * so later changes to that JsonObject show in every item built from it.
     */
    public static class ContentDataBuilder {
        private Header header;

        private JsonObject payload;

        public ContentData build() {
            return new ContentData(header, payload);
        }

        public ContentDataBuilder header(Header header) {
            this.header = header;
            return this;
        }

        public ContentDataBuilder payload(JsonObject payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public String toString() {
            return "ContentData.ContentDataBuilder(header=" + header + ", payload=" + payload + ")";
        }
    }
}
