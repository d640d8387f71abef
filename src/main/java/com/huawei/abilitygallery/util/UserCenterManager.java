package com.huawei.abilitygallery.util;

import android.content.Intent;
import android.view.View;

import app.expose.report.model.PairRecord;
import ability.form.callback.ResultCallback;

import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitQueryBean;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * User center manager
 *
 */
public class UserCenterManager {
    private static final String TAG = "UserCenterManager";

    /**
     * Each manager owns its own presenter. The auth service used by getSignInIntent is created
     * inside that presenter only when userCenterLoginSet runs.
     */
    private final UserCenterPresenter mPresenter;

    public UserCenterManager() {
        mPresenter = new UserCenterPresenter();
    }

    /**
     * user center sign in logic
     *
     * @param setClick set icon clicked
     * @param isStartIn is at onStart method
     * @param taskFail failure callback
     * @param callBack result callback
     */
    public void userCenterLoginSet(boolean setClick, boolean isStartIn, OnFailureListener taskFail,
            ResultCallback<Integer> callBack) {
        // Runs on a worker thread, so callBack and taskFail are invoked off the caller's thread.
        mPresenter.userCenterLoginSet(setClick, isStartIn, taskFail, callBack);
    }

    /**
     * check user login status
     *
     * @return true if user logged in, else false
     */
    public boolean getUserLoginStatus() {
        return mPresenter.userLoginStatus();
    }

    /**
     * Performs a silent sign-in requesting the age-range scope. The no-argument overload only
     * reads the cached static flag.
     */
    public void getChildAccount(OnSuccessListener<AuthAccount> taskSuccess) {
        mPresenter.getChildAccount(taskSuccess);
    }

    /**
     * get SignIn Intent
     *
     * @return The sign-in intent
     */
    public Intent getSignInIntent() {
        // Returns null until this manager's userCenterLoginSet worker has created the auth
        // service.
        return mPresenter.getSignInIntent();
    }

    /**
     * clear user info
     */
    public void clearUserInfo() {
        mPresenter.clearUserInfo();
    }

    /**
     * store user info
     *
     * @param account login account info
     */
    public void storeUserInfo(AuthAccount account) {
        mPresenter.storeUserInfo(account);
    }

    /**
     * get child account
     *
     * @return true if user account is child account, else false
     */
    public boolean getChildAccount() {
        // Reads the static flag in UserCenterConstants, not the presenter; it stays false until
        // setAccountType stores "2".
        return UserCenterConstants.getAccountType();
    }

    /**
     * get cached user info
     *
     * @param cacheKey cache key
     * @return user's cached info
     */
    public String getCachedUserInfo(String cacheKey) {
        return mPresenter.getCachedUserInfo(cacheKey);
    }

    /**
     * set no message tip
     *
     * @param view view
     */
    public void setNoneBubbles(View view) {
        // GET_INFORMATION_FAIL is 0; the count is ignored for the none style, which only hides the
        // view.
        mPresenter.setMessagesBubbles(view, UserCenterConstants.NONE_BUBBLES, UserCenterConstants.GET_INFORMATION_FAIL);
    }

    /**
     * set new message dot tip
     *
     * @param view view
     */
    public void setDotsBubbles(View view) {
        // BADGE_COUNT_DOTS is 0, so the badge shows a plain dot without a number.
        mPresenter.setMessagesBubbles(view, UserCenterConstants.DOTS_BUBBLES, UserCenterConstants.BADGE_COUNT_DOTS);
    }

    /**
     * set new message count tip
     *
     * @param view view
     * @param count new message count
     */
    public void setMessagesBubbles(View view, int count) {
        // The presenter takes the absolute value and caps the displayed number at
        // MAX_COUNT_BUBBLES (99).
        mPresenter.setMessagesBubbles(view, UserCenterConstants.NUMBERS_PLUS_DOTS, count);
    }

    /**
     * store feedback category data in sp
     *
     * @param fbQuery feedback query
     */
    public void storeFeedBackCategoryDataInSp(FeedBackInitQueryBean fbQuery) {
        mPresenter.storeFeedBackCategoryDataInSp(fbQuery);
    }

    /**
     * get new message count
     *
     * @return message count
     */
    public int getMessageCount() {
        return mPresenter.getMessageCount();
    }

    /**
     * get message type
     *
     * @return message type
     */
    public int getMessageSettingType() {
        // Returns 0 for none, 1 for dots and 2 for numbers plus dots.
        return mPresenter.getMessageType();
    }

    /**
     * report click event
     *
     * @param event bi event
     */
    public void reportUserCenterClickEvent(PairRecord.Builder event) {
        mPresenter.reportUserCenterClickEvent(event);
    }
}
