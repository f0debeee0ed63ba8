package com.alibaba.dingtalk.gaea.config

/**
 * 消息对象
 *
 */
open class Config {
    /**
     * 消息体
     */
    var value: String = ""
}
