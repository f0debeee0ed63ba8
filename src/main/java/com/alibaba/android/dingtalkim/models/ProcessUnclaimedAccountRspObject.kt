/*
 * Serializable response carrying display text, built from a ProcessUnclaimedAccountRspModel by a
 * companion factory.
 */
package com.alibaba.android.dingtalkim.models

import com.alibaba.android.dingtalkim.models.idl.ProcessUnclaimedAccountRspModel
import java.io.Serializable

class ProcessUnclaimedAccountRspObject : Serializable {

    var displayText: String? = null

    companion object {

        private const val serialVersionUID = -7317110976633453387L

        /**
         * A null model still yields a non-null object whose displayText is null.
         */
        fun fromIdl(model: ProcessUnclaimedAccountRspModel?): ProcessUnclaimedAccountRspObject? {
            val obj = ProcessUnclaimedAccountRspObject()
            obj.displayText = model?.displayText
            return obj
        }
    }
}
