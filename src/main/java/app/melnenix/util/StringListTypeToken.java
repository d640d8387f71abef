/*
 * Captures List<String> as a runtime type for Gson, which type erasure would otherwise lose.
 */
package app.melnenix.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<String>> {
}
