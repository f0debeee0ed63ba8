/*
 * Confirm-event payload: a requestId plus the selected items, which are read from the JSON key
 * data into dataList.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ConfirmResult<T> : Serializable {
    /**
     * 当用户选择成员确认回传后，会回传本事件。
     */
    @JSONField(name = "data")
    var dataList: List<T>? = null
    var requestId: String? = null

    companion object {
        private const val serialVersionUID = 6678517913639273116L
    }
}
