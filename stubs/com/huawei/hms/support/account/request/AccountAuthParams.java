/*
 * Stand-in for the account SDK's com.huawei.hms.support.account.request.AccountAuthParams: what a sign-in
 * asks for (the requested fields and scopes).
 */
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM =
            new AccountAuthParams(Collections.emptySet(), Collections.emptyList());

    private final Set<String> requested;
    private final List<Scope> scopes;

    AccountAuthParams(Set<String> requested, List<Scope> scopes) {
        this.requested = Collections.unmodifiableSet(new LinkedHashSet<>(requested));
        this.scopes = scopes;
    }

    Set<String> getRequested() {
        return requested;
    }

    List<Scope> getScopes() {
        return scopes;
    }
}
