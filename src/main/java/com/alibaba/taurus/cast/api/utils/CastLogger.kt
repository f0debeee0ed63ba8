/*
 * Forwards log calls to GDLogUtil, passing a shared, changeable tag prefix and the caller's tag as
 * separate arguments. The prefix starts as "TaurusCast" and is read on each call, so setTagPrefix
 * affects every later message from all methods. Every method is @JvmStatic, so Java callers can
 * use them without going through INSTANCE.
 */
package com.alibaba.taurus.cast.api.utils

import com.alibaba.dinggov.util.GDLogUtil

/**
 * 投屏模块日志工具类
 *
 */
object CastLogger {

    /**
     * 日志标签前缀
     */
    private var tagPrefix = "TaurusCast"

    /**
     * 设置日志标签前缀
     */
    @JvmStatic
    fun setTagPrefix(tag: String) {
        // Replaces the prefix for all later calls; messages already logged keep the old one.
        tagPrefix = tag
    }

    /**
     * 获取日志标签前缀
     */
    @JvmStatic
    fun getTagPrefix(): String {
        return tagPrefix
    }

    /**
     * 记录信息日志
     */
    @JvmStatic
    fun logInfo(tag: String, message: String) {
        GDLogUtil.verbose(tagPrefix, tag, message)
    }

    /**
     * 记录警告日志
     */
    @JvmStatic
    fun logWarn(tag: String, message: String) {
        GDLogUtil.debug(tagPrefix, tag, message)
    }

    /**
     * 记录调试日志
     */
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        GDLogUtil.info(tagPrefix, tag, message)
    }

    /**
     * 记录详细日志
     */
    @JvmStatic
    fun logVerbose(tag: String, message: String) {
        GDLogUtil.warn(tagPrefix, tag, message)
    }

    /**
     * 记录错误日志
     */
    @JvmStatic
    fun logError(tag: String, message: String) {
        GDLogUtil.error(tagPrefix, tag, message)
    }

    /**
     * 记录异常日志
     */
    @JvmStatic
    fun logException(tag: String, message: String, throwable: Throwable) {
        GDLogUtil.errorWithThrowable(tagPrefix, tag, message, throwable)
    }

    /**
     * 空操作方法
     */
    @JvmStatic
    fun noOp() {
        // 不执行任何操作
    }
}
