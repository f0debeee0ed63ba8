/*
 * Decrypts data protected by the GK method by passing the metadata's cid and cwk to a
 * DingsecretService, which is fetched from BundlePlatform on first use. A file source goes through
 * fetchCwk, which reads srcPath from a header offset and writes to tarPath. A byte source goes
 * through unwrapCwk. Metadata that is absent or not marked as encrypted is passed through as
 * success with no data. Encryption is not supported and always returns a failure.
 */
package com.alibaba.taurus.android.dingsecret.gk

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.dingsecret.api.DingsecretService
import com.alibaba.taurus.dingsecret.api.TaurusSecretHandler
import com.alibaba.taurus.dingsecret.api.model.ByteSource
import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.dingsecret.api.model.EncryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptResponse
import com.alibaba.taurus.dingsecret.api.model.FileSource

class GKSecretHandler : TaurusSecretHandler {

  /**
   * Looked up lazily and kept on the instance, so repeated decrypts on one handler skip the
   * BundlePlatform lookup.
   */
  private var dingsecretService: DingsecretService? = null

  override fun handleDecrypt(params: DecryptParams): DecryptResponse {
    val encryptMeta = params.meta
    // Input that is not encrypted is not an error: it returns code 0 with a null result, and the
    // caller keeps the original data.
    if (encryptMeta == null || !encryptMeta.encrypted) {
      return DecryptResponse(DecryptResponse.Result(null), 0)
    }
    // A missing cid or cwk returns -2, before any service lookup happens.
    if (!isParamsValid(encryptMeta)) {
      return DecryptResponse(
          DecryptResponse.Result(null), -2)
    }
    if (dingsecretService == null) {
      dingsecretService = BundlePlatform.getService(DingsecretService::class.java)
    }
    val source = params.source
    return when (source) {
      is FileSource -> {
        // For files the service writes the output to tarPath itself, and the response carries the
        // result, the cwk and a status code.
        val cwkResponse =
            dingsecretService?.fetchCwk(
                encryptMeta.params.headerOffset,
                encryptMeta.params.cid,
                encryptMeta.params.cwkBase64Decode,
                source.srcPath,
                source.tarPath)
        // The response code is copied straight from the service, so any success or failure value
        // the service defines reaches the caller unchanged.
        DecryptResponse(
            DecryptResponse.Result(cwkResponse?.result, cwkResponse?.cwk),
            cwkResponse?.code!!)
      }
      is ByteSource -> {
        val cwkResponse =
            dingsecretService?.unwrapCwk(
                encryptMeta.params.cid,
                encryptMeta.params.cwkBase64Decode,
                source.srcBytes)
        DecryptResponse(
            DecryptResponse.Result(cwkResponse?.result, cwkResponse?.cwk),
            cwkResponse?.code!!)
      }
      else -> {
        // Source types other than FileSource and ByteSource return -1 instead of throwing.
        DecryptResponse(DecryptResponse.Result(null, null), -1)
      }
    }
  }

  override fun handleEncrypt(params: EncryptParams): EncryptResponse {
    val isFileParams = params.source is FileSource
    val isByteParams = params.source is ByteSource
    // gk 不支持加密, 直接返回失败
    return EncryptResponse.failure()
  }

  /**
   * TextUtils.isEmpty treats null as empty, so a null or "" cid or cwk both fail this check.
   */
  private fun isParamsValid(meta: EncryptMeta): Boolean {
    return meta.params != null &&
        !TextUtils.isEmpty(meta.params.cid) &&
        !TextUtils.isEmpty(meta.params.cwk)
  }
}
