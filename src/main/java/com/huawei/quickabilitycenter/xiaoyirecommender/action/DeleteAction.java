/*
 * Marks the event as a delete; everything else comes from BaseAction unchanged.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.action;

/**
 * Tells the suggestion service that the user deleted a recommender card.
 */
public class DeleteAction extends BaseAction {
    @Override
    protected String getActionType() {
        return "delete";
    }
}
