/*
 * Marshalled message with five nullable fields, bound to wire field ids 1 to 5 through @FieldId.
 * decode sets one field per call by id. A value of the wrong type becomes null through the safe
 * cast, and an unknown id changes nothing.
 */
package com.alibaba.android.dingtalkbase.oral.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class FragOralRequest : Marshal {
    @FieldId(1)
    @JvmField var transactionId: String? = null

    @FieldId(2)
    @JvmField var stickyInfo: String? = null

    @FieldId(3)
    @JvmField var isEnd: Int? = null

    @FieldId(4)
    @JvmField var sequence: Int? = null

    @FieldId(5)
    @JvmField var voiceData: String? = null

    override fun decode(fieldId: Int, value: Any?) {
        when (fieldId) {
            1 -> this.transactionId = value as? String
            2 -> this.stickyInfo = value as? String
            3 -> this.isEnd = value as? Int
            4 -> this.sequence = value as? Int
            5 -> this.voiceData = value as? String
        }
    }
}
