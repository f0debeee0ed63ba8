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

    fun build(build: AMSDKJsonObjectBuilder.() -> Unit) : JSONObject{
        stack.push(JSONObject())

        build.invoke(this)

        return stack.pop()
    }
}
