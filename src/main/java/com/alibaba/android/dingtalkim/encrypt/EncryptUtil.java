package com.alibaba.android.dingtalkim.encrypt;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.wukong.im.Message;

/**
 * Reports of the encryption path: costs, errors, failures and warnings of each step, written to
 * the "crypto" trace. step names the layer (3 third-party SDK, 4 own layer, 5 key request, ...).
 */
public final class EncryptUtil {

    private static final String TAG = "EncryptUtil";

    private EncryptUtil() {
    }

    /** The throwable's class, message and stack, for a report. */
    public static String getErrorDetail(Throwable e) {
        return e == null ? "" : Log.getStackTraceString(e);
    }

    /** type: 5/6 SDK/own-layer encryption, 7/8 SDK/own-layer decryption; size in bytes, cost in ms. */
    public static void reportCost(int type, String corpId, long size, long cost) {
        trace("cost", type, corpId, StringUtils.concat("size=", String.valueOf(size), ", cost=", String.valueOf(cost)));
    }

    public static void reportKeyRequestError(String corpId, int step, String code, String msg) {
        trace("key request error", step, corpId, StringUtils.concat("code=", code, ", msg=", msg));
    }

    public static void reportEncryptError(CryptionDo cryptionDo, int step, String corpId, int code, String msg, boolean encrypt) {
        reportCryption("encrypt error", cryptionDo, step, corpId, code, msg, encrypt);
    }

    public static void reportEncryptFailure(CryptionDo cryptionDo, int step, String corpId, int code, String msg) {
        reportCryption("encrypt failure", cryptionDo, step, corpId, code, msg, true);
    }

    public static void reportEncryptLog(CryptionDo cryptionDo, int step, String corpId, int code, String msg, boolean encrypt) {
        reportCryption("encrypt log", cryptionDo, step, corpId, code, msg, encrypt);
    }

    public static void reportDecryptError(CryptionDo cryptionDo, int step, String corpId, int code, String msg, boolean encrypt) {
        reportCryption("decrypt error", cryptionDo, step, corpId, code, msg, encrypt);
    }

    public static void reportDecryptFailure(CryptionDo cryptionDo, int step, String corpId, int code, String msg) {
        reportCryption("decrypt failure", cryptionDo, step, corpId, code, msg, false);
    }

    public static void reportDecryptWarning(CryptionDo cryptionDo, int step, String corpId, int code, String msg, boolean encrypt) {
        reportCryption("decrypt warning", cryptionDo, step, corpId, code, msg, encrypt);
    }

    public static void reportMessageError(Message message, int step, Throwable e, boolean encrypt) {
        trace(encrypt ? "message encrypt error" : "message decrypt error", step,
                message == null ? null : String.valueOf(message.messageId()), getErrorDetail(e));
    }

    private static void reportCryption(String kind, CryptionDo cryptionDo, int step, String corpId, int code, String msg,
            boolean encrypt) {
        String target = cryptionDo == null ? "" : StringUtils.concat(", appId=", cryptionDo.appId, ", status=",
                String.valueOf(cryptionDo.status));
        trace(kind, step, corpId, StringUtils.concat("encrypt=", String.valueOf(encrypt), ", code=", String.valueOf(code),
                ", msg=", msg, target));
    }

    private static void trace(String kind, int step, String corpId, String detail) {
        TraceUtils.trace("crypto", TAG, StringUtils.concat(kind, ": step=", String.valueOf(step), ", corpId=", corpId, ", ",
                detail));
    }
}
