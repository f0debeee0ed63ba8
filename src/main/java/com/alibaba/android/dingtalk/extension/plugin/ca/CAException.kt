/*
 * Exception that carries an integer code alongside its message text.
 */
package com.alibaba.android.dingtalk.extension.plugin.ca

@Deprecated("")
class CAException(val code: Int, msg: String) : Exception(msg)
