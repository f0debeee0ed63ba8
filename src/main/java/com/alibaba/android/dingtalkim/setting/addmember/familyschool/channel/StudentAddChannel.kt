/*
 * Student-selection channel. It binds the base channel to the students namespace and decodes
 * confirm payloads by turning the JSON back into a string and parsing it as a ConfirmResult.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.channel

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.ConfirmResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

class StudentAddChannel : AbsAddChannel() {
    override fun <T> parseResult(json: JSON?): ConfirmResult<T?>? {
        return FastJsonProxy.parseTyped(
                FastJsonProxy.toJsonString(json),
                object : TypeReference<ConfirmResult<T?>>() {}
        ) as ConfirmResult<T?>
    }

    override fun getNamespace(): String {
        return STUDENTS_NAMESPACE
    }
}
