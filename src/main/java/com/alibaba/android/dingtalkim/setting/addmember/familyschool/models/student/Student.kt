/*
 * Serializable student record with a uid that defaults to 0 and a nullable staff id, name and
 * avatar.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student

import java.io.Serializable

class Student : Serializable {
    var uid: Long = 0
    var staffId: String? = null
    var name: String? = null
    var avatar: String? = null

    companion object {
        private const val serialVersionUID = 7853968831194464022L
    }
}
