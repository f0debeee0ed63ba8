/*
 * Serializable selection of students, kept as two nullable lists: uids and staff ids.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student

import java.io.Serializable

class PickedStudents : Serializable {
    var studentUids: List<Long>? = null
    var studentStaffIds: List<String>? = null
}
