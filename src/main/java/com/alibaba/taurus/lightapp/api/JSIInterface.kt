package com.alibaba.taurus.lightapp.api

import com.alibaba.fastjson.JSONArray
import com.alibaba.taurus.lightapp.api.utils.JSICallback

interface JSIInterface {

    /**
     * 触发事件
     */
    fun dispatchEvent(eventName: String)

    /**
     * 调用native方法
     * @param name native方法名称
     * @param param 参数JSONArray
     * @param callback 调用回调
     */
    fun callNative(name: String, param: JSONArray?, callback: JSICallback<Any>?)

    /**
     * 调用客户端bridge的方法
     * @param eventName 事件名称
     * @param msgJson  json字符串
     * @param callback native端执行回调
     */
    fun sendEvent(eventName: String, msgJson: String, callback: JSICallback<Void?>?)

    /**
     * The return type is a non-null String, so implementations must return a value even for
     * unknown names.
     */
    fun getProperty(name: String): String

}
