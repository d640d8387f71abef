package com.huawei.ohos.localability.base.form;

/**
 * Stand-in for the local-ability host SDK's FormLogMessageBuilder: builds the text of a log line.
 */
public final class FormLogMessageBuilder {
    private final StringBuilder text;

    private FormLogMessageBuilder(String start) {
        this.text = new StringBuilder(String.valueOf(start));
    }

    public static FormLogMessageBuilder newBuilder(String start) {
        return new FormLogMessageBuilder(start);
    }

    public static FormLogMessageBuilder of(String start) {
        return new FormLogMessageBuilder(start);
    }

    public FormLogMessageBuilder append(Object value) {
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
