/*
 * Holds the role codes 1 to 3 that the comparators match against a member's role. Also declares a
 * Role annotation that is kept only in source.
 */
package com.alibaba.android.dingtalkim.chat.member.consts

/**
 * desc   : 成员静态常量
 */
object MemberConsts {
    // 成员角色权限
    const val OWNER = 1L          // 群主
    const val TEAM_MANAGER = 2L   // 群管理员
    const val TEAM_MEMBER = 3L    // 群成员

    @Retention(AnnotationRetention.SOURCE)
    annotation class Role

    const val DEFAULT_CODE = "0001"
}
