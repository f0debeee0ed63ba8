/*
 * Result of fixGetStacktrace: a Type plus an optional message and throwable. Negative codes
 * (SUCCESS, NEED_NOT_FIX) count as success and positive codes as failure.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public class FixGetStacktraceAbortResult {
    public enum Type {
        REPEAT(0),
        FALLBACK(1),
        LOAD_FAIL(2),
        EXE_FAIL(3),
        OPEN_LIB_FAIL(4),
        FIND_SYM_FAIL(5),
        UNKNOWN(6),
        MARK_FALLBACK_FAIL(7),
        CLEAR_FALLBACK_MARK_FAIL(8),
        SUCCESS(-1),
        NEED_NOT_FIX(-2);
        /**
         * SUCCESS is -1 and NEED_NOT_FIX is -2; both pass this test.
         */
        public boolean isSuccess() {
            return mErrorCode < 0;
        }
        public boolean isFail() {
            // REPEAT has code 0, so isSuccess and isFail are both false for it.
            return mErrorCode > 0;
        }
        public int getErrorCode() {
            return mErrorCode;
        }
        private final int mErrorCode;
        Type(int errorCode) {
            mErrorCode = errorCode;
        }
    }
    private FixGetStacktraceAbortResult.Type type;
    private String message;
    private Throwable throwable;

    /**
     * The message defaults to an empty string and the throwable to null.
     */
    public FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type type) {
        this(type, "");
    }

    public FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type type, String message) {
        this(type, message, null);
    }

    public FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type type, String message, Throwable e) {
        this.type = type;
        this.message = message;
        this.throwable = e;
    }

    public FixGetStacktraceAbortResult.Type getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // The throwable is exposed only here; it has no getter.
        return "FixGetStacktraceAbortResult{mType=" + this.type + ", mMessage='" + this.message + "', mThrowable=" + this.throwable + "}";
    }
}
