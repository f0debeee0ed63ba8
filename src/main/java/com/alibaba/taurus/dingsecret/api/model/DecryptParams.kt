package com.alibaba.taurus.dingsecret.api.model

/**
 * 解密数据
 */
class DecryptParams(val source: SecretSource, val meta: EncryptMeta) {

    companion object {

        /**
         * 创建解密参数
         * @param source 密文来源
         * @param meta   密文信息
         */
        fun create(source: SecretSource, meta: EncryptMeta): DecryptParams {
            // Same result as calling the constructor directly; it only gives creation a name.
            return DecryptParams(source, meta)
        }
    }
}
