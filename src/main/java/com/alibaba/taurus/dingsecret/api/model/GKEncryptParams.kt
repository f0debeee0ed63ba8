package com.alibaba.taurus.dingsecret.api.model

/**
 * Parameters of the "GK" method (EncryptMeta.Method.ENCRYPT_METHOD_GK); it carries nothing beyond the
 * source.
 */
class GKEncryptParams : EncryptParams(EncryptMeta.Method.ENCRYPT_METHOD_GK)
