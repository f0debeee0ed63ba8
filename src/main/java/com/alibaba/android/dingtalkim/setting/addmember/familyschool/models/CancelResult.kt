/*
 * Cancel-event payload decoded from channel JSON, holding error details and a requestId.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

import java.io.Serializable

class CancelResult : Serializable {
    var error: ErrorData? = null
    var requestId: String? = null

    companion object {
        private const val serialVersionUID = 2526361143747433680L
    }
}
