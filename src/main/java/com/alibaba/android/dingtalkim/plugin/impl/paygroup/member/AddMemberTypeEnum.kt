package com.alibaba.android.dingtalkim.plugin.impl.paygroup.member

/**
 * How members join a pay group: added for free, or invited to pay first.
 */
enum class AddMemberTypeEnum {
    FreeAdd,
    Invite2Pay
}
