package com.alibaba.taurus.disk.core.exp

/**
 * 加解密异常
 *
 */
class EncryptException(msg: String) : Exception(msg)
