/*
 * Reads one of three kit keys from the application's manifest meta-data, chosen by an integer kind
 * that indexes META_DATA_NAMES. One lazily created instance serves all callers. It holds no state,
 * so getKey reads the meta-data afresh on every call. An invalid context or kind also gets an
 * empty string and a log line, never an exception.
 */
package com.huawei.abilitykit.util;

import android.content.Context;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.MetaDataUtil;

/**
 * The credentials of the ability kit that DecryptService hands to the kit: the access key, the secret key and
 * the private key. They are not part of the app's code; a deployment provisions them as meta-data of the
 * application (ability_kit_access_key, ability_kit_secret_key, ability_kit_private_key). A key that was not
 * provisioned is answered with an empty string.
 */
public final class DecryptKey {
    /**
     * Kind of key: the access key.
     */
    public static final int ACCESS_KEY = 0;

    /**
     * Kind of key: the secret key.
     */
    public static final int SECRET_KEY = 1;

    /**
     * Kind of key: the private key.
     */
    public static final int PRIVATE_KEY = 2;

    private static final String TAG = "DecryptKey";

    /**
     * The order must match the kind constants, because ACCESS_KEY 0, SECRET_KEY 1 and PRIVATE_KEY
     * 2 index this array directly.
     */
    private static final String[] META_DATA_NAMES = {
        "ability_kit_access_key", "ability_kit_secret_key", "ability_kit_private_key"
    };

    private static volatile DecryptKey instance;

    private DecryptKey() {
    }

    public static DecryptKey getInstance() {
        // Double-checked locking on the volatile field creates the instance at most once.
        if (instance == null) {
            synchronized (DecryptKey.class) {
                if (instance == null) {
                    instance = new DecryptKey();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the key of the given kind.
     *
     * @param context a context of the app
     * @param which ACCESS_KEY, SECRET_KEY or PRIVATE_KEY
     * @return the key, or an empty string when the kind is unknown or the key was not provisioned
     */
    public String getKey(Context context, int which) {
        // The range check keeps which inside META_DATA_NAMES, so 3 or -1 returns empty before any
        // indexing.
        if (context == null || which < ACCESS_KEY || which > PRIVATE_KEY) {
            FaLog.error(TAG, "getKey context is null or key kind is invalid: " + which);
            return "";
        }
        Object value = MetaDataUtil.getApplicationMetaData(context, context.getPackageName(),
                META_DATA_NAMES[which], "");
        // Anything but a non-empty String, including a value of another type, is treated as not
        // provisioned. Only the meta-data name is logged, not the value.
        if (!(value instanceof String) || ((String) value).isEmpty()) {
            FaLog.warn(TAG, "key " + META_DATA_NAMES[which] + " is not provisioned");
            return "";
        }
        return (String) value;
    }
}
