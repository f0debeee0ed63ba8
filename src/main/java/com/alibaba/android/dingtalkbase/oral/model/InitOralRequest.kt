/*
 * Marshalled message with seven nullable fields, bound to wire field ids 1 to 7. decode fills them
 * by id in the same way as the other oral models and ignores unknown ids.
 */
package com.alibaba.android.dingtalkbase.oral.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class InitOralRequest : Marshal {
    @FieldId(1)
    @JvmField var appId: String? = null

    @FieldId(2)
    @JvmField var transactionId: String? = null

    @FieldId(3)
    @JvmField var format: String? = null

    @FieldId(4)
    @JvmField var refText: String? = null

    @FieldId(5)
    @JvmField var model: String? = null

    @FieldId(6)
    @JvmField var typeThreshold: Int? = null

    @FieldId(7)
    @JvmField var attributes: Map<String, String>? = null

    override fun decode(fieldId: Int, value: Any?) {
        when (fieldId) {
            1 -> this.appId = value as? String
            2 -> this.transactionId = value as? String
            3 -> this.format = value as? String
            4 -> this.refText = value as? String
            5 -> this.model = value as? String
            6 -> this.typeThreshold = value as? Int
            // The cast checks only that the value is a Map; its keys and values are not checked to
            // be Strings until they are read.
            7 -> this.attributes = value as? Map<String, String>
        }
    }
}
