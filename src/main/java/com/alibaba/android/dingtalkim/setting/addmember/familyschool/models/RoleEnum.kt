package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

/**
 * The role whose members a family-school picker lists.
 */
enum class RoleEnum {
    Guardian
}
