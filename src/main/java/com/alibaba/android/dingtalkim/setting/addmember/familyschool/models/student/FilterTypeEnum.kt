package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student

/**
 * A filter of the student picker, by the wire value it sends; no filter is used yet.
 */
enum class FilterTypeEnum(val value: String)
