/*
 * Stand-in for the account SDK's com.huawei.hms.support.account.request.AccountAuthParamsHelper: builds
 * AccountAuthParams from a base and the fields asked for.
 */
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AccountAuthParamsHelper {
    private final Set<String> requested;
    private final List<Scope> scopes;

    public AccountAuthParamsHelper(AccountAuthParams base) {
        requested = new LinkedHashSet<>(base.getRequested());
        scopes = new ArrayList<>(base.getScopes());
    }

    public AccountAuthParamsHelper setEmail() {
        requested.add("email");
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        requested.add("accessToken");
        return this;
    }

    public AccountAuthParamsHelper setProfile() {
        requested.add("profile");
        return this;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        requested.add("authorizationCode");
        return this;
    }

    public AccountAuthParamsHelper setUid() {
        requested.add("uid");
        return this;
    }

    public AccountAuthParamsHelper setScopeList(List<Scope> scopeList) {
        if (scopeList != null) {
            scopes.addAll(scopeList);
        }
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(requested, new ArrayList<>(scopes));
    }
}
