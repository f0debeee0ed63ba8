/*
 * Mutable data record holding a business type and optional string extensions.
 */
package com.alibaba.dingtalk.holmesinterface

data class HolmesTraceParams (
    var bizType : String?,

    var extensions: Map<String, String>?,
)
