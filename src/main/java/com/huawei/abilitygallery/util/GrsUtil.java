/*
 * Resolves service URLs through the HMS GrsClient library: both getters pass a fixed service name
 * and the "ROOT" key to synGetGrsUrl, which builds a client from GrsInfo's base info and returns
 * that client's synchronous lookup result.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;

import com.huawei.abilitygallery.support.expose.entities.BaseGrsInfo;
import com.huawei.abilitygallery.support.expose.entities.GrsInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

public class GrsUtil {
    private static final String TAG = "GrsUtil";

    private static String hagServiceName = "melneNixHmCloudService";

    private static String sHiAnalyticsServiceName = "HiAnalyticsService";

    private static String rootKey = "ROOT";

    private GrsUtil() {
    }

    /**
     * Nothing is cached, so every lookup constructs a fresh GrsInfo and GrsClient.
     */
    private static GrsClient createGrsClient(Context context) {
        FaLog.info(TAG, "createGrsClient");
        BaseGrsInfo grsInfo = new GrsInfo();
        return new GrsClient(context, grsInfo.getGrsBaseInfo());
    }

    public static String getGrsUrl() {
        return synGetGrsUrl(EnvironmentUtil.getPackageContext(), hagServiceName, rootKey);
    }

    public static String getHiAnalyticsGrsUrl() {
        return synGetGrsUrl(EnvironmentUtil.getPackageContext(), sHiAnalyticsServiceName, rootKey);
    }

    public static String synGetGrsUrl(Context context, String serviceName, String servicePath) {
        GrsClient grsClient = createGrsClient(context);
        return grsClient.synGetGrsUrl(serviceName, servicePath);
    }
}
