/*
 * Holds a suggestion contact string and a problem contact string in static fields shared across
 * the process; each setter overwrites its field, and each getter returns null until its field is
 * set.
 */
package com.huawei.abilitygallery.util;

/**
 * User info cache util for contact
 *
 */
public class UserCacheUtil {
    private static final String TAG = "UserCacheUtil";

    /**
     * suggest contact info
     */
    private static String suggestContactInfo;

    /**
     * problem contact info
     */
    private static String problemContactInfo;

    /**
     * Private so the class is used only through its static accessors.
     */
    private UserCacheUtil() {
    }

    public static String getProblemContactInfo() {
        return problemContactInfo;
    }

    public static String getSuggestContactInfo() {
        return suggestContactInfo;
    }

    public static void setProblemContactInfo(String contactInfo) {
        problemContactInfo = contactInfo;
    }

    public static void setSuggestContactInfo(String contactInfo) {
        suggestContactInfo = contactInfo;
    }
}
