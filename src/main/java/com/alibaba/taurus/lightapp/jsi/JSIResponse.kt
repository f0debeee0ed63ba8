/*
 * Fastjson target for plugin API replies; only data is passed on.
 */
package com.alibaba.taurus.lightapp.jsi

internal class JSIResponse {
    var from: String = ""
    var data: String = ""
}
