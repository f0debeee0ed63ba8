package com.alibaba.taurus.dingsecret.api.model

/**
 * What is encrypted or decrypted: bytes in memory or a file.
 */
interface SecretSource
