/*
 * Wraps android.util.Base64 with NO_WRAP, so output has no line breaks. Exceptions are logged at
 * verbose level and turned into fallback values rather than thrown.
 */
package com.alibaba.taurus.dingsecret.api.util

object Base64Utils {
    @JvmStatic
    val TAG = "Base64Utils"

    /**
     * 空实现
     */
    @JvmStatic
    fun help() {
    }

    /**
     * 安全的Base64编码
     */
    @JvmStatic
    fun safeEncode(bs: ByteArray?): String {
        try {
            return android.util.Base64.encodeToString(bs, android.util.Base64.NO_WRAP)
        } catch (e: java.lang.Exception) {
            DSecretLogger.verboseWithThrowable(TAG,"safeEncodeToString error", e);
        }
        // Any exception during encoding makes the result an empty string.
        return "";
    }

    /**
     * 安全的base64反编码
     */
    @JvmStatic
    fun safeDecode(s: String?): ByteArray? {
        try {
            return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
        } catch (e: java.lang.Exception) {
            DSecretLogger.verboseWithThrowable(TAG,"safeDecode exception", e);
        }
        // A null result means the decode failed, for example on input that is not valid Base64.
        return null
    }
}
