/*
 * Marks the event as a click; BaseAction builds and sends the request.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.action;

/**
 * Tells the suggestion service that the user clicked a recommendation.
 */
public class ClickAction extends BaseAction {
    @Override
    protected String getActionType() {
        return "click";
    }
}
