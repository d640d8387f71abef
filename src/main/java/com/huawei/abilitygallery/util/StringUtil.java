package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * String tool class used to format string
 *
 */
public class StringUtil {
    /**
     * Empty string
     */
    public static final String EMPTY_STRING = "";

    /**
     * Language is zh
     */
    public static final String LANG_ZH = "zh";

    private static final String TAG = "StringUtil";

    private static final int BIT = 8;

    private static final String SPLIT_DOT = "\\.";

    /**
     * Private constructor.
     */
    private StringUtil() {
    }

    /**
     * generate random Id
     *
     * @return the random Id
     */
    public static String getRandomId() {
        // A 36-character UUID followed directly by the current milliseconds, with no separator.
        return UUID.randomUUID().toString() + System.currentTimeMillis();
    }

    /**
     * get The current time in the specified format.
     *
     * @param format The format of time
     * @return The current time according to the specified format
     */
    public static String getSpecifiedFormatTime(String format) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.CHINA fixes
        // the month and weekday names regardless of the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    /**
     * format time
     *
     * @param myTime The format time
     * @return The string of myTime
     */
    public static String getStringToTime(String myTime) {
        FaLog.info(TAG, "getStringToTime--myTime===" + myTime);
        // Uses the default locale and time zone. The result is epoch milliseconds as a string, or
        // null when myTime does not match the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String timeMillis = null;
        try {
            Date date = simpleDateFormat.parse(myTime);
            timeMillis = String.valueOf(date.getTime());
            FaLog.info(TAG, "getStringToTime-str===" + timeMillis);
        } catch (ParseException e) {
            FaLog.error(TAG, "getStringToTime has ParseException: ");
        }
        return timeMillis;
    }

    /**
     * Format time into date
     *
     * @param time The send time
     * @return Date string
     */
    public static String getTimeToDate(String time) {
        // Substring match on the full language tag, so any tag containing "zh" selects the system
        // long date format.
        boolean timeFormatFlag = Locale.getDefault().toLanguageTag().contains(LANG_ZH);
        DateFormat dataFormat =
            timeFormatFlag ? android.text.format.DateFormat.getLongDateFormat(
                EnvironmentUtil.getPackageContext()) : new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        if (dataFormat == null) {
            FaLog.error(TAG, "getTimeToDate: dataFormat is null.");
            return EMPTY_STRING;
        }
        // Accepts only a decimal millisecond count; anything else returns an empty string.
        long timeMillis = 0;
        try {
            timeMillis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            FaLog.error(TAG, "getTimeToDate: parse exception.");
            return EMPTY_STRING;
        }
        FaLog.info(TAG, "getTimeToDate-----time===" + timeMillis);
        return dataFormat.format(new Date(timeMillis));
    }

    /**
     * Format version name to unsigned number 1.2.3 --> 65536 + 512 +3
     * Return 0 if the string is empty. If a part is not a number,
     * the sum of the parts before it is returned.
     *
     * @param versionStr version string
     * @return long version
     */
    public static long versionToUnsignedInt(String versionStr) {
        FaLog.debug(TAG, "version string is: " + versionStr);
        if (TextUtils.isEmpty(versionStr)) {
            FaLog.error(TAG, "version string is empty ");
            return 0;
        }
        // split drops trailing empty parts, so "1.2." has two parts and gives 258.
        String[] versionEach = versionStr.split(SPLIT_DOT);
        long[] shiftedArray = new long[versionEach.length];
        long versionLong = 0;
        try {
            for (int i = 0; i < shiftedArray.length; i++) {
                // Each part gets 8 bits, with the last part lowest: "1.2.3" gives (1 << 16) + (2
                // << 8) + 3 = 65536 + 512 + 3 = 66051. Parts are not masked, so "1.256" gives 256
                // + 256 = 512, the same as "2.0".
                shiftedArray[i] = Long.parseLong(versionEach[i]) << (BIT * (shiftedArray.length - 1 - i));
                // accumulate end number
                versionLong += shiftedArray[i];
            }
        } catch (NumberFormatException e) {
            // A non-numeric or empty part stops the loop and keeps the sum so far: "1.x.3" returns
            // 65536.
            FaLog.error(TAG, "versionToUnsignedInt NumberFormatException");
        }
        return versionLong;
    }
}
