/*
 * Sends a dislike like any BaseAction, but through the presenter overload that also takes a
 * callback, so the answer to the dislike reaches whoever was set with setCallBack.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.action;

import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.torrifen.RecommendComposedInputInfo;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.Event;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;

/**
 * Tells the suggestion service that the user is not interested in a recommendation; its answer (the next
 * recommendation, or none) goes to the callback.
 */
public class DislikeAction extends BaseAction {
    private static final String TAG = "XiaoYiDislikeAction";

    /**
     * Stays null until setCallBack runs. If execute runs first, null is what it passes to the
     * presenter, so set the callback before execute.
     */
    private ResultCallback<RecommendComposedInputInfo> callBack;

    @Override
    protected String getActionType() {
        return "dislike";
    }

    /**
     * Sets who gets the next recommendation.
     *
     * @param callBack the callback
     */
    public void setCallBack(ResultCallback<RecommendComposedInputInfo> callBack) {
        this.callBack = callBack;
    }

    /**
     * Repeats the base checks instead of calling super, because the base execute has no way to
     * pass the callback on.
     */
    @Override
    public void execute(Event event) {
        if (event == null) {
            FaLog.error(TAG, "dislike event is null");
            return;
        }
        FaLog.info(TAG, "dislike formId=" + event.getFormId());
        new XiaoYiRecommenderPresenter().notifyUserActionsToXiaoYi(createExtras(event), callBack);
    }
}
