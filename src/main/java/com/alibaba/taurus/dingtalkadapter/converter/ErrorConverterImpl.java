/*
 * Passes an error reason through for display, logging every code and reason, and replaces the
 * reason with an empty string for code 100010. The nested interfaces only hold string constants
 * for error codes, trace event names and trace page names.
 */
package com.alibaba.taurus.dingtalkadapter.converter;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.ErrorConverter;
import com.alibaba.taurus.im.utils.IMLogger;

public class ErrorConverterImpl implements ErrorConverter {

    private static final String TAG = "ErrorConverterImpl";

    @Override
    public String convert(String code, String reason) {
        IMLogger.logError(TAG, "code: " + code + ", reason:" + reason);
        // TextUtils.equals matches only the exact string "100010", so a null code falls through.
        // For example, code "100010" with reason "timeout" returns "", while any other code
        // returns the reason unchanged, null included.
        if (TextUtils.equals(AIMErrorCode.ERROR_CODE_100010, code)) {
            reason = "";
        }
        return reason;
    }

    /**
     * 错误码
     */
    public interface AIMErrorCode {

        String ERROR_CODE_10000 = "10000";

        String ERROR_CODE_100001 = "100001";

        String ERROR_CODE_100002 = "100002";

        String ERROR_CODE_100003 = "100003";

        String ERROR_CODE_100004 = "100004";

        String ERROR_CODE_100005 = "100005";

        String ERROR_CODE_100006 = "100006";

        String ERROR_CODE_100009 = "100009";

        String ERROR_CODE_100010 = "100010";

        String ERROR_CODE_100014 = "100014";
    }

    /**
     * 埋点事件
     */
    public interface AIMTraceEventCode {

        String TRACE_LOGIN = "impaas_login";

        String TRACE_SEND_TEXT = "impaas_send_text";

        String TRACE_SEND_IMAGE = "impaas_send_image";

        String TRACE_SEND_AUDIO = "impaas_send_audio";

        String TRACE_SEND_VIDEO = "impaas_send_video";
    }

    /**
     * 埋点页面
     */
    public interface AIMTracePage {

        String PAGE_AUTH = "impaas_auth";

        String PAGE_MSG = "impaas_msg";
    }
}
