/*
 * Holds shared constants: numeric category type values from 0 to 10 plus 100, a TYPE_DEFAULT equal
 * to TYPE_TEN's value of 10, and two string constants.
 */
package com.alibaba.wukong.im.adapter.conversation

object CategoryConstant {
    const val TYPE_NONE: Long = 0
    const val TYPE_ONE: Long = 1
    const val TYPE_TWO: Long = 2
    const val TYPE_THREE: Long = 3
    const val TYPE_SEVEN: Long = 7
    const val TYPE_EIGHT: Long = 8
    const val TYPE_NINE: Long = 9
    const val TYPE_FOUR: Long = 4
    const val TYPE_FIVE: Long = 5
    const val TYPE_SIX: Long = 6
    const val TYPE_HUNDRED: Long= 100
    const val TYPE_TEN: Long = 10

    const val TYPE_DEFAULT: Long = 10

    const val CATEGORY_ID = "category_id"

    const val USE_DT_FOCUS_MODE = "use_dt_focus_mode"

}
