/*
 * Routes encrypt and decrypt calls to a handler picked by a method string: "H5K" and "GK" get
 * their own handlers, and any other value gets a fallback that reports failure. Encrypt reads the
 * string from params.method, while decrypt reads it from params.meta.method. A fresh handler is
 * built on every call, so no handler state carries over between requests. Building an instance
 * also registers it with BundlePlatform as the TaurusSecretService.
 */
package com.alibaba.taurus.android.dingsecret

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.dingsecret.gk.GKSecretHandler
import com.alibaba.taurus.android.dingsecret.h5.H5KSecretHandler
import com.alibaba.taurus.dingsecret.api.TaurusSecretHandler
import com.alibaba.taurus.dingsecret.api.TaurusSecretService
import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptResponse
import com.alibaba.taurus.dingsecret.api.util.DSecretLogger
import java.io.IOException

/**
 * 实现加解密 sdk 对外能力
 * 详见[com.alibaba.taurus.dingsecret.api.TaurusSecretService.encrypt] 和
 * [com.alibaba.taurus.dingsecret.api.TaurusSecretService.decrypt]
 */
class TaurusSecretServiceImpl : TaurusSecretService {

    private val TAG = "TaurusSecretServiceImpl"

    @Throws(IOException::class)
    override fun encrypt(params: EncryptParams): EncryptResponse {
        val secretHandler = getSecretHandler(params.method)
        return secretHandler.handleEncrypt(params)
    }

    override fun decrypt(params: DecryptParams): DecryptResponse {
        val secretHandler = getSecretHandler(params.meta.method)
        return secretHandler.handleDecrypt(params)
    }

    init {
        // Each construction registers this instance, so a later instance replaces the earlier
        // registration as far as this code shows.
        BundlePlatform.registerService(TaurusSecretService::class.java, this)
    }

    /**
     * Matching is exact and case-sensitive, so "h5k" or " GK" falls through to the fallback
     * handler.
     */
    private fun getSecretHandler(method: String): TaurusSecretHandler {
        return when (method) {
            "H5K" -> {
                H5KSecretHandler()
            }
            "GK" -> {
                GKSecretHandler()
            }
            else -> {
                DSecretLogger.error(
                    TAG,
                    "not support EncryptParams : ${EncryptParams::class.simpleName}"
                )
                // Unsupported methods return a failure response rather than throwing, so callers
                // must check the response code.
                DefaultSecretHandler()
            }
        }
    }


    /**
     * Fallback for unsupported methods: decrypt reports code -1 with no data, and encrypt returns
     * EncryptResponse.failure().
     */
    class DefaultSecretHandler : TaurusSecretHandler {
        override fun handleDecrypt(params: DecryptParams): DecryptResponse {
            return DecryptResponse(DecryptResponse.Result(null), -1)
        }

        override fun handleEncrypt(params: EncryptParams): EncryptResponse {
            return EncryptResponse.failure()
        }
    }
}
