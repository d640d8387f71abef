/*
 * Stand-in for the account SDK's com.huawei.hms.support.account.service.AccountAuthService.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hms.support.account.result.AuthAccount;

import tasks.Task;

/**
 * Declares only silentSignIn and getSignInIntent, while the SDK's service also offers signOut and
 * cancelAuthorization, which this stub lacks.
 */
public interface AccountAuthService {
    Task<AuthAccount> silentSignIn();

    Intent getSignInIntent();
}
