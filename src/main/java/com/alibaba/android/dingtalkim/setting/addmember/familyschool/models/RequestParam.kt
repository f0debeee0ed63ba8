/*
 * Builds the request published on a channel: a top-level requestId and one option object, whose
 * concrete type decides which picker it configures. Both factories fill either a GuardianOption or
 * a StudentOption with the corp and class ids. Each also copies requestId into the option's from
 * field, seeds the option with the given uids and sets requireChooseSelf.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian.GuardianOption
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian.PickedGuardians
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student.PickedStudents
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student.StudentOption
import com.alibaba.android.dingtalkui.utils.ContextUtils
import java.io.Serializable

class RequestParam : Serializable {

    /**
     * 请求ID, 回传时会传递
     */
    var requestId: String? = null
    var option: BaseOption? = null

    companion object {

        private const val serialVersionUID = -6573915607273212178L

        fun createGuardianParam(
                corpId: String?,
                classId: String?,
                requestId: String?,
                uids: List<Long>?
        ): RequestParam {
            val param = RequestParam()
            param.requestId = requestId
            param.option = GuardianOption()
            // The cast is needed because option is declared as BaseOption; it matches because the
            // GuardianOption instance was assigned just above.
            val option = param.option as GuardianOption
            option.corpId = corpId
            option.classId = classId
            option.from = requestId
            option.requiredGuardians = ArrayList()
            // 默认注入uid
            val guardians = PickedGuardians()
            guardians.classId = classId
            guardians.guardianUids = uids
            option.requiredGuardians?.add(guardians)
            option.requireChooseSelf = true
            return param
        }

        fun createStudentParam(
                corpId: String?,
                classId: String?,
                requestId: String?,
                uids: List<Long>?
        ): RequestParam {
            val param = RequestParam()
            param.requestId = requestId
            param.option = StudentOption()
            val option = param.option as StudentOption
            option.corpId = corpId
            option.classId = classId
            option.from = requestId
            val students = PickedStudents()
            students.studentUids = uids
            option.pickedStudents = students
            // The same PickedStudents instance is assigned as both picked and disabled, so the
            // given uids fill both roles and a change to that object shows in both.
            option.disabledStudents = option.pickedStudents
            option.requireChooseSelf = true
            option.hideGuardian = true
            // Title and appellation are resolved to text from string resources when the param is
            // built, not later.
            option.pageTitle = ContextUtils.getString(R.string.dt_sa_classmate_add_member_title)
            option.appellation =
                    ContextUtils.getString(R.string.dt_sa_classmate_add_member_appellation)
            return param
        }
    }
}
