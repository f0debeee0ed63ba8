package com.selrovel.protocol.upload;

/** The failures of an upload, each with its code and reason. */
public final class ErrorMsg {

    /** One failure of an upload. */
    public static final class EStatus {
        private final int mCode;
        private final String mReason;

        EStatus(int code, String reason) {
            mCode = code;
            mReason = reason;
        }

        public int code() {
            return mCode;
        }

        public String reason() {
            return mReason;
        }
    }

    public static final EStatus UNKNOWN_ERROR = new EStatus(-1, "unknown error");
    public static final EStatus UPLOAD_PARAMETER_EMPTY = new EStatus(1001, "upload parameter is empty");
    public static final EStatus FILE_NOT_FOUND = new EStatus(1002, "file not found");
    public static final EStatus FILE_READ_ERROR = new EStatus(1003, "file read error");
    public static final EStatus UPLOAD_CANCEL = new EStatus(1004, "upload canceled");
    public static final EStatus CLIENT_INTERRUPT = new EStatus(1005, "upload interrupted");
    public static final EStatus UPLOAD_RETRY = new EStatus(1006, "upload failed, retry later");
    public static final EStatus UPLOAD_SERVER_ERROR = new EStatus(1007, "upload server error");

    private ErrorMsg() {
    }
}
