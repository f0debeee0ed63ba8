/*
 * Mutable holder for a response's payload, success flag, code and message.
 */
package com.alibaba.taurus.android.metax.api.bean

class ResponseData {
    var data: Any? = null
    var success = false
    var responseCode: String? = null
    var responseMsg: String? = null
}
