package com.alibaba.taurus.dingsecret.api

import com.alibaba.taurus.dingsecret.api.model.DecryptParams
import com.alibaba.taurus.dingsecret.api.model.DecryptResponse
import com.alibaba.taurus.dingsecret.api.model.EncryptParams
import com.alibaba.taurus.dingsecret.api.model.EncryptResponse
import java.io.IOException

/**
 * The Interface Handler.
 */
interface TaurusSecretHandler {
    /**
     * 加密.
     *
     * @param params 加密参数
     * @return [EncryptResponse]加密结果，其中包括加密后的数据和[EncryptMeta]
     * @throws IOException 加密失败时抛出
     */
    @Throws(IOException::class)
    fun handleEncrypt(params: EncryptParams): EncryptResponse

    /**
     * 解密.
     *
     * @param params 解密参数, 必须包含数据和解密元数据[EncryptMeta]
     * @return [DecryptResponse]解密结果
     */
    fun handleDecrypt(params: DecryptParams): DecryptResponse
}
