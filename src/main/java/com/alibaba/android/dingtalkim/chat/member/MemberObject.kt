package com.alibaba.android.dingtalkim.chat.member

import android.text.TextUtils

/**
 * 群成员信息
 */
class MemberObject {
    /** 成员id  */
    var memberId: Long = 0
    /** 昵称 */
    var name: String? = null
    /** 角色类型  */
    var role: Long = 3L
    /** 头像  */
    var avatar: String? = null
    var title: String? = null
    var department: String? = null
    /** 电话  */
    var phone: String? = null
    /** 昵称备注 */
    var remark: String? = null
    /** 最后活跃时间  */
    var lastActiveTime = -1L
    /** 创建时间  */
    var createTime: Long = 0
    var isSelected: Boolean = false
    var orgName: String? = null
    var jobTitle: String? = null
    var email: String? = null
    var mobile: String? = null
    var pinyin: String? = null
    var roleIds: List<Long>? = null
    var sortIndex = -1
    /** Whether the member has left the group; the store drops such members, so stored ones read false. */
    var isDeleted: Boolean = false

    /**
     * Hashing and equality use only memberId and name. Two objects that differ in role, avatar or
     * selection still count as equal, so keep both methods in step.
     */
    override fun hashCode(): Int {
        // For example, memberId 2 with a null name hashes to 2 * 31 + 0 = 62.
        return java.lang.Long.valueOf(memberId).hashCode() * 31 + (name?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is MemberObject) {
            false
        } else memberId == other.memberId && TextUtils.equals(name, other.name)

    }

    companion object {

        @JvmStatic
        fun noOp() {}
    }

}
