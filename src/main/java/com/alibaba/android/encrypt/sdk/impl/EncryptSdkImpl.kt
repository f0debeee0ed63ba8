/*
 * Implements IEncryptSdk by sending text and file encryption and decryption to a dingsecretService
 * fetched from BundlePlatform, and sending meta-based file decryption to DSecretInterfaceManager.
 * Text goes one of two ways, chosen by the runtime type of the params. Legacy params use
 * encryptWithKey plus a header from ImEncryptHeaderUtil, then Base64. EncryptParamsV2 uses the cwk
 * calls getCwk and unwrapCwk. File decryption in uploadKeyAsync tries V2 params, then meta or cwk
 * extensions, then a message looked up by its ids, and finally the header stored in the file.
 * encryptFileV2 and checkSignature turn asynchronous service calls into blocking ones with a
 * CountDownLatch, so they hold the calling thread.
 */
package com.alibaba.android.encrypt.sdk.impl

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.encrypt.OpenEncryptModule
import com.alibaba.android.encrypt.sdk.Callback
import com.alibaba.android.encrypt.sdk.EncryptParams
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum
import com.alibaba.android.encrypt.sdk.EncryptSdkException
import com.alibaba.android.encrypt.sdk.IEncryptSdk
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingsecret.api.DGSecretCallback
import com.alibaba.taurus.dingsecret.api.DSecretInterfaceManager
import com.alibaba.taurus.dingsecret.api.DingsecretService
import com.alibaba.taurus.dingsecret.api.model.CwkResponse
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingsecret.api.util.DSecretLogger
import com.alibaba.taurus.im.utils.EncryptUtils
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.adapter.conversation.ConversationCache
import com.alibaba.wukong.im.conversation.entrance.EntranceTools
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class EncryptSdkImpl : IEncryptSdk {

    companion object {
        private const val TAG = "EncryptSdkImpl"
        /**
         * getKeyId returns this as a decimal string for every conversation it judges encryptable;
         * no other member of this class reads it.
         */
        private const val CRYPTO_KEY_ID = 27845878L
    }

    /**
     * Resolved once when the instance is built and may be null. Each path copies it into a local
     * val, which lets the null check smart-cast before use.
     */
    private val dingsecretService = BundlePlatform.getService(DingsecretService::class.java)

    /**
     * Ignores both arguments and returns an empty string.
     */
    override fun formatKeyWithTime(key: String?, time: Long): String {
        return ""
    }

    /**
     * The "cipher text" built here is only the conversation id from the params, or null when
     * params are null.
     */
    override fun buildCipherText(params: EncryptParams?): String? {
        return params?.cid
    }

    /**
     * Returns the fixed key id only when the feature switch is on and the cached conversation
     * passes isConversationEncryptable; otherwise it returns an empty string. Example: switch on
     * and cid not in the cache gives isConversationEncryptable(null), which falls back to the
     * switch (true), so the id is returned.
     */
    override fun getKeyId(encryptParams: EncryptParams): String {
        if (!OpenEncryptModule.getInstance().isFeatureOpen) {
            return ""
        }

        val conversation = ConversationCache.getInstance().getConversation(encryptParams.cid)
        return if (isConversationEncryptable(conversation)) {
            CRYPTO_KEY_ID.toString()
        } else {
            ""
        }
    }

    override fun getSignatureVersion(key: String?, time: Long): Int {
        return 0
    }

    override fun decodeEncryptedText(text: String?): String? {
        return ""
    }

    /**
     * A known conversation is encryptable unless ConversationUtils excludes it, EntranceTools
     * marks it as a special entrance, or its tag is 12. For a null conversation the result is the
     * module's feature switch, so with the switch on an uncached cid counts as encryptable.
     */
    private fun isConversationEncryptable(conversation: Conversation?): Boolean {
        return if (conversation != null) {
            !ConversationUtils.isExcludedFromEncryption(conversation) &&
                    !EntranceTools.isSpecialEntrance(conversation) &&
                    conversation.tag() != 12L
        } else {
            OpenEncryptModule.getInstance().isFeatureOpen
        }
    }

    /**
     * Returns true for any input, null included, without looking at the data.
     */
    override fun isEncryptedData(data: String?): Boolean {
        return true
    }

    /**
     * EncryptParamsV2 goes through getCwk, and only the Base64 of the response's result bytes is
     * returned; the cwk is not part of the returned string. All other params go through
     * encryptText2, which returns a Base64 header plus cipher. Null from either path means
     * encryption did not happen.
     */
    override fun encryptText(encryptParams: EncryptParams, strToEncrypt: String): String? {
        if (encryptParams is EncryptParamsV2) {
            return encryptTextV2(encryptParams, strToEncrypt)?.let {
                Base64.encodeToString(it.result, Base64.NO_WRAP)
            }
        }

        return encryptText2(encryptParams, strToEncrypt)
    }

    /**
     * Legacy format: ImEncryptHeaderUtil.wrapWithHeader prefixes the cipher from encryptWithKey
     * with a header holding the cid, and the result is Base64-encoded with NO_WRAP. decryptText
     * later reads it back with EncryptHeader.parse. Empty text, null params, empty cid, a missing
     * service, or a null from either step each log and return null.
     */
    @Throws(EncryptSdkException::class)
    fun encryptText2(encryptParams: EncryptParams?, strToEncrypt: String): String? {
        if (!StringUtil.isEmpty(strToEncrypt) && null != encryptParams) {
            if (StringUtil.isEmpty(encryptParams.cid)) {
                IMLogger.logError(TAG, "cid is null")
                return null
            }
            val dingsecretService = this.dingsecretService
            if (dingsecretService == null) {
                IMLogger.logError(TAG, "dingsecretService is null")
                return null
            }
            // Kotlin's toByteArray uses UTF-8, as does String(bytes) in decryptText, so non-ASCII
            // text survives the round trip.
            val encryptedData: ByteArray? = dingsecretService.encryptWithKey(encryptParams.cid, strToEncrypt.toByteArray())
            if (encryptedData == null) {
                IMLogger.logError(TAG, "encryptText error cid = " + encryptParams.cid)
                return null
            }
            val wrappedData: ByteArray = ImEncryptHeaderUtil.wrapWithHeader(encryptParams.cid, encryptedData) ?: return null
            return Base64.encodeToString(wrappedData, Base64.NO_WRAP)
        }
        IMLogger.logError(TAG, "strToEncrypt or encryptParams is null")
        return null
    }

    /**
     * Returns the whole CwkResponse so a caller can keep the cwk together with the encrypted
     * result. Unlike encryptText2, no header is added.
     */
    fun encryptTextV2(encryptParams: EncryptParams?, strToEncrypt: String): CwkResponse? {
        if (!StringUtil.isEmpty(strToEncrypt) && null != encryptParams) {
            if (StringUtil.isEmpty(encryptParams.cid)) {
                IMLogger.logError(TAG, "cid is null")
                return null
            }
            val dingsecretService = this.dingsecretService
            if (dingsecretService == null) {
                IMLogger.logError(TAG, "dingsecretService is null")
                return null
            }

            val cwkResponse: CwkResponse? = dingsecretService.getCwk(encryptParams.cid, strToEncrypt.toByteArray())
            // A response counts only when both result and cwk are set. For example, result present
            // but cwk null is rejected with the service's code logged, so encryptText never
            // encodes a half-filled response.
            if (cwkResponse?.result == null || cwkResponse.cwk == null) {
                IMLogger.logError(TAG, "encryptText error, cid = " + encryptParams.cid + ", code = " + cwkResponse?.code)
                return null
            }
            Base64.encodeToString(cwkResponse.result, Base64.NO_WRAP)
            return cwkResponse
        }
        IMLogger.logError(TAG, "strToEncrypt or encryptParams is null")
        return null
    }

    /**
     * Never encrypts: it logs a stack trace of the call site and returns null.
     */
    @Deprecated("")
    override fun encryptBytes(params: EncryptParams?, bytes: ByteArray?): ByteArray? {
        IMLogger.logError(TAG, "invalid function call: ${Log.getStackTraceString(Throwable())}")
        return null
    }

    /**
     * Performs a full blocking encryptFileV2 from srcPath to destPath and reports whether a
     * response arrived within that method's 10-second wait.
     */
    override fun verifyKey(params: EncryptParams?, srcPath: String, destPath: String): Boolean {
        val cwkResponse: CwkResponse? = encryptFileV2(params, srcPath, destPath)
        return cwkResponse != null
    }

    /**
     * checkSignature performs the actual decryption. On the EncryptParamsV3 path it may throw
     * EncryptSdkException for an invalid format.
     */
    @Throws(EncryptSdkException::class)
    override fun decryptFile(params: EncryptParams, srcPath: String, destPath: String): Boolean {
        return checkSignature(params, srcPath, destPath)
    }

    /** Runs encryptFileV2 on the crypto pool; a null response (failure or timeout) is an error. */
    override fun encryptFile(params: EncryptParams?, srcPath: String, destPath: String, callback: Callback<Void>?) {
        // encryptFileV2 blocks on its latch, so the crypto pool thread waits rather than the
        // caller. The callback fires on that pool thread, and "-1" is the only failure code passed
        // on, whatever the cause.
        com.alibaba.android.encrypt.utils.OpenEncryptUtils.getCryptoThreadPool().start {
            if (encryptFileV2(params, srcPath, destPath) != null) {
                callback?.onSuccess(null)
            } else {
                callback?.onException("-1", "encrypt file failed")
            }
        }
    }

    /**
     * After checking paths, params and service, it asks requestCwkAsync to encrypt src into dest
     * using params.mCid. It then blocks on a one-count latch for at most 10 seconds. A dest path
     * naming an existing directory is rejected before any service call. onError, a timeout or a
     * missing src file each leave the result null.
     */
    fun encryptFileV2(params: EncryptParams?, srcPath: String, destPath: String): CwkResponse? {
        if (StringUtil.isEmpty(srcPath)) {
            IMLogger.logError(TAG, "srcPath is null")
            return null
        }
        if (StringUtil.isEmpty(destPath)) {
            IMLogger.logError(TAG, "destPath is null")
            return null
        }
        if (params == null || StringUtil.isEmpty(params.cid)) {
            IMLogger.logError(TAG, "cid is null")
            return null
        }
        val decryptService = this.dingsecretService
        if (decryptService == null) {
            IMLogger.logError(TAG, "dingsecretService is null")
            return null
        }

        android.util.Log.d(TAG, "srcPath = $srcPath, destPath = $destPath")
        val src = File(srcPath)
        val dest = File(destPath)
        if (dest.isDirectory) {
            IMLogger.logError(TAG, "destPath is not file")
            return null
        }

        // Written on the service's callback thread and read after await returns. countDown after
        // the write makes the value visible to this thread.
        var finalResponse: CwkResponse? = null
        val count = CountDownLatch(1)
        if (src.exists() && src.isFile) {
            decryptService.requestCwkAsync(
                0, params.mCid, srcPath, destPath
            , object : BaseServiceCallBack<CwkResponse> {
                    override fun onError(baseErrorMessage: BaseErrorMessage) {
                        count.countDown()
                    }

                    override fun onSuccess(response: CwkResponse?) {
                        finalResponse = response
                        count.countDown()
                    }
                })
            // The boolean from await is not checked. If 10 seconds pass before a callback,
            // finalResponse is still null and null is returned.
            count.await(10, TimeUnit.SECONDS)
        } else {
            IMLogger.logError(TAG, "src file not exist")
        }

        return finalResponse
    }

    /**
     * Mirrors encryptText. EncryptParamsV2 input is unwrapped with its cwk. Other input is
     * Base64-decoded, its header parsed to recover the cid, and the bytes after the header handed
     * to decryptWithKey. strToEncrypt holds cipher text here, not plain text.
     */
    override fun decryptText(encryptParams: EncryptParams, strToEncrypt: String): String? {
        if (StringUtil.isEmpty(strToEncrypt)) {
            return null
        }
        val dingsecretService = this.dingsecretService
        if (dingsecretService == null) {
            IMLogger.logError(TAG, "dingsecretService is null")
            return null
        }

        if (encryptParams is EncryptParamsV2) {
            return decryptWithCwk(encryptParams, strToEncrypt)
        }

        val strBytes: ByteArray
        // Input that is not valid Base64 is returned unchanged, so plain text passes through this
        // method as is.
        strBytes = try {
            Base64.decode(strToEncrypt, Base64.NO_WRAP)
        } catch (e: java.lang.Exception) {
            IMLogger.logException(TAG, "decryptText--Base64.decode failed:", e)
            return strToEncrypt
        }

        // Parse errors other than EncryptSdkException become null, which the next check turns into
        // DECRYPT_FORMAT_INVALID. An EncryptSdkException from parse is rethrown unchanged.
        val encryptHeader: ImEncryptHeaderUtil.EncryptHeader? = try {
            ImEncryptHeaderUtil.EncryptHeader.parse(strBytes)
        } catch (e: Exception) {
            DSecretLogger.verboseWithThrowable("TaurusIm", "parse header error, maybe not encrypt data", e)
            if (e is EncryptSdkException) {
                throw e
            }
            null
        }

        if (encryptHeader == null) {
            IMLogger.logError(TAG, "encryptHeader is null:$strToEncrypt")
            throw EncryptSdkException(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.code.toString(),
                    EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.msg)
        }

        // The key's cid comes from the header, not from encryptParams. The header's own length
        // marks where the cipher starts: with 40 decoded bytes and a 12-byte header,
        // encryptContent receives the last 28 bytes.
        val cid = encryptHeader.cid
        val sizeTaurus = encryptHeader.headerLength()
        val encryptContent = ByteArray(strBytes.size - sizeTaurus)
        System.arraycopy(strBytes, sizeTaurus, encryptContent, 0, encryptContent.size)

        val decryptData: ByteArray? = dingsecretService.decryptWithKey(cid, encryptContent)
        // A null from decryptWithKey is returned as null instead of raising an error.
        return if (decryptData != null) String(decryptData) else null
    }

    /**
     * Never encrypts. It logs the call site and reports code 11006 to the callback at once, on the
     * calling thread.
     */
    @Deprecated("This method has not been implemented!")
    override fun encryptTextAsync(encryptParams: EncryptParams, strToEncrypt: String, callback: Callback<String>?) {
        IMLogger.logError(TAG, "invalid function call: ${Log.getStackTraceString(Throwable())}")
        callback?.onException("11006", "invalid function call")
    }

    /**
     * Base64-decodes s and asks unwrapCwk to decrypt it with the params' cwk under their cid. The
     * result bytes are read as UTF-8, and a null result gives null.
     */
    private fun decryptWithCwk(encryptParamsV2: EncryptParamsV2, s: String): String? {
        val dingSecretService = this.dingsecretService
        if (dingSecretService == null) {
            IMLogger.logError(TAG, "dingsecretService is null")
            return null
        }
        if (encryptParamsV2.cwk == null || encryptParamsV2.cid.isEmpty()) {
            IMLogger.logError(TAG, "cwk or cid is null")
            return null
        }
        val unwrapCwk = dingSecretService.unwrapCwk(encryptParamsV2.cid, encryptParamsV2.cwk, Base64.decode(s, Base64.NO_WRAP))
        return unwrapCwk.result?.let { String(it) }
    }

    /**
     * Always returns null after logging the call site.
     */
    @Deprecated("This method has not been implemented!")
    override fun decryptBytes(encryptParams: EncryptParams, srcBytes: ByteArray): ByteArray? {
        IMLogger.logError(TAG, "invalid function call: ${Log.getStackTraceString(Throwable())}")
        return null
    }

    /**
     * Only checks that a header parses from the bytes. No key is used, nothing is decrypted, and
     * exceptions from parse reach the caller.
     */
    override fun verifyBytes(encryptParams: EncryptParams, bytes: ByteArray): Boolean {
        val header = ImEncryptHeaderUtil.EncryptHeader.parse(bytes)
        return header != null
    }

    @Deprecated("This method has not been implemented!")
    override fun encryptBytesAsync(params: EncryptParams?, bytes: ByteArray?, callback: Callback<ByteArray>?) {
        IMLogger.logError(TAG, "invalid function call: ${Log.getStackTraceString(Throwable())}")
        callback?.onException("11006", "invalid function call")
    }

    /**
     * Decrypts srcPath into destPath and returns whether that worked. EncryptParamsV3 is handled
     * synchronously with its meta: code 0 is true, -3 throws DECRYPT_FORMAT_INVALID, and any other
     * code is false. All other params go through uploadKeyAsync while this thread waits.
     */
    override fun checkSignature(encryptParams: EncryptParams, srcPath: String, destPath: String): Boolean {

        if (encryptParams is EncryptParamsV3) {
            val result = decryptByMeta(srcPath, destPath, encryptParams.encryptMeta)
            if (result.code == 0) {
                return true
            } else if (-3 == result.code) {
                throw EncryptSdkException(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.code.toString(),
                    EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.msg)
            }

            return false
        }

        val count = CountDownLatch(1)
        // Set on whichever thread delivers the callback; countDown after the write makes it
        // visible once await returns.
        var canDecrypt = false
        uploadKeyAsync(encryptParams, srcPath, destPath, object : Callback<Void> {
            override fun onSuccess(aVoid: Void?) {
                canDecrypt = true
                count.countDown()
            }

            override fun onException(code: String?, msg: String?) {
                IMLogger.logError(TAG, "decryptFile failed: $code-$msg")
                canDecrypt = false
                count.countDown()
            }
        })

        try {
            // Waits with no timeout, returning only after onSuccess or onException has run. If
            // interrupted, the exception is logged and canDecrypt keeps its current value.
            count.await()
        } catch (e: java.lang.Exception) {
            IMLogger.logException(TAG, "decryptFile failed:", e)
        }
        return canDecrypt
    }

    /**
     * Decrypts srcPath into destPath, trying key sources in a fixed order. V2 params come first,
     * then an encryptionMetas extension, then an open_crypto_cwk extension. Next is the message
     * named by the cid and msgId extensions, and last the header inside the file. The first source
     * found decides the path, and later ones are not tried.
     */
    override fun uploadKeyAsync(
            params: EncryptParams?,
            srcPath: String?,
            destPath: String?,
            callback: Callback<Void>?) {
        // Every input check below reports code 11001 synchronously, before any service call.
        if (TextUtils.isEmpty(srcPath)) {
            IMLogger.logError(TAG, "srcPath is null")
            callback?.onException("11001", "srcPath is null")
            return
        }

        if (TextUtils.isEmpty(destPath)) {
            IMLogger.logError(TAG, "destPath is null")
            callback?.onException("11001", "destPath is null")
            return
        }

        if (params is EncryptParamsV3) {
            if (TextUtils.isEmpty(params.cid) || params.encryptMeta == null) {
                IMLogger.logError(TAG, "cid or encryptData is null, ${params.cid}")
                callback?.onException("11001", "cid is null")
                return
            }
        }

        if (params is EncryptParamsV2 && TextUtils.isEmpty(params.cid)) {
            IMLogger.logError(TAG, "cid is null")
            callback?.onException("11001", "cid is null")
            return
        }

        val dingsecretService = this.dingsecretService
        if (dingsecretService == null) {
            IMLogger.logError(TAG, "dingsecretService is null")
            callback?.onException("11001", "dingsecretService is null")
            return
        }

        // The !! is reached only after the isEmpty check on srcPath above has failed.
        val src = File(srcPath!!)
        if (!src.exists() || !src.isFile) {
            callback?.onException("11001", "src file not exist")
            return
        }

        if (params is EncryptParamsV2) {
            decryptFileV2(params, srcPath, destPath, callback)
            return
        }

        // Meta decryption runs synchronously on the caller's thread. Success is posted to the main
        // looper, while failures are reported directly on the calling thread.
        val meta = getMetaFromParams(params)
        if (meta != null) {
            val result = decryptByMeta(srcPath, destPath, meta)
            if (result.code == 0) {
                MainLooperHandler.getInstance().post { callback?.onSuccess(null) }
            } else if (result.code == -3) {
                callback?.onException(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.codeString, EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.msg)
            } else {
                callback?.onException("0", "decryptByMeta failed")
                IMLogger.logError(TAG, "decryptByMeta failed: ${JSON.toJSONString(meta)}")
            }
            return
        }

        // A cwk found in the params is paired with the cid extension, or an empty string if there
        // is none. decryptFileV2 reports an empty cid as 11001.
        val cwk = getCwkFromParams(params)
        if (cwk != null) {
            decryptFileV2(EncryptParamsV2(getCidFromParams(params), cwk), srcPath, destPath, callback)
            return
        }

        // Last resort. Any failure to find the message, including missing id extensions, falls
        // back to decryptFileV1, which needs only the header written in the file.
        getMessageFromParams(params, object : Callback<com.alibaba.wukong.im.Message> {
            override fun onSuccess(message: com.alibaba.wukong.im.Message?) {
                onMessageReceived(message)
            }

            override fun onException(errorCode: String?, errorMsg: String?) {
                decryptFileV1(srcPath, destPath!!, callback)
            }

            // Within the message, a parsed meta wins over a cwk extension; with neither, the file
            // header is used.
            private fun onMessageReceived(message: com.alibaba.wukong.im.Message?) {
                val meta = parseMetaFromMessage(message)
                if (meta != null) {
                    decryptFileByMeta(srcPath, destPath, meta, callback)
                    return
                }

                if (message != null && hasCwkInMessage(message)) {
                    decryptFileByCwkAndMessage(srcPath, destPath, message, callback)
                    return
                }

                decryptFileV1(srcPath, destPath!!, callback)
            }
        })
    }

    /**
     * Reports outcome by code instead of throwing. It returns -3 for a null meta, -1 when
     * decryptAcl throws, and otherwise decryptAcl's own code. Callers read 0 as success and -3 as
     * an invalid format.
     */
    private fun decryptByMeta(srcPath: String, destPath: String?, meta: EncryptMeta?): DecryptResponse {
        if (meta == null) {
            return DecryptResponse(null, -3)
        }
        return try {
            // A null response fails this non-null declaration and ends up in the catch below
            val response: DecryptResponse = DSecretInterfaceManager.getInstance().decryptAcl(srcPath, destPath, meta).also {
                if (it == null || it.code != 0) {
                    IMLogger.logError(TAG, "decryptByMeta error = ${it?.code}")
                }
            }
            response
        } catch (e: java.lang.Exception) {
            IMLogger.logException(TAG, "decryptByMeta exception", e)
            DecryptResponse(null, -1)
        }
    }

    /**
     * Needs a non-null cwk and a non-empty cid, else 11001. fetchCwkAsync decrypts src into dest.
     * Both outcomes reach the callback on a new AndTools task, not on the service's callback
     * thread, and the CwkResponse is dropped.
     */
    private fun decryptFileV2(encryptParamsV2: EncryptParamsV2, srcPath: String, destPath: String?, callback: Callback<Void>?) {
        if (encryptParamsV2.cwk == null || encryptParamsV2.cid.isEmpty()) {
            callback?.onException("11001", "cwk or cid is empty!")
            return
        }
        dingsecretService?.fetchCwkAsync(0, encryptParamsV2.cid, encryptParamsV2.cwk, srcPath, destPath, object : BaseServiceCallBack<CwkResponse> {
            override fun onError(baseErrorMessage: BaseErrorMessage) {
                AndTools.newTask("decryptFileV2-onError").start {
                    callback?.onException(baseErrorMessage.errorCode, baseErrorMessage.errorMsg)
                }
            }

            override fun onSuccess(response: CwkResponse?) {
                AndTools.newTask("decryptFileV2-onSuccess").start {
                    callback?.onSuccess(null)
                }
            }
        })
    }

    /**
     * Reads the header at the start of the file to get its cid and length, and passes both with
     * the two paths to refreshCwk. A missing or unreadable header reports DECRYPT_FORMAT_INVALID.
     * Service results go straight to the callback with no thread switch.
     */
    private fun decryptFileV1(srcPath: String, destPath: String, callback: Callback<Void>?) {
        val header = try {
            val src = File(srcPath)
            ImEncryptHeaderUtil.readHeader(src)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (header == null) {
            callback?.onException(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.codeString, EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.msg)
            return
        }

        dingsecretService?.refreshCwk(header.headerLength(), header.cid, srcPath, destPath, object : DGSecretCallback<Any> {
            override fun onFailure(code: Int, msg: String) {
                callback?.onException(code.toString(), msg)
            }

            override fun onSuccess(code: Int, success: Any?) {
                callback?.onSuccess(null)
            }
        })
    }

    /**
     * Fails with code -1 before any lookup when the cid extension is empty or msgId is absent or
     * 0. The same happens when msgId is not a number: for example "abc" makes toLong throw
     * NumberFormatException, which lands in the catch.
     */
    private fun getMessageFromParams(params: EncryptParams?, callback: Callback<com.alibaba.wukong.im.Message>) {
        if (params == null) {
            callback.onException("-1", "encryptParams is null")
            return
        }

        val cId: String
        val mId: Long
        try {
            cId = params.extension("cid")
            mId = params.extension("msgId")?.toLong() ?: 0L
            if (TextUtils.isEmpty(cId) || mId == 0L) {
                IMLogger.logError(TAG, "getMessageById failed, doesn't found cid or mid:$cId,$mId")
                callback.onException("-1", "check cId and msgId")
                return
            }
        } catch (e: java.lang.Exception) {
            IMLogger.logException(TAG, "getMessageById failed:", e)
            callback.onException("-1", "get cid or msgid error:" + e.localizedMessage)
            return
        }

        val message = arrayOfNulls<com.alibaba.wukong.im.Message>(1)
        IMInterface.getInterfaceImpl().getMessageById(cId, mId, object : ApiEventListener<com.alibaba.wukong.im.Message> {
            override fun onProgress(data: Any?, progress: Int) {
            }

            override fun onDataReceived(data: com.alibaba.wukong.im.Message?) {
                message[0] = data
                // Both outcomes are passed on through a new AndTools task. The rest of the chain,
                // including the blocking decryptByMeta in decryptFileByMeta, therefore runs off
                // the listener's thread.
                AndTools.newTask("getMessageById-onDataReceived").start {
                    callback.onSuccess(data)
                }
            }

            override fun onException(errorCode: String, errorReason: String) {
                IMLogger.logError(TAG, "getMessageById failed:$errorCode, $errorReason")
                AndTools.newTask("getMessageById-onException").start {
                    callback.onException(errorCode, errorReason)
                }
            }

        })
    }

    private fun hasCwkInMessage(message: com.alibaba.wukong.im.Message): Boolean {
        return getCwkBytes(message) != null
    }

    /**
     * Falls back to an empty string, which decryptFileV2 rejects.
     */
    private fun getCidFromParams(params: EncryptParams?): String {
        return params?.extension("cid") ?: ""
    }

    /**
     * Null or blank extensions give null: the != false test is true both when cwkBase64 is null
     * and when isBlank is true. A value that is not Base64 makes Base64.decode throw out of
     * uploadKeyAsync.
     */
    private fun getCwkFromParams(params: EncryptParams?): ByteArray? {
        val cwkBase64 = params?.extension("open_crypto_cwk")
        if (cwkBase64?.isBlank() != false) {
            return null
        }
        return Base64.decode(cwkBase64, Base64.NO_WRAP)
    }

    /**
     * Same decoding as getCwkFromParams, but reads the extension from the message.
     */
    private fun getCwkBytes(message: com.alibaba.wukong.im.Message): ByteArray? {
        val originalContent = message.extension("open_crypto_cwk")

        if (originalContent == null || originalContent.isBlank()) {
            return null
        }
        return Base64.decode(originalContent, Base64.NO_WRAP)
    }

    /**
     * Parses the encryptionMetas extension into EncryptMeta with fastjson. Blank input or any
     * parse exception gives null, so uploadKeyAsync moves on to the cwk lookup.
     */
    private fun getMetaFromParams(params: EncryptParams?): EncryptMeta? {
        val metaStr = params?.extension("encryptionMetas")

        return if (metaStr.isNullOrBlank()) {
            null
        } else {
            try {
                JSON.parseObject(metaStr, EncryptMeta::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Same code mapping as the meta branch of uploadKeyAsync, with two differences. Success is
     * reported on the current thread, not posted to the main looper. Other failures carry the
     * numeric code as text, e.g. -1 becomes "-1" with an empty message.
     */
    private fun decryptFileByMeta(srcPath: String, destPath: String?, encryptMeta: EncryptMeta, callback: Callback<Void>?) {
        val response = decryptByMeta(srcPath, destPath, encryptMeta)
        if (response.code == 0) {
            callback?.onSuccess(null)
        } else if (response.code == -3) {
            callback?.onException(EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.codeString, EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.msg)
        } else {
            callback?.onException(response.code.toString(), "")
        }
    }

    /**
     * Pairs the cwk with the id of the message's own conversation, not with the cid extension of
     * the params.
     */
    private fun decryptFileByCwkAndMessage(srcPath: String, destPath: String?, message: com.alibaba.wukong.im.Message, callback: Callback<Void>?) {
        val cwkBytes = getCwkBytes(message)
        if (cwkBytes == null) {
            callback?.onException(EncryptSdkErrorEnum.DECRYPT_FAIL.codeString, "cwk is empty")
            return
        }

        val cid = message.conversation()?.conversationId()
        decryptFileV2(EncryptParamsV2(cid, cwkBytes), srcPath, destPath, callback)
    }

    /**
     * Reads the meta string through EncryptUtils. A missing or empty string, or a JSON parse
     * failure, gives null, which sends the caller on to the cwk check.
     */
    private fun parseMetaFromMessage(message: com.alibaba.wukong.im.Message?): EncryptMeta? {

        val encryptMetaStr = EncryptUtils.getEncryptMetaValue(message)
        if (encryptMetaStr == null || TextUtils.isEmpty(encryptMetaStr)) {
            IMLogger.logError(TAG, "no encryt meta in message")
            return null
        }

        return try {
            JSON.parseObject(encryptMetaStr, EncryptMeta::class.java)
        } catch (e: Exception) {
            IMLogger.logException(TAG, "parse meta exception", e)
            null
        }
    }
}
