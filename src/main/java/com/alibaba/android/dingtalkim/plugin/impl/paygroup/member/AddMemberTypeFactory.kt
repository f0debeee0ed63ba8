/*
 * Maps an add-member type to a new strategy: FreeAdd gives FreeAddMember, Invite2Pay gives
 * Invite2Pay, and any other value gives null.
 */
package com.alibaba.android.dingtalkim.plugin.impl.paygroup.member

object AddMemberTypeFactory {

    fun createAddMemberType(typeEnum: AddMemberTypeEnum): IAddMemberType? {
        return when (typeEnum) {
            AddMemberTypeEnum.FreeAdd -> {
                return FreeAddMember()
            }
            AddMemberTypeEnum.Invite2Pay -> {
                return Invite2Pay()
            }
            else -> {
                null
            }
        }
    }
}
