/*
 * Class-group kinds; toString returns the stored camelCase string instead of the constant name.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

enum class GroupTypeEnum(private val value: String) {
    OfficialClassGroup("officialClassGroup"), SelfBuildClassGroup("selfBuildClassGroup");

    override fun toString(): String {
        return value
    }
}
