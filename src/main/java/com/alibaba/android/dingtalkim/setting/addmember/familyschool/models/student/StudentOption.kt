/*
 * Mutable options for a student picker, extending BaseOption with class and corp ids, a student
 * limit, two flags, and picked, disabled and filter settings.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student

import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.BaseOption
import com.alibaba.fastjson.annotation.JSONField

class StudentOption : BaseOption() {
    var classId: String? = null
    var maxStudents = 0
    var requireChooseSelf = false
    var hideGuardian = false

    /**
     * FastJSON reads and writes this property under the key pickedStudentsV2, not under its Kotlin
     * name.
     */
    @JSONField(name = "pickedStudentsV2")
    var pickedStudents: PickedStudents? = null
    var disabledStudents: PickedStudents? = null
    var filterOption: FilterOption? = null
    var corpId: String? = null
}
