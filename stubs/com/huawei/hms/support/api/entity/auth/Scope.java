/*
 * Stand-in for the account SDK's com.huawei.hms.support.api.entity.auth.Scope: one authorisation scope URI.
 */
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
