package com.huawei.decision.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.decision.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Json utils
 */
public class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();

    private static final JsonParser PARSER = new JsonParser();

    private JsonUtil() {
    }

    /**
     * object to json
     *
     * @param object object
     * @return String
     */
    public static String beanToJson(@NonNull Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Convert a Json object to a map of its members
     *
     * @param json json
     * @param <T> type the caller takes the map as
     * @return the map, or null if json is not an object
     */
    public static <T> T jsonToBean(@NonNull final String json) {
        return jsonToBean(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * parseJson
     *
     * @param json jsonStr
     * @return JsonObject, or null if parsing fails
     */
    public static JsonObject parseJson(@NonNull String json) {
        JsonObject jsonObject = null;
        try {
            // Throws IllegalStateException when the input is valid JSON but not an object, such as
            // an array or a number. Both cases end up returning null, so callers must null-check.
            jsonObject = PARSER.parse(json).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            Logger.error(TAG, "parseJson JsonSyntaxException");
        }
        return jsonObject;
    }

    /**
     * json2Bean
     *
     * @param json jsonStr
     * @param type Type
     * @return T
     */
    public static <T> T jsonToBean(@NonNull String json, @NonNull Type type) {
        T tmp = null;
        try {
            tmp = new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "json2Bean failed");
        }
        return tmp;
    }

    /**
     * Parse Json字符串使用的泛型接口
     *
     * @param json jsonStr
     * @param cls Class
     * @param <T> type
     * @return Optional of T, empty on failure
     */
    public static <T> Optional<T> jsonToBean(String json, @NonNull Class<T> cls) {
        Optional<T> result = Optional.empty();
        try {
            // Gson returns null for null or empty input rather than throwing, so ofNullable turns
            // that into an empty Optional.
            result = Optional.ofNullable(getGson().fromJson(json, cls));
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "JsonSyntaxException in jsonToBean for class");
        }
        return result;
    }

    /**
     * fromJsonArray
     *
     * @param src JsonString
     * @param classOfT class
     * @param <T> Generics
     * @return ArrayList<T>
     */
    public static <T> List<T> fromJsonArray(String src, Class<T> classOfT) {
        // This early return gives an immutable list, while the later paths return a mutable
        // ArrayList. Callers must not add to the result.
        if (classOfT == null || TextUtils.isEmpty(src)) {
            return Collections.emptyList();
        }
        ArrayList<T> list = new ArrayList<>();
        JsonArray jsonArray = null;
        try {
            // A top-level value that is not an array throws IllegalStateException here and yields
            // an empty list.
            jsonArray = JsonParser.parseString(src).getAsJsonArray();
        } catch (JsonSyntaxException | NumberFormatException | IllegalStateException e) {
            Logger.error(TAG, "Exception in fromJsonArray");
            return list;
        }

        for (JsonElement jsonElement : jsonArray) {
            // An element that fails to convert is skipped, so the result can be shorter than the
            // source array.
            try {
                list.add(getGson().fromJson(jsonElement, classOfT));
            } catch (JsonSyntaxException e) {
                Logger.error(TAG, "add JsonSyntaxException in fromJsonArray");
            }
        }
        return list;
    }

    /**
     * Get a singleton Gson object
     *
     * @return a json tool object
     */
    @NonNull
    public static Gson getGson() {
        return GsonHolder.INSTANCE;
    }

    /**
     * The holder class is only initialised on the first getGson call, and JVM class initialisation
     * makes that creation happen only once.
     */
    public static class GsonHolder {
        private GsonHolder() {
        }

        private static final Gson INSTANCE = new Gson();
    }
}
