/*
 * Reacts to configuration changes while pc mode is on, and supplies image display options on
 * demand. handleConfigurationChange compares the incoming Configuration with the shared
 * ConfigurationSnapshot. When night mode, locale or font scale differs, it copies the new values
 * into the snapshot and finishes each stacked activity that ActivityAlivePredicate accepts.
 * Afterwards, in any mode, a uiMode of exactly night-no or night-yes marks the stack manager as
 * started and calls SearchServiceActivity.switchUiModeSaveDate. One shared instance is reachable
 * through ActivityTracker.INSTANCE.
 */
package app.pc.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ability.awareness.CommonUtil;
import app.activity.ActivityAlivePredicate;
import app.activity.ActivityStackManager;
import app.activity.ConfigurationSnapshot;
import app.activity.pc.PcModeAdapter;
import app.activity.pc.PcModeAdapterProvider;
import app.ui.image.ImageLoader;
import app.ui.image.ImageLoaderContract;
import app.log.SearchLog;
import app.melnenix.util.PcModeState;

import com.huawei.ohos.melnenix.search.SearchServiceActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class PcConfigurationHelper {
    public WeakReference<Activity> activityRef;

    public boolean initialized;

    public long lastTimestamp = 0L;

    /**
     * Null means getDisplayOptions builds a default loader; that default is not stored back here,
     * so each such call creates a new one.
     */
    public ImageLoaderContract displayOptions;

    public String tag = "";

    public String versionName;

    public long versionCode;

    /**
     * Returns the set display options or, when none are set, new default ones.
     *
     * @return image display options
     */
    public ImageLoaderContract getDisplayOptions() {
        // Options assigned to the field win; otherwise a loader using the provider context and the
        // placeholder image is made.
        ImageLoaderContract options = this.displayOptions;
        if (options == null) {
            ImageLoader.ImageLoadConfig config = new ImageLoader.ImageLoadConfig();
            config.context = CommonUtil.getProviderContext();
            config.placeholderRes = ResourceIds.image_place_holder;
            options = new ImageLoader(config);
        }
        return options;
    }

    public static class ActivityTracker {
        /**
         * Created when the nested class is first touched, giving one shared helper for all
         * callers.
         */
        public static final PcConfigurationHelper INSTANCE = new PcConfigurationHelper();
    }

    public void handleConfigurationChange(@NonNull Configuration newConfig) {
        ActivityStackManager activityStackManager = ActivityStackManager.InstanceHolder.INSTANCE;
        // Fails with NullPointerException if no pc adapter is registered; the value is otherwise
        // unused.
        Objects.requireNonNull((PcModeAdapter) PcModeAdapterProvider.INSTANCE);
        // Shared state: the assignments further down update it, so the next call compares against
        // the last applied values.
        ConfigurationSnapshot oldConfig = ConfigurationSnapshot.InstanceHolder.INSTANCE;
        // Outside pc mode nothing is compared or finished; only the uiMode check at the end runs.
        if (PcModeState.pcMode) {
            if (newConfig == null) {
                SearchLog.error("PcSystemConfigurationHelper", "onConfigurationChanged newConfig is null");
            } else {
                String textTmp = "onConfigurationChanged oldConfig = ";

                textTmp += oldConfig.toString();

                SearchLog.info("PcSystemConfigurationHelper", textTmp);
                /**
                 * onChange Locale
                 */
                String newLocaleTag = oldConfig.getPrimaryLocale(newConfig);

                /**
                 * onChange night mode
                 */
                boolean isUiModeChanged = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                        != (oldConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);

                int oldNightModeIgnored = oldConfig.uiMode;

                // A night-mode change counts only if either side is night-yes. Masked old 0x10 and
                // new 0x20 counts, but old 0x00 (undefined) and new 0x10 (night-no) is ignored.
                if (isUiModeChanged && (
                        (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                                || (oldNightModeIgnored & Configuration.UI_MODE_NIGHT_MASK)
                                == Configuration.UI_MODE_NIGHT_YES)) {
                    isUiModeChanged = true;
                } else {
                    isUiModeChanged = false;
                }

                /**
                 * onChange Locale Tag
                 */
                boolean isLocaleChanged = !TextUtils.equals(oldConfig.localeTag, newLocaleTag);

                /**
                 * onChange Font Scale
                 */
                boolean isFontScaleChanged = Math.abs(oldConfig.fontScale - newConfig.fontScale) > 0.01f;

                String textTmp2 = "onConfigurationChanged NewConfiguration { FontScale = ";
                textTmp2 += newConfig.fontScale;
                textTmp2 += ", UiMode = ";
                textTmp2 += newConfig.uiMode;
                textTmp2 += ", isUiModeChanged = ";
                textTmp2 += isUiModeChanged;
                textTmp2 += ", isLocaleChanged = ";
                textTmp2 += isLocaleChanged;
                textTmp2 += ", isFontScaleChanged = ";
                textTmp2 += isFontScaleChanged;
                textTmp2 += " }";

                SearchLog.info("PcSystemConfigurationHelper",
                        textTmp2);
                // Any one change is enough. Font scale counts only beyond 0.01, so 1.0 to 1.005 is
                // ignored and 1.0 to 1.15 triggers. Locale tags compare with TextUtils.equals,
                // which treats two nulls as equal.
                if (isUiModeChanged || isLocaleChanged || isFontScaleChanged) {
                    /**
                     * update configuration
                     */
                    oldConfig.fontScale = newConfig.fontScale;
                    oldConfig.localeTag = newLocaleTag;
                    oldConfig.uiMode = newConfig.uiMode;
                    // With a null or empty stack nothing is finished, though the snapshot has
                    // already been updated.
                    if (activityStackManager.activityStack != null
                            && !activityStackManager.activityStack.isEmpty()) {
                        // finish the activities that pass the filter
                        activityStackManager.activityStack.stream()
                                .filter(ActivityAlivePredicate.INSTANCE)
                                .forEach(activity -> ((Activity) activity).finish());
                    }
                }
            }
        }

        // Runs whether or not pc mode is on, and compares the whole uiMode rather than the masked
        // night bits. A value that also carries UI type bits therefore does not match.
        if (newConfig.uiMode == Configuration.UI_MODE_NIGHT_NO
                || newConfig.uiMode == Configuration.UI_MODE_NIGHT_YES) {
            activityStackManager.hasStarted = true;
            SearchServiceActivity.switchUiModeSaveDate();
        }
    }
}
