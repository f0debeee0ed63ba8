/*
 * Serializable selection of guardians within one class, identified by parallel lists of uids and
 * staff ids.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian

import java.io.Serializable

class PickedGuardians : Serializable {
    var classId: String? = null
    var guardianUids: List<Long>? = null
    var guardianStaffIds: List<String>? = null
}
