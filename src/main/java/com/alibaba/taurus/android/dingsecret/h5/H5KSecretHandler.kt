/*
 * Encrypts and decrypts using the H5K method through AclSecretService, with an ACL scoped to the
 * logged-in user and app that AclCacheManager supplies. To encrypt, the handler checks the key
 * status with parseAcl and re-requests the key with signData if needed. It then encrypts the file
 * or bytes and packs the cwk and ACL into EncryptMeta.buildH5KMethod. To decrypt, it
 * Base64-decodes the ACL and cwk from the metadata and either decrypts a file with symDecryptFile
 * or unwraps bytes through processBlock and unwrapKey. Every outcome is traced: successes as
 * warnings and failures as events whose subtype is the code.
 */
package com.alibaba.taurus.android.dingsecret.h5

import android.util.Base64
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.dingsecret.api.TaurusSecretHandler
import com.alibaba.taurus.dingsecret.api.model.AclResponse
import com.alibaba.taurus.dingsecret.api.model.ByteSource
import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingsecret.api.model.EncryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptResponse
import com.alibaba.taurus.dingsecret.api.model.FileSource
import com.alibaba.taurus.dingsecret.api.model.H5KEncryptParams
import com.alibaba.taurus.dingsecret.api.model.SecretSource
import java.io.IOException

class H5KSecretHandler : TaurusSecretHandler {

    companion object {
        private const val TAG = "H5KSecretHandler"
    }

    @Throws(IOException::class)
    override fun handleEncrypt(params: EncryptParams): EncryptResponse {
        // Throws ClassCastException for any EncryptParams that is not H5KEncryptParams.
        params as H5KEncryptParams
        // The app id is passed as the corpId, which becomes the appId key of the ACL cache.
        val h5kEncryptExt = resolveEncryptExt(params.appId, params.source)
        return if (h5kEncryptExt.isValid) {
            if (params.source is FileSource) {
                TraceUtils.logWarning("security", "h5_encrypt_file", null)
            } else if (params.source is ByteSource) {
                TraceUtils.logWarning("security", "h5_encrypt_data", null)
            }
            // For file sources encryptedBytes is null, because the ciphertext was already written
            // to tarPath.
            EncryptResponse.successWithData(
                EncryptMeta.buildH5KMethod(
                    h5kEncryptExt.cwk,
                    h5kEncryptExt.acl
                ), h5kEncryptExt.encryptedBytes
            )
        } else {
            if (params.source is FileSource) {
                // The failure code goes into the trace subtype, for example code 1 when no ACL
                // could be obtained.
                TraceUtils.logEventWithSubType("security", "h5_encrypt_file", h5kEncryptExt.code.toString(), "")
            } else if (params.source is ByteSource) {
                TraceUtils.logEventWithSubType("security", "h5_encrypt_data", h5kEncryptExt.code.toString(), "")
            }
            EncryptResponse.failure()
        }
    }

    override fun handleDecrypt(params: DecryptParams): DecryptResponse {
        return when (val source = params.source) {
            is FileSource -> {
                // NO_WRAP decoding throws IllegalArgumentException on malformed Base64 in the
                // metadata.
                val aclStr = Base64.decode(params.meta.params.acl, Base64.NO_WRAP)
                val cwkStr = Base64.decode(params.meta.params.cwk, Base64.NO_WRAP)
                val code = decryptFile(aclStr, cwkStr, source.srcPath, source.tarPath)
                if (code == 0) {
                    TraceUtils.logWarning("security", "h5_decrypt_file", null)
                } else {
                    TraceUtils.logEventWithSubType("security", "h5_decrypt_file", code.toString(), "")
                }
                // Only the decoded cwk is returned, because the plaintext is written to tarPath.
                DecryptResponse(DecryptResponse.Result(null, cwkStr), code)
            }

            is ByteSource -> {
                val cwk = Base64.decode(params.meta.params.cwk, Base64.NO_WRAP)
                val acl = Base64.decode(params.meta.params.acl, Base64.NO_WRAP)
                val encryptedBytes = source.srcBytes
                val decryptBytesResponse = decryptBytes(encryptedBytes, acl, cwk)
                if (decryptBytesResponse.code == 0) {
                    TraceUtils.logWarning("security", "h5_decrypt_data", null)
                } else {
                    TraceUtils.logEventWithSubType("security", "h5_decrypt_data", decryptBytesResponse.code.toString(), "")
                }
                // The unwrapped bytes become the result data, together with the decoded cwk.
                DecryptResponse(DecryptResponse.Result(decryptBytesResponse.result, cwk), decryptBytesResponse.code)
            }

            else -> {
                // Unlike the GK handler, an unsupported source type throws here instead of
                // returning an error code.
                throw IllegalArgumentException("not support source type ${params.source::class.simpleName}")
            }
        }
    }

    @Throws(IOException::class)
    private fun resolveEncryptExt(corpId: String, source: SecretSource): AclEncryptExt {
        // Starts with retry enabled, which allows at most one extra attempt.
        return resolveEncryptExtWithRetry(corpId, source, true)
    }

    @Throws(IOException::class)
    private fun resolveEncryptExtWithRetry(corpId: String, source: SecretSource, retry: Boolean): AclEncryptExt {
        val aclService = BundlePlatform.getService(AclSecretService::class.java)
        var encryptedBytes: ByteArray? = null
        // No ACL from the cache or the service ends encryption with code 1.
        val acl = AclCacheManager.getAcl(LoginManager.getInstance().userId, corpId) ?: return AclEncryptExt.failure(1)
        // 1. 检查 h5 key 状态
        val keyStatusResponse = aclService!!.parseAcl(acl)
        var success = false
        val code: Int
        val cwk: ByteArray?
        if (keyStatusResponse.code != 0) {
            // 2. 状态异常, 重新请求 key
            val requestKeyResponse = aclService.signData(acl)
            // Encryption runs only if re-requesting the key succeeded. Otherwise the signData code
            // becomes the result.
            if (requestKeyResponse.code == 0) {
                // 3. 请求成功, 加密
                val encryptedResponse = encryptSource(acl, source)
                code = encryptedResponse.code
                if (encryptedResponse.code == 0) {
                    success = true
                }
                // A non-null cipherHeader comes from the byte path: it is used as the cwk, and the
                // result holds the encrypted bytes. For files, the result itself is the cwk.
                if (encryptedResponse.cipherHeader != null) {
                    cwk = encryptedResponse.cipherHeader
                    encryptedBytes = encryptedResponse.result
                } else {
                    cwk = encryptedResponse.result
                }
            } else {
                // Codes -533 and -534 on the first attempt clear the whole ACL cache and recurse
                // with retry false. The second pass then fetches a fresh ACL through createAcl and
                // cannot loop again.
                if ((requestKeyResponse.code == -533 || requestKeyResponse.code == -534) && retry) {
                    // 4. 特定错误码时清除 acl 缓存, 重试一次
                    AclCacheManager.clearCache()
                    return resolveEncryptExtWithRetry(corpId, source, false)
                }
                code = requestKeyResponse.code
                cwk = null
            }
        } else {
            // 5. 状态正常, 加密
            val encryptedResponse = encryptSource(acl, source)
            code = encryptedResponse.code
            if (encryptedResponse.code == 0) {
                success = true
            }
            if (encryptedResponse.cipherHeader != null) {
                cwk = encryptedResponse.cipherHeader
                encryptedBytes = encryptedResponse.result
            } else {
                cwk = encryptedResponse.result
            }
        }
        // Success depends only on the encryption code being 0. encryptedBytes then tells whether
        // to include byte output.
        return if (success) {
            if (encryptedBytes == null) {
                AclEncryptExt.success(acl, cwk!!)
            } else {
                AclEncryptExt.successWithEncrypted(acl, cwk!!, encryptedBytes)
            }
        } else {
            AclEncryptExt.failure(code)
        }
    }

    /**
     * For files, symEncryptFile writes to tarPath. For bytes, the service status provides a
     * temporary key, wrapKey wraps the data with it, and processBlock in mode 1 runs over that key
     * and the ACL. The wrapped data and the processBlock result are returned together.
     */
    private fun encryptSource(acl: ByteArray, source: SecretSource): AclResponse {
        val service = BundlePlatform.getService(AclSecretService::class.java)!!
        return if (source is FileSource) {
            service.symEncryptFile(acl, source.srcPath, source.tarPath, 0)
        } else if (source is ByteSource) {
            val tempKeyResponse = service.status
            if (tempKeyResponse.code != 0) {
                // A failure at any step of the byte path collapses to -1, and the service's own
                // code is dropped.
                return AclResponse(-1, null)
            }
            val tempKey = tempKeyResponse.result
            val wrappedKeyResponse = service.wrapKey(source.srcBytes, tempKey)
            if (wrappedKeyResponse.code != 0) {
                return AclResponse(-1, null)
            }
            val processBlockResponse = service.processBlock(1, tempKey, null, acl)
            if (processBlockResponse.code != 0) {
                return AclResponse(-1, null)
            }
            AclResponse(0, wrappedKeyResponse.result, processBlockResponse.result)
        } else {
            GDLogUtil.error("DingSecret", TAG, "not support source type ${source::class.simpleName}")
            AclResponse(-1, null)
        }
    }

    /**
     * Returns only the service code, where 0 means the plaintext was written to tarPath.
     */
    private fun decryptFile(acl: ByteArray, cwk: ByteArray, srcPath: String, tarPath: String): Int {
        val service = BundlePlatform.getService(AclSecretService::class.java)
        val payloadResponse = service!!.symDecryptFile(acl, srcPath, tarPath, 0, cwk)
        return payloadResponse.code
    }

    /**
     * Mirrors the key-status check used in encryption. If parseAcl reports a problem and signData
     * also fails, the signData response is returned unchanged.
     */
    private fun decryptBytes(encryptedBytes: ByteArray, acl: ByteArray, cwk: ByteArray): AclResponse {
        val service = BundlePlatform.getService(AclSecretService::class.java)!!
        val keyStatusResponse = service.parseAcl(acl)
        if (keyStatusResponse.code != 0) {
            // 状态异常, 重新请求 key
            val requestKeyResponse = service.signData(acl)
            if (requestKeyResponse.code != 0) {
                return requestKeyResponse
            }
        }
        // The stored cwk goes through processBlock with mode 3, and its result is the key passed
        // to unwrapKey.
        val processBlock: AclResponse = service.processBlock(3, cwk, acl, null)
        if (processBlock.code != 0) {
            return processBlock
        }
        // The unwrapKey response is returned as is, and its result is the decrypted data that
        // handleDecrypt passes back.
        return service.unwrapKey(encryptedBytes, processBlock.result)
    }
}
