/*
 * Same mapping as ContentStringFunction: a string passes through, and a null or empty one becomes
 * "NA".
 */
package app.expose.report;

import android.text.TextUtils;

import java.util.function.Function;

public final class FallbackStringFunction implements Function {
    public static final FallbackStringFunction INSTANCE = new FallbackStringFunction();

    @Override
    public Object apply(Object obj) {
        String string = (String) obj;
        return TextUtils.isEmpty(string) ? "NA" : string;
    }
}
