package com.alibaba.android.dingtalk.instant;

/**
 * Failure codes of the hot-patch steps, each with the code that is reported and its reason.
 */
public enum ErrorCode {
    PATCH_HAS_EXISTS("1001", "patch has already been applied"),
    DOWNLOAD_RESPONSE_IS_NULL("2001", "download response is null"),
    DOWNLOAD_RESPONSE_BODY_IS_NULL("2002", "download response body is null"),
    DOWNLOAD_RESPONSE_IS_NOT_SUCCESS("2003", "download response is not success"),
    DOWNLOAD_PATCH_SAVE_LOCAL_FILE_ERROR("2004", "save patch to local file failed"),
    DOWNLOAD_PATCH_MD5_NOT_EQUAL("2005", "patch md5 not equal"),
    DOWNLOAD_PATCH_IO_ERROR_EXCEPTION("2006", "download patch io exception");

    private final String code;
    private final String reason;

    ErrorCode(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
