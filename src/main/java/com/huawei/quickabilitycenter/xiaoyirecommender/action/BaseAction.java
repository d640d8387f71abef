/*
 * Sends a user action on a recommender card to the suggestion service: a subclass supplies only
 * the action type, createExtras packs the event into a Bundle under that type, and execute hands
 * the Bundle to a new XiaoYiRecommenderPresenter. A null event is logged and nothing is sent.
 */
package com.huawei.quickabilitycenter.xiaoyirecommender.action;

import android.os.Bundle;

import com.google.gson.Gson;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.quickabilitycenter.xiaoyirecommender.entity.Event;
import com.huawei.quickabilitycenter.xiaoyirecommender.presenter.XiaoYiRecommenderPresenter;

/**
 * A user action on a recommender card, told to the suggestion service as a user action (the event as JSON under its
 * action type, in the business of the lock screen quick center).
 */
public abstract class BaseAction {
    private static final String TAG = "XiaoYiAction";

    /**
     * The action type the suggestion service gets.
     *
     * @return the type
     */
    protected abstract String getActionType();

    /**
     * Builds the request of an event.
     *
     * @param event the event
     * @return the request
     */
    protected Bundle createExtras(Event event) {
        Bundle extras = new Bundle();
        // Every action carries this same fixed business id. Only the action type differs between
        // subclasses.
        extras.putString("businessId", "ScreenLockMelneNix");
        extras.putString("actionType", getActionType());
        extras.putLong("formId", event.getFormId());
        extras.putInt("cardDimension", event.getCardDimension());
        // Gson writes the whole event, so the service gets every serialized field of Event, not
        // only the form id and dimension above.
        extras.putString("event", new Gson().toJson(event));
        return extras;
    }

    /**
     * Tells the suggestion service of the event.
     *
     * @param event the event
     */
    public void execute(Event event) {
        if (event == null) {
            FaLog.error(TAG, getActionType() + " event is null");
            return;
        }
        FaLog.info(TAG, getActionType() + " formId=" + event.getFormId());
        new XiaoYiRecommenderPresenter().notifyUserActionsToXiaoYi(createExtras(event));
    }
}
