/*
 * Stand-in for the account SDK's com.huawei.hms.support.account.result.AuthAccount: a signed-in account.
 */
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public class AuthAccount extends AbstractAuthAccount {
    private final String uid;
    private final String displayName;
    private final String avatarUriString;
    private final String accessToken;

    public AuthAccount(String uid, String displayName, String avatarUriString, String accessToken, String ageRange) {
        super(ageRange);
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUriString = avatarUriString == null ? "" : avatarUriString; // no photo: an empty URI
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
