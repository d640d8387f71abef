/*
 * Opens the feedback flow with the user's account and closes itself when sign-in fails. onCreate
 * posts a task that asks FaTableHelper for the account, and the callback passes that account to
 * FeedBackPresenter.startFeedBackWithAccount. When a result arrives with request code 1000,
 * success starts feedback by uid. Failure shows a toast chosen by status code and finishes the
 * activity.
 */
package com.huawei.abilitygallery.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.common.data.FaTableHelper;
import app.util.LogHelper;
import app.cloud.callback.ResultCallback;
import ability.awareness.FeedBackPresenter;
import ability.resource.StringResources;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.huawei.abilitygallery.util.ToastUtil;
import tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class FeedBackPendingIntentActivity extends BaseActivity {
    private static final String TAG = FeedBackPendingIntentActivity.class.getSimpleName();
    /**
     * A single presenter per activity, used by both the account callback and the sign-in result
     * path.
     */
    private FeedBackPresenter mFeedBackPresenter = new FeedBackPresenter();

    /**
     * The lambda captures this activity, which is passed to the presenter together with whatever
     * account arrives.
     */
    private ResultCallback<AuthAccount> hwAccountStrategyCallback = authAccount -> {
        mFeedBackPresenter.startFeedBackWithAccount(this, authAccount, 1);
    };

    private void getHwAccountSignIn() {
        // The account lookup runs on the priority pool, not on the UI thread, with priority
        // argument 2.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                FaTableHelper.getAccountUid(hwAccountStrategyCallback);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.logCodeInfo("onActivitResult of sigInInIntent resultCode: ", resultCode, TAG);
        // result of the account sign-in intent
        if (requestCode == 1000) {
            Task<AuthAccount> authTask = AccountAuthManager.parseAuthResultFromIntent(data);
            // The activity is not finished on success; only the failure branch calls finish().
            if (authTask.isSuccessful()) {
                mFeedBackPresenter.startFeedBackActivity(this, authTask.getResult().getUid(), 1);
            } else {
                Exception exception = authTask.getException();
                // Stays 0 when the exception is not an ApiException, which leads to the generic
                // sign-in error toast.
                int statusCode = 0;
                if (exception instanceof ApiException) {
                    statusCode = ((ApiException) exception).getStatusCode();
                }
                LogHelper.logResultCode("sign in failed : ", statusCode, "FeedBackPresenter");
                // 2012 shows the sign-in-cancelled text, 7002 the network error text, and any
                // other code the generic error text.
                if (statusCode == 2012) {
                    ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                            getResources().getString(StringResources.hw_account_signIn_cancel_text));
                } else if (statusCode == 7002) {
                    ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                            getResources().getString(StringResources.network_error));
                } else {
                    ToastUtil.toastShortMsg(EnvironmentUtil.getThemeContext(),
                            getResources().getString(StringResources.hw_account_signIn_error_text));
                }
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaLog.info(TAG, "FeedBackPendingIntentActivity onCreate");
        getHwAccountSignIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaLog.info(TAG, "FeedBackPendingIntentActivity onDestroy");
    }
}
