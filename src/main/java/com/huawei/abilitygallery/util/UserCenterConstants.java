package com.huawei.abilitygallery.util;

/**
 * UserCenter constants
 *
 */
public class UserCenterConstants {
    /**
     * number plus dots style
     */
    public static final String NUMBERS_PLUS_DOTS = "numbersPlusDots";

    /**
     * dots style
     */
    public static final String DOTS_BUBBLES = "dotsBubbles";

    /**
     * none dots style
     */
    public static final String NONE_BUBBLES = "noneBubbles";

    /**
     * accounts by type
     */
    public static final String ACCOUNTS_BY_TYPE = "com.huawei.hwid";

    /**
     * greater than the maximum number of dots is displayed as the maximum
     */
    public static final int MAX_COUNT_BUBBLES = 99;

    /**
     * request code: sign in intent.
     */
    public static final int REQUEST_CODE_SIGN_IN = 1001;

    /**
     * intent from home page: account center
     */
    public static final String ACCOUNT_CENTER_URI = "hwid://com.huawei.hwid/AccountCenter";

    /**
     * child account
     */
    public static final String IS_CHILD_ACCOUNT = "2";

    /**
     * bubble count
     */
    public static final int BADGE_COUNT_DOTS = 0;

    /**
     * eventBus success key
     */
    public static final String USER_CENTER_EVENTBUS_SUCCESS_KEY = "USER_CENTER_EVENTBUS_SUCCESS";

    /**
     * eventBus success key
     */
    public static final String GET_MESSAGES_COUNT_EVENTBUS_SUCCESS_KEY = "GET_MESSAGES_COUNT_EVENTBUS_SUCCESS";

    /**
     * user center user avatar display name
     */
    public static final String USER_AVATAR_DISPLAY_NAME = "user_avatar_display_name";

    /**
     * user center user avatar photo uri string
     */
    public static final String USER_AVATAR_PHOTO_URI_STR = "user_avatar_photo_uri_string";

    /**
     * user center user data id
     */
    public static final String USER_DATA_ID = "userId";

    /**
     * not login to login
     */
    public static final int GET_INFORMATION_SUCCESS = 1;

    /**
     * not login to not sign in
     */
    public static final int GET_INFORMATION_FAIL = 0;

    /**
     * login ages scope
     */
    private static final String ACCOUNT_AGE_SCOPE = "https://www.huawei.com/auth/account/age.range";

    /**
     * account type
     */
    private static String mAccountType;

    /**
     * sliding value
     */
    private static float mSlidingValue;

    private UserCenterConstants() {
    }

    /**
     * True only when the stored type equals IS_CHILD_ACCOUNT ("2"); null or any other value gives
     * false. The value is static and not persisted, so it reads false again after a process
     * restart until setAccountType is called.
     */
    public static boolean getAccountType() {
        if (mAccountType == null) {
            return false;
        }
        return IS_CHILD_ACCOUNT.equals(mAccountType);
    }

    /**
     * Returns whatever was last stored, 0.0f by default; this class does not interpret the value.
     */
    public static float getScrollSlidingMark() {
        return mSlidingValue;
    }

    /**
     * Accepts null, which getAccountType treats as "not a child account".
     */
    public static void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public static void setScrollSlidingMark(float slidingValue) {
        mSlidingValue = slidingValue;
    }

    /**
     * Exposed through a getter because the constant is private; it is used as the age-range scope
     * when requesting child-account information.
     */
    public static String getAccountAgeScope() {
        return ACCOUNT_AGE_SCOPE;
    }
}
