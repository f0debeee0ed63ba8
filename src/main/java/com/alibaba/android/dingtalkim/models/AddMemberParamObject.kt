/*
 * Carries a group id and invitee user ids, and copies them field by field into an AddMemberParam
 * through a static method that Java can call.
 */
package com.alibaba.android.dingtalkim.models

import com.alibaba.android.dingtalkim.models.idl.AddMemberParam
import kotlin.jvm.JvmStatic

class AddMemberParamObject {

    /**
     * 群ID
     */
    var cid: String? = null

    /**
     * 邀请成员uid列表
     */
    var uids: List<Long>? = null

    companion object {
        @JvmStatic
        fun toIdl(obj: AddMemberParamObject?): AddMemberParam? {
            // A null source gives null, not an empty param.
            if (obj == null) {
                return null
            }
            val param = AddMemberParam()
            param.cid = obj.cid
            param.uids = obj.uids
            return param
        }
    }
}
