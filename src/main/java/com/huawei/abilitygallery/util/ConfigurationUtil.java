package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Configuration util
 */
public class ConfigurationUtil {
    /**
     * Default Float Num
     */
    private static final float DEFAULT_FLOAT_NUM = 0.00F;

    /**
     * Utility holder with static members only; not meant to be instantiated.
     */
    private ConfigurationUtil() {
    }

    /**
     * The current device density is consistent with the stored density
     *
     * @param context context
     * @return true-inconsistent density / false-consistent density
     */
    public static boolean isDensityChange(Context context) {
        // The 0.0 default means nothing was stored yet. That case, the first run, is not treated
        // as a change.
        float sharedDensity = SharedPrefsUtil
                .getPreferenceFloat(context, "DensitySpKey", DEFAULT_FLOAT_NUM);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float currentDensity = displayMetrics.density;
        // The current density is stored on every call, so a change is reported only once. For
        // example, stored 2.0 and current 3.0 return true, and the next call returns false.
        SharedPrefsUtil.storePreferenceFloat(context, "DensitySpKey", currentDensity);

        // if current sharedDensity of preferences is the default value, it is initialization when first enter,
        // this case, not consider it as change.
        return Float.compare(sharedDensity, DEFAULT_FLOAT_NUM) != 0
                && Float.compare(sharedDensity, currentDensity) != 0;
    }

    /**
     * The current FontScale is consistent with the stored FontScale
     *
     * @param context context
     * @return true-inconsistent scale / false-consistent scale
     */
    public static boolean isFontScaleChange(Context context) {
        float sharedFontScale = SharedPrefsUtil.getPreferenceFloat(context,
                "FontScaleSpKey", DEFAULT_FLOAT_NUM);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        float currentFontScale = config.fontScale;
        // Storing the current scale on every call means a change is reported once; a stored 0.0
        // counts as the first run.
        SharedPrefsUtil.storePreferenceFloat(context,
                "FontScaleSpKey", currentFontScale);
        return Float.compare(sharedFontScale, DEFAULT_FLOAT_NUM) != 0 && Float.compare(sharedFontScale,
                currentFontScale) != 0;
    }

    /**
     * The current language is consistent with the language saved last time
     *
     * @param context context
     * @return true-inconsistent Language / false-consistent Language
     */
    public static boolean isLanguageChange(Context context) {
        String savedLanguage = SharedPrefsUtil
                .getPreferenceStr(context, "LanguageLocaleSpKey", "");
        String currentLanguage = TerminalUtil.getLanguage();
        // The current language replaces the saved one on every call, and an empty saved value
        // counts as the first run, not a change.
        SharedPrefsUtil.storePreferenceStr(context, "LanguageLocaleSpKey", currentLanguage);
        return !TextUtils.isEmpty(savedLanguage) && !currentLanguage.equals(savedLanguage);
    }
}
