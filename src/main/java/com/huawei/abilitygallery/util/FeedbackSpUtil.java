package com.huawei.abilitygallery.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.abilitygallery.support.strategy.cloud.bean.UnSubmitFeedback;
import com.google.gson.Gson;

import java.util.Optional;

/**
 * Feedback Page Data Util
 *
 */
public class FeedbackSpUtil {
    private static final String TAG = "FeedbackSpUtil";

    private FeedbackSpUtil() {
    }

    /**
     * Get User Unsubmitted Data
     *
     * @param context 上下文
     * @param userNo 用户编号
     * @return Optional<UnSubmitFeedback> 反馈对象
     */
    public static Optional<UnSubmitFeedback> getUserUnSubmitData(Context context, String userNo) {
        // The preference key is the user number itself. An empty default means nothing is stored
        // for that user.
        String userUnSubmitData =
                SharedPrefsUtil.getPreferenceStr(
                        context, userNo, "");
        if (TextUtils.isEmpty(userUnSubmitData)) {
            FaLog.error(TAG, "userUnSubmitData is null or empty");
            return Optional.empty();
        }
        // Malformed stored JSON makes Gson throw JsonSyntaxException to the caller instead of
        // yielding an empty result.
        return Optional.of(new Gson().fromJson(userUnSubmitData, UnSubmitFeedback.class));
    }

    /**
     * Save user unsubmitted feedback data
     *
     * @param context 上下文
     * @param userNo 用户编号
     * @param unSubmitFeedback 未提交反馈数据
     */
    public static void saveUserUnSubmitData(Context context, String userNo, UnSubmitFeedback unSubmitFeedback) {
        // Nothing is written when any argument is missing, so earlier saved data for the user
        // stays untouched.
        if (context == null || TextUtils.isEmpty(userNo) || unSubmitFeedback == null) {
            FaLog.error(TAG, "the parameter in the saveUserUnSubmitData method is wrong");
            return;
        }
        // Replaces any previous unsubmitted feedback stored for this user.
        SharedPrefsUtil.storePreferenceStr(
                context, userNo, new Gson().toJson(unSubmitFeedback));
    }
}
