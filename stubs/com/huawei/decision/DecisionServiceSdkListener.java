/*
 * Stand-in for the decision SDK's com.huawei.decision.DecisionServiceSdkListener (creation callback; the
 * rest of the SDK is in the tree).
 */
package com.huawei.decision;

public interface DecisionServiceSdkListener {
    void onSuccess(DecisionServiceSdk decisionServiceSdk);

    void onError(int errorCode, String errorMsg);

    enum Error {
        INIT_FAILED_REENTRANT(1, "init failed: already initialised"),
        INIT_FAILED_UNKNOWN(2, "init failed: unknown error"),
        INIT_FAILED_INVALID_PARAMS(3, "init failed: invalid parameters");

        private final int errorCode;
        private final String errorMsg;

        Error(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
