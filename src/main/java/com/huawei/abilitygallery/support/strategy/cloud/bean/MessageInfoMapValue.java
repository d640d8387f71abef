/*
 * Wraps one string value that is set at construction and has no setter afterwards.
 */
package com.huawei.abilitygallery.support.strategy.cloud.bean;

/**
 * MessageInfoMapValue
 */
public class MessageInfoMapValue {
    private String value;

    public MessageInfoMapValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
