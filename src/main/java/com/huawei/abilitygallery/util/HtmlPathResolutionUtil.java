/*
 * Builds the asset path of a localized HTML file by mapping a locale to a folder named
 * "html/values-<qualifier>" and checking that the file is actually listed there. getHtmlpath first
 * asks getProposedLocale for a locale, then passes it to getAssetPath, which runs the same mapping
 * again. In that mapping, getDefaultCountryByLang turns a language and country into an
 * "r"-prefixed region suffix. getAssetFolderName then tries "language-suffix" and then the bare
 * language, using isFileExist. An empty folder name makes the path fall back to "html/values".
 * getGsLanguage and getDefaultCountryOfGsByLang build a separate "zh-CN" style string. The class
 * keeps no state, and the Chinese and Burmese rules read Locale.getDefault() at the moment of each
 * call.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.util.LogHelper;

import java.io.IOException;
import java.util.Locale;

/**
 * html path resolution utilities.
 *
 */
public class HtmlPathResolutionUtil {
    /**
     * getProposedLocale strips the leading "r" only when the country is longer than this. For
     * example, "rCN" has 3 characters and becomes "CN", while a bare "ZG" from the Burmese branch
     * is left as it is.
     */
    private static final int COUNTRY_CODE_LENGTH = 2;

    private static final String SLASH = "/";

    private static final String TAG = "HtmlPathResolutionUtil";

    /**
     * Fallback folder used by getAssetPath when no localized folder holds the file; its contents
     * are not checked.
     */
    private static final String DEFAULT_FOLDER = "html/values";

    /**
     * Prefix shared by isFileExist, which lists this prefix plus the folder name, and by
     * getAssetPath, which builds the returned path from it, so both always point at the same
     * directory.
     */
    private static final String ASSETS_FOLDER = "html/values-";

    private static final String LANGUAGE_CODE_ZH = "zh";

    private static final String LANGUAGE_CODE_BO = "bo";

    private static final String LANGUAGE_CODE_MY = "my";

    private static final String LANGUAGE_CODE_EN = "en";

    private static final String LANGUAGE_CODE_SR = "sr";

    private static final String LANGUAGE_CODE_JV = "jv";

    private static final String COUNTRY_CODE_CN = "CN";

    private static final String COUNTRY_CODE_HK = "HK";

    private static final String COUNTRY_CODE_ZG = "ZG";

    private static final String COUNTRY_CODE_MM = "MM";

    private static final String COUNTRY_CODE_GB = "GB";

    private static final String COUNTRY_CODE_US = "US";

    private static final String COUNTRY_CODE_TW = "TW";

    /**
     * Fixed folder name in Android's "b+" BCP 47 qualifier form; for Serbian it replaces the
     * language-plus-country candidate, whatever the country is.
     */
    private static final String LANGUAGE_FOLDER_SR = "b+sr+Latn";

    private static final String LANGUAGE_FOLDER_JV = "b+jv+Latn";

    private static final String PREFIX_R = "r";

    /**
     * Compared against the script of the default locale, not the locale handed to getAssetPath, to
     * choose the "rZG" Burmese folder.
     */
    private static final String SCRIPT_CODE_QAAG = "Qaag";

    /**
     * Only static members; instances are never created.
     */
    private HtmlPathResolutionUtil() {
    }

    /**
     * get asset folder name.
     *
     * @param assetManager assetManager
     * @param language language
     * @param countryOfLocale countryOfLocale
     * @param fileName htmlFileName
     * @return folder name
     */
    public static String getAssetFolderName(AssetManager assetManager, String language, String countryOfLocale,
        String fileName) {
        // An empty result tells every caller to use the default folder or Locale.ENGLISH.
        if (assetManager == null || language == null || fileName == null) {
            FaLog.info(TAG, "getAssetFolderName: assetManager or language or fileName is null");
            return "";
        }

        // With an empty country there is no suffix, so the candidate equals the bare language (for
        // example "fr"). The check further down then skips looking up the same folder twice.
        String country = "";
        if (!TextUtils.isEmpty(countryOfLocale)) {
            country = LogHelper.concat("-", countryOfLocale);
            FaLog.debug(TAG, "getAssetFolderName countryStr is: " + country);
        }

        String langCountry;
        // Javanese and Serbian ignore the country and use their "b+" folders. If those folders
        // lack the file, the bare "jv" or "sr" folder is still tried next.
        if (LANGUAGE_CODE_JV.equals(language)) {
            langCountry = LANGUAGE_FOLDER_JV;
        } else if (LANGUAGE_CODE_SR.equals(language)) {
            langCountry = LANGUAGE_FOLDER_SR;
        } else {
            // The candidate is joined from the language and the "-"-prefixed suffix by
            // LogHelper.concat; for example, "zh" and "rCN" give "zh-rCN".
            langCountry = LogHelper.concat(language, country);
        }

        FaLog.debug(TAG, " getAssetFolderName langCountry is: " + langCountry);
        // Only a folder name is returned here, not a path; getAssetPath adds the "html/values-"
        // prefix and the file name.
        if (isFileExist(assetManager, langCountry, fileName)) {
            FaLog.debug(TAG, "logic1 getAssetFolderName folderName is: " + langCountry);
            language = langCountry;
        } else if (!language.equalsIgnoreCase(langCountry) && isFileExist(assetManager, language, fileName)) {
            LogHelper.logValue("logic2 getAssetFolderName folderName is: ", language, TAG);
        } else {
            FaLog.warn(TAG, "getAssetFolderName is unexpected here.");
            // Neither candidate lists the file, so "" signals the default folder.
            language = "";
        }

        return language;
    }

    /**
     * get asset path.
     *
     * @param context context
     * @param htmlFileName htmlFileName
     * @param locale  the locale
     * @return path
     */
    public static String getAssetPath(Context context, String htmlFileName, Locale locale) {
        // A null context or empty file name gives "" rather than the default-folder path.
        if (context == null || TextUtils.isEmpty(htmlFileName)) {
            return "";
        }

        if (locale == null) {
            locale = Locale.getDefault(); // get user locale
        }
        // Lower- and upper-casing with Locale.ENGLISH keeps the codes independent of the device
        // locale's own casing rules.
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        FaLog.debug(TAG, "getAssetPath language is: " + language);
        String origCountry = locale.getCountry().toUpperCase(Locale.ENGLISH);
        FaLog.debug(TAG, "getAssetPath origCountry is: " + origCountry);
        // For zh, my, en and bo this gives an "r" region suffix (or "ZG"); for any other language
        // it gives "", so only the bare language folder is tried.
        String country = getDefaultCountryByLang(language, origCountry);
        FaLog.debug(TAG, "getAssetPath country is: " + country);
        String folderName = getAssetFolderName(context.getAssets(), language, country, htmlFileName);

        if (TextUtils.isEmpty(folderName)) {
            FaLog.info(TAG, "folderName is empty, using default folderName.");
            // For example, with "index.html" this returns "html/values/index.html". The file's
            // presence there is assumed, not checked.
            return DEFAULT_FOLDER + SLASH + htmlFileName;
        } else {
            // For example, folder "zh-rCN" and "index.html" give "html/values-zh-rCN/index.html".
            return ASSETS_FOLDER + folderName + SLASH + htmlFileName;
        }
    }

    /**
     * get country by language.
     *
     * @param language language.
     * @param country country.
     * @return country code.
     */
    public static String getDefaultCountryByLang(String language, String country) {
        // The "r" prefix matches Android's region qualifier, so these values can be joined
        // straight into folder names such as "en-rGB".
        final String countryCN = "rCN";
        final String countryHK = "rHK";
        final String countryTW = "rTW";
        final String countryGB = "rGB";
        final String countryUS = "rUS";
        final String countryMM = "rMM";
        final String countryZG = "rZG";
        String retCountry = null;
        // For Chinese, the default locale's tag decides the script. Any tag containing "Hans"
        // gives rCN whatever country was passed. Otherwise HK gives rHK, and every other country,
        // including CN or empty, gives rTW.
        if (LANGUAGE_CODE_ZH.equals(language)) {
            String languageTag = Locale.getDefault().toLanguageTag();
            FaLog.info(TAG, "getDefaultCountryByLang languageTag is: " + languageTag);
            if (languageTag.contains("Hans")) {
                retCountry = countryCN;
            } else {
                retCountry = COUNTRY_CODE_HK.equalsIgnoreCase(country) ? countryHK : countryTW;
            }
        } else if (LANGUAGE_CODE_MY.equals(language)) {
            // For Burmese, the Qaag script on the default locale selects rZG. A country of "ZG" is
            // returned exactly as passed, without the "r" prefix, and everything else gives rMM.
            if (SCRIPT_CODE_QAAG.equalsIgnoreCase(Locale.getDefault().getScript())) {
                retCountry = countryZG;
            } else if (COUNTRY_CODE_ZG.equalsIgnoreCase(country)) {
                retCountry = country;
                FaLog.warn(TAG, "script is unexpected.");
            } else {
                retCountry = countryMM;
            }
        } else if (LANGUAGE_CODE_EN.equals(language)) {
            // The check is case-sensitive, so only an exact "US" gives rUS and every other
            // country, including "", gives rGB. This branch returns early and skips the debug log
            // below.
            if (COUNTRY_CODE_US.equals(country)) {
                return countryUS;
            } else {
                retCountry = countryGB;
            }
        } else if (LANGUAGE_CODE_BO.equals(language)) {
            retCountry = countryCN;
        } else {
            FaLog.warn(TAG, "getDefaultCountryByLang language is unexpected.");
            // Other languages get "", never null, so callers can safely test it with isEmpty or
            // startsWith.
            retCountry = "";
        }

        FaLog.debug(TAG, "getDefaultCountryByLang retCountry is: " + retCountry);
        return retCountry;
    }

    /**
     * set country based on language of GS.
     *
     * @param language language
     * @param country country
     * @return country code
     */
    public static String getDefaultCountryOfGsByLang(String language, String country) {
        // Only Chinese is remapped. Every other language returns the country unchanged, including
        // null or "".
        String retCountry = country;
        if (LANGUAGE_CODE_ZH.equals(language)) {
            String languageTag = Locale.getDefault().toLanguageTag();
            FaLog.info(TAG, "getDefaultCountryByLang languageTag is: " + languageTag);
            if (languageTag.contains("Hans")) {
                // These are plain codes without the "r" prefix, since the result is used in a
                // "zh-CN" style string, not in a folder name.
                retCountry = COUNTRY_CODE_CN;
            } else {
                retCountry = COUNTRY_CODE_HK.equalsIgnoreCase(country) ? COUNTRY_CODE_HK : COUNTRY_CODE_TW;
            }
        }

        FaLog.debug(TAG, "getDefaultCountryByLang retCountry is: " + retCountry);
        return retCountry;
    }

    /**
     * get language of GS.
     *
     * @return net language
     */
    public static String getGsLanguage() {
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH);
        FaLog.debug(TAG, "getGsLanguage getDefault() language is: " + language);
        String origCountry = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
        FaLog.debug(TAG, "getGsLanguage getDefault() origCountry is: " + origCountry);

        String langCountry;
        // Only Chinese is built here, as "zh-CN", "zh-HK" or "zh-TW" from the default locale.
        // Other languages take whatever TerminalUtil.getLanguage returns.
        if (LANGUAGE_CODE_ZH.equals(language)) {
            String country = getDefaultCountryOfGsByLang(language, origCountry);
            FaLog.debug(TAG, "getGsLanguage getDefaultCountryByLang country is: " + country);

            String countryStr = "";
            if (!TextUtils.isEmpty(country)) {
                countryStr = LogHelper.concat("-", country);
                FaLog.debug(TAG, "getGsLanguage countryStr is: " + countryStr);
            }
            langCountry = LogHelper.concat(language, countryStr);
        } else {
            langCountry = TerminalUtil.getLanguage();
        }

        FaLog.debug(TAG, "getGsLanguage langCountry is: " + langCountry);
        return langCountry;
    }

    /**
     * get html path.
     *
     * @param context context
     * @param htmlFileName htmlFileName
     * @return htmlpath
     */
    public static String getHtmlpath(Context context, String htmlFileName) {
        FaLog.info(TAG, "getHtmlpath");
        if (context == null) {
            FaLog.error(TAG, "getHtmlpath: context is null.");
            return "";
        }

        // The locale is worked out first and then resolved again inside getAssetPath. A locale
        // that had no matching folder comes back as Locale.ENGLISH, which then maps to "en-rGB" or
        // "en".
        Locale locale = getProposedLocale(context, htmlFileName);
        return getAssetPath(context, htmlFileName, locale);
    }

    /**
     * get proposed locale based on input parameter.
     *
     * @param context context
     * @param htmlFileName htmlFileName
     * @return proposed locale
     */
    public static Locale getProposedLocale(Context context, String htmlFileName) {
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH);
        FaLog.debug(TAG, "getProposedLocale getDefault() language is: " + language);
        String origCountry = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
        FaLog.debug(TAG, "getProposedLocale getDefault() origCountry is: " + origCountry);
        String country = getDefaultCountryByLang(language, origCountry);
        FaLog.debug(TAG, "getProposedLocale getDefaultCountryByLang country is: " + country);

        // Same lookup getAssetPath performs, so the locale returned below points at a folder
        // already known to hold the file.
        String folderName = getAssetFolderName(context.getAssets(), language, country, htmlFileName);
        FaLog.info(TAG, "getProposedLocale folderName is: " + folderName);
        if (TextUtils.isEmpty(folderName)) {
            FaLog.debug(TAG, "getProposedLocale Locale is: " + Locale.ENGLISH);
            // Nothing localized was found. English is proposed, and its empty country later
            // becomes "rGB" in getAssetPath.
            return Locale.ENGLISH;
        } else {
            // Removes the folder-style "r" so the value can be a Locale country. For example,
            // "rTW" becomes "TW", and "" stays "".
            if (country.startsWith(PREFIX_R) && country.length() > COUNTRY_CODE_LENGTH) {
                country = country.substring(1);
            }
            FaLog.debug(TAG, "getProposedLocale Locale.getDefault() is: " + Locale.getDefault());
            FaLog.debug(TAG, "getProposedLocale new Locale is: " + new Locale(language, country));

            // If the mapped country matches the device's own country, the default Locale object is
            // returned, keeping its script and extensions. Otherwise a plain language-country
            // locale is built; for example, default en_AU becomes en_GB.
            return origCountry.equals(country) ? Locale.getDefault() : new Locale(language, country);
        }
    }

    /**
     * check if the html file exists.
     *
     * @param assetManager assetManager
     * @param strCountry strCountry
     * @param strHtmlfileName strHtmlfileName
     * @return result
     */
    private static boolean isFileExist(AssetManager assetManager, String strCountry, String strHtmlfileName) {
        // An empty folder name, such as the "" suffix case, never counts as a match.
        if (assetManager == null || TextUtils.isEmpty(strCountry) || TextUtils.isEmpty(strHtmlfileName)) {
            FaLog.info(TAG, "isFileExist context is null ");
            return false;
        }
        try {
            // Only the direct entries of "html/values-<folder>" are listed; a missing folder
            // yields no entries rather than an error.
            String[] files = assetManager.list(ASSETS_FOLDER + strCountry);

            if (files == null) {
                FaLog.error(TAG, "files is null.");
                return false;
            }

            // The match is exact and case-sensitive against the entry names.
            for (String file : files) {
                if (strHtmlfileName.equals(file)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A listing failure is logged and treated as "file absent".
            FaLog.error(TAG, "failed to list directory.");
        }

        return false;
    }
}
