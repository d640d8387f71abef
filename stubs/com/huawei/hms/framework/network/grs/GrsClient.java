/*
 * Stand-in for the mobile-services route SDK's com.huawei.hms.framework.network.grs.GrsClient, which
 * resolves the base URL of a cloud service. Here the URL comes from a setting that points at this machine:
 * Settings.Global "grs_url_<serviceName>" if set, else Settings.Global "grs_base_url", else
 * http://localhost:8080.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class GrsClient {
    static final String KEY_BASE_URL = "grs_base_url";
    static final String KEY_SERVICE_URL_PREFIX = "grs_url_";
    static final String DEFAULT_BASE_URL = "http://localhost:8080";

    private final Context context;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
    }

    /** The URL of the service; the key names a path of the service's route and is not used here. */
    public String synGetGrsUrl(String serviceName, String key) {
        if (context == null) {
            return DEFAULT_BASE_URL;
        }
        String url = Settings.Global.getString(context.getContentResolver(), KEY_SERVICE_URL_PREFIX + serviceName);
        if (TextUtils.isEmpty(url)) {
            url = Settings.Global.getString(context.getContentResolver(), KEY_BASE_URL);
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }
}
