/*
 * Serializable holder pairing a corp id and class id with a list of guardians, all nullable and
 * unset by default.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian

import java.io.Serializable

class ConfirmData : Serializable {
    var corpId: String? = null
    var classId: String? = null
    var guardians: List<Guardian>? = null

    companion object {
        private const val serialVersionUID = 4803275234532438603L
    }
}
