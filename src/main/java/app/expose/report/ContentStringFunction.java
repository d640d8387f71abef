/*
 * Passes a report string through, giving "NA" for null or empty; non-string input throws
 * ClassCastException.
 */
package app.expose.report;

import android.text.TextUtils;

import java.util.function.Function;

public final class ContentStringFunction implements Function {
    public static final ContentStringFunction INSTANCE = new ContentStringFunction();

    @Override
    public Object apply(Object obj) {
        String string = (String) obj;
        return TextUtils.isEmpty(string) ? "NA" : string;
    }
}
