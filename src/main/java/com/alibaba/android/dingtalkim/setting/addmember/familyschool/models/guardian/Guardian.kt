package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian

import java.io.Serializable

/**
 * A guardian that the picker confirmed (ConfirmData.guardians).
 */
class Guardian : Serializable {
    /** The guardian's user id. */
    var uid: Long = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
