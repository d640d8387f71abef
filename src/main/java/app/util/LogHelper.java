/*
 * Turns a text plus a value into one log line and writes it through FaLog or SearchLog at a fixed
 * level, fills report maps key by key and hands back a builder for their log line, sets a card's
 * accessibility text, and reports the network type. Nearly every public method is a thin alias
 * that forwards to one of the private helpers at the bottom. There, parts joins its arguments into
 * a fresh StringBuilder, text turns that into a String, infoLine and debugMap write the result,
 * and the put helpers write map entries in a fixed order. No state is kept between calls; the only
 * objects touched are the StringBuilder or Map the caller passes, which some methods change in
 * place. Report callers usually call a put method first and then a map logger with the returned
 * builder, so the logged map already holds the new entries.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ability.myadded.AwarenessDataManager;

import app.log.SearchLog;
import app.melnenix.util.PcModeUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.util.AwarenessDataConvertUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.TalkBackUtil;
import com.huawei.ohos.melnenix.search.model.server.SkyModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Small helpers shared by the whole app: log messages built from a text and a value, report maps
 * filled key by key, the accessibility text of a card, the visit info sent to the awareness
 * service, and the network type written into the maintenance reports.
 *
 * <p>The gallery side logs through {@link FaLog}; the few members that only the search module uses
 * log through {@link SearchLog}. Report maps are logged at debug level, like the report classes do.
 */
public final class LogHelper {
    /**
     * Report value of the network type when no network is connected, the report placeholder for a
     * missing value.
     */
    private static final String NO_NETWORK = "NA";

    /**
     * No instances are made: every member is static and the only field is a constant, so the
     * constructor stays private and empty.
     */
    private LogHelper() {
    }

    // ---------------------------------------------------------------------------------------------
    // Message builders
    // ---------------------------------------------------------------------------------------------

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text, to be appended to
     */
    public static StringBuilder newBuilder(String text) {
        // The builder is new on each call, so callers may append freely without touching any other
        // message; a null text is appended as the four characters null, as StringBuilder.append
        // does for a null String.
        return new StringBuilder().append(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder newLogBuilder(String text) {
        // Gives the same result as newBuilder, a fresh builder per call; for example
        // newLogBuilder("count=") followed by append(3) reads count=3.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder newMessageBuilder(String text) {
        // Forwards to newBuilder, as every one-text starter here does, so a change to newBuilder
        // changes all of them at once.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder newStringBuilder(String text) {
        // Gives the same fresh builder as newBuilder; for the text "size " and a later append(0)
        // the finished line reads size 0.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder newMessage(String text) {
        // The builder holds nothing but the text until the caller appends, so calling toString at
        // once gives back the text unchanged.
        return newBuilder(text);
    }

    /**
     * Starts the prefix of a report map log line, for example "mapValue: ".
     *
     * @param text prefix text
     * @return builder holding the prefix
     */
    public static StringBuilder newLogPrefix(String text) {
        // The prefix builder is meant to be passed to a map logger such as logMapValue, which
        // appends the map and logs at debug level; for "mapValue: " and a map holding a=1 the line
        // reads mapValue: {a=1} when the map has the usual toString.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder startMessage(String text) {
        // A fresh builder each time; handing it to a map logger such as logMap appends the map and
        // logs the line, so the caller need not call toString itself.
        return newBuilder(text);
    }

    /**
     * Starts a message or a URL with the given text.
     *
     * @param text first part
     * @return builder holding the text
     */
    public static StringBuilder startBuilder(String text) {
        // This builder also starts URLs, so the text is appended exactly as given, with no
        // separator or escaping added.
        return newBuilder(text);
    }

    /**
     * Starts a toString text with the given text.
     *
     * @param text first part, usually the class name and the first field label
     * @return builder holding the text
     */
    public static StringBuilder start(String text) {
        // For toString texts the caller keeps appending with appendField and ends with
        // finishBuilder, so the whole text is built in this one builder.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder startWith(String text) {
        // Same fresh builder as newBuilder; an empty text gives a builder of length zero.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder createBuilder(String text) {
        // Goes through newBuilder, so a null text gives a builder that already holds null rather
        // than an empty one.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder builder(String text) {
        // Each call makes its own builder, so messages started on different threads never share
        // one.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder combine(String text) {
        // Only the one text goes in; the caller appends the rest to the returned builder.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder toBuilder(String text) {
        // Returns a builder, not a String; call toString on it once all parts are appended.
        return newBuilder(text);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder toMessage(String text) {
        // Same as newBuilder; the text "load " followed by appending true reads load true.
        return newBuilder(text);
    }

    /**
     * Starts a path or URL with the given base, for example "file:android_asset/".
     *
     * @param base start of the path
     * @return builder holding the base, to which the rest of the path is appended
     */
    public static StringBuilder buildPath(String base) {
        // No slash or separator is added between the base and what follows, so the base must end
        // with its own separator, as a base of file:android_asset/ followed by a file name does.
        return newBuilder(base);
    }

    /**
     * Starts a log message with the given text.
     *
     * @param text first part of the message
     * @return builder holding the text
     */
    public static StringBuilder buildMessage(String text) {
        // Single-text form of buildMessage; the three-part overload below goes through parts
        // instead and starts from an empty builder.
        return newBuilder(text);
    }

    /**
     * Starts a message of a text, a value and a second text, for example
     * "[HiAnalytics][" + eventId + "]mapValue: ".
     *
     * @param prefix text before the value
     * @param value value
     * @param suffix text after the value
     * @return builder holding the three parts
     */
    public static StringBuilder buildMessage(String prefix, Object value, String suffix) {
        // parts appends prefix, value and suffix in that order with nothing between them; for
        // "[HiAnalytics][", the value 12 and "]mapValue: " the builder holds
        // [HiAnalytics][12]mapValue: and is ready for the map.
        return parts(prefix, value, suffix);
    }

    /**
     * Starts the prefix of a report map log line that names the event id, for example
     * "eventId：" + id + " ，mapValue: ".
     *
     * @param prefix text before the id
     * @param eventId event id
     * @param suffix text after the id
     * @return builder holding the three parts
     */
    public static StringBuilder buildLogPrefixWithId(String prefix, Object eventId, String suffix) {
        // The builder is meant to receive the report map next, through logEventMap or another map
        // logger; a null eventId shows as null in the line.
        return parts(prefix, eventId, suffix);
    }

    /**
     * Starts a message of a text, a value and a second text.
     *
     * @param prefix text before the value
     * @param value value
     * @param suffix text after the value
     * @return builder holding the three parts
     */
    public static StringBuilder buildString(String prefix, Object value, String suffix) {
        // Each part goes through StringBuilder.append(Object), so a number keeps its decimal form:
        // the parts "a=", 5 and "," give a=5,.
        return parts(prefix, value, suffix);
    }

    /**
     * Starts a message of a text, a value and a second text.
     *
     * @param prefix text before the value
     * @param value value
     * @param suffix text after the value
     * @return builder holding the three parts
     */
    public static StringBuilder builderOf(String prefix, Object value, String suffix) {
        // Same as buildString; the value's own toString decides how it reads, so an object without
        // its own toString shows its class name and hash.
        return parts(prefix, value, suffix);
    }

    /**
     * Starts a message of a text, an index and a second text.
     *
     * @param prefix text before the index
     * @param index index
     * @param suffix text after the index
     * @return builder holding the three parts
     */
    public static StringBuilder buildIndexMessage(String prefix, Object index, String suffix) {
        // An int index is boxed on the way in and appended in decimal, so an index of -1 reads as
        // -1 with no extra text.
        return parts(prefix, index, suffix);
    }

    /**
     * Starts a message of two parts.
     *
     * @param first first part
     * @param second second part
     * @return builder holding both parts
     */
    public static StringBuilder buildLogMessage(Object first, Object second) {
        // Two parts with no separator: "count" and 3 give count3, so a label needs its own
        // trailing space or colon.
        return parts(first, second);
    }

    /**
     * Starts a message of a range: two labelled values and the label of a third one, for example
     * "first is " + first + "last is " + last + "size is ".
     *
     * @param firstLabel label of the first value
     * @param first first value
     * @param secondLabel label of the second value
     * @param second second value
     * @param thirdLabel label of the value the caller appends
     * @return builder holding the five parts
     */
    public static StringBuilder buildRangeMessage(String firstLabel, Object first, String secondLabel,
            Object second, String thirdLabel) {
        // The last label is left open for the caller: with labels "first is ", "last is ", "size
        // is " and the values 2 and 9 the builder holds first is 2last is 9size is , and appending
        // 8 finishes it.
        return parts(firstLabel, first, secondLabel, second, thirdLabel);
    }

    /**
     * Starts a message of sizes: two labelled values and the label of a third one.
     *
     * @param firstLabel label of the first size
     * @param first first size
     * @param secondLabel label of the second size
     * @param second second size
     * @param thirdLabel label of the value the caller appends
     * @return builder holding the five parts
     */
    public static StringBuilder formatSizes(String firstLabel, Object first, String secondLabel, Object second,
            String thirdLabel) {
        // Same layout as buildRangeMessage; nothing checks that the sizes agree with each other,
        // they are only written.
        return parts(firstLabel, first, secondLabel, second, thirdLabel);
    }

    /**
     * Starts a message of two labelled numbers and the label of a third one.
     *
     * @param firstLabel label of the first number
     * @param first first number
     * @param secondLabel label of the second number
     * @param second second number
     * @param thirdLabel label of the value the caller appends
     * @return builder holding the five parts
     */
    public static StringBuilder concatWithInts(String firstLabel, int first, String secondLabel, int second,
            String thirdLabel) {
        // Both ints are boxed and written in decimal; the labels "w=", " h=", " d=" with 4 and 6
        // give w=4 h=6 d= ready for the third number.
        return parts(firstLabel, first, secondLabel, second, thirdLabel);
    }

    /**
     * Starts a message of five parts, appended in order.
     *
     * @param first first part
     * @param second second part
     * @param third third part
     * @param fourth fourth part
     * @param fifth fifth part
     * @return builder holding the five parts
     */
    public static StringBuilder concat(Object first, Object second, Object third, Object fourth, Object fifth) {
        // A null part shows as null and an empty String adds nothing, so five parts of which two
        // are empty read as three.
        return parts(first, second, third, fourth, fifth);
    }

    /**
     * Appends four parts to a builder, in order.
     *
     * @param builder builder to extend
     * @param first first part
     * @param second second part
     * @param third third part
     * @param fourth fourth part
     * @return the same builder
     */
    public static StringBuilder appendAll(StringBuilder builder, Object first, Object second, Object third,
            Object fourth) {
        // Appends to the caller's builder and returns that same builder, so calls can be chained
        // and the caller sees the new text even without using the result.
        return builder.append(first).append(second).append(third).append(fourth);
    }

    /**
     * Appends a field value, its closing quote and the label of the next field, for example
     * value + '\'' + ", moduleName='".
     *
     * @param builder builder to extend
     * @param value field value
     * @param quote closing quote of the value
     * @param nextLabel label of the next field
     * @return the same builder
     */
    public static StringBuilder appendField(StringBuilder builder, Object value, char quote, String nextLabel) {
        // The quote closes the current value and nextLabel opens the next field: a builder holding
        // name=' with value a, a single quote and ", moduleName='" ends as name='a', moduleName='
        // for the next value; finishBuilder closes the last field.
        return builder.append(value).append(quote).append(nextLabel);
    }

    /**
     * Appends the last value and the closing text, and returns the finished text.
     *
     * @param builder builder to finish
     * @param value last value
     * @param suffix closing text, for example "};"
     * @return the finished text
     */
    public static String finishBuilder(StringBuilder builder, Object value, String suffix) {
        // Ends a toString chain: the value and the closing text are appended to the caller's
        // builder, so that builder also holds the finished text afterwards.
        return builder.append(value).append(suffix).toString();
    }

    /**
     * Joins two texts. A null text is written as "null".
     *
     * @param first first text
     * @param second second text
     * @return first followed by second
     */
    public static String concat(String first, String second) {
        // Plain String concatenation: a null on either side becomes the text null, so concat(null,
        // "x") gives nullx.
        return first + second;
    }

    /**
     * Joins three texts, for example a list so far, the next item and a separator.
     *
     * @param first first text
     * @param second second text
     * @param third third text
     * @return the three texts in order
     */
    public static String concat(String first, String second, String third) {
        // Grows a list text step by step: "a,", "b" and "," give a,b, and the next call adds the
        // next item after it.
        return first + second + third;
    }

    /**
     * Joins the three parts of a URL log text, for example "url = /pages/query, tractId = " + traceId
     * + ", ".
     *
     * @param prefix text before the value
     * @param value value
     * @param suffix text after the value
     * @return the joined text
     */
    public static String buildUrlMessage(String prefix, Object value, String suffix) {
        // Goes through parts and converts at once, so unlike buildMessage it returns a String that
        // can no longer be appended to.
        return parts(prefix, value, suffix).toString();
    }

    // ---------------------------------------------------------------------------------------------
    // A message and a value, logged at info level
    // ---------------------------------------------------------------------------------------------

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message, or a builder holding it
     * @param value value appended to the message
     * @param tag log tag
     */
    public static void logValue(CharSequence message, Object value, String tag) {
        // Takes a builder as well as a String because parts appends any object; the builder's text
        // is copied into a new one, so the builder passed in is left as it was.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a flag at info level.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void logBoolean(String message, boolean value, String tag) {
        // The flag is written as true or false straight after the message with no space, so the
        // message should end with its own separator.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a number at info level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void logInt(String message, int value, String tag) {
        // The int is written in decimal: the message "count: " with 12 logs count: 12 at info
        // level under the given tag.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logWithValue(String message, Object value, String tag) {
        // The tag goes first to FaLog.info and the joined text second; a null value is written as
        // null rather than skipped.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logInfo(String message, Object value, String tag) {
        // The whole line is always built here before FaLog.info is reached, whatever FaLog then
        // does with it.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logInfoWithValue(String message, Object value, String tag) {
        // Same path as logInfo: infoLine joins the two parts through text and parts, then hands
        // the String to FaLog.info.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a flag at info level.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void logFlag(String message, boolean value, String tag) {
        // The boolean arrives boxed, so it reads true or false; the message "enabled=" with false
        // logs enabled=false.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a result code at info level.
     *
     * @param message message
     * @param code result code
     * @param tag log tag
     */
    public static void infoWithCode(String message, int code, String tag) {
        // The code is written as a signed decimal, so a negative code such as -2 keeps its minus
        // sign.
        infoLine(tag, message, code);
    }

    /**
     * Logs a message followed by a flag at info level.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void logWithBoolean(String message, boolean value, String tag) {
        // Writes at info level, whereas debugBoolean logs the same message and flag at debug
        // level.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a number at info level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void logWithInt(String message, int value, String tag) {
        // The int is appended after the message with nothing between: "index" and 3 log index3.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a count at info level.
     *
     * @param message message, or a builder holding it
     * @param count count
     * @param tag log tag
     */
    public static void logCount(CharSequence message, int count, String tag) {
        // The message may be a builder; its current text is copied, so the caller's builder keeps
        // what it held and can be reused.
        infoLine(tag, message, count);
    }

    /**
     * Logs a message followed by a number at info level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void logWithNumber(String message, long value, String tag) {
        // Takes a long, so values past the int range, such as a time in milliseconds, are written
        // in full.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void printWithValue(String message, Object value, String tag) {
        // Same as logValue for a String message; the value's own toString decides how it reads.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a text at info level.
     *
     * @param message message
     * @param text text
     * @param tag log tag
     */
    public static void logConcat(String message, String text, String tag) {
        // A null text is written as null; an empty text leaves the message as it is.
        infoLine(tag, message, text);
    }

    /**
     * Logs a message followed by a result code at info level.
     *
     * @param message message
     * @param code result code
     * @param tag log tag
     */
    public static void logWithCode(String message, int code, String tag) {
        // Same info path as infoWithCode and logCodeInfo; logResultCode and errorWithCode write
        // the same text at error level.
        infoLine(tag, message, code);
    }

    /**
     * Logs a message followed by a number at info level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void logIntValue(String message, int value, String tag) {
        // The int is written in decimal after the message; "pos " and 0 give pos 0.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a text at info level.
     *
     * @param message message
     * @param text text
     * @param tag log tag
     */
    public static void logString(String message, Object text, String tag) {
        // Takes any object as the text, so a list or map is written through its own toString.
        infoLine(tag, message, text);
    }

    /**
     * Logs a message followed by a flag at info level.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void logBooleanState(String message, boolean value, String tag) {
        // The status is the boxed flag, written as true or false at info level.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a number at info level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void logNumber(String message, int value, String tag) {
        // Same output as logIntValue; nothing limits the range of the number.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by an index at info level.
     *
     * @param message message
     * @param index index
     * @param tag log tag
     */
    public static void logWithIndex(String message, int index, String tag) {
        // No range check is made, so a negative index is logged as it is, for example -1.
        infoLine(tag, message, index);
    }

    /**
     * Logs a message followed by a text at info level.
     *
     * @param message message
     * @param text text
     * @param tag log tag
     */
    public static void logWithString(String message, Object text, String tag) {
        // Writes the message and then the text with no separator, at info level, through FaLog.
        infoLine(tag, message, text);
    }

    /**
     * Logs a message followed by a text at info level.
     *
     * @param message message
     * @param text text
     * @param tag log tag
     */
    public static void logWithText(String message, Object text, String tag) {
        // The text is appended as an object, so a StringBuilder or other CharSequence passed here
        // is written with its current content.
        infoLine(tag, message, text);
    }

    /**
     * Logs a message followed by a count at info level.
     *
     * @param message message
     * @param count count
     * @param tag log tag
     */
    public static void logWithCount(String message, int count, String tag) {
        // A count of zero is still logged, as the message followed by 0.
        infoLine(tag, message, count);
    }

    /**
     * Logs a message followed by an item index or count at info level.
     *
     * @param message message
     * @param value index or count
     * @param tag log tag
     */
    public static void logItemCount(String message, int value, String tag) {
        // The value is written in decimal; an index and a count give the same kind of line.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void log(String message, Object value, String tag) {
        // Goes through the same infoLine path as the rest of the info family.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void info(String message, Object value, String tag) {
        // Message, then value, joined without a separator and sent to FaLog.info under the tag.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a status at info level.
     *
     * @param message message
     * @param status status
     * @param tag log tag
     */
    public static void logBoolStatus(String message, boolean status, String tag) {
        // The status is written as true or false; "ready " with true logs ready true.
        infoLine(tag, message, status);
    }

    /**
     * Logs a message followed by a result code at info level.
     *
     * @param message message
     * @param code result code
     * @param tag log tag
     */
    public static void logCodeInfo(String message, int code, String tag) {
        // Logs at info level; errorWithCode writes the same text at error level.
        infoLine(tag, message, code);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logConcatenated(String message, Object value, String tag) {
        // Nothing is joined before the call; infoLine does the joining and then logs.
        infoLine(tag, message, value);
    }

    /**
     * Logs an event message followed by the event's id at info level.
     *
     * @param message message
     * @param id event id, for example a view id
     * @param tag log tag
     */
    public static void logEvent(String message, int id, String tag) {
        // The id is written as a decimal number; it is not looked up or turned into a name.
        infoLine(tag, message, id);
    }

    /**
     * Logs a message followed by a number at info level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void logIntMessage(String message, int value, String tag) {
        // The int is written in decimal after the message and logged at info level under the tag.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a text at info level.
     *
     * @param message message
     * @param text text
     * @param tag log tag
     */
    public static void logTextMessage(String message, Object text, String tag) {
        // A null text logs as the message followed by null.
        infoLine(tag, message, text);
    }

    /**
     * Logs a label followed by its value at info level.
     *
     * @param label label
     * @param value value
     * @param tag log tag
     */
    public static void logPair(String label, Object value, String tag) {
        // The label comes first and the value straight after: the label "state=" with the value 2
        // gives state=2.
        infoLine(tag, label, value);
    }

    /**
     * Logs a message followed by a result at info level.
     *
     * @param message message
     * @param result result
     * @param tag log tag
     */
    public static void logResult(String message, boolean result, String tag) {
        // The result flag is written as true or false at info level.
        infoLine(tag, message, result);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logStringValue(String message, Object value, String tag) {
        // Same info path as logValue; a null value gives null in the line.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a flag at info level.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void logWithFlag(String message, boolean value, String tag) {
        // Same as logFlag: message and flag joined and logged at info level.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a value at info level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logWithTag(String message, Object value, String tag) {
        // The tag parameter is only the log tag; it is never written into the line itself.
        infoLine(tag, message, value);
    }

    /**
     * Appends a value to a started message and logs it at info level.
     *
     * @param message builder holding the message
     * @param value value
     * @param tag log tag
     */
    public static void logMessage(StringBuilder message, Object value, String tag) {
        // The builder's text is copied into a new line with the value after it; the builder passed
        // in is not extended, so after the call it holds what it held before.
        infoLine(tag, message, value);
    }

    /**
     * Appends a value to a started message and logs it at info level.
     *
     * @param message builder holding the message
     * @param value value
     * @param tag log tag
     */
    public static void logAppended(StringBuilder message, Object value, String tag) {
        // Same copy as logMessage: the caller's builder is read, not changed.
        infoLine(tag, message, value);
    }

    /**
     * Appends a value to a started message and logs it at info level.
     *
     * @param message builder holding the message
     * @param value value
     * @param tag log tag
     */
    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        // The value lands only in the logged line; the caller's builder keeps its earlier text.
        infoLine(tag, message, value);
    }

    /**
     * Appends a number to a started message and logs it at info level.
     *
     * @param message builder holding the message
     * @param value number
     * @param tag log tag
     */
    public static void appendIntAndLog(StringBuilder message, int value, String tag) {
        // The number is written in decimal after the builder's text: a builder holding "rows="
        // with 4 gives rows=4.
        infoLine(tag, message, value);
    }

    /**
     * Appends a number to a started message and logs it at info level.
     *
     * @param message builder holding the message
     * @param value number
     * @param tag log tag
     */
    public static void logBuilderWithInt(StringBuilder message, int value, String tag) {
        // Same as appendIntAndLog; the builder can be reused afterwards because nothing is added
        // to it.
        infoLine(tag, message, value);
    }

    /**
     * Logs a message followed by a flag at info level, through the search module's log.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void logBooleanValue(String message, boolean value, String tag) {
        // Writes through SearchLog.info rather than FaLog, so the line goes to the search module's
        // log; the text is joined the same way by text.
        SearchLog.info(tag, text(message, value));
    }

    /**
     * Logs a message followed by a value at info level, through the search module's log.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logTagged(String message, Object value, String tag) {
        // Search module path: message and value are joined by text and then written by
        // SearchLog.info under the tag.
        SearchLog.info(tag, text(message, value));
    }

    // ---------------------------------------------------------------------------------------------
    // A message and a value, logged at error, warn or debug level
    // ---------------------------------------------------------------------------------------------

    /**
     * Logs a message followed by a value at error level.
     *
     * @param message message
     * @param value value, for example a resource id
     * @param tag log tag
     */
    public static void logError(String message, Object value, String tag) {
        // Error level through FaLog.error; a resource id passed as the value is written in decimal
        // after the message.
        FaLog.error(tag, text(message, value));
    }

    /**
     * Logs two joined parts at error level, for example "error type in index " + type or
     * packageName + " is not installed".
     *
     * @param first first part
     * @param second second part
     * @param tag log tag
     */
    public static void logErrorJoined(Object first, Object second, String tag) {
        // Either part may carry the subject: a package name first with " is not installed" second
        // names the package at the start of the line.
        FaLog.error(tag, text(first, second));
    }

    /**
     * Logs a message followed by an index at error level.
     *
     * @param message message
     * @param index index
     * @param tag log tag
     */
    public static void logErrorIndexed(String message, int index, String tag) {
        // The index is written in decimal at error level; no range check is made.
        FaLog.error(tag, text(message, index));
    }

    /**
     * Logs a message followed by a result code at error level.
     *
     * @param message message
     * @param code result code
     * @param tag log tag
     */
    public static void errorWithCode(String message, int code, String tag) {
        // Same text as infoWithCode, but written at error level.
        FaLog.error(tag, text(message, code));
    }

    /**
     * Logs a failure message followed by a value at error level.
     *
     * @param message message
     * @param value value, for example the position that failed
     * @param tag log tag
     */
    public static void logFailure(String message, Object value, String tag) {
        // Message and value are joined without a separator and logged at error level.
        FaLog.error(tag, text(message, value));
    }

    /**
     * Logs a failure message followed by its result code at error level.
     *
     * @param message message
     * @param code result code
     * @param tag log tag
     */
    public static void logResultCode(String message, int code, String tag) {
        // Same output as errorWithCode; a code of 0 is logged like any other.
        FaLog.error(tag, text(message, code));
    }

    /**
     * Logs an error message followed by the value that caused it at error level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logMessageWithValue(String message, Object value, String tag) {
        // Error level; a null value is written as null.
        FaLog.error(tag, text(message, value));
    }

    /**
     * Logs a message followed by a value at warn level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logWarn(String message, Object value, String tag) {
        // Warn level through FaLog.warn, joined the same way as the info and error lines.
        FaLog.warn(tag, text(message, value));
    }

    /**
     * Logs a message followed by an index at warn level.
     *
     * @param message message
     * @param index index
     * @param tag log tag
     */
    public static void logWarnIndexed(String message, int index, String tag) {
        // The index is written in decimal at warn level.
        FaLog.warn(tag, text(message, index));
    }

    /**
     * Logs two joined parts at warn level, for example packageName + " is invalid".
     *
     * @param first first part
     * @param second second part
     * @param tag log tag
     */
    public static void logWarnJoined(Object first, Object second, String tag) {
        // Two parts joined with nothing between: "pkg" and " is invalid" give pkg is invalid.
        FaLog.warn(tag, text(first, second));
    }

    /**
     * Logs a message followed by a flag at debug level.
     *
     * @param message message
     * @param value flag
     * @param tag log tag
     */
    public static void debugBoolean(String message, boolean value, String tag) {
        // Debug level; the flag reads true or false.
        FaLog.debug(tag, text(message, value));
    }

    /**
     * Logs a message followed by a number at debug level.
     *
     * @param message message
     * @param value number
     * @param tag log tag
     */
    public static void debugInt(String message, int value, String tag) {
        // Debug level; the number is written in decimal.
        FaLog.debug(tag, text(message, value));
    }

    /**
     * Logs a message followed by a text at debug level.
     *
     * @param message message
     * @param text text
     * @param tag log tag
     */
    public static void debugWithText(String message, Object text, String tag) {
        // Debug level; the text is written through its toString, and null as null.
        FaLog.debug(tag, text(message, text));
    }

    /**
     * Logs a message followed by a value at debug level.
     *
     * @param message message
     * @param value value
     * @param tag log tag
     */
    public static void logValueDebug(String message, Object value, String tag) {
        // Debug-level counterpart of logValue, joined the same way.
        FaLog.debug(tag, text(message, value));
    }

    // ---------------------------------------------------------------------------------------------
    // Sizes and contents of lists
    // ---------------------------------------------------------------------------------------------

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logSize(Collection<?> list, StringBuilder message, String tag) {
        // The collection must not be null, as size is called on it before anything is logged; an
        // empty list logs the message followed by 0, and the builder's text is copied, not
        // extended.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logListSize(Collection<?> list, StringBuilder message, String tag) {
        // The size is read at the time of the call, so items added later are not counted.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logWithSize(Collection<?> list, StringBuilder message, String tag) {
        // Same as logSize: a builder holding "items: " and a list of three elements give items: 3.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logInfoSize(Collection<?> list, StringBuilder message, String tag) {
        // Logs at info level through FaLog; appendList gives the same line through SearchLog.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logList(Collection<?> list, StringBuilder message, String tag) {
        // Only the size is written, not the items; the collection overload of appendAndLog writes
        // the items.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendSizeAndLog(Collection<?> list, StringBuilder message, String tag) {
        // A null list throws NullPointerException at size, before any line is logged.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendSizeAndLogInfo(Collection<?> list, StringBuilder message, String tag) {
        // Same info-level line as appendSizeAndLog.
        infoLine(tag, message, list.size());
    }

    /**
     * Appends the size of a list to a started message and logs it at info level, through the
     * search module's log.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendList(Collection<?> list, StringBuilder message, String tag) {
        // Search module form: the size is joined after the builder's text and written by
        // SearchLog.info.
        SearchLog.info(tag, text(message, list.size()));
    }

    /**
     * Appends the size of a list to a started message and logs it at info level, through the
     * search module's log.
     *
     * @param list list, not null
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendListSize(Collection<?> list, StringBuilder message, String tag) {
        // Same as appendList; the size is read once and the builder stays unchanged.
        SearchLog.info(tag, text(message, list.size()));
    }

    /**
     * Appends the items of a list to a started message and logs it at info level.
     *
     * @param list list whose items are written
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendAndLog(Collection<?> list, StringBuilder message, String tag) {
        // The collection is written through its own toString, so a usual list of 1 and 2 ends the
        // line with [1, 2]; a null collection is written as null instead of failing.
        infoLine(tag, message, list);
    }

    /**
     * Logs a message and gives a new empty list that the caller fills.
     *
     * @param tag log tag
     * @param message message
     * @param <T> item type
     * @return a new empty list
     */
    public static <T> ArrayList<T> logAndCreateList(String tag, String message) {
        // The message is logged first and the list made after, so the log shows the step even if
        // filling the list later fails.
        FaLog.info(tag, message);
        // A new ArrayList on each call, owned by the caller; its item type comes from the
        // assignment it is used in.
        return new ArrayList<>();
    }

    /**
     * Logs a message and gives a new empty list that the caller fills.
     *
     * @param tag log tag
     * @param message message
     * @param <T> item type
     * @return a new empty list
     */
    public static <T> ArrayList<T> logInfoAndNewList(String tag, String message) {
        // Info level, the same as logAndCreateList.
        FaLog.info(tag, message);
        // A fresh list, so callers never share one between calls.
        return new ArrayList<>();
    }

    /**
     * Logs the start of a step and gives a new empty list for the step's records.
     *
     * @param tag log tag
     * @param message name of the step
     * @param <T> item type
     * @return a new empty list
     */
    public static <T> ArrayList<T> beginLog(String tag, String message) {
        // Logs the step name at info level before the list for its records exists.
        FaLog.info(tag, message);
        // An empty ArrayList with the default capacity, grown as the caller adds records.
        return new ArrayList<>();
    }

    /**
     * Logs why there is no data at error level and gives an empty list in its place.
     *
     * @param tag log tag
     * @param message why there is no data
     * @param <T> item type
     * @return a new empty list
     */
    public static <T> ArrayList<T> emptyDataList(String tag, String message) {
        // Error level, since the empty list returned here stands for data that could not be had.
        FaLog.error(tag, message);
        // Returned in place of the missing data, so callers can go on without a null check; the
        // list can still be added to.
        return new ArrayList<>();
    }

    /**
     * Logs why a result is empty at error level and gives the empty result.
     *
     * @param tag log tag
     * @param message why the result is empty
     * @param <T> item type
     * @return a new empty list
     */
    public static <T> ArrayList<T> logEmptyList(String tag, String message) {
        // Error level, like emptyDataList.
        FaLog.error(tag, message);
        // New and empty, so the caller sees isEmpty as true and a size of 0.
        return new ArrayList<>();
    }

    // ---------------------------------------------------------------------------------------------
    // Report maps: logging
    // ---------------------------------------------------------------------------------------------

    /**
     * Appends a report map to a started message and logs it at debug level.
     *
     * @param map report map
     * @param message builder holding the message, for example "mapValue: "
     * @param tag log tag
     */
    public static void logMapValue(Map<?, ?> map, StringBuilder message, String tag) {
        // debugMap appends the map to the caller's builder itself, unlike the info loggers above,
        // so the builder holds the whole line afterwards; "mapValue: " with a map of a=1 gives
        // mapValue: {a=1} for a map with the usual toString.
        debugMap(tag, message, map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map, for example "mapValue: "
     * @param map report map
     * @param tag log tag
     */
    public static void logMapValue(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // The prefix goes into the builder first and the map after it, so an empty builder, the
        // prefix "mapValue: " and an empty map give the debug line mapValue: {}.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a report map to a started message and logs it at debug level.
     *
     * @param map report map
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logWithMap(Map<?, ?> map, StringBuilder message, String tag) {
        // The map is written through its toString, so the entries appear in the map's own
        // iteration order.
        debugMap(tag, message, map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void logWithMap(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Builder, prefix, map: appended in that order into the caller's builder, then logged at
        // debug level.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a report map to a started message and logs it at debug level.
     *
     * @param map report map
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logMap(Map<?, ?> map, StringBuilder message, String tag) {
        // Same as logMapValue with a started builder; a null map is written as null.
        debugMap(tag, message, map);
    }

    /**
     * Appends a report map to a started message and logs it at debug level.
     *
     * @param map report map
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendMapAndLog(Map<?, ?> map, StringBuilder message, String tag) {
        // Debug level; the caller's builder ends up holding the logged line.
        debugMap(tag, message, map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void appendMapAndLog(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Prefix then map are appended into the builder the caller passed, then the line is
        // logged.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a report map to a started message and logs it at debug level.
     *
     * @param map report map
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void appendAndLog(Map<?, ?> map, StringBuilder message, String tag) {
        // The overload is picked by the first argument: a Map here, a Collection or StringBuilder
        // in the other appendAndLog forms, so a HashMap passed first lands here.
        debugMap(tag, message, map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void appendAndLog(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Four-argument form with the builder first, so it cannot be confused with the
        // three-argument forms; the line is logged at debug level.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a report map to a started message and logs it at debug level.
     *
     * @param map report map
     * @param message builder holding the message
     * @param tag log tag
     */
    public static void logAppended(Map<?, ?> map, StringBuilder message, String tag) {
        // Map-first form of logAppended: it extends the builder and logs at debug level, while the
        // StringBuilder-first three-argument form logs at info level and leaves the builder alone.
        debugMap(tag, message, map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void logAppended(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Prefix and map go into the caller's builder, so calling this twice with the same builder
        // repeats the first line at the start of the second.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a prefix and a report map to a started event line, for example "eventId：991680069",
     * and logs it at debug level.
     *
     * @param builder builder holding the event part of the line
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void logEventMap(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // The builder already holds the event part, so the prefix and the map follow it on the
        // same line: event id, then mapValue:, then the map.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void logMapValueWithPrefix(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Same as the four-argument form of logMapValue.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void appendLog(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Appends the prefix and the map into the builder and logs the line at debug level.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void logWithObject(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Any key and value types are accepted; they are written only through the map's toString.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void appendAndLogInfo(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Logs at debug level, as all the map loggers do, not at info level.
        debugMap(tag, builder.append(prefix), map);
    }

    /**
     * Appends a prefix and a report map to a builder and logs it at debug level.
     *
     * @param builder builder the line is written into, usually empty
     * @param prefix text before the map
     * @param map report map
     * @param tag log tag
     */
    public static void logWithPrefix(StringBuilder builder, String prefix, Map<?, ?> map, String tag) {
        // Prefix then map are appended into the builder, and the line is logged at debug level.
        debugMap(tag, builder.append(prefix), map);
    }

    // ---------------------------------------------------------------------------------------------
    // Report maps: filling
    // ---------------------------------------------------------------------------------------------

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putEntries(Map<String, V> map, String firstKey, V firstValue, String secondKey,
            V secondValue) {
        // putTwoEntries writes firstKey and then secondKey, so when both keys are equal the second
        // value is kept; the builder returned is new and empty and has no link to the map.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putPairs(Map<String, V> map, String firstKey, V firstValue, String secondKey,
            V secondValue) {
        // Same as putEntries with two pairs; put replaces any value already under the same key.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putTwo(Map<String, V> map, String firstKey, V firstValue, String secondKey,
            V secondValue) {
        // The entries go in first, then an empty builder comes back for the log line that usually
        // follows with a map logger.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putPair(Map<String, V> map, String firstKey, V firstValue, String secondKey,
            V secondValue) {
        // Two puts in order: keys a and a with values 1 and 2 leave the map with a=2.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putPairAndCreateBuilder(Map<String, V> map, String firstKey, V firstValue,
            String secondKey, V secondValue) {
        // The builder returned holds nothing; the caller appends a prefix before logging the map.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putPairsAndCreateBuilder(Map<String, V> map, String firstKey, V firstValue,
            String secondKey, V secondValue) {
        // Same two ordered puts and the same empty builder.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts two entries into a report map, in order, and gives an empty builder for the log line.
     *
     * @param map report map
     * @param firstKey first key
     * @param firstValue first value
     * @param secondKey second key
     * @param secondValue second value
     * @param <V> value type of the map
     * @return a new empty builder
     */
    public static <V> StringBuilder putPairsAndNewBuilder(Map<String, V> map, String firstKey, V firstValue,
            String secondKey, V secondValue) {
        // The map is changed in place; whether null keys or values are accepted depends on the map
        // passed.
        return putTwoEntries(map, firstKey, firstValue, secondKey, secondValue);
    }

    /**
     * Puts one entry into a report map and starts the log line with the given prefix.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param prefix start of the log line, for example "mapValue: "
     * @param <V> value type of the map
     * @return builder holding the prefix
     */
    public static <V> StringBuilder buildLogPrefix(Map<String, V> map, String key, V value, String prefix) {
        // putOneEntry puts the entry before the builder is made, so a map logged with the returned
        // builder already includes it.
        return putOneEntry(map, key, value, prefix);
    }

    /**
     * Puts one entry into a report map and starts the log line with the given prefix.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param prefix start of the log line
     * @param <V> value type of the map
     * @return builder holding the prefix
     */
    public static <V> StringBuilder putMapValue(Map<String, V> map, String key, V value, String prefix) {
        // The prefix goes into a fresh builder through newBuilder; the map is not written into it
        // yet.
        return putOneEntry(map, key, value, prefix);
    }

    /**
     * Puts one entry into a report map and starts the log line with the given prefix.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param prefix start of the log line
     * @param <V> value type of the map
     * @return builder holding the prefix
     */
    public static <V> StringBuilder putAndCreateBuilder(Map<String, V> map, String key, V value, String prefix) {
        // A value already under the key is replaced by the new one.
        return putOneEntry(map, key, value, prefix);
    }

    /**
     * Puts one entry into a report map and starts the log line with the given prefix.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param prefix start of the log line
     * @param <V> value type of the map
     * @return builder holding the prefix
     */
    public static <V> StringBuilder putEntryAndStartMessage(Map<String, V> map, String key, V value,
            String prefix) {
        // One put, then a fresh builder holding the prefix.
        return putOneEntry(map, key, value, prefix);
    }

    /**
     * Puts one entry into a report map and starts the log line with the given prefix.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param prefix start of the log line
     * @param <V> value type of the map
     * @return builder holding the prefix
     */
    public static <V> StringBuilder putAndBuildMessage(Map<String, V> map, String key, V value, String prefix) {
        // Same as buildLogPrefix.
        return putOneEntry(map, key, value, prefix);
    }

    /**
     * Puts one entry into a report map and starts the log line with the given prefix.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param prefix start of the log line, for example "... eventID is: "
     * @param <V> value type of the map
     * @return builder holding the prefix
     */
    public static <V> StringBuilder putAndStartBuilder(Map<String, V> map, String key, V value, String prefix) {
        // The prefix goes into a new builder, so for "eventID is: " the caller appends the id
        // next.
        return putOneEntry(map, key, value, prefix);
    }

    // ---------------------------------------------------------------------------------------------
    // Report maps of the search module: one or two entries, then the service mode
    // ---------------------------------------------------------------------------------------------

    /**
     * Puts one entry into a search report map, then the current service mode ("basic mode" or
     * "intact mode") under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode, "mode"
     */
    public static void putEntries(Map<String, String> map, String key, String value, String modeKey) {
        // putWithModeName puts the entry first and the mode name second, so when key equals
        // modeKey the mode name is what stays in the map.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putPairs(Map<String, String> map, String key, String value, String modeKey) {
        // The mode is read from PcModeUtil at each call, so it is the mode in force when the
        // report is filled.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putEntry(Map<String, String> map, String key, String value, String modeKey) {
        // Two puts: the entry, then the mode under modeKey.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putEntryAndMode(Map<String, String> map, String key, String value, String modeKey) {
        // The mode name goes in last and replaces any earlier value under modeKey.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putFields(Map<String, String> map, String key, String value, String modeKey) {
        // Same two puts as the mode form of putEntries.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putLogParam(Map<String, String> map, String key, String value, String modeKey) {
        // The value is put as given, a null included if the map accepts nulls.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putReportEntries(Map<String, String> map, String key, String value, String modeKey) {
        // Entry then mode, written into the caller's map in place.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putSessionAndMode(Map<String, String> map, String key, String value, String modeKey) {
        // Entry then mode; an existing session value under the same key is replaced.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putWithMode(Map<String, String> map, String key, String value, String modeKey) {
        // Same two ordered puts; the mode comes from PcModeUtil at the time of the call.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putTypeAndMode(Map<String, String> map, String key, String value, String modeKey) {
        // Entry then mode, with the mode put last.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts one entry into a search report map, then the current service mode under modeKey.
     *
     * @param map report map
     * @param key key
     * @param value value
     * @param modeKey key of the mode
     */
    public static void putStringPairs(Map<String, String> map, String key, String value, String modeKey) {
        // Entry then mode; both values are Strings, as the map's type requires.
        putWithModeName(map, key, value, modeKey);
    }

    /**
     * Puts a text entry and a number entry into a search report map, then the current service mode
     * under modeKey. The number is put as its decimal text.
     *
     * @param map report map
     * @param key key of the text
     * @param value text
     * @param number number, for example the search source
     * @param numberKey key of the number, for example "source"
     * @param modeKey key of the mode
     */
    public static void putReportParams(Map<String, String> map, String key, String value, int number,
            String numberKey, String modeKey) {
        // putWithNumberAndMode puts the text, then the number under numberKey as String.valueOf
        // text, then the mode; for the number 3 under source the map gets source=3.
        putWithNumberAndMode(map, key, value, number, numberKey, modeKey);
    }

    /**
     * Puts a text entry and a number entry into a search report map, then the current service mode
     * under modeKey. The number is put as its decimal text.
     *
     * @param map report map
     * @param key key of the text
     * @param value text
     * @param number number
     * @param numberKey key of the number
     * @param modeKey key of the mode
     */
    public static void putSessionSourceAndMode(Map<String, String> map, String key, String value, int number,
            String numberKey, String modeKey) {
        // Three puts in fixed order, so a numberKey equal to key replaces the text with the
        // number's text.
        putWithNumberAndMode(map, key, value, number, numberKey, modeKey);
    }

    /**
     * Puts a text entry and a number entry into a search report map, then the current service mode
     * under modeKey. The number is put as its decimal text.
     *
     * @param map report map
     * @param key key of the text
     * @param value text
     * @param number number
     * @param numberKey key of the number
     * @param modeKey key of the mode
     */
    public static void putMixedPairs(Map<String, String> map, String key, String value, int number,
            String numberKey, String modeKey) {
        // Same three ordered puts; a negative number is stored with its minus sign, as -1 becomes
        // "-1".
        putWithNumberAndMode(map, key, value, number, numberKey, modeKey);
    }

    /**
     * Puts the weather look of a sky code: icon, background and card background.
     *
     * @param iconId drawable of the weather icon
     * @param backgroundId drawable of the background
     * @param cardBackgroundId drawable of the card background
     * @param skyModels table of sky codes
     * @param skyCode sky code the look is put under
     */
    public static void putSkyModel(int iconId, int backgroundId, int cardBackgroundId,
            SparseArray<SkyModel> skyModels, int skyCode) {
        // A new SkyModel is built from the three drawables and stored under skyCode;
        // SparseArray.put replaces any model already under that code, so the last call for a code
        // wins.
        skyModels.put(skyCode, new SkyModel(iconId, backgroundId, cardBackgroundId));
    }

    // ---------------------------------------------------------------------------------------------
    // Cards: labels in log lines and accessibility text
    // ---------------------------------------------------------------------------------------------

    /**
     * Logs the label of a card followed by a text at info level.
     *
     * @param details card
     * @param message builder the line is written into, possibly holding a start
     * @param suffix text after the label, for example " icon is illegal"
     * @param tag log tag
     */
    public static void logFaMessage(FaDetails details, StringBuilder message, String suffix, String tag) {
        // logLabel writes the card label and then the suffix into the caller's builder and logs it
        // at info level, so the builder holds the whole line afterwards; a null card gives an
        // empty label.
        logLabel(details, message, suffix, tag);
    }

    /**
     * Logs the label of a card followed by a text at info level.
     *
     * @param details card
     * @param message builder holding the start of the line, for example "refreshFaData: "
     * @param suffix text after the label, for example " need remove"
     * @param tag log tag
     */
    public static void logDetails(FaDetails details, StringBuilder message, String suffix, String tag) {
        // A builder holding "refreshFaData: ", a card labelled Clock and the suffix " need remove"
        // give the line refreshFaData: Clock need remove.
        logLabel(details, message, suffix, tag);
    }

    /**
     * Logs the label of a card followed by a text at info level.
     *
     * @param details card
     * @param message builder holding the start of the line
     * @param suffix text after the label
     * @param tag log tag
     */
    public static void logWithSuffix(FaDetails details, StringBuilder message, String suffix, String tag) {
        // The label comes from getFaLabel; a card whose label is null writes null in its place.
        logLabel(details, message, suffix, tag);
    }

    /**
     * Logs the label of a card followed by a text at info level.
     *
     * @param details card
     * @param message builder holding the start of the line
     * @param suffix text after the label
     * @param tag log tag
     */
    public static void logWithDetails(FaDetails details, StringBuilder message, String suffix, String tag) {
        // Same as logDetails; the caller's builder is extended with the label and suffix.
        logLabel(details, message, suffix, tag);
    }

    /**
     * Logs the label of a card shown by an adapter followed by a text at info level.
     *
     * @param adapter adapter that shows the card
     * @param details card, may be null
     * @param message builder the line is written into
     * @param suffix text after the label
     * @param tag log tag
     */
    public static void logAdapterMessage(RecyclerView.Adapter<?> adapter, FaDetails details,
            StringBuilder message, String suffix, String tag) {
        // The adapter takes no part in building the line; only the card, builder and suffix do.
        logLabel(details, message, suffix, tag);
    }

    /**
     * Logs the label of a card shown by an adapter followed by a text at info level.
     *
     * @param adapter adapter that shows the card
     * @param details card, may be null
     * @param message builder the line is written into
     * @param suffix text after the label
     * @param tag log tag
     */
    public static void logWithFaLabel(RecyclerView.Adapter<?> adapter, FaDetails details,
            StringBuilder message, String suffix, String tag) {
        // The adapter is not read; a null card still logs the message and the suffix with nothing
        // between.
        logLabel(details, message, suffix, tag);
    }

    /**
     * Sets the accessibility text of a card view: its label followed by the name of the card size.
     *
     * @param details card
     * @param context context that reads the card size names
     * @param label builder holding the card label
     * @param cardView view of the card
     */
    public static void applyContentDescription(FaDetails details, Context context, StringBuilder label,
            View cardView) {
        // describeCard appends the size name to the label builder and sets the view's content
        // description from it; the card must not be null, since its form type is read directly.
        describeCard(details, context, label, cardView);
    }

    /**
     * Sets the accessibility text of a card view: its label followed by the name of the card size.
     *
     * @param details card
     * @param context context that reads the card size names
     * @param label builder holding the card label
     * @param cardView view of the card
     */
    public static void setCardContentDescription(FaDetails details, Context context, StringBuilder label,
            View cardView) {
        // The label builder keeps the appended size name, so passing the same builder again
        // appends the name a second time.
        describeCard(details, context, label, cardView);
    }

    /**
     * Sets the accessibility text of a card view: its label followed by the name of the card size.
     *
     * @param details card
     * @param context context that reads the card size names
     * @param label builder holding the card label
     * @param cardView view of the card
     */
    public static void setContentLabel(FaDetails details, Context context, StringBuilder label, View cardView) {
        // Same as applyContentDescription; the view's earlier content description is replaced.
        describeCard(details, context, label, cardView);
    }

    /**
     * Sets the accessibility text of a card view: its label followed by the name of the card size.
     *
     * @param details card
     * @param context context that reads the card size names
     * @param label builder holding the card label
     * @param cardView view of the card
     */
    public static void setFaContentDescription(FaDetails details, Context context, StringBuilder label,
            View cardView) {
        // The size name is looked up by TalkBackUtil from the card's form type and the given
        // context.
        describeCard(details, context, label, cardView);
    }

    /**
     * Sets the accessibility text of a card view: its label followed by the name of the card size.
     *
     * @param details card
     * @param context context that reads the card size names
     * @param label builder holding the card label
     * @param cardView view of the card
     */
    public static void updateContentDescription(FaDetails details, Context context, StringBuilder label,
            View cardView) {
        // Replaces the view's content description with the label plus the size name.
        describeCard(details, context, label, cardView);
    }

    /**
     * Sets the accessibility text of a card view: its label followed by the name of the card size.
     *
     * @param details card
     * @param context context that reads the card size names
     * @param label builder holding the card label
     * @param cardView view of the card
     */
    public static void appendCardDescription(FaDetails details, Context context, StringBuilder label,
            View cardView) {
        // The size name is added to the caller's builder before the view is set, so the builder
        // afterwards holds the full description.
        describeCard(details, context, label, cardView);
    }

    // ---------------------------------------------------------------------------------------------
    // Visit info of a click, sent to the awareness service
    // ---------------------------------------------------------------------------------------------

    /**
     * Logs the click info at debug level and builds the visit info of the click: visit type
     * "click", the session id and the click time.
     *
     * @param prefix text before the click info in the log line
     * @param clickInfo click info of the card
     * @param tag log tag
     * @param clickTime time of the click in milliseconds
     * @return the visit info
     */
    public static JSONObject logAndBuildVisitInfo(String prefix, JSONObject clickInfo, String tag, long clickTime) {
        // buildVisitInfo logs prefix and click info at debug level, then asks
        // AwarenessDataConvertUtil for the visit info of clickTime; the click info is only logged,
        // not read into the result.
        return buildVisitInfo(prefix, clickInfo, tag, clickTime);
    }

    /**
     * Logs the click info at debug level and builds the visit info of the click.
     *
     * @param prefix text before the click info in the log line
     * @param clickInfo click info of the card
     * @param tag log tag
     * @param clickTime time of the click in milliseconds
     * @return the visit info
     */
    public static JSONObject logJsonWithTime(String prefix, JSONObject clickInfo, String tag, long clickTime) {
        // Same log-then-build path; the returned object comes from AwarenessDataConvertUtil.
        return buildVisitInfo(prefix, clickInfo, tag, clickTime);
    }

    /**
     * Logs the click info at debug level and builds the visit info of the click.
     *
     * @param prefix text before the click info in the log line
     * @param clickInfo click info of the card
     * @param tag log tag
     * @param clickTime time of the click in milliseconds
     * @return the visit info
     */
    public static JSONObject logJsonObject(String prefix, JSONObject clickInfo, String tag, long clickTime) {
        // The click info reaches the log through its toString, joined as prefix + clickInfo.
        return buildVisitInfo(prefix, clickInfo, tag, clickTime);
    }

    /**
     * Logs the click info at debug level and builds the visit info of the click.
     *
     * @param prefix text before the click info in the log line
     * @param clickInfo click info of the card
     * @param tag log tag
     * @param clickTime time of the click in milliseconds
     * @return the visit info
     */
    public static JSONObject logElapsed(String prefix, JSONObject clickInfo, String tag, long clickTime) {
        // clickTime is passed on as given; nothing here computes an elapsed time from it.
        return buildVisitInfo(prefix, clickInfo, tag, clickTime);
    }

    /**
     * Logs the click info at debug level and builds the visit info of the click.
     *
     * @param prefix text before the click info in the log line
     * @param clickInfo click info of the card
     * @param tag log tag
     * @param clickTime time of the click in milliseconds
     * @return the visit info
     */
    public static JSONObject buildServiceVisitInfo(String prefix, JSONObject clickInfo, String tag,
            long clickTime) {
        // Same as logAndBuildVisitInfo.
        return buildVisitInfo(prefix, clickInfo, tag, clickTime);
    }

    /**
     * Logs the visit info at debug level and sends the click to the awareness service, together
     * with the services visible on screen now.
     *
     * @param prefix text before the visit info in the log line
     * @param loggedVisitInfo visit info written to the log
     * @param tag log tag
     * @param clickInfo click info of the card
     * @param visitInfo visit info sent with the click
     * @return whether the message was sent
     */
    public static boolean logAndSendVisitInfo(String prefix, JSONObject loggedVisitInfo, String tag,
            JSONObject clickInfo, JSONObject visitInfo) {
        // sendVisit logs the prefix and loggedVisitInfo, then hands clickInfo and visitInfo to the
        // AwarenessDataManager instance and returns that call's boolean.
        return sendVisit(prefix, loggedVisitInfo, tag, clickInfo, visitInfo);
    }

    /**
     * Logs the visit info at debug level and sends the click to the awareness service, together
     * with the services visible on screen now.
     *
     * @param prefix text before the visit info in the log line
     * @param loggedVisitInfo visit info written to the log
     * @param tag log tag
     * @param clickInfo click info of the card
     * @param visitInfo visit info sent with the click
     * @return whether the message was sent
     */
    public static boolean logJsonAndSend(String prefix, JSONObject loggedVisitInfo, String tag,
            JSONObject clickInfo, JSONObject visitInfo) {
        // loggedVisitInfo is only written to the log while visitInfo is what goes out, so the two
        // may differ.
        return sendVisit(prefix, loggedVisitInfo, tag, clickInfo, visitInfo);
    }

    /**
     * Logs the visit info at debug level and sends the click to the awareness service, together
     * with the services visible on screen now.
     *
     * @param prefix text before the visit info in the log line
     * @param loggedVisitInfo visit info written to the log
     * @param tag log tag
     * @param clickInfo click info of the card
     * @param visitInfo visit info sent with the click
     * @return whether the message was sent
     */
    public static boolean sendServiceAwareMessage(String prefix, JSONObject loggedVisitInfo, String tag,
            JSONObject clickInfo, JSONObject visitInfo) {
        // Logs first and sends after, so the line appears whether or not the send succeeds.
        return sendVisit(prefix, loggedVisitInfo, tag, clickInfo, visitInfo);
    }

    // ---------------------------------------------------------------------------------------------
    // Request environment for the maintenance reports
    // ---------------------------------------------------------------------------------------------

    /**
     * Gives the type of the connected network: "WIFI", "MOBILE", "ETHERNET" or the name Android gives
     * another type, or "NA" when no network is connected.
     *
     * @return network type
     */
    public static String getNetworkType() {
        // Without a package context there is nothing to ask, so the report gets the no-network
        // value.
        Context context = EnvironmentUtil.getPackageContext();
        if (context == null) {
            return NO_NETWORK;
        }
        // getSystemService returns a plain Object, so the type is tested below before the cast.
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service also fails instanceof, so a missing service and a wrong type both report
        // the no-network value.
        if (!(service instanceof ConnectivityManager)) {
            return NO_NETWORK;
        }
        // The active network may be absent, for example when the device is offline.
        NetworkInfo networkInfo = ((ConnectivityManager) service).getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, is reported
        // like no network.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NO_NETWORK;
        }
        // The three common types map to fixed upper-case names, so those report values do not
        // depend on the platform's own spelling.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                // Any other type falls back to the name the platform gives it.
                String typeName = networkInfo.getTypeName();
                // An empty or null type name is treated like no network, so the report never
                // carries an empty value.
                return TextUtils.isEmpty(typeName) ? NO_NETWORK : typeName;
        }
    }

    /**
     * Gives the type of the network a request goes out on; see {@link #getNetworkType()}.
     *
     * @return network type
     */
    public static String getInternetType() {
        // Same value as getNetworkType; a change there changes this report too.
        return getNetworkType();
    }

    /**
     * Gives the network a request goes out on, reported with the request; see
     * {@link #getNetworkType()}.
     *
     * @return network type
     */
    public static String getRequestInfo() {
        // Same value as getNetworkType, read fresh on each call.
        return getNetworkType();
    }

    /**
     * Gives the network environment of an upload, reported with the upload; see
     * {@link #getNetworkType()}.
     *
     * @return network type
     */
    public static String collectEnvironmentInfo() {
        // Same value as getNetworkType, read when the upload is reported.
        return getNetworkType();
    }

    /**
     * Gives the current time for a report record.
     *
     * @return milliseconds since the epoch
     */
    public static long currentTimestamp() {
        // Wall-clock milliseconds, which can jump if the device clock is changed.
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------------------------------------
    // Private helpers
    // ---------------------------------------------------------------------------------------------

    private static StringBuilder parts(Object... parts) {
        // A new builder per call, so no two messages share one.
        StringBuilder builder = new StringBuilder();
        // The parts are appended in argument order with no separator; each goes through
        // append(Object), so null shows as null and a CharSequence by its text.
        for (Object part : parts) {
            builder.append(part);
        }
        // The builder is returned unfinished so callers can keep appending.
        return builder;
    }

    /**
     * Joins exactly two parts and makes a String; every level-specific logger above goes through
     * here.
     */
    private static String text(Object message, Object value) {
        // A new builder per call, so the message object passed in is only read.
        return parts(message, value).toString();
    }

    /**
     * The single place where info lines are written through FaLog; changing the level or logger
     * here changes every info method that forwards to it.
     */
    private static void infoLine(String tag, Object message, Object value) {
        // The text is built first, then handed to FaLog.info with the tag.
        FaLog.info(tag, text(message, value));
    }

    /**
     * Unlike infoLine, this appends into the caller's builder, so that builder holds the full line
     * afterwards.
     */
    private static void debugMap(String tag, StringBuilder message, Map<?, ?> map) {
        // The map is written through its toString and the line is logged at debug level.
        FaLog.debug(tag, message.append(map).toString());
    }

    private static <V> StringBuilder putTwoEntries(Map<String, V> map, String firstKey, V firstValue,
            String secondKey, V secondValue) {
        // The first entry goes in before the second, which decides which value stays when the keys
        // are equal.
        map.put(firstKey, firstValue);
        // Put second, so it replaces the first value if secondKey equals firstKey.
        map.put(secondKey, secondValue);
        // An empty builder, not tied to the map, for the log line the caller builds next.
        return new StringBuilder();
    }

    private static <V> StringBuilder putOneEntry(Map<String, V> map, String key, V value, String prefix) {
        // Put before the builder is made, so the entry is in the map by the time the map is
        // logged.
        map.put(key, value);
        // The prefix starts a fresh builder through newBuilder.
        return newBuilder(prefix);
    }

    private static void putWithModeName(Map<String, String> map, String key, String value, String modeKey) {
        // The caller's entry goes in first.
        map.put(key, value);
        // The mode goes in last and wins over any earlier value under modeKey.
        map.put(modeKey, PcModeUtil.getModeName());
    }

    private static void putWithNumberAndMode(Map<String, String> map, String key, String value, int number,
            String numberKey, String modeKey) {
        // The text entry goes in first.
        map.put(key, value);
        // The number is stored as its decimal text, since the map holds Strings only.
        map.put(numberKey, String.valueOf(number));
        // The mode goes in last, as in putWithModeName.
        map.put(modeKey, PcModeUtil.getModeName());
    }

    private static void logLabel(FaDetails details, StringBuilder message, String suffix, String tag) {
        // A null card gives an empty label so the line still logs; a card with a null label writes
        // null.
        String label = details == null ? "" : details.getFaLabel();
        // The label and suffix are appended to the caller's builder, and the builder's full text
        // is logged at info level.
        FaLog.info(tag, message.append(label).append(suffix).toString());
    }

    private static void describeCard(FaDetails details, Context context, StringBuilder label, View cardView) {
        // details must not be null, as getFormType is called on it directly; the size name is
        // appended to the caller's builder.
        label.append(TalkBackUtil.getCardNameByDimension(context, details.getFormType()));
        // The whole builder text, label and size name, becomes the view's content description.
        cardView.setContentDescription(label.toString());
    }

    private static JSONObject buildVisitInfo(String prefix, JSONObject clickInfo, String tag, long clickTime) {
        // Logs the prefix and the click info's toString at debug level before the visit info is
        // built.
        FaLog.debug(tag, prefix + clickInfo);
        // The result depends only on clickTime; the click info plays no part in it.
        return AwarenessDataConvertUtil.getServiceVisitInfo(clickTime);
    }

    private static boolean sendVisit(String prefix, JSONObject loggedVisitInfo, String tag, JSONObject clickInfo,
            JSONObject visitInfo) {
        // Only loggedVisitInfo is written to the log; the objects sent are the other two.
        FaLog.debug(tag, prefix + loggedVisitInfo);
        // The boolean from sendAwareMessageData is returned unchanged to the caller.
        return AwarenessDataManager.getInstance().sendAwareMessageData(clickInfo, visitInfo);
    }
}
