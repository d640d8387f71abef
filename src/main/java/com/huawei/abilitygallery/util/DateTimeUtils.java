/*
 * Turns a message timestamp into a display label relative to the current moment.
 * getMessageFormatTime first classifies the time against the current time in the default time zone
 * (within a minute, today, yesterday, same week, same year, or older). It then maps that mode to a
 * pair of DateUtils format flags and an optional fixed label, such as a localized "yesterday" or
 * weekday name. The flags drive DateUtils.formatDateRange, and a fixed label either stands alone
 * or replaces the date portion of the formatted text. With a 12-hour clock and a simplified
 * Chinese default locale, 12-hour markers in the result are swapped for entries from a resource
 * array.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import ability.resource.ArrayIds;
import ability.resource.StringResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;

/**
 * Provide the date and time Formatter Private the constructor
 */
public class DateTimeUtils {
    private static final String TAG = "DateTimeUtils";

    private static final String EMPTY_STRING = "";
    private static final int DEFAULT_NEGATIVE = -1;
    /**
     * These values follow Calendar.DAY_OF_WEEK numbering, Sunday = 1 through Saturday = 7, so
     * getDayOfWeek can switch on the calendar field directly.
     */
    private static final int WEEK_SUNDAY = 1;
    private static final int WEEK_MONDAY = 2;
    private static final int WEEK_TUESDAY = 3;
    private static final int WEEK_WEDNESDAY = 4;
    private static final int WEEK_THURSDAY = 5;
    private static final int WEEK_FRIDAY = 6;
    private static final int WEEK_SATURDAY = 7;
    private static final int ONE_MINUTE_SECOND = 60;
    private static final int ONE_SECOND_MILL = 1000;

    /**
     * Mode ids chosen by getMessageListTimeMode and dispatched by the two switch methods; they are
     * distinct keys rather than bit masks, although a few of them are also passed straight to
     * DateUtils as flag values.
     */
    private static final int FLAG_DEFAULT = 0;
    private static final int FLAG_ONLY_DATE = 1;
    private static final int FLAG_ONLY_TIME = 2;
    private static final int FLAG_NONE_INFO = 3;
    private static final int FLAG_DATE_TIME = 4;
    private static final int FLAG_IN_ONE_MINUTE = 5;
    private static final int FLAG_IN_ONE_YEAR = 8;
    private static final int FLAG_YESTERDAY = 7;
    private static final int FLAG_YESTERDAY_TIME = 10;
    private static final int FLAG_MONTH_DAY_TIME = 11;
    private static final int FLAG_DATE_WEEK = 12;
    private static final int FLAG_YESTERDAY_WEEK = 13;
    private static final int FLAG_MONTH_DAY_WEEK = 15;
    private static final int FLAG_DATE_WEEK_TIME = 16;
    private static final int FLAG_YESTERDAY_WEEK_TIME = 17;
    private static final int FLAG_MONTH_DAY_WEEK_TIME = 19;
    private static final int FLAG_WEEK_TIME = 20;
    private static final int FLAG_ONLY_WEEK = 21;
    /**
     * Compared with the default locale alongside Locale.SIMPLIFIED_CHINESE to decide whether
     * 12-hour markers get replaced.
     */
    private static final String CHINA_LANGUAGE_TAG = "zh-Hans-CN";

    private DateTimeUtils() {
    }

    /**
     * Format the received message timestamp
     *
     * @param context Input app/service's Context object
     * @param time    The time stamp of the message
     * @return Time differentiated by time phase
     */
    public static String getMessageFormatTime(Context context, long time) {
        if (context == null) {
            return EMPTY_STRING;
        }
        Calendar dateCalendar = Calendar.getInstance(TimeZone.getDefault());
        dateCalendar.setTimeInMillis(time);

        int messageListTimeMode = getMessageListTimeMode(dateCalendar);
        StringBuilder stringBuilder = new StringBuilder();
        // DateUtils.formatDateRange appends to the formatter's builder, so this formatter is used
        // for one formatting call only.
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        List<Object> dateTimeFormat = getFormatterFlagAndTime(messageListTimeMode, context, dateCalendar);
        int formatterFlag = -1;
        // A missing or non-Integer entry leaves the flag at -1, which means "no DateUtils
        // formatting".
        Object flagValue = getValueFromList(dateTimeFormat, 0).orElse(null);
        if (flagValue instanceof Integer) {
            formatterFlag = (int) flagValue;
        }
        String dateTimeString = null;
        Object labelValue = getValueFromList(dateTimeFormat, 1).orElse(null);
        if (labelValue instanceof String) {
            dateTimeString = (String) labelValue;
        }
        // Three paths: flags without a label format the whole time; flags with a label format the
        // time and swap in the label; a -1 flag returns the label as it stands (for example the
        // "just now" text), after logging.
        if (formatterFlag != -1 && TextUtils.isEmpty(dateTimeString)) {
            dateTimeString = formatChinaDateRange(context, formatter, time, time, formatterFlag);
        } else if (formatterFlag != -1) {
            String dateTimeStringTemp = formatChinaDateRange(context, formatter, time, time, formatterFlag);
            // A fresh builder keeps the date-only text from being appended after the full text
            // already written to the first formatter's builder.
            StringBuilder stringBuilderTemp = new StringBuilder();
            Formatter formatterTemp = new Formatter(stringBuilderTemp, Locale.getDefault());
            String dateOnlyString = formatChinaDateRange(
                context, formatterTemp, time, time, DateUtils.FORMAT_SHOW_DATE);
            // The date-only rendering is located inside the full rendering and replaced, so with
            // the yesterday label the output becomes the label followed by the time.
            dateTimeString = dateTimeStringTemp.replaceAll(dateOnlyString, dateTimeString);
        } else {
            FaLog.error(TAG, "invalid else");
        }
        return dateTimeString;
    }

    /**
     * Use flexible methods to get data from List to prevent unexpected errors caused by data exceeding index
     *
     * @param list  List object
     * @param index index
     * @param <T>   data type
     * @return determined data
     */
    private static <T> Optional<T> getValueFromList(List<T> list, int index) {
        // Out-of-range indexes and null lists yield an empty Optional instead of throwing, and a
        // null element also yields empty through ofNullable.
        if (list == null || list.size() == 0 || index < 0 || index >= list.size()) {
            return Optional.empty();
        }
        return Optional.ofNullable(list.get(index));
    }

    /**
     * Returns whole minutes from the message time to now; positive for past messages, and negative
     * only for messages at least a minute in the future.
     */
    private static long calculationBetweenMinutes(Calendar calendarNow, Calendar theDateMsgCalendar) {
        long timeNow = calendarNow.getTimeInMillis();
        long timeMessageReceived = theDateMsgCalendar.getTimeInMillis();
        // Dividing by ONE_SECOND_MILL first yields seconds.
        // Integer division truncates toward zero. For example, 125000 ms gives 125 s, which gives
        // 2 minutes. A message up to 59999 ms in the future also gives 0.
        long betweenSecond = (timeNow - timeMessageReceived) / ONE_SECOND_MILL;
        return betweenSecond / ONE_MINUTE_SECOND;
    }

    // Returns the DateUtils format flags (or -1 when no formatting is needed) and a fixed label for the mode
    private static List<Object> getFormatterFlagAndTime(int messageListTimeMode, Context context, Calendar dateCalendar) {
        int formatterFlag;
        String dateTimeString;
        switch (messageListTimeMode) {
            case FLAG_IN_ONE_MINUTE:
                formatterFlag = DEFAULT_NEGATIVE;
                dateTimeString = context.getResources().getString(StringResources.hiim_time_format_just_now);
                break;
            case FLAG_DATE_TIME:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_ONLY_TIME:
                // The value 1 equals DateUtils.FORMAT_SHOW_TIME, so a message from today shows
                // only its time.
                formatterFlag = FLAG_ONLY_DATE;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_YESTERDAY_TIME:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
                dateTimeString = context.getResources()
                                        .getString(StringResources.hiim_time_format_yesterday);
                break;
            case FLAG_DATE_WEEK:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_SHOW_WEEKDAY;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_YESTERDAY:
                formatterFlag = DEFAULT_NEGATIVE;
                dateTimeString = context.getResources()
                                        .getString(StringResources.hiim_time_format_yesterday);
                break;
            case FLAG_ONLY_DATE:
                formatterFlag = DateUtils.FORMAT_SHOW_YEAR;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_IN_ONE_YEAR:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_MONTH_DAY_TIME:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
                dateTimeString = EMPTY_STRING;
                break;
            default:
                // Modes not covered here are resolved by getSecondFormatterFlagAndTime.
                return getSecondFormatterFlagAndTime(messageListTimeMode, context, dateCalendar);
        }
        ArrayList<Object> list = new ArrayList<>();
        list.add(formatterFlag);
        list.add(dateTimeString);
        return list;
    }

    private static List<Object> getSecondFormatterFlagAndTime(
        int messageListTimeMode, Context context, Calendar dateCalendar) {
        int formatterFlag;
        String dateTimeString;
        switch (messageListTimeMode) {
            case FLAG_DATE_WEEK_TIME:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                    | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_ONLY_WEEK:
                formatterFlag = DEFAULT_NEGATIVE;
                dateTimeString = getDayOfWeek(dateCalendar, context);
                break;
            case FLAG_WEEK_TIME:
                // 17 is FORMAT_SHOW_DATE (16) plus FORMAT_SHOW_TIME (1); the weekday label then
                // replaces the date part, leaving weekday and time.
                formatterFlag = FLAG_YESTERDAY_WEEK_TIME;
                dateTimeString = getDayOfWeek(dateCalendar, context);
                break;
            case FLAG_YESTERDAY_WEEK_TIME:
                // 19 adds FORMAT_SHOW_WEEKDAY (2) to date and time.
                formatterFlag = FLAG_MONTH_DAY_WEEK_TIME;
                dateTimeString = context.getResources()
                                        .getString(StringResources.hiim_time_format_yesterday);
                break;
            case FLAG_MONTH_DAY_WEEK_TIME:
                formatterFlag = FLAG_MONTH_DAY_WEEK_TIME;
                dateTimeString = EMPTY_STRING;
                break;
            case FLAG_YESTERDAY_WEEK:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY;
                dateTimeString = context.getResources()
                                        .getString(StringResources.hiim_time_format_yesterday);
                break;
            case FLAG_MONTH_DAY_WEEK:
                formatterFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY;
                dateTimeString = EMPTY_STRING;
                break;
            default:
                // An unknown mode yields -1 with an empty label, so getMessageFormatTime returns
                // an empty string.
                formatterFlag = DEFAULT_NEGATIVE;
                dateTimeString = EMPTY_STRING;
                break;
        }
        ArrayList<Object> list = new ArrayList<>();
        list.add(formatterFlag);
        list.add(dateTimeString);
        return list;
    }

    private static int getMessageListTimeMode(@NonNull Calendar dateCalendar) {
        int messageListTimeMode = FLAG_DATE_TIME;
        Calendar calendarNow = Calendar.getInstance(TimeZone.getDefault());

        // Checked first, so a message from a few seconds ago shows "just now" rather than a
        // same-day time.
        if (calculationBetweenMinutes(calendarNow, dateCalendar) == 0) {
            messageListTimeMode = FLAG_IN_ONE_MINUTE;
        } else if (dateCalendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
            && dateCalendar.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)) {
            messageListTimeMode = FLAG_ONLY_TIME;
        } else if (dateCalendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
            && dateCalendar.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR) - 1) {
            messageListTimeMode = FLAG_YESTERDAY_TIME;
        } else if (dateCalendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
            && dateCalendar.get(Calendar.DAY_OF_YEAR) != calendarNow.get(Calendar.DAY_OF_YEAR) - 1
            && dateCalendar.get(Calendar.WEEK_OF_YEAR) == calendarNow.get(Calendar.WEEK_OF_YEAR)) {
            messageListTimeMode = FLAG_WEEK_TIME;
        } else if (dateCalendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
            && dateCalendar.get(Calendar.DAY_OF_YEAR) != calendarNow.get(Calendar.DAY_OF_YEAR) - 1
            && dateCalendar.get(Calendar.WEEK_OF_YEAR) != calendarNow.get(Calendar.WEEK_OF_YEAR)) {
            messageListTimeMode = FLAG_MONTH_DAY_TIME;
        }
        return messageListTimeMode;
    }

    private static String formatChinaDateRange(
        Context context, Formatter formatter, long startMillis, long endMillis, int flag) {
        // Returns an empty string instead of formatting when either argument is null.
        if (context == null || formatter == null) {
            return "";
        }
        String dateRangeStr;
        dateRangeStr = DateUtils.formatDateRange(
            context, formatter, startMillis, endMillis, flag, null).toString();
        // The system automatically handles 24-hour rules
        boolean is24Hour = DateFormat.is24HourFormat(context);
        // With a 24-hour clock there are no 12-hour markers to translate, so the DateUtils text is
        // returned unchanged.
        if (is24Hour) {
            return dateRangeStr;
        }
        return formatChinaDateTime(context, dateRangeStr);
    }

    private static String formatChinaDateTime(Context context, String dateRangeStr) {
        Locale tempLocal = Locale.getDefault();
        Resources resources = context.getResources();
        final String[] enTime = resources.getStringArray(ArrayIds.normal_12_time);
        final String[] cnTime = resources.getStringArray(ArrayIds.china_time);
        // Only the two simplified Chinese locales get replacement; the arrays are paired by index,
        // entries beyond cnTime's length are skipped, and the loop stops after the first marker
        // found, so at most one replacement happens.
        if (Locale.SIMPLIFIED_CHINESE.equals(tempLocal) || Locale.forLanguageTag(CHINA_LANGUAGE_TAG).equals(tempLocal)) {
            for (int i = 0; i < enTime.length; i++) {
                if (i < cnTime.length && !TextUtils.isEmpty(dateRangeStr) && dateRangeStr.contains(enTime[i])) {
                    dateRangeStr = dateRangeStr.replace(enTime[i], cnTime[i]);
                    break;
                }
            }
        } else {
            FaLog.info(TAG, "not zh cn");
        }
        return dateRangeStr;
    }

    private static String getDayOfWeek (Calendar calendar, Context ctx) {
        String dayOfWeek = "";
        if (ctx == null || calendar == null) {
            return dayOfWeek;
        }

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case WEEK_SUNDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_sunday);
                break;
            case WEEK_MONDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_monday);
                break;
            case WEEK_TUESDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_tuesday);
                break;
            case WEEK_WEDNESDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_wednesday);
                break;
            case WEEK_THURSDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_thursday);
                break;
            case WEEK_FRIDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_friday);
                break;
            case WEEK_SATURDAY:
                dayOfWeek = ctx.getString(StringResources.basic_week_saturday);
                break;
            default:
                // An out-of-range day value gives an empty string, the same result as a null
                // argument.
                dayOfWeek = "";
        }
        return dayOfWeek;
    }
}
