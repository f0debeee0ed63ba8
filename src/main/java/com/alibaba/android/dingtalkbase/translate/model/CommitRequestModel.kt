/*
 * Marshal request carrying a transaction id and its last sequence number; decode maps each field
 * id to a property, and a value of the wrong type becomes null.
 */
package com.alibaba.android.dingtalkbase.translate.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class CommitRequestModel : Marshal {

    @FieldId(1)
    @JvmField
    var transactionId: String? = null

    @FieldId(2)
    @JvmField
    var lastSequence: Int? = null

    override fun decode(idx: Int, value: Any?) {
        when (idx) {
            1 -> transactionId = value as? String
            2 -> lastSequence = value as? Int
        }
    }
}
