/*
 * Stand-in for the account SDK's com.huawei.hms.support.api.entity.auth.Scope: one authorisation scope (its
 * URI, which nothing reads back, is not kept).
 */
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    public Scope(String scopeUri) {
    }
}
