/*
 * Stand-in for the account SDK's com.huawei.hms.support.feature.result.AbstractAuthAccount: the signed-in
 * account's age range.
 */
package com.huawei.hms.support.feature.result;

public abstract class AbstractAuthAccount {
    private final String ageRange;

    protected AbstractAuthAccount(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getAgeRange() {
        return ageRange;
    }
}
