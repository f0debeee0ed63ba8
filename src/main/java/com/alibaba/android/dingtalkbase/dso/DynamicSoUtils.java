/*
 * Logging and identity-hash helpers for the so loader, plus the string error codes it reports.
 */
package com.alibaba.android.dingtalkbase.dso;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.util.List;

public class DynamicSoUtils {

    public static final String LOG_TAG = "DynamicSo";

    /**
     * Joins all parts into one message and logs it under LOG_TAG.
     */
    public static void log(String ...s) {
        TraceUtils.logTraceErrorLegacy(LOG_TAG, StringUtils.concat(s));
    }

    /**
     * Hex of the object's identity hash, not its content, so two equal strings can give different
     * results; null gives null.
     */
    public static String stringHash(String aString) {
        if ( aString == null ) {
            return null;
        }
        return Integer.toHexString(System.identityHashCode(aString));
    }

    /**
     * Same identity-based hashing for a list; loadSos uses it as the statistics flow key.
     */
    public static String listHash(List<String> aList) {
        if ( aList == null ) {
            return null;
        }
        return Integer.toHexString(System.identityHashCode(aList));
    }

    public static String arrayHash(String aArray[]) {
        if ( aArray == null ) {
            return null;
        }
        return Integer.toHexString(System.identityHashCode(aArray));
    }

    /**
     * Codes are grouped by hundreds: 900xx parameters, 901xx download check, 902xx load, 903xx
     * install.
     */
    public class ErrorCode {

        public static final String PARAM_INVALID = "90001";
        public static final String PARAM_MISSING = "90002";

        public static final String CHECK_DOWNLOAD_FAILED = "90100";
        public static final String CHECK_DOWNLOAD_TIMEOUT = "90101";
        public static final String CHECK_DOWNLOAD_CANCELLED = "90102";

        public static final String LOAD_FAILED = "90200";
        public static final String LOAD_DEPENDENCY_FAILED = "90201";
        public static final String LOAD_VERIFY_FAILED = "90202";
        public static final String LOAD_LIB_FAILED = "90203";
        public static final String LOAD_TIMEOUT = "90204";

        public static final String INSTALL_FAILED = "90300";
        public static final String INSTALL_DATA_INVALID = "90301";
        public static final String INSTALL_DEFERRED = "90302";
    }

}
