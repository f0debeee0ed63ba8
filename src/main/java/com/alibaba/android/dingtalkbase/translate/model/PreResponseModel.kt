/*
 * Marshal response to the opening request; PreResponseObject.convert turns it into a form without
 * a nullable sendBytes.
 */
package com.alibaba.android.dingtalkbase.translate.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class PreResponseModel : Marshal {

    @FieldId(1)
    @JvmField
    var transactionId: String? = null

    @FieldId(2)
    @JvmField
    var stickyInfo: String? = null

    /**
     * Nullable on the wire; ConvertVoUtil.intValue unboxes it when converting.
     */
    @FieldId(3)
    @JvmField
    var sendBytes: Int? = null

    override fun decode(idx: Int, value: Any?) {
        when (idx) {
            1 -> transactionId = value as? String
            2 -> stickyInfo = value as? String
            3 -> sendBytes = value as? Int
        }
    }

}
