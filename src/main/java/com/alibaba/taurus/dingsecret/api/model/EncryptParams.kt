/*
 * Holds one encryption request: each subclass fixes the algorithm name in the constructor, and
 * setSource attaches the plaintext source and returns the same object so calls can be chained.
 */
package com.alibaba.taurus.dingsecret.api.model

/**
 * 将原文加密成密文
 * @property method 加密算法
 */
abstract class EncryptParams  constructor (val method:String){
    /**
     * Because this is lateinit, reading it before setSource throws
     * UninitializedPropertyAccessException.
     */
    lateinit var source:SecretSource
        private set
    fun setSource(source: SecretSource): EncryptParams {
        this.source = source;
        return this;
    }

    companion object {
        /**
         * 空白存根：不做任何加解密事情
         */
        fun noop() {
        }

        fun newH5KParams(appId: String): H5KEncryptParams {
            return H5KEncryptParams(appId)
        }

        fun newGKParams(): GKEncryptParams {
            return GKEncryptParams()
        }
    }
}
