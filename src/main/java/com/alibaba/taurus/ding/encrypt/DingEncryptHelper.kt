/*
 * Encrypts and decrypts message text through the dingsecret interface under a fixed scene, and
 * looks up related encryption services. encryptText encrypts the bytes and stores the returned
 * meta as JSON under encryptMetaKey. It then prepends a header that carries the conversation id
 * and that JSON, and Base64-encodes the result. decryptText reverses these steps: it parses the
 * header, splits off the payload and reads the meta back from the header ext. It decrypts only
 * when that meta says the payload is encrypted with the H5K method. All failures are logged and
 * returned as an empty string or null instead of being thrown.
 */
package com.alibaba.taurus.ding.encrypt

import android.util.Base64
import com.alibaba.android.encrypt.OpenEncryptModule
import com.alibaba.android.encrypt.sdk.IEncryptSdk
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.ding.utils.DingLogger
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.dingsecret.api.DingsecretService
import com.alibaba.taurus.dingsecret.api.model.ByteSource
import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingsecret.api.model.EncryptParams
import com.alibaba.taurus.im.base.IMMessageService
import com.alibaba.taurus.im.base.model.message.MessageEncryptExtra

object DingEncryptHelper {
    private const val logTag = "DingEncryptHelper"

    /**
     * Scene passed to newH5KParams when encrypting.
     */
    const val dingDiskScene = "dingdisk"

    /**
     * Key for the meta inside the header ext JSON, which decryptText reads back, so both sides
     * rely on the same key.
     */
    const val encryptMetaKey = "encryptMeta"

    @JvmStatic
    fun getEncryptExtra(url: String): MessageEncryptExtra? {
        // Yields null when IMMessageService is not registered.
        return BundlePlatform.getService(IMMessageService::class.java)?.getEncryptExtra(url)
    }

    @JvmStatic
    fun encryptText(conversationId: String?, content: String): String {
        // Stays empty if any step throws, so failure returns an empty string rather than an
        // exception.
        var newContent = ""
        try {
            val param = EncryptParams.newH5KParams(dingDiskScene)
            // Encodes as UTF-8 by Kotlin default, matching the String(bytes) decoding in
            // decryptText.
            param.setSource(ByteSource(content.toByteArray()))
            val encryptMessage = DSecretInterfaceManager.getInstance().encrypt2(param)
            val jsonObject = JSONObject()
            jsonObject[encryptMetaKey] = encryptMessage.meta
            // 拼接导头信息
            val wireContent =
                DingEncryptHeaderUtil.encryptWithConversationIdAndExt(conversationId, jsonObject.toJSONString(), encryptMessage.data)
            // NO_WRAP keeps the output on one line and matches the flag decryptText decodes with.
            newContent = Base64.encodeToString(wireContent, Base64.NO_WRAP)
        } catch (e: Exception) {
            DingLogger.logError(logTag, "IMSecretHelper:func encryptText fail:" + e.message)
        }
        return newContent
    }

    @JvmStatic
    fun decryptText(content: String?): String? {
        return try {
            val wireBytes = Base64.decode(content, Base64.NO_WRAP)
            // 解析导头信息
            val encryptHeader = DingEncryptHeaderUtil.EncryptHeader.parse(wireBytes)
            // Null means the bytes do not carry the expected header.
            if (encryptHeader == null) {
                return null
            }
            // The payload is everything after the header; for example, 100 wire bytes with a
            // 30-byte header leave 70 payload bytes.
            val encryptBytes = ByteArray(wireBytes.size - encryptHeader.headerLength())
            System.arraycopy(wireBytes, encryptHeader.headerLength(), encryptBytes, 0, encryptBytes.size)

            // 解析加密方式
            val extJson = encryptHeader.ext
            // If ext lacks encryptMetaKey, getJSONObject gives null and the call on it throws,
            // which is caught and turned into null.
            val encryptMeta = JSON.parseObject(
                JSON.parseObject(extJson).getJSONObject(encryptMetaKey).toJSONString(),
                EncryptMeta::class.java
            )
            // Unencrypted meta or any method other than H5K falls through to null.
            if (encryptMeta?.encrypted == true && encryptMeta.isH5KMethod()) {
                // 解密
                val param = DecryptParams.create(
                    ByteSource(
                        encryptBytes
                    ), encryptMeta
                )
                val decryptResult = DSecretInterfaceManager.getInstance().decrypt2(param)
                // Any nonzero code also falls through to null.
                if (decryptResult.code == 0) {
                    val originContent = decryptResult.result.data
                    return String(originContent)
                }
            }
            null
        } catch (e: Exception) {
            DingLogger.logError(logTag, "func decryptText fail:" + e.message)
            null
        }
    }

    @JvmStatic
    fun decryptChat(conversationId: String?, content: ByteArray?): ByteArray? {
        try {
            // Null when DingsecretService is not registered; exceptions are logged with their
            // stack trace.
            return BundlePlatform.getService(DingsecretService::class.java)
                ?.decryptWithKey(conversationId, content)
        } catch (e: Exception) {
            DingLogger.logVerboseWithThrowable(
                logTag, "1. decryptChat:null", e
            )
        }
        return null
    }

    @JvmStatic
    fun getEncryptSdk2(): IEncryptSdk {
        return OpenEncryptModule.getInstance().encryptSdk
    }
}
