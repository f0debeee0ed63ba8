/*
 * Error value handed to IRecordListener.onError; code classifies it, and the other fields hold
 * optional detail.
 */
package com.alibaba.android.dingtalkbase.translate.record

class RecordError {

    var code: Code? = null
    var detail:String?=null
    var errorCode: String? = null
    var message: String? = null
    enum class Code(val code: Int) {
        Internal(1),
        NoPermission(2)
    }

}
