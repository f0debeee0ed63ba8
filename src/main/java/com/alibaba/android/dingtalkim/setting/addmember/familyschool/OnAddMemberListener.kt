/*
 * Callback contract through which the add-member flow reports either a typed confirmation result
 * or a cancellation result.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool

import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.CancelResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.ConfirmResult

interface OnAddMemberListener<T> {
    fun onConfirm(result: ConfirmResult<T?>?)
    fun onCancel(cancelResult: CancelResult?)
}
