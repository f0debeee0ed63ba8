package com.alibaba.taurus.disk.core.exp

/**
 * DiskException
 *
 */
class DiskException(val code: String, msg: String) : Exception(msg)
