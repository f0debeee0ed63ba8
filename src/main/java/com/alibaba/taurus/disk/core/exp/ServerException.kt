package com.alibaba.taurus.disk.core.exp

/**
 * ServerException
 *
 */
class ServerException(msg: String) : Exception(msg)
