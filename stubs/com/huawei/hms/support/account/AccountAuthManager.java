/*
 * Stand-in for the account SDK's com.huawei.hms.support.account.AccountAuthManager. Sign-in is not
 * rebuilt: no account is signed in until a sign-in result arrives or the device has its ID account.
 * getSignInIntent() names the sign-in screen of the mobile-services app; the result intent of that screen,
 * parsed by parseAuthResultFromIntent, signs the account in for this process when it carries a uid (extras
 * EXTRA_*). silentSignIn() then answers with that account, else with the device's ID account (below), a
 * round trip later as the ID service does (callers show their cached state first), and fails at once with
 * ApiException(SIGN_IN_REQUIRED) when there is neither. As the ID app does on a phone, the sign-in also
 * logs the device's ID account in: an AccountManager account of type ACCOUNT_TYPE named after the display
 * name, whose user data "userId" is the uid (an avatar, token or age range: user data named as the extras).
 */
package com.huawei.hms.support.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.HMSPackageManager;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class AccountAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_AVATAR_URI = "avatarUri";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";
    public static final String EXTRA_AGE_RANGE = "ageRange";
    public static final String EXTRA_STATUS_CODE = "statusCode";
    public static final int SIGN_IN_REQUIRED = 2002;
    public static final int SIGN_IN_CANCELLED = 2012;
    public static final String ACCOUNT_TYPE = "com.huawei.hwid";
    private static final long ID_SERVICE_ROUND_TRIP_MILLIS = 100L;

    private static volatile AuthAccount signedIn;

    private static volatile Context appContext;

    private AccountAuthManager() {
    }

    /**
     * The params are ignored in this stub, so the requested fields and scopes change nothing; the
     * account SDK sends them with its sign-in request.
     */
    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
                AuthAccount account = signedIn != null ? signedIn : deviceAccount();
                if (account != null) {
                    // the ID service answers over IPC: a round trip later, from its own thread
                    new Thread(() -> {
                        try {
                            Thread.sleep(ID_SERVICE_ROUND_TRIP_MILLIS);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        source.setResult(account);
                    }, "hwid-silent-sign-in").start();
                } else {
                    source.setException(new ApiException(SIGN_IN_REQUIRED, "sign in required"));
                }
                return source.task;
            }

            @Override
            public Intent getSignInIntent() {
                Intent intent = new Intent(ACTION_SIGN_IN);
                if (context != null) {
                    intent.setPackage(HMSPackageManager.getInstance(context).getHMSPackageName());
                }
                return intent;
            }
        };
    }

    /** The device's ID account (one with a "userId"), as the ID app signs it in: its name is the display name. */
    private static AuthAccount deviceAccount() {
        AccountManager accounts = appContext == null ? null : AccountManager.get(appContext);
        for (Account device : accounts == null ? new Account[0] : accounts.getAccountsByType(ACCOUNT_TYPE)) {
            String uid = accounts.getUserData(device, "userId");
            if (!TextUtils.isEmpty(uid)) {
                return new AuthAccount(uid, device.name, accounts.getUserData(device, EXTRA_AVATAR_URI),
                        accounts.getUserData(device, EXTRA_ACCESS_TOKEN), accounts.getUserData(device, EXTRA_AGE_RANGE));
            }
        }
        return null;
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
        String uid = data == null ? null : data.getStringExtra(EXTRA_UID);
        if (TextUtils.isEmpty(uid)) {
            int status = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            source.setException(new ApiException(status, "sign in failed"));
            return source.task;
        }
        AuthAccount account = new AuthAccount(uid, data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_AVATAR_URI), data.getStringExtra(EXTRA_ACCESS_TOKEN),
                data.getStringExtra(EXTRA_AGE_RANGE));
        signedIn = account;
        if (appContext != null) {
            AccountManager accounts = AccountManager.get(appContext);
            Account device = new Account(TextUtils.isEmpty(account.getDisplayName()) ? uid : account.getDisplayName(),
                ACCOUNT_TYPE);
            accounts.addAccountExplicitly(device, null, null);
            accounts.setUserData(device, "userId", uid);
        }
        source.setResult(account);
        return source.task;
    }
}
