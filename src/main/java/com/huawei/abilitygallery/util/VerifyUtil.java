/*
 * Validates typed telephone numbers and e-mail addresses with precompiled patterns. Null or empty
 * text is rejected before matching, and outer whitespace is trimmed first.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of contact data typed by the user.
 */
public class VerifyUtil {
    /**
     * An optional "+" and country code, then 5 to 15 digits that may be grouped by spaces or
     * hyphens.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(\\+\\d{1,4}[ -]?)?\\d([ -]?\\d){4,14}$");

    private static final Pattern EMAIL_PATTERN =
        Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private VerifyUtil() {
    }

    /**
     * Whether the text is a telephone number.
     *
     * @param number text
     * @return true for a telephone number
     */
    public static boolean verifyTelephoneNumber(String number) {
        // Example: "+1 555-0100" matches, as +1, a space, then the digit 5 and six more digit
        // groups. "12345" matches, while "1234" is one digit short.
        return !TextUtils.isEmpty(number) && PHONE_PATTERN.matcher(number.trim()).matches();
    }

    /**
     * Whether the text is an e-mail address.
     *
     * @param email text
     * @return true for an e-mail address
     */
    public static boolean verifyEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
