/*
 * Carries one long form id, fixed at construction and read back by getFormId.
 */
package com.huawei.abilitygallery.support.expose.entities.event;

public class UpdateXiaoYiFormViewEvent {
    private long formId;

    public UpdateXiaoYiFormViewEvent(long formId) {
        this.formId = formId;
    }

    public long getFormId() {
        return formId;
    }
}
