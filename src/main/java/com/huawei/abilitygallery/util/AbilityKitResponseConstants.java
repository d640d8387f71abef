/*
 * Holds fixed result codes and message strings in two nested holders, ResponseCode and
 * ResponseMessage. Codes are 0 for add-to-home success, 200 for network success, -1 for no network
 * data, and -401 to -405 for free-install, form-init and add-to-home failures. Each failure code
 * has a message constant with a matching name, such as FREE_INSTALL_ERROR_CODE and
 * FREE_INSTALL_ERROR_MSG. Nothing here links a code to its message, so callers pair them by name.
 */
package com.huawei.abilitygallery.util;

/**
 * Ability Kit Common Response Code And Msg
 */
public class AbilityKitResponseConstants {
    /**
     * Private so the holder is never instantiated; only its static constants are used.
     */
    private AbilityKitResponseConstants() {
    }

    /**
     * response code
     */
    public static final class ResponseCode {
        /**
         * add to home success code
         */
        public static final int ADD_TO_HOME_SUCCESS = 0;
        /**
         * network success
         */
        public static final int NETWORK_SUCCESS_CODE = 200;
        /**
         * NETWORK_NO_DATA
         */
        public static final int NETWORK_NO_DATA_CODE = -1;

        /**
         * FREE_INSTALL_ERROR_CODE
         */
        public static final int FREE_INSTALL_ERROR_CODE = -401;

        /**
         * FORM_INIT_ERROR_CODE
         */
        public static final int FORM_INIT_ERROR_CODE = -402;

        /**
         * ADD_TO_HOME_NO_SPACE_CODE
         */
        public static final int ADD_TO_HOME_NO_SPACE_CODE = -403;

        /**
         * ADD_TO_HOME_OTHER_REASON_CODE
         */
        public static final int ADD_TO_HOME_OTHER_REASON_CODE = -404;

        /**
         * ADD_TO_HOME_USER_CANCEL_CODE
         */
        public static final int ADD_TO_HOME_USER_CANCEL_CODE = -405;

    }

    /**
     * response message
     */
    public static final class ResponseMessage {
        /**
         * success message
         */
        public static final String ADD_HOME_SUCCESS = "add to home success";

        /**
         * ADD_TO_HOME_NO_SPACE_MSG
         */
        public static final String ADD_TO_HOME_NO_SPACE_MSG =
            "Unable to add. Not enough space on home screen";

        /**
         * FREE_INSTALL_ERROR_MSG
         */
        public static final String FREE_INSTALL_ERROR_MSG = "Free install error";

        /**
         * FORM_INIT_ERROR_MSG
         */
        public static final String FORM_INIT_ERROR_MSG = "Form init error";

        /**
         * ADD_TO_HOME_OTHER_REASON_MSG
         */
        public static final String ADD_TO_HOME_OTHER_REASON_MSG = "Other reason";

        /**
         * ADD_TO_HOME_USER_CANCEL_MSG
         */
        public static final String ADD_TO_HOME_USER_CANCEL_MSG = "User canceled";

        /**
         * NETWORK_NO_DATA_MESSAGE
         */
        public static final String NETWORK_NO_DATA_MESSAGE = "network no data";
    }
}
