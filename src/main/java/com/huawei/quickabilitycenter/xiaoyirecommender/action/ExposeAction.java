/*
 * Marks the event as an expose; BaseAction builds and sends the request unchanged.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.action;

/**
 * Tells the suggestion service that a recommendation was shown (with its show times).
 */
public class ExposeAction extends BaseAction {
    @Override
    protected String getActionType() {
        return "expose";
    }
}
