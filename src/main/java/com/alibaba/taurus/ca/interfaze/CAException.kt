package com.alibaba.taurus.ca.interfaze

/**
 * CA异常类
 * 用于表示CA操作过程中的错误
 *
 * @param code 错误码
 * @param msg 错误消息
 */
class CAException(val code: Int, msg: String) 
    : Exception(msg) {
}
