package app.melnenix.util;

import android.text.TextUtils;

import java.util.function.Predicate;

/**
 * class of EmptyStringPredicate 空字符串谓词
 */
public final class EmptyStringPredicate implements Predicate {

    public static final EmptyStringPredicate INSTANCE = new EmptyStringPredicate();

    /**
     *
     * @param input the input argument 参数
     * @return true if the string is not empty
     */
    @Override // java.util.function.Predicate
    public final boolean test(Object input) {
        // Null and "" give false, so filters keep only non-empty strings. Non-String input fails
        // the cast.
        return !TextUtils.isEmpty((String) input);
    }
}
