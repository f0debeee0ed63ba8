/*
 * Marshalled message with three nullable fields on wire ids 1 to 3. decode sets the field for a
 * known id, leaves it null on a type mismatch and ignores other ids.
 */
package com.alibaba.android.dingtalkbase.oral.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class InitOralResponse : Marshal {
    @FieldId(1)
    @JvmField var transactionId: String? = null

    @FieldId(2)
    @JvmField var stickyInfo: String? = null

    @FieldId(3)
    @JvmField var sendBytes: Int? = null

    override fun decode(fieldId: Int, value: Any?) {
        when (fieldId) {
            1 -> this.transactionId = value as? String
            2 -> this.stickyInfo = value as? String
            3 -> this.sendBytes = value as? Int
        }
    }
}
