package com.huawei.ohos.localability;

/**
 * Stand-in for the local-ability host SDK's FormException: a failed card (form) request, with the
 * kind of failure in getErrorCode().
 */
public class FormException extends Exception {
    private static final long serialVersionUID = 1L;

    private final FormError errorCode;

    public FormException(FormError errorCode) {
        this(errorCode, errorCode.name());
    }

    public FormException(FormError errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FormError getErrorCode() {
        return errorCode;
    }

    /**
     * The kinds of failure that the host side of the SDK reports.
     */
    public enum FormError {
        INPUT_PARAM_INVALID,
        INTERNAL_ERROR,
        START_ABILITY_FAILED
    }
}
