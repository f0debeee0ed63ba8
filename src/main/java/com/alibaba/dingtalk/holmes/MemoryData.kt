package com.alibaba.dingtalk.holmes

/**
 * A log or trace record kept in memory until the Holmes engine has started.
 */
abstract class MemoryData
