/*
 * Declares a logging sink that takes an optional tag, a level and a message; each level prints
 * inside square brackets, such as "[W]".
 */
package com.alibaba.lightapp.runtime.ariver.resource.bizpreload.common.api

interface ILogger {
    /**
     * tag可选参数；level日志等级；msg需要输出的信息
     */
    fun log(tag: String?, level: LogLevel, msg: String?)

    enum class LogLevel {
        V, D, I, W, E;

        override fun toString(): String {
            return "[" + super.toString() + "]"
        }
    }
}
