/*
 * Serializable holder for a method name and a map of string parameters.
 */
package com.alibaba.taurus.extension.dynamic.model

import java.io.Serializable
import java.util.HashMap

class ContextParam : Serializable {
    var methodName: String = ""

    var params: HashMap<String, String> = HashMap()
}
