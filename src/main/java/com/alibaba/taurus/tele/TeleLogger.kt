/*
 * Routes this module's logging to GDLogUtil at five levels, plus one variant that takes a
 * throwable. Each call passes the shared logTag first and the caller's tag second, so every entry
 * sits under one outer tag.
 */
package com.alibaba.taurus.tele

import com.alibaba.dinggov.util.GDLogUtil

object TeleLogger {
    @JvmStatic
    var logTag:String = "TeleConf"
    @JvmStatic
    fun init(){
    }
    @JvmStatic
    fun info(tag:String, message:String) = com.alibaba.dinggov.util.GDLogUtil.info(logTag,tag,message)
    @JvmStatic
    fun debug(tag:String, message:String) = com.alibaba.dinggov.util.GDLogUtil.debug(logTag,tag,message)
    @JvmStatic
    fun warn(tag:String, message:String) = com.alibaba.dinggov.util.GDLogUtil.warn(logTag,tag,message)
    @JvmStatic
    fun verbose(tag:String, message:String) = com.alibaba.dinggov.util.GDLogUtil.verbose(logTag,tag,message)
    @JvmStatic
    fun error(tag:String, message:String) = com.alibaba.dinggov.util.GDLogUtil.error(logTag,tag,message)
    @JvmStatic
    fun logThrowable(tag: String, message: String, e:Throwable) = com.alibaba.dinggov.util.GDLogUtil.errorWithThrowable(logTag,tag,message,e)

}
