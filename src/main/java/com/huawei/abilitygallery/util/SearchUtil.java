/*
 * Passes host state into the search components. It forwards night-mode changes to the PC
 * configuration tracker and stores the contexts the search code reads from CommonUtil. Those
 * contexts are static fields, so later readers see whichever context was set last.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import ability.awareness.CommonUtil;
import app.pc.core.PcConfigurationHelper;
import app.log.SearchLog;

/**
 * 通用工具类
 *
 */
public class SearchUtil {
    private static final String TAG = "SearchUtil";

    private SearchUtil() {

    }

    /**
     * 通知搜索深色模式切换
     * @param curConfig 当前的configuration
     */
    public static void noticeSearchDepthModeSwitching(Configuration curConfig) {
        Configuration configuration = new Configuration();
        // Only the night bits of uiMode go into a fresh Configuration. For example, 0x21 (normal
        // type, night yes) becomes 0x20, so the tracker sees only the dark-mode state.
        int oldNightModeCode = curConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        configuration.uiMode = oldNightModeCode;
        PcConfigurationHelper.ActivityTracker.INSTANCE.handleConfigurationChange(configuration);
    }

    /**
     * 设置包管理器上下文
     *
     * @param context 上下文
     */
    public static void searchSetPackageContext(Context context) {
        if (context != null) {
            // providerContext always gets the raw context; appContext gets a themed wrapper when
            // the style resolves.
            CommonUtil.providerContext = context;
            int id = 0;
            Resources resources = context.getResources();
            if (resources != null) {
                String resource = "androidhwext:style/Theme.Emui";
                // The fully qualified "package:type/name" form lets getIdentifier run with null
                // type and package. It returns 0 when the style is not present on the device.
                id = resources.getIdentifier(resource, null, null);
            }
            // 0 means the style was not found, so the unthemed context is used.
            if (id == 0) {
                CommonUtil.appContext = context;
            } else {
                ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, id);
                CommonUtil.appContext = wrappedContext;
            }
        } else {
            SearchLog.error("EnvironmentUtil", "EnvironmentUtil sApplicationContext:context == null");
        }
    }
}
