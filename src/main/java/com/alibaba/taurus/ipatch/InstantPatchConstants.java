/*
 * Trace module name, action names and error-code subtypes shared by the handler, manager and
 * interceptor when recording patch events.
 */
package com.alibaba.taurus.ipatch;

public interface  InstantPatchConstants {

    interface  ErrorCode {
        String RESULT_NULL = "100010";
        String IO_EXCEPTION = "100011";
        String FILE_NOT_EXISTS = "100012";
        String MD5_INVALID = "100013";
    }

    String MODULE = "IPatch";

    String ACTION_APPLY = "Apply";

    String ACTION_DOWNLOAD = "Download";

}
