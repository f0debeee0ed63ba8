package com.alibaba.taurus.dingsecret.api.model

/**
 * 原文是放在内存中的byte数组
 */
class ByteSource(val srcBytes: ByteArray) : SecretSource
