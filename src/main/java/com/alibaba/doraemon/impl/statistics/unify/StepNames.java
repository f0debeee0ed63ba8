package com.alibaba.doraemon.impl.statistics.unify;

/** Names and codes shared by the full-flow statistics of several features. */
public final class StepNames {
    private StepNames() {
    }

    /** Error codes of failures that happen in the app rather than on the network. */
    public enum CustomError {
        FETCH_PHOTO_OBJECTS("-1001"),
        GET_PHOTO_URL("-1002");

        private final String errorCode;

        CustomError(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
