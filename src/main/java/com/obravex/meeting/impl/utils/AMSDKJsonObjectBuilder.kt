package com.obravex.meeting.impl.utils

import com.alibaba.fastjson.JSONObject
import java.util.ArrayDeque
import java.util.Deque

class AMSDKJsonObjectBuilder {
    private val stack : Deque<JSONObject> = ArrayDeque()

    // puts the pair into the object currently being built
    infix fun <T> String.to(value: T) {
        stack.peek().put(this, value)
    }

    // puts the pair into the object currently being built
    fun put(key: String, value: Any?) {
        stack.peek().put(key, value)
    }

    // puts a nested object, built by the block, into the object currently being built
    fun put(key: String, block: AMSDKJsonObjectBuilder.() -> Unit) {
        put(key, build(block))
    }

    fun build(build: AMSDKJsonObjectBuilder.() -> Unit) : JSONObject{
        stack.push(JSONObject())

        build.invoke(this)

        return stack.pop()
    }
}
