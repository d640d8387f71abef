/*
 * Singleton record of the font scale, locale tag and UI mode kept from an earlier Configuration,
 * with a helper that reads the first preferred locale and a log-friendly toString. The fields are
 * public and are written by callers; nothing in this class assigns them beyond their defaults of
 * 0, null and 0.
 */
package app.activity;

import android.content.res.Configuration;
import android.os.LocaleList;

import app.util.LogHelper;

import java.util.Locale;

/**
 * 配置变化前的旧配置
 */
public class ConfigurationSnapshot {
    public float fontScale;

    public String localeTag;

    public int uiMode;

    private ConfigurationSnapshot() {
    }

    public static class InstanceHolder {
        public static final ConfigurationSnapshot INSTANCE = new ConfigurationSnapshot();
    }

    /**
     * 获取首选语言
     *
     * @param configuration 配置
     * @return 首选语言，无则返回空串
     */
    public final String getPrimaryLocale(Configuration configuration) {
        // Configuration.getLocales needs API level 24 or later.
        LocaleList locales = configuration.getLocales();
        if (locales != null && !locales.isEmpty()) {
            Locale locale = locales.get(0);
            if (locale != null) {
                return locale.toString();
            }
        }
        // Reached when the list is null or empty, or when its first entry is null.
        return "";
    }

    @Override
    public String toString() {
        // Only the font scale and the UI mode are printed; localeTag does not appear in the text.
        StringBuilder builder = LogHelper.startBuilder("OldConfiguration { FontScale = ").append(fontScale).append(", UiMode = ");
        int mode = uiMode;
        return LogHelper.finishBuilder(builder, mode, "};");
    }
}
