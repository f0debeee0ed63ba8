package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

import java.io.Serializable

/**
 * The error that the member picker reports with a cancel (CancelResult.error).
 */
class ErrorData : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
