/*
 * Supplies weather display data from three sources. A fixed table maps sky codes to SkyModel icon
 * and background drawables, a second table maps index keys to public icon ids, and hour and sky
 * text is looked up in JSON assets. Both fixed tables are filled by static initializers when the
 * class loads. The asset tables liveMaps, skyIndexMaps and aqiMaps start null. formatHour and
 * getSkyText load their table on first use and try again on each later call while it is still
 * null, whereas aqiMaps is filled only when loadAqiMaps is called. Every loader reads its asset
 * through readStream and parses it with Gson, closing both streams with closeQuietly.
 */
package app.melnenix.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.format.DateFormat;
import android.util.SparseArray;

import app.util.LogHelper;
import app.log.SearchLog;

import app.pc.core.DrawableIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.ohos.melnenix.search.kit.entity.Location;
import com.huawei.ohos.melnenix.search.model.server.SkyModel;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 天气天气信息处理工具类. */
public final class WeatherUtils {
    /**
     * 16 is only the initial capacity; the array grows to hold all the codes registered below.
     */
    public static SparseArray<SkyModel> skyModels = new SparseArray<>(16);

    /**
     * Parsed from livemaps.json; formatHour reads only its "date" entry, which holds the "am" and
     * "pm" templates.
     */
    public static Map<String, Map<String, Object>> liveMaps = null;

    /**
     * Parsed from skymaps.json by loadSkyIndexMaps and read by getSkyText.
     */
    public static Map<Integer, String> skyIndexMaps = null;

    /**
     * Filled only by loadAqiMaps; no method in this class loads it lazily.
     */
    public static Map<String, Map<String, Object>> aqiMaps = null;

    public static Location cachedLocation;

    static {
        skyModels.clear();
        // Many codes share drawables; for example 3, 6, 7, 8 and 9 all use the rain background
        // with the rain card.
        skyModels.put(0, new SkyModel(DrawableIds.ic_weather_sunny, DrawableIds.ic_weather_sunny_bg,
            DrawableIds.weather_sunny_card_bg));
        skyModels.put(1, new SkyModel(DrawableIds.ic_weather_mostcloudy,
            DrawableIds.ic_weather_cloudy_bg, DrawableIds.weather_sunny_card_bg));
        skyModels.put(2, new SkyModel(DrawableIds.ic_weather_cloudy,
            DrawableIds.ic_weather_overcast_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(3, new SkyModel(DrawableIds.ic_weather_shower,
            DrawableIds.ic_weather_rain_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(4, new SkyModel(DrawableIds.ic_weather_thunderstorms,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(5, new SkyModel(DrawableIds.ic_weather_ice,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(6, new SkyModel(DrawableIds.ic_weather_sleet,
            DrawableIds.ic_weather_rain_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(7, new SkyModel(DrawableIds.ic_weather_lightrain,
            DrawableIds.ic_weather_rain_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(8, new SkyModel(DrawableIds.ic_weather_rain,
            DrawableIds.ic_weather_rain_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(9, new SkyModel(DrawableIds.ic_weather_moderaterain,
            DrawableIds.ic_weather_rain_bg, DrawableIds.weather_rain_card_bg));
        skyModels.put(10, new SkyModel(DrawableIds.ic_weather_heavyrain,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg));
        // Some codes are registered through LogHelper.putSkyModel, which receives the three
        // drawables, this array and the code as its last argument, instead of through a direct
        // put.
        LogHelper.putSkyModel(DrawableIds.ic_weather_heavyrain,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg,
            skyModels, 11);
        LogHelper.putSkyModel(DrawableIds.ic_weather_heavyrain,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg,
            skyModels, 12);
        skyModels.put(13, new SkyModel(DrawableIds.ic_weather_lightsnow,
            DrawableIds.ic_weather_snow_bg, DrawableIds.weather_sunny_card_bg));
        LogHelper.putSkyModel(DrawableIds.ic_weather_lightsnow, DrawableIds.ic_weather_snow_bg,
            DrawableIds.weather_sunny_card_bg, skyModels, 14);
        skyModels.put(15, new SkyModel(DrawableIds.ic_weather_moderatesnow,
            DrawableIds.ic_weather_snow_bg, DrawableIds.weather_sunny_card_bg));
        skyModels.put(16, new SkyModel(DrawableIds.ic_weather_heavysnow,
            DrawableIds.ic_weather_snow_bg, DrawableIds.weather_sunny_card_bg));
        skyModels.put(17, new SkyModel(DrawableIds.ic_weather_snowstorm,
            DrawableIds.ic_weather_snow_bg, DrawableIds.weather_sunny_card_bg));
        skyModels.put(18, new SkyModel(DrawableIds.ic_weather_fog,
            DrawableIds.ic_weather_haze_bg, DrawableIds.weather_haze_card_bg));
        LogHelper.putSkyModel(DrawableIds.ic_weather_rain, DrawableIds.ic_weather_rain_bg,
            DrawableIds.weather_rain_card_bg, skyModels, 19);
        skyModels.put(20, new SkyModel(DrawableIds.ic_weather_sand,
            DrawableIds.ic_weather_haze_bg, DrawableIds.weather_haze_card_bg));
        LogHelper.putSkyModel(DrawableIds.ic_weather_rain, DrawableIds.ic_weather_rain_bg,
            DrawableIds.weather_rain_card_bg, skyModels, 21);
        LogHelper.putSkyModel(DrawableIds.ic_weather_moderaterain, DrawableIds.ic_weather_rain_bg,
            DrawableIds.weather_rain_card_bg, skyModels, 22);
        LogHelper.putSkyModel(DrawableIds.ic_weather_heavyrain,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg,
            skyModels, 23);
        LogHelper.putSkyModel(DrawableIds.ic_weather_heavyrain,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg,
            skyModels, 24);
        LogHelper.putSkyModel(DrawableIds.ic_weather_heavyrain,
            DrawableIds.ic_weather_thundershower_bg, DrawableIds.weather_rain_card_bg,
            skyModels, 25);
        LogHelper.putSkyModel(DrawableIds.ic_weather_moderatesnow, DrawableIds.ic_weather_snow_bg,
            DrawableIds.weather_sunny_card_bg, skyModels, 26);
        LogHelper.putSkyModel(DrawableIds.ic_weather_heavysnow, DrawableIds.ic_weather_snow_bg,
            DrawableIds.weather_sunny_card_bg, skyModels, 27);
        LogHelper.putSkyModel(DrawableIds.ic_weather_snowstorm, DrawableIds.ic_weather_snow_bg,
            DrawableIds.weather_sunny_card_bg, skyModels, 28);
        skyModels.put(29, new SkyModel(DrawableIds.ic_weather_dust_storm,
            DrawableIds.ic_weather_haze_bg, DrawableIds.weather_haze_card_bg));
        LogHelper.putSkyModel(DrawableIds.ic_weather_sand, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 30);
        LogHelper.putSkyModel(DrawableIds.ic_weather_sand, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 31);
        LogHelper.putSkyModel(DrawableIds.ic_weather_fog, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 32);
        LogHelper.putSkyModel(DrawableIds.ic_weather_moderatesnow, DrawableIds.ic_weather_snow_bg,
            DrawableIds.weather_sunny_card_bg, skyModels, 33);
        LogHelper.putSkyModel(DrawableIds.ic_weather_fog, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 49);
        skyModels.put(53, new SkyModel(DrawableIds.ic_weather_haze,
            DrawableIds.ic_weather_haze_bg, DrawableIds.weather_haze_card_bg));
        LogHelper.putSkyModel(DrawableIds.ic_weather_haze, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 54);
        LogHelper.putSkyModel(DrawableIds.ic_weather_haze, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 55);
        LogHelper.putSkyModel(DrawableIds.ic_weather_haze, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 56);
        LogHelper.putSkyModel(DrawableIds.ic_weather_fog, DrawableIds.ic_weather_haze_bg,
            DrawableIds.weather_haze_card_bg, skyModels, 57);
        LogHelper.putSkyModel(DrawableIds.ic_weather_fog, DrawableIds.ic_weather_rain_bg,
            DrawableIds.weather_rain_card_bg, skyModels, 58);
        // This entry has -1 for both backgrounds, unlike every other direct put here, so a caller
        // reading its backgrounds gets -1 rather than a drawable id.
        skyModels.put(99, new SkyModel(DrawableIds.ic_weather_unknown, -1, -1));
        LogHelper.putSkyModel(DrawableIds.ic_weather_rain, DrawableIds.ic_weather_rain_bg,
            DrawableIds.weather_rain_card_bg, skyModels, 301);
        LogHelper.putSkyModel(DrawableIds.ic_weather_moderatesnow, DrawableIds.ic_weather_snow_bg,
            DrawableIds.weather_sunny_card_bg, skyModels, 302);
    }

    /**
     * Keys are numeric strings with gaps, such as no "7", so lookups must use the string form, and
     * a missing key yields null.
     */
    public static HashMap<String, Integer> publicIconIds = new HashMap<>(16);

    static {
        publicIconIds.clear();
        publicIconIds.put("1", DrawableIds.ic_public_dressing);
        publicIconIds.put("2", DrawableIds.ic_public_movement);
        publicIconIds.put("3", DrawableIds.ic_public_cold);
        publicIconIds.put("4", DrawableIds.ic_public_car_wash);
        publicIconIds.put("5", DrawableIds.ic_public_dry);
        publicIconIds.put("6", DrawableIds.ic_public_moisturize);
        publicIconIds.put("8", DrawableIds.ic_public_fishing);
        publicIconIds.put("9", DrawableIds.ic_public_makeup);
        publicIconIds.put("15", DrawableIds.ic_public_road_conditions);
        publicIconIds.put("19", DrawableIds.ic_public_pollution);
        publicIconIds.put("24", DrawableIds.ic_public_cherry_blossoms);
    }

    /**
     * closeQuietly
     *
     * @param closeable closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and a failing close is logged and swallowed, so the finally
        // blocks below still go on to close their second stream.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                SearchLog.error("WeatherUtils", "close stream error");
            }
        }
    }

    /**
     * Loads the AQI maps from the assets.
     *
     * @param context context
     */
    public static void loadAqiMaps(Context context) {
        // Only IOException is caught here, so an unchecked exception from Gson parsing reaches the
        // caller; after any failure aqiMaps keeps its previous value.
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open("aqimaps.json");
            // The output stream only buffers bytes for readStream; both streams are closed in
            // finally, whether or not parsing succeeds.
            String content = readStream(inputStream, outputStream);
            Type type = new TypeToken<Map<String, Map<String, Object>>>() {}.getType();
            aqiMaps = new Gson().fromJson(content, type);
        } catch (IOException e) {
            SearchLog.error("WeatherUtils", "getAqiLevel error");
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * 获取天空对应的SkyModel
     *
     * @param skyCode skyCode
     * @return SkyModel
     */
    public static SkyModel getSkyModel(int skyCode) {
        // SparseArray.get returns null for a code with no entry, so callers must handle a missing
        // model.
        return skyModels.get(skyCode);
    }

    /**
     * 获取小时文本
     *
     * @param context context
     * @param time time
     * @return hour text
     */
    public static String formatHour(Context context, long time) {
        // Each early exit returns the empty string: no context, live map still missing after a
        // load attempt, or no "date" entry.
        String hour = "";

        if (context == null) {
            return hour;
        }

        if (liveMaps == null) {
            // The load is tried again on every call while liveMaps stays null, for example when
            // the asset cannot be read.
            loadLiveMaps(context);
        }

        if (liveMaps == null) {
            return hour;
        }

        Map<String, Object> date = liveMaps.get("date");

        if (date == null) {
            return hour;
        }

        try {
            Date d = new Date(time);
            // Pattern "H" gives the hour from 0 to 23 with no leading zero, in the default time
            // zone, so 9:05 becomes "9" and the 24-hour branch shows "9:00".
            SimpleDateFormat formatter = new SimpleDateFormat("H");
            String hourText = formatter.format(d);

            // Follows the 12- or 24-hour setting that applies to the given context.
            if (DateFormat.is24HourFormat(context)) {
                hour = hourText + ":00";
            } else {
                // Hours before 12 fill the "am" template, with 0 shown as 12; later hours subtract
                // 12 for "pm", with 12 kept as 12, e.g. 15 becomes "3".
                int hourNum = Integer.valueOf(hourText);

                // hourNum comes from the "H" pattern and runs from 0 to 23, so this splits the day
                // at noon.
                if (hourNum < 12) {
                    Object am = date.get("am");

                    if (am != null) {
                        // The substitution is a plain text replace of the "%1$s" placeholder, not
                        // String.format, so any other text in the template is kept exactly; a
                        // missing template leaves the empty string.
                        hour = am.toString().replace("%1$s", hourNum == 0 ? "12" : hourText);
                    }
                } else {
                    Object pm = date.get("pm");

                    if (pm != null) {
                        hour = pm.toString().replace("%1$s", hourNum == 12 ? hourText : hourNum - 12 + "");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an hour text that fails to parse, is logged, and the method
            // returns whatever hour held at that point.
            SearchLog.error("WeatherUtils", "getHour error");
        }

        return hour;
    }

    /**
     * Any exception is logged and leaves liveMaps unchanged, which on a first load means it stays
     * null and the next formatHour call tries again.
     */
    public static void loadLiveMaps(Context context) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open("livemaps.json");
            String content = readStream(inputStream, outputStream);
            Type type = new TypeToken<Map<String, Map<String, Object>>>() {}.getType();
            liveMaps = new Gson().fromJson(content, type);
        } catch (Exception e) {
            SearchLog.error("WeatherUtils", "getAqiLevel error");
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * Needs a non-null context, since getAssets is called before any check; getSkyText checks for
     * null before calling this.
     */
    public static void loadSkyIndexMaps(Context context) {
        AssetManager assetManager = context.getAssets();

        // A null AssetManager ends the load quietly and leaves skyIndexMaps as it was.
        if (assetManager == null) {
            return;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            inputStream = assetManager.open("skymaps.json");
            String content = readStream(inputStream, outputStream);
            // Through this type, Gson converts the JSON object's string keys to Integer, so
            // lookups by int code match after autoboxing.
            Type type = new TypeToken<Map<Integer, String>>() {}.getType();
            skyIndexMaps = new Gson().fromJson(content, type);
        } catch (Exception e) {
            SearchLog.error("WeatherUtils", "getSkyIndexMaps getAqiLevel error");
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * Copies the whole input stream into the output stream and returns it as UTF-8 text.
     *
     * @param inputStream inputStream
     * @param outputStream outputStream
     * @return the stream content
     * @throws IOException if reading or writing fails
     */
    public static String readStream(InputStream inputStream, ByteArrayOutputStream outputStream)
        throws IOException {
        // Reads in chunks of 262144 bytes (256 KiB); the loop stops when read returns -1 at the
        // end of the stream.
        byte[] buffer = new byte[262144];
        for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
            // Bytes are appended to whatever outputStream already holds, so the result is only
            // this input when the stream is fresh; each loader here passes a new one.
            outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
        // Decodes as UTF-8 whatever the device's default charset is.
        return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * 获取天空文本
     *
     * @param context context
     * @param skycon skycon
     * @return sky text
     */
    public static String getSkyText(Context context, int skycon) {
        // Returns the empty string when the context is null, the map still cannot be loaded, or
        // the code has no entry.
        String text = "";

        if (context == null) {
            return text;
        }

        if (skyIndexMaps == null) {
            loadSkyIndexMaps(context);
        }

        if (skyIndexMaps == null) {
            return text;
        }

        // containsKey autoboxes skycon to Integer, matching the Integer keys Gson built in
        // loadSkyIndexMaps.
        if (skyIndexMaps.containsKey(skycon)) {
            text = skyIndexMaps.get(skycon);
        }

        return text;
    }

}
