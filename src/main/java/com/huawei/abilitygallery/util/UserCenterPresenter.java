/*
 * Does the user-center work: silent sign-in through the HMS account service, a login check against
 * the system account manager, caching of the display name and avatar URI in shared preferences,
 * and drawing the unread-message badge. userCenterLoginSet creates the auth service kept in
 * mAuthService, which getSignInIntent needs first. A successful silent sign-in stores the profile,
 * may start a second silent sign-in for the age scope, and posts an EventBus event.
 */
package com.huawei.abilitygallery.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.LogHelper;
import app.expose.report.AccountAreaClickReportTask;
import app.expose.report.ReportUtil;
import app.expose.report.model.PairRecord;
import ability.form.callback.ResultCallback;
import app.common.support.UserCenterFailureCallback;
import app.common.support.UserCenterSuccessCallback;

import com.huawei.abilitygallery.support.expose.entities.event.UserCenterAccountInfoEvent;
import com.huawei.abilitygallery.support.strategy.cloud.bean.FeedBackInitQueryBean;
import com.google.gson.Gson;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;

import huawei.android.graphics.drawable.HwEventBadge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * User center presenter
 *
 */
public class UserCenterPresenter {
    /**
     * sign-in intent returned when no auth service exists
     */
    private static final Intent GET_SING_INTENT = null;

    /**
     * first message count
     */
    private static final int FIRST_ENTRY_MESSAGE = 1;

    /**
     * to represents a display style
     */
    private static final int SET_NONE_BUBBLES = 0;

    /**
     * to represents a display style
     */
    private static final int SET_DOTS_BUBBLES = 1;

    /**
     * to represents a display style
     */
    private static final int SET_NUMBERS_PLUS_DOTS = 2;

    /**
     * dots bubble width
     */
    private static final int DOTS_BUBBLES_WIDTH = 10;

    /**
     * dots bubble height
     */
    private static final int DOTS_BUBBLES_HEIGHT = 8;

    /**
     * dots numbers style height
     */
    private static final int NUMBERS_PLUS_DOTS_HEIGHT = 16;

    /**
     * dots numbers style width
     */
    private static final int NUMBERS_PLUS_DOTS_WIDTH = 30;

    /**
     * dots numbers style one digit
     */
    private static final int ONE_DIGIT_WATER_LEVEL = 10;

    /**
     * dots numbers style one digit width
     */
    private static final int NUMBERS_DOTS_ONE_DIGIT_WIDTH = 16;

    /**
     * dots numbers style two digit
     */
    private static final int TWO_DIGITS_WATER_LEVEL = 100;

    /**
     * dots numbers style two digit width
     */
    private static final int NUMBERS_DOTS_TWO_DIGITS_WIDTH = 23;

    private static final String TAG = "UserCenterPresenter";

    /**
     * message bubble background color
     */
    private static final int BUBBLES_BACKGROUND_COLOR = 0xFFE84026;

    /**
     * Assigned by userCenterLoginSet's pool task and read by getSignInIntent; it is null until
     * that task has run.
     */
    private AccountAuthService mAuthService;

    /**
     * Set to the shared success callback just before the age-scope sign-in that receives it.
     */
    private OnSuccessListener<AuthAccount> mSignInAccount;

    /**
     * Reports through callBack without waiting for the sign-in task: code 1 only when the system
     * lists a logged-in account and an avatar URI is cached, otherwise code 0.
     */
    public void userCenterLoginSet(boolean setClick, boolean isStartIn, OnFailureListener taskFail,
            ResultCallback<Integer> callBack) {
        FaLog.info(TAG, "userCenterLoginSet");
        // The body is handed to PriorityThreadPoolUtil, so callBack is invoked from that executor
        // rather than from the caller.
        PriorityRunnable runnable = new PriorityRunnable() {
            @Override
            public void run() {
                AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                        .setEmail().createParams();
                mAuthService = AccountAuthManager.getService(EnvironmentUtil.getPackageContext(), authParams);
                Task<AuthAccount> task = mAuthService.silentSignIn();
                // The success listener is attached before the checks below, so a later successful
                // sign-in still stores the profile and posts the event even after failure was
                // reported.
                addOnSuccessListener(task, isStartIn);
                boolean isLoginStatus = userLoginStatus();
                String uriStr = getCachedUserInfo(UserCenterConstants.USER_AVATAR_PHOTO_URI_STR);
                // Both checks use earlier state, not this task: an account with no cached avatar
                // URI yet reports failure here.
                if (isLoginStatus && uriStr != null) {
                    callBack.onResult(UserCenterConstants.GET_INFORMATION_SUCCESS, 0);
                    return;
                }
                // The caller's failure listener is attached only when setClick is true and a
                // listener was given.
                if (setClick && taskFail != null) {
                    task.addOnFailureListener(taskFail);
                }
                callBack.onResult(UserCenterConstants.GET_INFORMATION_FAIL, 0);
            }
        };
        PriorityThreadPoolUtil.executor(runnable);
    }

    /**
     * Returns true as soon as one account of the configured type has a non-empty userId in its
     * user data; no accounts, or none with a userId, gives false.
     */
    public boolean userLoginStatus() {
        AccountManager accountManager = AccountManager.get(EnvironmentUtil.getPackageContext());
        Account[] accounts = accountManager.getAccountsByType(UserCenterConstants.ACCOUNTS_BY_TYPE);
        if (accounts != null && accounts.length != 0) {
            for (Account account : accounts) {
                String accountId = accountManager.getUserData(account, UserCenterConstants.USER_DATA_ID);
                if (!TextUtils.isEmpty(accountId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests the age-range scope with access token and profile through a separate service
     * instance, not mAuthService; failures go to the shared failure callback.
     */
    public void getChildAccount(OnSuccessListener<AuthAccount> taskSuccess) {
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope(UserCenterConstants.getAccountAgeScope()));
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAccessToken()
                .setProfile()
                .setScopeList(scopeList)
                .createParams();
        Task<AuthAccount> task = AccountAuthManager
                .getService(EnvironmentUtil.getPackageContext(), authParams).silentSignIn();
        task.addOnSuccessListener(taskSuccess);
        task.addOnFailureListener(UserCenterFailureCallback.INSTANCE);
    }

    /**
     * store single user info
     *
     * @param account login account info
     */
    public void storeUserInfo(AuthAccount account) {
        // Stored under the keys that getCachedUserInfo and userCenterLoginSet read back.
        SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(),
                UserCenterConstants.USER_AVATAR_DISPLAY_NAME, account.getDisplayName());
        SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(),
                UserCenterConstants.USER_AVATAR_PHOTO_URI_STR, account.getAvatarUriString());
    }

    /**
     * clear user info
     */
    public void clearUserInfo() {
        SharedPrefsUtil.removePreferenceStr(EnvironmentUtil.getPackageContext(),
                UserCenterConstants.USER_AVATAR_DISPLAY_NAME);
        SharedPrefsUtil.removePreferenceStr(EnvironmentUtil.getPackageContext(),
                UserCenterConstants.USER_AVATAR_PHOTO_URI_STR);
    }

    /**
     * get cached user info
     *
     * @param infoTag user info Tag
     * @return user's cached info
     */
    public String getCachedUserInfo(String infoTag) {
        // Returns null when the key was never stored, which userCenterLoginSet treats as no cached
        // avatar.
        return SharedPrefsUtil.getPreferenceString(EnvironmentUtil.getPackageContext(), infoTag, null);
    }

    /**
     * set message number tips
     *
     * @param view view of the bubbles will shown
     * @param dotStyle the style symbol that currently
     *     show ("none"/"dotsBubbles"/"numbersPlusDots")
     * @param count number of new message
     */
    public void setMessagesBubbles(View view, String dotStyle, int count) {
        // dotStyle must be non-null; NONE_BUBBLES hides the view and skips all sizing.
        if (dotStyle.equals(UserCenterConstants.NONE_BUBBLES)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        HwEventBadge badgeDrawable = new HwEventBadge(EnvironmentUtil.getPackageContext());
        badgeDrawable.setBackgoundColor(BUBBLES_BACKGROUND_COLOR);
        // Without RelativeLayout params, the view stays visible but gets no new size or
        // background.
        if (!(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            FaLog.info(TAG, "layoutParams is invalid");
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        // The dot style is given a count of 0 by the manager and sized 10 by 8 dp.
        if (UserCenterConstants.DOTS_BUBBLES.equals(dotStyle)) {
            badgeDrawable.setBadgeCount(count);
            layoutParams.width = ScreenUiUtil.convertDpToPixelSize(EnvironmentUtil.getPackageContext(),
                    DOTS_BUBBLES_WIDTH);
            layoutParams.height = ScreenUiUtil.convertDpToPixelSize(EnvironmentUtil.getPackageContext(),
                    DOTS_BUBBLES_HEIGHT);
        }

        if (UserCenterConstants.NUMBERS_PLUS_DOTS.equals(dotStyle)) {
            // A negative count is made positive, and the badge shows at most MAX_COUNT_BUBBLES.
            int messageRealCount = Math.abs(count);
            badgeDrawable.setBadgeCount(messageRealCount, UserCenterConstants.MAX_COUNT_BUBBLES);

            // Set the width of message drawable
            float width = NUMBERS_PLUS_DOTS_WIDTH;
            // Width follows the digit count: 7 gives 16 dp, 42 gives 23 dp, and 100 or more keeps
            // 30 dp; the height is always 16 dp.
            if (messageRealCount < ONE_DIGIT_WATER_LEVEL) {
                width = NUMBERS_DOTS_ONE_DIGIT_WIDTH;
            } else if (messageRealCount < TWO_DIGITS_WATER_LEVEL) {
                width = NUMBERS_DOTS_TWO_DIGITS_WIDTH;
            }
            layoutParams.width = ScreenUiUtil.convertDpToPixelSize(
                    EnvironmentUtil.getPackageContext(), width);
            layoutParams.height = ScreenUiUtil.convertDpToPixelSize(
                    EnvironmentUtil.getPackageContext(), (float) NUMBERS_PLUS_DOTS_HEIGHT);
        }
        // The sized params are set back, and the badge becomes the view's background.
        view.setLayoutParams(layoutParams);
        view.setBackground(badgeDrawable);
    }

    /**
     * get new message count
     *
     * @return message count
     */
    public int getMessageCount() {
        boolean isOpenMessage = SharedPrefsUtil.getPreferenceBoolean(EnvironmentUtil.getPackageContext(),
                "open_message_system_key", true);
        int count = SharedPrefsUtil.getPreferenceInt(EnvironmentUtil.getPackageContext(),
                "new_message_number_key", UserCenterConstants.GET_INFORMATION_FAIL);
        // A logged-out user counts as zero regardless of the stored number.
        if (!userLoginStatus()) {
            count = UserCenterConstants.GET_INFORMATION_FAIL;
        }
        // While messages are open, the result is one more than the count (0 gives 1, 3 gives 4);
        // when closed, the raw count is returned, so 0 needs the setting closed.
        if (isOpenMessage && count == UserCenterConstants.GET_INFORMATION_FAIL) {
            return FIRST_ENTRY_MESSAGE;
        } else if (isOpenMessage && count > 0) {
            return count + 1;
        } else {
            LogHelper.logValue("MessageCount: ", count, TAG);
        }
        return count;
    }

    /**
     * get SignIn Intent
     *
     * @return The sign-in intent
     */
    public Intent getSignInIntent() {
        // Before userCenterLoginSet's task has run, the null constant is returned, so callers must
        // handle a null intent.
        if (mAuthService != null) {
            return mAuthService.getSignInIntent();
        }
        return GET_SING_INTENT;
    }

    /**
     * support field of FeedBackCatetoryList
     *
     * @param fbQuery result of feedback
     */
    public void storeFeedBackCategoryDataInSp(FeedBackInitQueryBean fbQuery) {
        if (fbQuery == null) {
            FaLog.info(TAG, "the FeedBackInitQueryBean data is null");
            return;
        }
        List<FeedBackInitQueryBean.FeedBackCategory> feedBackcategoryList = fbQuery.getFeedbackCatetoryList();
        // An empty or missing list stores an empty string, replacing any earlier list under that
        // key.
        if (CollectionUtil.isEmpty(feedBackcategoryList)) {
            FaLog.info(TAG, "the feedBackCategoryList has no elements");
            SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(),
                    "FEEDBACK_CATEGORY_DATA_LIST", "");
            return;
        }
        Gson gson = new Gson();
        // The list is serialized with Gson and read back only to log the stored value.
        String jsonString = gson.toJson(feedBackcategoryList);
        SharedPrefsUtil.storePreferenceStr(EnvironmentUtil.getPackageContext(),
                "FEEDBACK_CATEGORY_DATA_LIST", jsonString);
        FaLog.info(TAG, "the feedBackCategory SP = " + SharedPrefsUtil.getPreferenceStr(
                EnvironmentUtil.getPackageContext(), "FEEDBACK_CATEGORY_DATA_LIST", ""));
    }

    /**
     * get message prompt type
     *
     * @return message prompt type
     */
    public int getMessageType() {
        // The stored setting must be 0, 1 or 2, indexing numbers, dots and none; it defaults to 0.
        int settingTag = SharedPrefsUtil.getPreferenceInt(EnvironmentUtil.getPackageContext(),
                "message_quantity_prompt_key", UserCenterConstants.GET_INFORMATION_FAIL);
        String[] styleSymbol = new String[] {UserCenterConstants.NUMBERS_PLUS_DOTS, UserCenterConstants.DOTS_BUBBLES,
                UserCenterConstants.NONE_BUBBLES};
        // A message count of 0 means no badge before the style is consulted.
        if (getMessageCount() == SET_NONE_BUBBLES) {
            return SET_NONE_BUBBLES;
        } else if (UserCenterConstants.DOTS_BUBBLES.equals(styleSymbol[settingTag])) {
            return SET_DOTS_BUBBLES;
        } else if (UserCenterConstants.NUMBERS_PLUS_DOTS.equals(styleSymbol[settingTag])) {
            return SET_NUMBERS_PLUS_DOTS;
        }
        return SET_NONE_BUBBLES;
    }

    /**
     * report na value on the user center
     *
     * @param eventBuilder informate bi report
     */
    public void reportUserCenterClickEvent(PairRecord.Builder eventBuilder) {
        // Session and page ids are read on the calling thread, and the report task then runs on
        // the priority pool.
        String reportEventId = ReportUtil.getSessionId();
        String reportPageId = ReportUtil.getPageUuid();
        AccountAreaClickReportTask runnable =
                new AccountAreaClickReportTask(eventBuilder, reportPageId,
                        "user center", reportEventId);
        PriorityThreadPoolUtil.executor(runnable);
    }

    /**
     * On success the profile is cached; with isStartIn the age-scope sign-in also runs, and then
     * an event carrying the success key is posted.
     */
    private void addOnSuccessListener(Task<AuthAccount> task, boolean isStartIn) {
        task.addOnSuccessListener(accountAuth -> {
            FaLog.info(TAG, "silent sign in success");
            storeUserInfo(accountAuth);
            if (isStartIn) {
                mSignInAccount = UserCenterSuccessCallback.INSTANCE;
                getChildAccount(mSignInAccount);
            }
            EventBus.getDefault().post(new UserCenterAccountInfoEvent(
                    UserCenterConstants.USER_CENTER_EVENTBUS_SUCCESS_KEY));
        });
    }
}
