/*
 * Marshal request carrying one numbered fragment of content bytes for a transaction.
 */
package com.alibaba.android.dingtalkbase.translate.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class FragRequestModel : Marshal {

    @FieldId(1)
    @JvmField
    var transactionId: String? = null

    @FieldId(2)
    @JvmField
    var content: ByteArray? = null

    @FieldId(3)
    @JvmField
    var sequence: Int? = null

    /**
     * Ids 1 to 3 match the FieldId annotations above; an unknown id is ignored, and a mistyped
     * value becomes null through as?.
     */
    override fun decode(idx: Int, value: Any?) {
        when (idx) {
            1 -> transactionId = value as? String
            2 -> content = value as? ByteArray
            3 -> sequence = value as? Int
        }
    }

}
