/*
 * Serializable filter holding a type string, built from a FilterTypeEnum through create.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student

import java.io.Serializable

class FilterOption : Serializable {
    var type: String? = null

    companion object {
        private const val serialVersionUID = 9204950841960756985L
        /**
         * Copies the enum's value into a new instance on each call, so no two callers share one.
         */
        fun create(typeEnum: FilterTypeEnum): FilterOption {
            return FilterOption().also {
                it.type = typeEnum.value
            }
        }
    }
}
