/*
 * Mutable options for a guardian picker, extending BaseOption with a role that defaults to
 * RoleEnum.Guardian, a guardian limit starting at 0, a group type, a self-choice flag, class and
 * corp ids, and required, picked and disabled guardian groups.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian

import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.BaseOption
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.GroupTypeEnum
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.RoleEnum

class GuardianOption : BaseOption() {
    var role: RoleEnum = RoleEnum.Guardian
    var maxGuardians = 0
    var groupType: GroupTypeEnum? = null
    var requireChooseSelf = false
    /**
     * Only the required list is a MutableList, so callers can add to it in place; the picked and
     * disabled lists are read-only.
     */
    var requiredGuardians: MutableList<PickedGuardians>? = null
    var pickedGuardians: List<PickedGuardians>? = null
    var disabledGuardians: List<PickedGuardians>? = null
    var classId: String? = null
    var corpId: String? = null
}
